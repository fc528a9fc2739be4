// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the wall's list, with no offers in it.
package com.inappertising.ads.appwall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import booster.cleaner.optimizer.R;

import com.inappertising.ads.ad.AdParameters;

import java.util.List;

/**
 * Offer rows stay empty, since no offers are served; the rows the app's adapters make themselves
 * (their own view types) are shown.
 */
public class RecyclerViewFooterAdapterImpl extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_OFFER = 0;
    /**
     * Rows of one page, in which the app's adapters may place their own rows.
     */
    private static final int PAGE_ROWS = 10;

    protected int sync_for_load;
    private final List<c> items;

    public RecyclerViewFooterAdapterImpl(RecyclerView recyclerView, List<c> items, d listener, AdParameters adParameters,
                                         boolean isInfinite, boolean isNeedBigOffer, String incentTitle, boolean isIncent) {
        this.items = items;
    }

    public void addItem(c item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * The items, or more if the app's adapter places a row of its own further down the page.
     */
    @Override
    public int getItemCount() {
        int count = items.size();
        for (int position = count; position < PAGE_ROWS; position++) {
            if (getItemViewType(position) != TYPE_OFFER) {
                count = position + 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_OFFER;
    }

    /**
     * Any type left to the base is an offer row, empty here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = new View(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    /**
     * Offer rows have nothing to bind, and the app's own rows are bound where they are made.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    // Hooks for offer rows; with no offers served they are never called.
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFatView(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindCleanerView(RecyclerView.ViewHolder holder, int position) {
    }

    public String generateIncentName(int position, String name) {
        return name;
    }

    /**
     * The result row: the label, value and share text that the app stores in APPWALL_PREFS.
     */
    public static class PromoHolder extends RecyclerView.ViewHolder {
        public PromoHolder(View itemView) {
            super(itemView);
            final SharedPreferences prefs = itemView.getContext().getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
            ((TextView) itemView.findViewById(R.id.promo_label)).setText(prefs.getString("result_label", ""));
            ((TextView) itemView.findViewById(R.id.promo_value)).setText(prefs.getString("value_offerwall", ""));
            itemView.findViewById(R.id.promo_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, prefs.getString("share_result_text", ""));
                    v.getContext().startActivity(Intent.createChooser(share, null));
                }
            });
        }
    }
}
