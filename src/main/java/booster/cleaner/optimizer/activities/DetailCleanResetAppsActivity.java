/*
 * Lists the entries in DetailCleanStartActivity.appInfosAM with the same themed layout, three sort
 * cards, menu icon and banner as the music screen, but onClick handles no delete button. onCreate
 * builds the views and adapter in initView first, then reads the theme index and applies colours
 * in setStyleApp. Sort clicks move the highlight and reorder the adapter. Back navigation and
 * banner cleanup follow the same path as the music screen.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.DetailCleanResetAppsAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

public class DetailCleanResetAppsActivity extends BaseActivity implements View.OnClickListener,
        IDisplayElement, Constants, Events {

    private CardView sortDataDate,
            sortDataSize,
            sortName;
    private Toolbar toolbar;
    private TextView textNotFileList;
    private ListView listApp;
    private int fDeleteCount = 0;
    private int fDelCount = 0;
    /**
     * Stays null when appInfosAM is null or empty, which makes onClick ignore every button.
     */
    private DetailCleanResetAppsAdapter listAppAdapter;
    private int numberTheme;
    private BannerView bannerView;
    private LinearLayout headerSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_clean_reset_apps_layout);

        initView();

        // Read after initView, so any use of numberTheme inside initView sees the field's initial
        // value of 0. setStyleApp runs after this line and gets the stored theme.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Same view as the toolbar field assigned in initView, because both are found by the same
        // id.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferencesFile.initSharedReferences(DetailCleanResetAppsActivity.this);
        // Must follow initView, because every view it colours is assigned there.
        setStyleApp();
    }

    //When activity is created
    private void initView() {

        //init toolbar
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        //init title
        setTitle(getString(R.string.main_scroll_detail_clean_title));

        headerSort = (LinearLayout) findViewById(R.id.header);

        //empty message
        textNotFileList = (TextView) findViewById(R.id.text_not_file);

        //init listview
        listApp = (ListView) findViewById(R.id.list_app);

        // The adapter wraps the shared static list directly. When that list is null or empty, only
        // the empty message is shown, the sort header is hidden and no adapter is created.
        if (DetailCleanStartActivity.appInfosAM != null && DetailCleanStartActivity.appInfosAM.size() > 0) {
            listAppAdapter = new DetailCleanResetAppsAdapter(DetailCleanResetAppsActivity.this, DetailCleanStartActivity.appInfosAM, TypeAction.DELETE);
            listApp.setAdapter(listAppAdapter);
            textNotFileList.setVisibility(View.GONE);
            listApp.setVisibility(View.VISIBLE);
        } else {
            textNotFileList.setVisibility(View.VISIBLE);
            listApp.setVisibility(View.GONE);
            headerSort.setVisibility(View.GONE);
        }

        //menu
        findViewById(R.id.icon_menu).setOnClickListener(this);

        bannerView = (BannerView) findViewById(R.id.banner);
        // The banner is initialised whether or not the list is empty, and onDestroy releases it.
        AdUtils.initBanner(this, bannerView);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_CPU[numberTheme]));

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

        textNotFileList.setTextColor(getResources().getColor((COLOR_TEXT[numberTheme])));

        // Date is highlighted at start, matching the pattern the date branch of onClick sets.
        sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
        sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
        sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onClick(View v) {

        // Every case, the menu icon included, sits inside this null check, so an empty screen
        // reacts to no button.
        if (listAppAdapter != null) {
            switch (v.getId()) {
                case R.id.icon_menu:
                    EventsUtils.sendEventButton(EventsUtils.currentFragment, "icon_menu");
                    showPopup(v);
                    break;
                // Each sort branch turns its own card ON and the other two OFF before calling
                // sortData, so exactly one card is highlighted after any click.
                case R.id.sort_data_date:
                    sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
                    sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    listAppAdapter.sortData(TypeSort.DATE);
                    break;
                case R.id.sort_data_size:
                    sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
                    sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    listAppAdapter.sortData(TypeSort.SIZE);
                    break;
                case R.id.sort_name:
                    sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
                    listAppAdapter.sortData(TypeSort.NAME);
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
        // Gives the same visibility as the empty branch of initView. Nothing in this class calls
        // it.
        listApp.setVisibility(View.GONE);
        headerSort.setVisibility(View.GONE);
        textNotFileList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, calls AnalyticsUtils.startActivity with
        // DetailCleanStartActivity and the EventsUtils.BUTTON tag; the toolbar arrow also comes
        // through here.
        super.onBackPressed();
        AnalyticsUtils.startActivity(DetailCleanResetAppsActivity.this, DetailCleanStartActivity.class, EventsUtils.BUTTON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner that initView set up through AdUtils.
        AdUtils.destroyBanner(bannerView);
    }
}
