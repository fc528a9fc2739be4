/*
 * Appwall adapter variant that always shows exactly one row: the header grid of the app list.
 * getItemCount returns 1 and getItemViewType returns 2, so onCreateViewHolder is reached for that
 * single row and builds the header without checking the type. The base adapter's basic, fat and
 * cleaner bind hooks are overridden as no-ops. As in GBAppwallHeader, the grid, params, adapter
 * and sizes are static, so changeRecyclerSize resizes whichever grid was built last.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class GBAppwallOfflane extends RecyclerViewFooterAdapterImpl implements DialogInterface.OnDismissListener {
    public static RecyclerView mainRecyclerView;
    public static int cardWidth;
    public static float px;
    private static GBAppListAdapter appListAdapter;
    private static ViewGroup.LayoutParams params;
    private static Resources resources;
    private static int cardHeight;
    private static int rowCount;
    private ActivityManager activityManager;
    private TextView tipsText;
    private TextView headerText;
    private ImageView iconHeader;
    private int cardHei;
    private int viewHeight;
    private int viewWeight;
    private RecyclerView recyclerView;
    private Context context;
    private int panelWidth;
    private SharedPreferences sharedPreferences;
    private int i;
    private boolean isAdded;
    private Context mContext;

    /**
     * Unlike GBAppwallHeader, this adds the null item, sets sync_for_load to 7 and hides the
     * loading and no-connection views at once, with no delay. The RecyclerView's context must be
     * an Activity.
     */
    public GBAppwallOfflane(RecyclerView recyclerView, List<c> dataSet, d appwallListener, AdParameters adParameters, boolean isInfinite, boolean isNeedBigOffer, String incentTitle, boolean isIncent, Context context) {
        super(recyclerView, dataSet, appwallListener, adParameters, isInfinite, isNeedBigOffer, incentTitle, isIncent);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();

        super.addItem(null);
        sync_for_load = 7;

        ((Activity) context).findViewById(R.id.loading_data).setVisibility(View.GONE);
        ((Activity) context).findViewById(R.id.not_internet_connection_layout).setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {

    }


    /**
     * Fixing the count at 1 means the base adapter's data set and the null item added in the
     * constructor are not shown as rows.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Every position gets type 2; the preferences are loaded on the first call.
     */
    @Override
    public int getItemViewType(int position) {
        sharedPreferences = getSharedPreferences();
        return 2;
    }


    @Override
    public void onBindFatView(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindCleanerView(RecyclerView.ViewHolder viewHolder, int position) {

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        super.onBindViewHolder(genericHolder, position);
    }

    /**
     * Ignores viewType and always inflates the header. Columns come from the screen diagonal via
     * the stored context and must be set before initRecycle builds the grid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder header = null;

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gb_activity_main, parent, false);
        cardWidth = GBAppUtils.getScreenInch((Activity) context);
        resources = parent.getResources();

        initRecycle(v);

        panelWidth = parent.getWidth();

        // Same width rule as the other header: 500 or less divides by 30, 501 to 999 by 40, and
        // 1000 or more by 50. Example: 600 gives 15.
        if (panelWidth < 1000) {
            if (panelWidth > 500)
                headerText.setTextSize(panelWidth / 40);
            else
                headerText.setTextSize(panelWidth / 30);
        } else {
            headerText.setTextSize(panelWidth / 50);
        }

        header = new HeaderHolder(v);
        return header;

    }

    /**
     * Rows are the ceiling of app count over columns, each sized card height plus gap plus 2
     * pixels. Example: 7 apps in 3 columns leave 7 % 3 = 1, so rowCount = 2 + 1 = 3, and at 220 +
     * 6 + 2 per row the height is 684. An empty list gives 0 rows and leaves the height untouched.
     */
    public static void changeRecyclerSize() {

        if (resources != null)
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
        else
            px = 6;

        // 220 pixels stands in until GBAppListAdapter reports a measured card height.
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
            if (rowCount > 1)
                params.height = (cardHeight + (int) px + 2) * rowCount;
            if (rowCount == 1)
                params.height = cardHeight + (int) px + 2;
        }
        if (appListAdapter != null)
            appListAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike GBAppwallHeader, this builds the list adapter with the inflated view's context and
     * keeps the tips text and header icon in fields.
     */
    private void initRecycle(View view) {
        mainRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        params = mainRecyclerView.getLayoutParams();

        tipsText = (TextView) view.findViewById(R.id.tips_text);
        headerText = (TextView) view.findViewById(R.id.header_text);
        headerText.setShadowLayer(1, 0, 2, view.getResources().getColor(R.color.header_text_shadow_color));
        iconHeader = (ImageView) view.findViewById(R.id.icon_header);

        mainRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), cardWidth));
        appListAdapter = new GBAppListAdapter(GBRecyclerAppallActivity.appInfos, view.getContext());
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
     * Dismissing a dialog has no effect on this adapter.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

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
