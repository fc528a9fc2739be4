/*
 * Promotes a separate battery-saver app. Its button opens the store page when a connection exists,
 * and the back arrow or back key returns to one of two main screens chosen by a stored A/B value.
 * initView attaches listeners only to views present in the layout, and setViewStyle paints the
 * window from the stored theme index.
 */
package booster.cleaner.optimizer.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.ConnectivityUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class JustBatterySaverActivity extends BaseActivity implements View.OnClickListener, Constants, Events {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_just_battery_saver);
        initView();
        setViewStyle();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen view with the launching intent's "from" extra.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onBackPressed() {
        // Stored values other than 0 or -1 select MainActivityScroll; 0 and -1 select
        // MainABTestActivity.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
    }

    /**
     * Empty dismiss callback; this screen takes no action on it.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back :
                onBackPressed();
                break;
            case R.id.btn_get_just_battery_saver:
                // Without a connection, a short toast is shown and nothing is launched.
                if (ConnectivityUtils.isInternetConnected(this)) {
                    try {
                        // The first link is tried with ACTION_VIEW; if no installed app can handle
                        // it, ActivityNotFoundException switches to the https link.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.just_battery_saver_market_link)));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.just_battery_saver_market_link_https)));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.toastInetError), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }

    }
    private void setViewStyle() {
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // The window background comes from COLOR_STATUS_BG at the stored theme index, which must
        // be in range.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
    }
    private void initView() {
        Button btnGetJustBatterySaver = (Button) findViewById(R.id.btn_get_just_battery_saver);
        // The null checks let a layout without these views load without failing.
        if (btnGetJustBatterySaver != null) {
            btnGetJustBatterySaver.setOnClickListener(this);
        }
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
    }
}
