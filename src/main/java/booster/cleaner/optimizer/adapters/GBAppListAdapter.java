/*
 * Drives the game-booster grid of app tiles. Rows are bound from
 * GBRecyclerAppallActivity.appInfos, not from the list given to the constructor. Tapping an app
 * tile kills the processes in the activity's kill list that belong to other packages, deletes
 * cache for each listed entry and stores the chosen app's launch intent before GBAnimationActivity
 * starts. A non-app tile opens GBListAppsActivity. Long-pressing an app tile opens a menu that
 * removes it from the list and from the saved properties file. The launch intent and view height
 * are static, so every instance shares them.
 */
package booster.cleaner.optimizer.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Process;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.GBAnimationActivity;
import booster.cleaner.optimizer.activities.GBListAppsActivity;
import booster.cleaner.optimizer.activities.GBRecyclerAppallActivity;
import booster.cleaner.optimizer.helpers.GBConnectivityHelper;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.models.GBAppInfo;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.GBAppUtils;
import booster.cleaner.optimizer.utils.GBAppwallHeader;
import booster.cleaner.optimizer.utils.GBAppwallOfflane;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GBAppListAdapter extends RecyclerView.Adapter<GBAppListAdapter.ViewHolder> implements Events {

    /**
     * Taken from the RecyclerView's layout params when the adapter is attached.
     */
    private int height;
    /**
     * Static and shared by all instances. While it is 0, onBindViewHolder leaves the card height
     * as inflated.
     */
    private static int viewHeight = 0;
    private ActivityManager activityManager;
    private int killIndex;
    private Context context;
    public static String packageName;
    /**
     * Loaded from the file below whenever a view holder is created, and written back to it after a
     * menu removal.
     */
    private Properties propCleanedCache = new Properties();
    /**
     * A dot-named file in the root of external storage.
     */
    private File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".list_apps.properties");
    /**
     * iconHight is the icon height of the row being bound. icSize holds the smallest icon height
     * found so far, with 0 meaning not yet set.
     */
    private int iconHight, icSize = 0;
    /**
     * Static, so the launch intent set on a tap can be read without an adapter instance.
     */
    private static Intent intent;
    public static List<GBAppInfo> appInfos = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardView;
        public TextView nameApp;
        public ImageView iconApp;

        public ViewHolder(View view) {
            super(view);
            cardView = (LinearLayout) view.findViewById(R.id.cardView);
            nameApp = (TextView) view.findViewById(R.id.name_app);
            iconApp = (ImageView) view.findViewById(R.id.icon_app);
        }
    }

    public GBAppListAdapter(List<GBAppInfo> appInfos, Context context) {
        this.appInfos = appInfos;
        this.context = context;
    }

    @Override
    public GBAppListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gb_item_app_list, parent, false);

        // This runs for every view holder created. Properties.load adds the keys it reads to those
        // already held, without clearing them first.
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                propCleanedCache.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return new GBAppListAdapter.ViewHolder(v);
    }

    public static Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.cardView;

        // Online means connected with a start count above 4, and each branch adds a different px
        // value. With viewHeight 200 and a px of 12.5 the sum is 215.5, and the int cast makes it
        // 215.
        if (viewHeight != 0) {
            ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
            if (GBConnectivityHelper.isInternetConnected(view.getContext()) && SharedPreferencesFile.getCountStart() > 4) {
                params.height = (int) (viewHeight + GBAppwallHeader.px + 3);
            } else {
                params.height = (int) (viewHeight + GBAppwallOfflane.px + 3);
            }
            holder.cardView.setLayoutParams(params);
        }

        holder.nameApp.setText(GBRecyclerAppallActivity.appInfos.get(position).getNameApp());
        holder.iconApp.setImageDrawable(GBRecyclerAppallActivity.appInfos.get(holder.getAdapterPosition()).getIcon());

        Drawable drawable = GBRecyclerAppallActivity.appInfos.get(position).getIcon();
        // After the scan below, icSize is the smallest height across all listed icons. With icons
        // of 96, 72 and 144 every tile ends up capped at 72.
        iconHight = drawable.getIntrinsicHeight();
        if (icSize == 0)
            icSize = iconHight;

        for (int i = 0; i < GBRecyclerAppallActivity.appInfos.size(); i++) {
            Drawable drawable1 = GBRecyclerAppallActivity.appInfos.get(i).getIcon();
            if (icSize > drawable1.getIntrinsicHeight()) {
                icSize = drawable1.getIntrinsicHeight();
            }
        }

        if (icSize <= iconHight) {
            holder.iconApp.setMaxHeight(icSize);
            holder.iconApp.setMaxWidth(icSize);
        } else {
            holder.iconApp.setMaxHeight(iconHight);
            holder.iconApp.setMaxWidth(iconHight);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendFunctionActivate(view.getContext(), "Game_booster", "Start_app", null);

                if (GBRecyclerAppallActivity.appInfos != null) {
                    // App tiles start the boost. Any other tile opens the screen for picking apps.
                    if (GBRecyclerAppallActivity.appInfos.get(position).isApp()) {
                        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Killing and cache deletion run only when the kill list has entries, but
                        // the launch intent is stored and the animation started either way.
                        if (GBRecyclerAppallActivity.killProcList.size() != 0) {
                            for (killIndex = 0; killIndex < GBRecyclerAppallActivity.killProcList.size(); killIndex++) {
                                // Processes of the package about to be launched are skipped so the
                                // boost does not kill the app it starts.
                                if (!GBRecyclerAppallActivity.killProcList.get(killIndex).service.getPackageName().equals(GBRecyclerAppallActivity.appInfos.get(position).getPackageName())) {
                                    Process.sendSignal(GBRecyclerAppallActivity.killProcList.get(killIndex).pid, Process.SIGNAL_KILL);
                                    Process.killProcess(GBRecyclerAppallActivity.killProcList.get(killIndex).pid);
                                    // A failure here is logged and the loop goes on with the next
                                    // process.
                                    try {
                                        if (GBRecyclerAppallActivity.killProcList != null) {
                                            activityManager.killBackgroundProcesses(GBRecyclerAppallActivity.killProcList.get(killIndex).service.getPackageName());
                                        }
                                    } catch (Exception e) {
                                        Log.e("---", "error");
                                    }
                                }
                            }

                            // Cache is deleted for every listed entry, including the chosen one.
                            // Each entry has its own try, so one failure does not stop the rest.
                            for (int j = 0; j < GBRecyclerAppallActivity.appInfos.size(); j++) {
                                try {
                                    GBAppUtils.checkPermissions(context);
                                    GBAppUtils.deleteCache(v.getContext(), GBRecyclerAppallActivity.appInfos.get(j));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The chosen app's launch intent is stored and the boost started once,
                        // whatever was killed.
                        setIntent(context.getPackageManager().getLaunchIntentForPackage(GBRecyclerAppallActivity.appInfos.get(position).getPackageName()));
                        view.getContext().startActivity(new Intent(context, GBAnimationActivity.class));
                    } else {
                        view.getContext().startActivity(new Intent(context, GBListAppsActivity.class));
                        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, "GBListAppsActivity", EventsUtils.BUTTON);
                    }
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed for every tile, so it never also fires the click.
                // Only app tiles get the menu.
                if (GBRecyclerAppallActivity.appInfos.get(position).isApp()) {
                    showPopup(view, position);
                }
                return true;
            }
        });
    }

    /**
     * Every item in gb_menu does the same thing: it removes the tile at the position captured when
     * it was bound.
     */
    private void showPopup(final View v, final int pos) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.gb_menu, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Both property sets lose the package key only when this adapter's loaded set is
                // non-empty.
                if (!propCleanedCache.isEmpty()) {
                    propCleanedCache.remove(GBRecyclerAppallActivity.appInfos.get(pos).getPackageName());
                    GBRecyclerAppallActivity.propCleanedCache.remove(GBRecyclerAppallActivity.appInfos.get(pos).getPackageName());
                }
                // Removal shifts later positions. The notifyDataSetChanged below rebinds every
                // row, so their listeners pick up fresh positions.
                GBRecyclerAppallActivity.appInfos.remove(pos);
                try {
                    // Rewrites the whole file from this adapter's property set, not from the
                    // activity's one.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    propCleanedCache.store(bw, null);
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();

                if (GBConnectivityHelper.isInternetConnected(v.getContext()) && SharedPreferencesFile.getCountStart() > 4) {
                }
                notifyDataSetChanged();
                return true;
            }
        });

        popupMenu.show();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCurCardHeight() {
        return 212;
    }

    @Override
    public int getItemCount() {
        // Counts the activity's list, so removals made through that static list change the grid.
        return GBRecyclerAppallActivity.appInfos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This can be a MATCH_PARENT or WRAP_CONTENT constant rather than a pixel size.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        height = params.height;
    }

    public static int getViewHeight() {
        return viewHeight;
    }

    /**
     * Writes the static field, which changes the card height for every instance.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
