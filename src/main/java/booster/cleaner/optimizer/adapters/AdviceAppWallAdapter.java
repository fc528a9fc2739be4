/*
 * Extends the app wall list adapter so that position 2 always shows a randomly chosen hint card
 * instead of the item the base adapter would place there. getItemViewType reports the advice type
 * for that position, and onCreateViewHolder inflates one of the hint layouts for it. View type 2
 * gets the promo layout, and every other type goes to the base adapter. Tapping the skins hint
 * opens the skin screen, and any other hint opens the settings dialog.
 */
package booster.cleaner.optimizer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.SkinActivity;
import booster.cleaner.optimizer.dialogs.SettingsDialog;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.appwall.utils.d;

import java.util.List;
import java.util.Random;

public class AdviceAppWallAdapter extends RecyclerViewFooterAdapterImpl {

    /**
     * Index 0 must stay the skins hint, because the click handler treats index 0 as skins and
     * every other index as a settings hint.
     */
    private static final int[] ADVICES = new int[]{
            R.layout.appwall_item_hint_skins,
            R.layout.appwall_item_hint_charge,
            R.layout.appwall_item_hint_notification,
            R.layout.appwall_item_hint_temperature_unit
    };

    private static final int ITEM_VIEW_TYPE_ADVICE = 4;

    private RecyclerView listView;
    private SharedPreferences sharedPreferences;

    public AdviceAppWallAdapter(RecyclerView recyclerView, List<c> dataSet,
                                d appwallListener, AdParameters adParameters,
                                boolean isInfinite,
                                boolean isNeedBigOffer,
                                String incentTitle, boolean isIncent) {

        super(recyclerView, dataSet, appwallListener, adParameters, isInfinite, isNeedBigOffer, incentTitle, isIncent);
        this.listView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        if (i == 2) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appwall_promo, viewGroup, false);
            vh = new PromoHolder(v);
        } else if (i == ITEM_VIEW_TYPE_ADVICE) {
            final Random random = new Random();
            // The hint is chosen once per created holder, so a recycled holder keeps showing the
            // same hint.
            final int adviceNumber = random.nextInt(ADVICES.length);
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(ADVICES[adviceNumber], viewGroup, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adviceNumber == 0) {
                        // Casts the parent's context to Activity, so the list must be hosted in an
                        // Activity context.
                        AnalyticsUtils.startActivity((Activity) viewGroup.getContext(), SkinActivity.class, EventsUtils.BUTTON);
                    } else {
                        SettingsDialog.showSettingDialog(v.getContext());
                    }
                }
            });

            vh = new RecyclerView.ViewHolder(v) {
                @Override
                public String toString() {
                    return "";
                }
            };
        } else {
            vh = super.onCreateViewHolder(viewGroup, i);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 is answered without asking the base adapter; the call above only makes sure
        // the preferences field is loaded.
        sharedPreferences = getSharedPreferences();
        if (position == 2) {
            return ITEM_VIEW_TYPE_ADVICE;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Lazily opens the APPWALL_PREFS file from the list's context and caches it for later calls.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = listView.getContext().getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
