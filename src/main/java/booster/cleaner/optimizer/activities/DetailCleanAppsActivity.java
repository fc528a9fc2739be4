/*
 * Lists low-use apps from the static DetailCleanStartActivity.allLowUseAppsList, lets the user
 * sort them by date, size or name, and deletes the checked ones after confirmation. When that list
 * is null or empty, no adapter is built: the screen shows only an empty-state text and onClick
 * ignores every click. Deletion hands each checked entry to AppUtils.deleteApp, rebuilds the
 * shared static list from copies of the unchecked ones, and refreshes the adapter with it. The
 * three sort cards share theme colours so that exactly one is highlighted at a time, and back
 * navigation returns to DetailCleanStartActivity.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.DetailCleanAppsAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.util.List;

public class DetailCleanAppsActivity extends BaseActivity implements View.OnClickListener, IDisplayElement, Constants, Events {

	// VIEW
	private LinearLayout headerSort;
	private TextView textNotFileList;
	private ListView listApp;
	private DetailCleanAppsAdapter listAppAdapter;
	private Toolbar toolbar;
	/**
	 * Index into the theme colour and background arrays; it must lie within each array's length.
	 */
	private int numberTheme;
	/**
	 * Set up in initView and destroyed in onDestroy.
	 */
	private BannerView bannerView;

	private CardView sortDataDate;
	private CardView sortDataSize;
	private CardView sortName;

	private int fDeleteCount = 0,
			fDelCount = 0;

	// MEHTODS

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_clean_music_layout);

		// Must be read before initView and setStyleApp, which index the theme arrays with it.
		numberTheme = SharedPreferencesFile.getNumberThemeApp();

		// initView must run before setStyleApp, which uses listApp, textNotFileList and the sort
		// cards that it assigns.
		initView();

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		SharedPreferencesFile.initSharedReferences(this);

		setStyleApp();
	}

	private void initView() {

		toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

		setTitle(getString(R.string.main_scroll_detail_clean_title));

		headerSort = (LinearLayout) findViewById(R.id.header);
		textNotFileList = (TextView) findViewById(R.id.text_not_file);

		listApp = (ListView) findViewById(R.id.list_app);

		// The adapter is built only for a non-null, non-empty list; otherwise the empty text shows
		// and the sort header is hidden too.
		if (DetailCleanStartActivity.allLowUseAppsList != null && DetailCleanStartActivity.allLowUseAppsList.size() > 0) {
			listAppAdapter = new DetailCleanAppsAdapter(this, DetailCleanStartActivity.allLowUseAppsList, TypeAction.DELETE);
			listApp.setAdapter(listAppAdapter);

			textNotFileList.setVisibility(View.GONE);
			listApp.setVisibility(View.VISIBLE);
		} else {
			textNotFileList.setVisibility(View.VISIBLE);
			listApp.setVisibility(View.GONE);
			headerSort.setVisibility(View.GONE);
		}
		findViewById(R.id.icon_menu).setOnClickListener(this);

		bannerView = (BannerView) findViewById(R.id.banner);
		AdUtils.initBanner(this, bannerView);

		Button buttonDeleteApp = (Button) findViewById(R.id.button_delete_app);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10f);
		gradientDrawable.setColor(getResources().getColor(COLOR_PROGRESS_CPU[numberTheme]));
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable for
		// the same rounded themed drawable.
		if (Build.VERSION.SDK_INT < 16)
			buttonDeleteApp.setBackgroundDrawable(gradientDrawable);
		else
			buttonDeleteApp.setBackground(gradientDrawable);
		buttonDeleteApp.setOnClickListener(this);

		sortDataDate = (CardView) findViewById(R.id.sort_data_date);
		sortDataDate.setOnClickListener(this);
		sortDataSize = (CardView) findViewById(R.id.sort_data_size);
		sortDataSize.setOnClickListener(this);
		sortName = (CardView) findViewById(R.id.sort_name);
		sortName.setOnClickListener(this);
	}

	private void setStyleApp() {
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
		toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));
		findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
		listApp.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
		textNotFileList.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
		// The date card starts highlighted and the other two start off; onClick repeats this
		// pattern for whichever card is tapped.
		sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
		sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
		sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	private void showDialog() {
		// The negative button only dismisses the dialog; only the positive button calls
		// deleteFiles.
		AlertDialog alert = new AlertDialog.Builder(DetailCleanAppsActivity.this).setMessage(getString(R.string.delete_files_text)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton(getString(R.string.label_delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteFiles();
			}
		}).create();
		alert.show();
	}

	private void deleteFiles() {

		// The reference is taken before the static list is cleared below; the rebuild loop reads
		// from it.
		List<AppInfoAM> adapterList = listAppAdapter.getAppInfos();

		if (DetailCleanStartActivity.allLowUseAppsList != null && DetailCleanStartActivity.allLowUseAppsList.size() > 0
				&& listAppAdapter.getAppInfos().size() > 0) {
			// Walks from the last index down to 0 and runs only when both the static list and the
			// adapter's list are non-empty.
			for (int i = listAppAdapter.getAppInfos().size() - 1; i >= 0; i--) {
				AppInfoAM appInfo = listAppAdapter.getAppInfos().get(i);
				if (appInfo.isCheck()) {

					AppUtils.deleteApp(this, appInfo);

					// Stores each checked package name through setListPackageAppDelete.
					SharedPreferencesFile.setListPackageAppDelete(appInfo.getPackageName());
				}
			}
		}
		// Example: with 5 apps shown and 2 checked, there are 2 deleteApp calls, and the static
		// list is rebuilt with 3 new AppInfoAM copies. Checked entries leave the list whatever
		// deleteApp did.
		DetailCleanStartActivity.allLowUseAppsList.clear();
		for (AppInfoAM aAdapterList : adapterList) {
			if (!aAdapterList.isCheck()) {
				DetailCleanStartActivity.allLowUseAppsList.add(new AppInfoAM(aAdapterList));
			}
		}
		listAppAdapter.deleteAndRefresh(DetailCleanStartActivity.allLowUseAppsList);
		// If nothing is left, displayElement swaps the list for the empty-state text.
		if (listAppAdapter.getCount() == 0) {
			displayElement();
		}
	}

	@Override
	public void onClick(View v) {
		// With no adapter, every click, including the menu and delete buttons, is ignored.
		if (listAppAdapter != null) {

			switch (v.getId()) {
				case R.id.icon_menu:
					EventsUtils.sendEventButton(EventsUtils.currentFragment, "icon_menu");
					// Logs the click under EventsUtils.currentFragment, then opens the popup
					// anchored to the menu icon.
					showPopup(v);
					break;

				case R.id.sort_data_date: {
					sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
					sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
					sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
					// Highlights this card, switches the other two off, and re-sorts the adapter
					// by date; the size and name cases follow the same pattern.
					listAppAdapter.sortData(TypeSort.DATE);
				}
				break;

				case R.id.sort_data_size: {
					sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
					sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
					sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
					listAppAdapter.sortData(TypeSort.SIZE);
				}
				break;

				case R.id.sort_name: {
					sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
					sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
					sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
					listAppAdapter.sortData(TypeSort.NAME);
				}
				break;

				case R.id.button_delete_app:
					showDialog();
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void displayElement() {
		// Hides the list and the sort header and shows the empty-state text; deleteFiles calls
		// this when the adapter count reaches 0.
		listApp.setVisibility(View.GONE);
		headerSort.setVisibility(View.GONE);
		textNotFileList.setVisibility(View.VISIBLE);
	}
	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then starts DetailCleanStartActivity, logged as a
		// BUTTON start.
		super.onBackPressed();
		AnalyticsUtils.startActivity(this, DetailCleanStartActivity.class, EventsUtils.BUTTON);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner through AdUtils after the base teardown has run.
		AdUtils.destroyBanner(bannerView);
	}
}
