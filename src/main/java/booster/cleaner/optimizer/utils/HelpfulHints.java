/*
 * Extends the app wall's recycler adapter so that four hint cards and an optional promo card
 * appear among the regular items. The constructor shuffles the four hint view types once.
 * getItemViewType maps fixed positions to those types and returns 2 for the promo, and
 * onCreateViewHolder inflates the matching layout while passing every other type to the
 * superclass. Tapping a hint opens the skin screen or the settings dialog.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.SkinActivity;
import booster.cleaner.optimizer.dialogs.SettingsDialog;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.appwall.utils.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class HelpfulHints extends RecyclerViewFooterAdapterImpl {

    /**
     * View types for the hint cards; onCreateViewHolder tests the literal range 4 to 7, so these
     * must keep these exact values.
     */
    private final int
            ITEM_VIEW_TYPE_HINT_FIRST = 4,//skin
            ITEM_VIEW_TYPE_HINT_SECOND = 5,//charge
            ITEM_VIEW_TYPE_HINT_THIRD = 6,//notification
            ITEM_VIEW_TYPE_HINT_FOURTH = 7;//temperature_unit

    private SharedPreferences sharedPreferences;
    /**
     * The four hint types in a random order fixed at construction; entry i is shown at position
     * 2i+2.
     */
    private List<Integer> list;
    private int numberTheme;
    private RecyclerView recyclerView;

    public HelpfulHints(RecyclerView recyclerView, List<c> dataSet, d appwallListener, AdParameters adParameters, boolean reshuffle, boolean isNeedBigOffer, String incentButtonTitle, boolean isIncent) {
        super(recyclerView, dataSet, appwallListener, adParameters, reshuffle, isNeedBigOffer, incentButtonTitle, isIncent);
        final int ITEM_NUMBER_HINTS = 4;

        //List with index hints
        list = new ArrayList<>(ITEM_NUMBER_HINTS);

        list.add(ITEM_VIEW_TYPE_HINT_FIRST);
        list.add(ITEM_VIEW_TYPE_HINT_SECOND);
        list.add(ITEM_VIEW_TYPE_HINT_THIRD);
        list.add(ITEM_VIEW_TYPE_HINT_FOURTH);

        // A new Random for each adapter, so each new adapter can order the hints differently.
        Collections.shuffle(list, new Random());

        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 2 is the promo card, which getItemViewType returns for position 0 when
        // share_result_text is stored.
        if (viewType == 2) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.appwall_promo, parent, false);
            holder = new RecyclerViewFooterAdapterImpl.PromoHolder(v);
        } else {
            if (viewType >= 4 && viewType <= 7) {

                View v = null;
                switch (viewType) {
                    case ITEM_VIEW_TYPE_HINT_FIRST:
                        v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.appwall_item_hint_skins, parent, false);
                        break;
                    case ITEM_VIEW_TYPE_HINT_SECOND:
                        v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.appwall_item_hint_charge, parent, false);
                        break;
                    case ITEM_VIEW_TYPE_HINT_THIRD:
                        v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.appwall_item_hint_notification, parent, false);
                        break;
                    case ITEM_VIEW_TYPE_HINT_FOURTH:
                        v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.appwall_item_hint_temperature_unit, parent, false);
                        break;
                }
                if (v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The skin hint opens SkinActivity; the other three all open the same
                            // settings dialog.
                            if (viewType == ITEM_VIEW_TYPE_HINT_FIRST)
                                parent.getContext().startActivity(new Intent(v.getContext(), SkinActivity.class));
                            else
                                SettingsDialog.showSettingDialog(v.getContext());
                        }
                    });
                }

                assert v != null;
                // RecyclerView.ViewHolder is abstract, hence the anonymous subclass, which adds
                // nothing but an empty toString.
                holder = new RecyclerView.ViewHolder(v) {
                    @Override
                    public String toString() {
                        return "";
                    }
                };
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        sharedPreferences = getSharedPreferences();
        final String shareResultText = sharedPreferences.getString("share_result_text", "");
        // Even positions 2, 4, 6 and 8 take the hints at list indices 0 to 3; for example,
        // position 6 gives list.get(2). Position 10 gives index 4, past the range, so it falls
        // through. Position 0 is the promo when share_result_text is non-empty, and every other
        // position uses the superclass type.
        return position > 1 && position % 2 == 0 && (position/2)-1 <= 3 ? list.get((position/2)-1) : (!TextUtils.isEmpty(shareResultText) && position == 0 ? 2 : super.getItemViewType(position));
    }

    /**
     * Opens the private APPWALL_PREFS file from the recycler view's context on first use and keeps
     * it; getItemViewType reads share_result_text from it on every call.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = recyclerView.getContext().getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
