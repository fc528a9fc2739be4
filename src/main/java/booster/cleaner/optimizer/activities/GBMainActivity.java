/*
 * Acts as a pass-through. onCreate stores appwall settings, logs a click for push id 3, opens
 * GBRecyclerAppallActivity with its display extras and finishes at once. Back goes to one of two
 * main screens, picked by a stored A/B test value.
 */
package booster.cleaner.optimizer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class GBMainActivity extends AppCompatActivity implements Events {
    private int notificationId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passParamsToAppwall();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // getInt returns 0 when the extras lack "push_id", so notificationId stays -1 only
            // when there are no extras at all.
            notificationId = args.getInt("push_id");
        }
        if (notificationId != -1) {
            if (notificationId == 3) {
                EventsUtils.sendEventPushClick("game_booster_24", "0");
            }
        }
        // The extras tell GBRecyclerAppallActivity how to present itself, and "from" carries this
        // class's simple name for its analytics.
        final Intent i = new Intent(this, GBRecyclerAppallActivity.class);
        i.putExtra("needShowBigOffer", true);
        i.putExtra("activityTitle", getString(R.string.game_booster));
        i.putExtra("isInfinite", false);
        i.putExtra("isContainAdd", true);
        i.putExtra("from", getClass().getSimpleName());
        startActivity(i);
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onBackPressed() {
        // A stored value of 0 or -1 opens MainABTestActivity. Any other value, such as 1, opens
        // MainActivityScroll.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
        finish();
    }

    private void passParamsToAppwall() {
        SharedPreferences prefs = getSharedPreferences("APPWALL_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("event_to_click", "SHARE_BATTERY");
        editor.putString("value_offerwall", "asd");
        // commit writes synchronously, so the values are saved before onCreate starts the next
        // activity.
        editor.commit();
    }
}
