/*
 * Shows the screen that follows a battery saving run. It has a themed header, a row of shortcut
 * tiles that each log a button event and open another feature screen, a switch for a persistent
 * widget notification, and native ads. onCreate sets up the toolbar and loads the theme index from
 * SharedPreferencesFile. Then initView wires every view and applies the theme, and only after that
 * does colorLoadingCache paint the app bar. A scroll listener and a delayed check share the
 * isScrolled flag to decide whether the scroll hint button shows. Back navigation always opens one
 * of two main screens, chosen by an A/B preference value.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.concurrent.Future;

public class BatterySaverPostActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants,
        Events {

	private DrawerLayoutHelper mDrawerLayoutHelper;
	private CoordinatorLayout header;
	private boolean isFinishMetod = false;
	private int countTick = 0;

	/**
	 * Index into the theme resource arrays from Constants. It is read in onCreate and again in
	 * setViewStyle.
	 */
	private int numberTheme;

	private TextView totalSizeMemoryView;
	private NestedScrollView scrollView;
	/**
	 * Set once, when the scroll offset first reaches 50 px, and never reset. After that the hint
	 * stays hidden and the delayed check no longer touches it.
	 */
	private boolean isScrolled = false;

	/**
	 * Static, so it is shared by all instances and outlives any one of them; onDestroy nulls it.
	 */
	private static View clearViewCache;
	private AppBarLayout appBarLayout;
	private Toolbar toolbar;

	private LayoutInflater inflater;
	private CountDownTimer timerAnimation;
	private Handler handler;

	private Runnable run;

	private TextView testText;

	private Runnable runnable;
	private Future longRunningTaskFuture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_saver_post_layout);

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Prepares SharedPreferencesFile before getNumberThemeApp reads from it on the next line.
		SharedPreferencesFile.initSharedReferences(this);

		numberTheme = SharedPreferencesFile.getNumberThemeApp();

		initView();

		// Must follow initView, because it paints the toolbar and appBarLayout fields that
		// initView assigns; the local toolbar above does not set the field. With 41943040 (40 MiB)
		// the first test fails because its bound is exclusive, so the bar gets appbar_bg_low.
		colorLoadingCache(41943040L);

	}

	private void initView() {

		setTitle(getString(R.string.promo_title_3));

		// icon_menu has no case in onClick, so its clicks fall through the default branch to
		// BaseActivity.onClick.
		findViewById(R.id.icon_menu).setOnClickListener(this);

		header = (CoordinatorLayout) findViewById(R.id.header);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10f);
		gradientDrawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));

		toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		appBarLayout = (AppBarLayout) findViewById(R.id.appBar);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		totalSizeMemoryView = (TextView) findViewById(R.id.total_size_memory_device);

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Kept as a field so onStop can close the drawer panel.
		mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);

		findViewById(R.id.clean_history_layout).setOnClickListener(this);
		findViewById(R.id.privacy_layout).setOnClickListener(this);
		findViewById(R.id.battery_layout).setOnClickListener(this);
		findViewById(R.id.garbage_post_skin_layout).setOnClickListener(this);
		findViewById(R.id.garbage_post_block_layout).setOnClickListener(this);
		findViewById(R.id.garbage_post_booster_layout).setOnClickListener(this);
		initNative();

		final LinearLayout pushWidgetLayout = (LinearLayout) findViewById(R.id.push_widget_layout);
		final ImageView pushWidgetIcon = (ImageView) findViewById(R.id.push_widget_ic);
		final LinearLayout pushWidgetButton = (LinearLayout) findViewById(R.id.push_widget_button);
		if (SharedPreferencesFile.isPushWidgetActive()) {
			pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
			pushWidgetButton.setVisibility(View.GONE);
		} else {
			pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
			pushWidgetButton.setVisibility(View.VISIBLE);
		}
		pushWidgetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the stored flag first and then reads it back, so the branch acts on the
				// new state. Active means green icon, hidden enable button and the widget
				// notification shown; inactive reverses all three.
				SharedPreferencesFile.setIsPushWidgetActive(!SharedPreferencesFile.isPushWidgetActive());
				if (SharedPreferencesFile.isPushWidgetActive()) {
					pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
					pushWidgetButton.setVisibility(View.GONE);
					TimeCleanService.TimeCleanReceiver.showWidgetNotification(BatterySaverPostActivity.this);
				} else {
					pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
					pushWidgetButton.setVisibility(View.VISIBLE);
					TimeCleanService.TimeCleanReceiver.closeWidgetNotification(BatterySaverPostActivity.this);
				}
			}
		});

		scrollView = (NestedScrollView) findViewById(R.id.scrollView);
		scrollView.setVisibility(View.VISIBLE);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollY = scrollView.getScrollY();
				// The first scroll of 50 px or more hides the hint for good; later scrolls do
				// nothing because isScrolled is already true.
				if (!isScrolled && scrollY >= 50) {
					isScrolled = true;
					findViewById(R.id.scroll_button).setVisibility(View.GONE);
				}
			}
		});
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Waits 800 ms, then acts only if the user has not scrolled yet: the hint shows
				// when ScrollViewUtils.canScroll reports the content can scroll, and is hidden
				// otherwise.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isScrolled) {
							if (ScrollViewUtils.canScroll(scrollView, BatterySaverPostActivity.this))
								findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
							else
								findViewById(R.id.scroll_button).setVisibility(View.GONE);
						}
					}
				}, 800);
			}
		});
		testText = (TextView) findViewById(R.id.test_text);
		// Displays the stored offer wall value in the test_text view.
		testText.setText(SharedPreferencesFile.getValueOfferWall());

		setViewStyle();
	}

	private void setViewStyle() {
		// Re-reads the theme index. Every array below is indexed by it, so the stored value must
		// lie within each array's length.
		numberTheme = SharedPreferencesFile.getNumberThemeApp();

		getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
		header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);

		findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
		((ImageView) findViewById(R.id.garbage_post_img_skin)).setImageResource(ICON_GARBAGE_POST_SKIN[numberTheme]);
		((ImageView) findViewById(R.id.garbage_post_img_block)).setImageResource(ICON_GARBAGE_POST_BLOCK[numberTheme]);
		((ImageView) findViewById(R.id.garbage_post_img_booster)).setImageResource(ICON_GARBAGE_POST_BOOSTER[numberTheme]);
	}

	@Override
	public void nextActivity() {
	}

	@Override
	public void updateProgress(long currentProgress) {
	}

	// Thresholds: 40 MB, 100 MB, 150 MB
	private void colorLoadingCache(long totalSizeCache) {
		// Bands are half-open, in bytes where 1 MiB is 1048576: below 40 MiB normal, 40 to under
		// 100 low, 100 to under 150 middle, 150 and up high. For example, 120 MiB is 125829120,
		// which fails the first two tests and passes the third, giving appbar_bg_middle.
		if ((0 <= totalSizeCache) && (41943040L > totalSizeCache)) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
			appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
		} else if (104857600L > totalSizeCache) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
			appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
		} else if (157286400L > totalSizeCache) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
			appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
		} else if (157286400L <= totalSizeCache) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
			appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the screen view together with the caller's "from" extra, which is null when the
		// starting Intent carried none.
		AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the drawer panel every time the screen stops.
		mDrawerLayoutHelper.closePanel();
	}

	@Override
	public void onBackPressed() {
		// Does not call super. An A/B value of 0 or -1 opens MainABTestActivity and any other
		// value opens MainActivityScroll; both starts are logged as BUTTON.
		if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1)
			AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
		else
			AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
	}

	@Override
	public void onClick(View view) {
		// Each tile logs its own label and then opens its screen through fastStartActivity;
		// battery_layout is logged as battery_cooling_layout. Ids without a case go to
		// BaseActivity.
		switch (view.getId()) {
			case R.id.privacy_layout: {
				EventsUtils.sendEventButton(getClass().getSimpleName(), "privacy_layout");
				fastStartActivity(PrivacyAdviserActivity.class);
			}
			break;
			case R.id.garbage_post_skin_layout: {
				EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_skin_layout");
				fastStartActivity(SkinActivity.class);
			}
			break;
			case R.id.garbage_post_block_layout: {
				EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_block_layout");
				fastStartActivity(AppLockActivity.class);
			}
			break;
			case R.id.garbage_post_booster_layout: {
				EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_booster_layout");
				fastStartActivity(GBMainActivity.class);
			}
			break;
			case R.id.clean_history_layout: {
				EventsUtils.sendEventButton(getClass().getSimpleName(), "clean_history_layout");
				fastStartActivity(HistoryActivity.class);
			}
			break;
			case R.id.battery_layout: {
				EventsUtils.sendEventButton(getClass().getSimpleName(), "battery_cooling_layout");
				fastStartActivity(BatteryCoolingActivity.class);
			}
			break;
			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the currently open activity on every resume.
		SharedPreferencesFile.setCurrentOpenActivityName(BatterySaverPostActivity.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		// Clears the push-cache flag before the other teardown steps.
		SharedPreferencesFile.setPushActivityCache(false);
		if (runnable != null) {
			runnable = null;
			longRunningTaskFuture.cancel(true);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(run);
			// The null token removes every pending callback and message on the handler, not only
			// run.
			handler.removeCallbacksAndMessages(null);
		}
		if (timerAnimation != null)
			timerAnimation.cancel();
		if (clearViewCache != null)
			clearViewCache = null;
		// Resets the stored clear-app package name to an empty string.
		SharedPreferencesFile.setPackageNameClearApp("");

		System.gc();

		super.onDestroy();
	}

	private void fastStartActivity(Class<?> classActivity) {
		// Calls the fullscreen-ad helper before each tile navigation, then starts the target
		// through AnalyticsUtils with a BUTTON source.
		AdUtils.showFullscreenAfterClicks(this);
		AnalyticsUtils.startActivity(this, classActivity, EventsUtils.BUTTON);
	}

	private void initNative() {
		// Sets the visibility of the native ad view before initialising it.
		AdUtils.setVisibleNativeForABTest(this);
		AdUtils.initNativeForABTest(this);
	}
}
