/*
 * Shows the ad library's app wall through this app's own AdviceAppWallAdapter. It logs each
 * display with the launching screen, and on Back it opens whichever main screen the stored A/B
 * value selects.
 */
package booster.cleaner.optimizer.activities;

import android.support.v7.widget.RecyclerView;

import booster.cleaner.optimizer.adapters.AdviceAppWallAdapter;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.activities.RecyclerAppwallActivity;
import com.inappertising.ads.appwall.utils.b;
import com.inappertising.ads.appwall.utils.c;

import java.util.List;

public class AdviceAppWallActivity extends RecyclerAppwallActivity implements Events {

    @Override
    protected AdviceAppWallAdapter fetchAdapter(RecyclerView mRecyclerView, List<c> appwallItemList, boolean isInfinite, boolean isNeedBigOffer,
                                                String incentButtonTitle, boolean isNoInet) {
        // The last constructor argument is fixed to false, so the isNoInet value received here is
        // not passed on.
        return new AdviceAppWallAdapter(mRecyclerView, appwallItemList, this, b.a().a(getApplicationContext(), "or_game", false),
                isInfinite, isNeedBigOffer,
                incentButtonTitle, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "from" extra names the launching screen and is null when the intent lacks it.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onBackPressed() {
        // Values 0 and -1 both lead to MainABTestActivity and any other value leads to
        // MainActivityScroll; super.onBackPressed is never called, so the default finish of this
        // screen does not happen here.
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1) {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        }
    }
}
