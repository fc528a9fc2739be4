/*
 * Gives the app wall screen a HelpfulHints adapter in place of the base one. It passes on the
 * list, grid flags and button title it receives, plus ad parameters built from the "or_game" key
 * and isIncent, which stays false.
 */
package booster.cleaner.optimizer.activities;

import android.support.v7.widget.RecyclerView;

import booster.cleaner.optimizer.utils.HelpfulHints;

import com.inappertising.ads.activities.RecyclerAppwallActivity;
import com.inappertising.ads.appwall.utils.b;
import com.inappertising.ads.appwall.utils.c;

import java.util.List;

public class RecyclerAppallActivity extends RecyclerAppwallActivity {

    private boolean isIncent = false;

    @Override
    protected HelpfulHints fetchAdapter(RecyclerView mRecyclerView, List<c> appwallItemList,
                                                boolean infiniteGrid, boolean isNeedBigOffer, String btnTitle, boolean noInet) {
        // When noInet is set, no adapter is built and the exception goes back to whatever called
        // fetchAdapter.
        if (noInet) {
            throw new IllegalArgumentException("Add content found but not implementation");
        }
        return new HelpfulHints(mRecyclerView, appwallItemList, this,
                b.a().a(this.getApplicationContext(), "or_game", isIncent),
                infiniteGrid, isNeedBigOffer, btnTitle, isIncent);
    }
}
