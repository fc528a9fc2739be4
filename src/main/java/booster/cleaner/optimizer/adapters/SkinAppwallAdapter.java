/*
 * Extends the ad library's footer-capable app-wall adapter with custom rows. Position 0 is always
 * a video row whose button asks AdUtils to show a video for the activity given at construction.
 * View type 2 is inflated as a promo row. Every other view type is left to the base class.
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
import booster.cleaner.optimizer.utils.AdUtils;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.appwall.utils.d;

import java.util.List;

public class SkinAppwallAdapter extends RecyclerViewFooterAdapterImpl {

    private RecyclerView listView;
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;

    private SharedPreferences sharedPreferences;
    private Activity mainActivity;

    public SkinAppwallAdapter(Activity mainActivity, RecyclerView recyclerView, List<c> dataSet, d appWallListener,
                              AdParameters adParams, boolean isInfinite, boolean isNeedBigOffer, String incentTitle, boolean isIncent) {
        super(recyclerView, dataSet, appWallListener, adParams, isInfinite, isNeedBigOffer, incentTitle, isIncent);
        this.listView = recyclerView;
        this.mainActivity = mainActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 2 gets the promo layout wrapped in a PromoHolder.
        if (viewType == 2) {
            // promo
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.appwall_promo, viewGroup, false);
            holder = new PromoHolder(v);
        } else if (viewType == ITEM_VIEW_TYPE_VIDEO) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_skin_appwall, viewGroup, false);
            // The click handler uses the stored activity, not the view's context, because
            // showVideo takes an Activity.
            v.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUtils.showVideo(mainActivity);
                }
            });
            // The video row needs no bound child views after this, so a plain anonymous holder is
            // enough.
            holder = new RecyclerView.ViewHolder(v) {
                @Override
                public String toString() {
                    return "";
                }
            };
        } else {
            holder = super.onCreateViewHolder(viewGroup, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling this here makes sure the preferences are loaded, although the result is not used
        // in this method.
        sharedPreferences = getSharedPreferences();
        // Position 0 is forced to the video type whatever the data set holds; the base class
        // decides the type of every other position.
        if (position == 0) {
            return ITEM_VIEW_TYPE_VIDEO;
        }
        return super.getItemViewType(position);
    }

    @Override
    public String generateIncentName(int position, String name) {
        return name;
    }

    /**
     * Loaded lazily from the RecyclerView's context under "APPWALL_PREFS" in private mode and then
     * cached in the field.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = listView.getContext().getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
