/*
 * Shows a boost animation for six seconds, then opens the home screen, launches the app chosen
 * earlier in GBAppListAdapter and kills its own process. onCreate starts a frame animation through
 * GBAnimationTimer and a CountDownTimer that drives everything after it. A tick near the end stops
 * the animation and shows a toast, and onFinish does the hand-off. Back presses are ignored.
 * onDestroy stops the animation, cancels the timer and posts GBAppUtils.closeApp with the pid
 * recorded at creation.
 */
package booster.cleaner.optimizer.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.GBAppListAdapter;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.GBAnimationTimer;
import booster.cleaner.optimizer.utils.GBAppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class GBAnimationActivity extends AppCompatActivity implements Constants, Events {
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private ImageView loadingAppManager;
    private AnimationDrawable animationDrawable;
    public static ActivityManager.RunningServiceInfo killProcList;
    private int pid;
    public static boolean isClose;
    private TextView labelAllClear;
    private CountDownTimer timerAnimation;
    private boolean isAnimation;
    private GBRecyclerAppallActivity recyclerAppallActivity = new GBRecyclerAppallActivity();
    private Intent appIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_activity_animation);
        // The stored theme number indexes COLOR_APPBAR_BG, so it must be a valid index into that
        // array.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        root.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        SharedPreferencesFile.setIsAppClosed(false);
        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        labelAllClear = (TextView) findViewById(R.id.label_all_is_clear);
        isAnimation = true;
        // The adapter's intent is copied, so the flag change in onFinish touches only this copy.
        // With no intent, only the home screen is launched at the end.
        if (GBAppListAdapter.getIntent() != null) {
            appIntent = new Intent(GBAppListAdapter.getIntent());
        }
        // Kept so onDestroy can pass this process id to GBAppUtils.closeApp.
        pid = android.os.Process.myPid();
        GBAnimationTimer.startAnimation(this, loadingAppManager, "anim_battery_", 81);
        // Runs for 6000 ms with 25 ms ticks. The ticks only watch for the last 1500 ms, and
        // onFinish does the hand-off.
        timerAnimation = new CountDownTimer(6000L, 25) {
            @Override
            public void onTick(final long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isAnimation makes this fire once. The first tick with 1500 ms or less
                        // left, about 4500 ms after start, stops the animation and shows the
                        // toast. The flag is then cleared, so the ticks that follow every 25 ms do
                        // nothing.
                        if (isAnimation) {
                            if (millisUntilFinished <= 1500) {
                                GBAnimationTimer.destroy();
                                Toast.makeText(getApplicationContext(), R.string.gb_title_boosted, Toast.LENGTH_LONG).show();
                                isAnimation = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsUtils.sendFunctionSuccess(
                                GBAnimationActivity.this,
                                "Game_booster",
                                "Start_app",
                                null
                        );
                        SharedPreferencesFile.setIsAppClosed(true);
                        // The home screen is started first and the chosen app after it, so the app
                        // ends up in front. Both starts use FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (appIntent != null) {
                            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(appIntent);
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        recyclerAppallActivity.finish();
                    }
                });
            }
        };
        timerAnimation.start();
    }

    /**
     * Left empty so Back cannot interrupt the animation or the timed hand-off.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GBAnimationTimer.destroy();
        // The Handler is created on the main thread, so closeApp runs on the main looper after
        // onDestroy returns rather than inline.
        Handler h = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                GBAppUtils.closeApp(GBAnimationActivity.this, pid);
            }
        };
        h.post(r);
        // Cancelling keeps onFinish from launching apps after the activity is gone.
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
    }
}
