/*
 * Checks the Application's onCreate and the splash screen's branches under Robolectric. Each test
 * starts from FreshProcess.reset() and sets preferences such as the start count, the main-screen
 * group or the theme-change flag to choose a branch. It then reads which services or screen were
 * started through Main's helpers. The first-run test follows the privacy link and the next button,
 * and the later-run tests step the looper clock to check when the main screen starts.
 */
package booster.cleaner.optimizer.main;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.PrivacyPolicyActivity;
import booster.cleaner.optimizer.activities.SplashActivity;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.utils.CrashReportHandler;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start: the Application's setup, then the splash on a first and on later runs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void applicationSeedsFirstRunEndsPastCleanAndStartsServicesAndDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A past clean date and the clearing flag are set so that onCreate can be seen clearing
        // both.
        SharedPreferencesFile.setActiveDateClean(System.currentTimeMillis() - 1000);
        SharedPreferencesFile.setClearingCache(true);
        // Drops services started when the test application came up, so only the services from this
        // onCreate are listed.
        shadowOf(app).clearStartedServices();
        app.onCreate();
        assertNotEquals(0, SharedPreferencesFile.getStartDate());
        assertEquals(0, SharedPreferencesFile.getActiveDateClean());
        assertFalse(SharedPreferencesFile.isClearingCache());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
        // The three services must start in this order.
        assertEquals(Arrays.asList("DateTimeService", "BatteryLevelService", "TimeCleanService"), Main.startedServices());
        assertNotNull(HelperFactory.getHelper().getAppStartDAO().getAllItems());
    }

    @Test
    public void firstRunShowsPrivacyPageThenMainScreenOfTheDrawnGroup() throws Exception {
        // A first launch after reset stays on the splash and draws the main-screen group, which is
        // read here before anything else can change it.
        Activity splash = StartApp.launch();
        int group = SharedPreferencesFile.getABTestMainScroll();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(0, SharedPreferencesFile.getCountStart());
        assertEquals(View.GONE, splash.findViewById(R.id.loading_apps_manager).getVisibility());
        TextView link = (TextView) splash.findViewById(R.id.url_privacy_policy);
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), UnderlineSpan.class).length);

        link.performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        Activity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        policyScreen.getWindow().getDecorView().findViewsWithText(shown, "What it sends", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        policyScreen.onBackPressed();
        assertTrue(policyScreen.isFinishing());

        // A stale cleaned-apps list is placed on external storage; pressing next must delete it.
        File cached = new File(Environment.getExternalStorageDirectory(), "clean/.list_cache_cleaned_apps.properties");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        splash.findViewById(R.id.button_next).performClick();
        assertFalse(cached.exists());
        // Group 0 leads to MainABTestActivity and group 1 to MainActivityScroll; any other value
        // fails as "no group".
        assertEquals(group == 0 ? "MainABTestActivity" : group == 1 ? "MainActivityScroll" : "no group", Main.started(splash));
        assertTrue(splash.isFinishing());
        // A second launch keeps the drawn group.
        StartApp.launch();
        assertEquals(group, SharedPreferencesFile.getABTestMainScroll());
    }

    @Test
    public void laterRunShowsLoadingThenMainScreenAfterFiveSeconds() {
        SharedPreferencesFile.setABTestMainScroll(1);
        // A start count of 1 marks a later run: the pages are hidden, the loading animation runs
        // and the default 16:9 image shows.
        SharedPreferencesFile.setCountStart(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View loading = splash.findViewById(R.id.loading_apps_manager);
        assertEquals(View.GONE, splash.findViewById(R.id.viewpager_layout).getVisibility());
        assertTrue(((AnimationDrawable) loading.getBackground()).isRunning());
        assertEquals(R.drawable.splash_16_9, shadowOf(splash.findViewById(R.id.splash_layout).getBackground()).getCreatedFromResId());
        // Four seconds of looper time start nothing; the fifth second starts the group-1 screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(Main.started(splash));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("MainActivityScroll", Main.started(splash));
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp-mdpi")
    public void fourToThreeScreenGetsItsSplashImage() {
        SharedPreferencesFile.setCountStart(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(R.drawable.splash_4_3, shadowOf(splash.findViewById(R.id.splash_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void onlineOddStartGoesOnWhenTheAdAnswersNoAd() {
        // Unlike the first-run test, a group is already set here. Within one second of looper time
        // the splash goes on, well short of the five seconds a later run waits.
        SharedPreferencesFile.setABTestMainScroll(1);
        SharedPreferencesFile.setCountStart(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("MainActivityScroll", Main.started(splash));
    }

    @Test
    public void afterThemeChangeGoesStraightOnToMainScreenOfUnassignedGroup() {
        // A second start of an app still without a group keeps none.
        RuntimeEnvironment.getApplication().onCreate();
        // With the theme-change flag set, the splash goes straight to a main screen:
        // MainABTestActivity for the unassigned group -1. The start count stays at 4.
        SharedPreferencesFile.setChangeTheme(true);
        SharedPreferencesFile.setCountStart(4);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("MainABTestActivity", Main.started(splash));
        assertEquals(-1, SharedPreferencesFile.getABTestMainScroll());
        assertEquals(4, SharedPreferencesFile.getCountStart());
    }
}
