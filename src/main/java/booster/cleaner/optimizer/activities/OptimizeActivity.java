/*
 * Shows a themed loading screen with a progress bar, its label and a looping frame animation, all
 * coloured from one theme index read from preferences. onCreate binds the views and then styles
 * them. The animation is started during styling and stopped in onDestroy. Back leaves for one of
 * two main screens, chosen by a stored test value.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class OptimizeActivity extends BaseActivity implements Constants, Events {

    private TextView txtProgress;
    private ProgressBar progress;
    private LinearLayout root;

    /**
     * Set only by setStyleApp. It is kept as a field so onDestroy can stop the animation it
     * started, and it stays null if styling never reached it, hence the null check there.
     */
    private AnimationDrawable animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oprimize);
        initView();
        // Must follow initView, because setStyleApp reads the view fields; while they are still
        // null its three null checks skip all colouring.
        setStyleApp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onBackPressed() {
        // A stored value of 0 or -1 opens MainABTestActivity; any other value, for example 1,
        // opens MainActivityScroll.
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1)
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        else
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animation != null)
            animation.stop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {}

    private void setStyleApp() {
        // The theme number indexes every themed resource array below, so it has to be a valid
        // index for each of them.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        if (root != null)
            root.setBackgroundColor(getResources().getColor(COLOR_COOLING_BG[numberTheme]));
        if (progress != null)
            progress.setProgressDrawable(getResources().getDrawable(DRAW_PROGRESS_CHECK_BG[numberTheme]));
        if (txtProgress != null)
            txtProgress.setTextColor(getResources().getColor(COLOR_PROGRESS_CHECK_TEXT[numberTheme]));
        ImageView imgAnimLoading = (ImageView) findViewById(R.id.img_anim_loading);
        imgAnimLoading.setBackgroundResource(ANIM_LOADING[numberTheme]);
        // The cast holds only if the resource set on the line above inflates to an
        // AnimationDrawable; otherwise it throws ClassCastException.
        animation = (AnimationDrawable) imgAnimLoading.getBackground();
        animation.start();
    }

    private void initView() {
        root = (LinearLayout) findViewById(R.id.root);
        progress = (ProgressBar) findViewById(R.id.progress);
        txtProgress = (TextView) findViewById(R.id.txt_progress);
    }
}
