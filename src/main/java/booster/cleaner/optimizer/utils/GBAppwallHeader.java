/*
 * Appwall adapter whose first row is a header holding its own grid of the app list, with the base
 * adapter's ad rows below it. getItemViewType marks position 0 as header type 2, and
 * onCreateViewHolder inflates that header, takes the column count from GBAppUtils.getScreenInch
 * and builds the grid in initRecycle. changeRecyclerSize later stretches the grid to fit every
 * row. The grid, its params, adapter and sizes are static fields, so changeRecyclerSize needs no
 * instance but acts on the most recently created header.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.GBRecyclerAppallActivity;
import booster.cleaner.optimizer.adapters.GBAppListAdapter;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.appwall.utils.d;

import java.util.List;

public class GBAppwallHeader extends RecyclerViewFooterAdapterImpl {
    public static RecyclerView mainRecyclerView;
    public static int cardWidth;
    public static ViewGroup.LayoutParams params;
    public static float px;
    private static Resources resources;
    private static GBAppListAdapter appListAdapter;
    private static int cardHeight;
    public static int panelWidth;
    private static int rowCount;

    private TextView headerText;
    private RecyclerView recyclerView;
    private Context context;
    private SharedPreferences sharedPreferences;

    /**
     * The RecyclerView's context must be an Activity, because the delayed task casts it to find
     * views.
     */
    public GBAppwallHeader(RecyclerView recyclerView, List<c> dataSet, d appwallListener, AdParameters adParameters, boolean isInfinite, boolean isNeedBigOffer, String incentTitle, boolean isIncent) {
        super(recyclerView, dataSet, appwallListener, adParameters, isInfinite, isNeedBigOffer, incentTitle, isIncent);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();

        // After 7 seconds on this thread's looper, appends a null item through the base adapter,
        // sets the inherited sync_for_load to 7 and hides the loading and no-connection views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                addItem(null);
                sync_for_load = 7;
                ((Activity) context).findViewById(R.id.loading_data).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.not_internet_connection_layout).setVisibility(View.GONE);
            }
        }, 7000);

    }

    /**
     * Position 0 maps to 2 (the header built here), 1 to 3 and every other position to 0; types
     * other than 2 are created by the base adapter. The preferences are loaded on the first call.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        sharedPreferences = getSharedPreferences();

        switch (position) {
            case 0:
                type = 2;
                break;
            case 1:
                type = 3;
        }
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        super.onBindViewHolder(genericHolder, position);
    }

    /**
     * The row count is the ceiling of app count over columns. Each row gets the card height plus a
     * 3dp gap (6 pixels when no resources are stored yet) plus 2 pixels.
     */
    public static void changeRecyclerSize() {

        if (resources != null)
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
        else
            px = 6;

        // GBAppListAdapter reports 0 until a card has been measured, so 220 pixels is used until
        // then.
        if (GBAppListAdapter.getViewHeight() == 0) {
            cardHeight = 220;
        } else cardHeight = GBAppListAdapter.getViewHeight();

        if (cardWidth != 0) {
            if (GBRecyclerAppallActivity.appInfos.size() % cardWidth == 0)
                rowCount = (GBRecyclerAppallActivity.appInfos.size() / cardWidth);
            else
                rowCount = (GBRecyclerAppallActivity.appInfos.size() / cardWidth) + 1;
        } else
            rowCount = 1;

        if (mainRecyclerView != null)
            params = mainRecyclerView.getLayoutParams();

        if (params != null) {
            // Example: 10 apps in 5 columns give 2 rows, and with a 220-pixel card and a 6-pixel
            // gap the height is (220 + 6 + 2) × 2 = 456. With no apps and nonzero columns rowCount
            // is 0, neither branch matches and the height is left as it was.
            if (rowCount > 1)
                params.height = (cardHeight + (int) px + 2) * rowCount;
            if (rowCount == 1)
                params.height = cardHeight + (int) px + 2;
        }
        if (appListAdapter != null)
            appListAdapter.notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder header = null;
        View v;

        if (viewType == 2) {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gb_activity_main, parent, false);
            // The screen diagonal in inches doubles as the column count; it must be set before
            // initRecycle, which builds the GridLayoutManager from it.
            cardWidth = GBAppUtils.getScreenInch((Activity) parent.getContext());
            resources = parent.getResources();

            initRecycle(v);

            panelWidth = parent.getWidth();

            // Text size in scaled pixels comes from the parent width by integer division: 500 or
            // less divides by 30, 501 to 999 by 40, and 1000 or more by 50. Example: 720 gives 18,
            // 1080 gives 21.
            if (panelWidth < 1000) {
                if (panelWidth > 500)
                    headerText.setTextSize(panelWidth / 40);
                else
                    headerText.setTextSize(panelWidth / 30);
            } else {
                headerText.setTextSize(panelWidth / 50);
            }

            header = new HeaderHolder(v);
        } else
            header = super.onCreateViewHolder(parent, viewType);
        return header;

    }

    /**
     * Replaces the static grid, params and adapter with those of this header's layout and feeds
     * the grid the shared list from GBRecyclerAppallActivity.appInfos.
     */
    private void initRecycle(View view) {
        mainRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        params = mainRecyclerView.getLayoutParams();

        TextView tipsText = (TextView) view.findViewById(R.id.tips_text);
        headerText = (TextView) view.findViewById(R.id.header_text);
        headerText.setShadowLayer(1, 0, 2, view.getResources().getColor(R.color.header_text_shadow_color));
        ImageView iconHeader = (ImageView) view.findViewById(R.id.icon_header);

        mainRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), cardWidth));
        appListAdapter = new GBAppListAdapter(GBRecyclerAppallActivity.appInfos, context);
        mainRecyclerView.setAdapter(appListAdapter);
    }


    /**
     * Opens "APPWALL_PREFS" once and keeps it in the field.
     */
    private SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = recyclerView.getContext().getSharedPreferences(
                    "APPWALL_PREFS",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    /**
     * Looks up the card, name and icon views by id in the given item view.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        LinearLayout cardView;
        TextView nameApp;
        ImageView iconApp;

        public HeaderHolder(View itemView) {
            super(itemView);
            cardView = (LinearLayout) itemView
                    .findViewById(R.id.cardView);
            nameApp = (TextView) itemView.findViewById(R.id.name_app);
            iconApp = (ImageView) itemView.findViewById(R.id.icon_app); // app icons
        }
    }

}
