/*
 * Backs a list of apps for the reset action, built from the item_list_reset_app layout. Unlike the
 * other adapters it has no checkbox, so each row acts on its own. The constructor copies the
 * caller's items and sorts them with CustomComparatorResetApps, and getView binds the name,
 * install date, icon and data size. Tapping a row opens a confirmation dialog whose positive
 * button passes that app's package name to AppUtils.transferApp. deleteAndRefresh swaps in a fresh
 * list of copies after the caller has acted.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.CustomComparatorResetApps;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailCleanResetAppsAdapter extends BaseAdapter implements Constants {

    /**
     * These are the adapter's own copies. sortData and deleteAndRefresh refill this instance
     * rather than assigning a new list.
     */
    private List<AppInfoAM> appInfos;
    private final Context context;
    private TypeAction typeAction;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private int numberTheme;

    public DetailCleanResetAppsAdapter(Context context, List<AppInfoAM> appInfos, TypeAction typeAction) {
        this.context = context;
        this.appInfos = new ArrayList<AppInfoAM>();
        for (AppInfoAM appInfoAM : appInfos) {
            // Each item is copied, so the adapter's list can be cleared or re-sorted without
            // touching the caller's list.
            this.appInfos.add(new AppInfoAM(appInfoAM));
        }
        // The sort runs before typeAction and numberTheme are set. sortData reads neither, and no
        // observer is attached yet.
        sortData(TypeSort.DATE);
        this.typeAction = typeAction;
        this.numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it refers to another app after any sort or refresh.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Nothing to show: hide the list and its header, show the empty-state text
        if (appInfos.size() == 0) {
            ((View) view.getParent()).setVisibility(View.GONE);
            ((View) view.getParent().getParent()).findViewById(R.id.text_not_file).setVisibility(View.VISIBLE);
            ((View) view.getParent().getParent()).findViewById(R.id.header).setVisibility(View.GONE);
        }

        DetailCleanResetAppsAdapter.ViewHolder holder = new DetailCleanResetAppsAdapter.ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_list_reset_app, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.dateInstallApp = (TextView) view.findViewById(R.id.date_install_app);
            holder.totalSizeApp = (TextView) view.findViewById(R.id.total_size_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ((LinearLayout) view.findViewById(R.id.item_app)).setBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));

        ((LinearLayout) view.findViewById(R.id.item_app)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured on each bind, so a recycled row opens the dialog for
                // the app it currently shows.
                showDialog(position);
            }
        });

        holder.nameApp.setText(appInfos.get(position).getNameApp());
        holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.dateInstallApp.setText(dateFormat.format(appInfos.get(position).getDateInstall()));
        holder.dateInstallApp.setVisibility(View.VISIBLE);
        holder.dateInstallApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.iconApp.setImageDrawable(appInfos.get(position).getIconApp());

        // Shows getDataSize, not the total size. A null or non-positive value clears the text.
        if (appInfos.get(position).getDataSize() != null && appInfos.get(position).getDataSize() > 0) {
            holder.totalSizeApp.setText(AppUtils.formatSizeApp(appInfos.get(position).getDataSize()));
            holder.totalSizeApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        } else {
            holder.totalSizeApp.setText("");
        }

        // The size view stays visible for every item. With no positive data size it is simply
        // empty.
        holder.totalSizeApp.setVisibility(View.VISIBLE);

        return view;
    }

    public List<AppInfoAM> getAppInfos() {
        return appInfos;
    }

    public void sortData(TypeSort typeSort) {
        List<AppInfoAM> newList = new ArrayList<AppInfoAM>(appInfos);
        // CustomComparatorResetApps sets the order for the given TypeSort. The result is written
        // back into the same list, and the rows redraw.
        Collections.sort(newList, new CustomComparatorResetApps(typeSort));
        appInfos.clear();
        appInfos.addAll(newList);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView nameApp;
        ImageView iconApp;
        TextView dateInstallApp;
        TextView totalSizeApp;
    }

    /**
     * Replaces the contents with copies of the given items in the order given. There is no re-sort
     * here, unlike the constructor.
     */
    public void deleteAndRefresh(List<AppInfoAM> appInfoAms) {
        appInfos.clear();
        for (AppInfoAM appInfoAM : appInfoAms) {
            appInfos.add(new AppInfoAM(appInfoAM));
        }
        notifyDataSetChanged();
    }

    /**
     * The positive button carries the delete label and is the only one that reaches openSettings.
     * Cancel just closes the dialog.
     */
    private void showDialog(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.reset_app_text))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton(context.getString(R.string.label_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openSettings(position);
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * The captured position is looked up in the current list when the button is pressed, and only
     * that app's package name is passed on.
     */
    private void openSettings(int position) {
        AppUtils.transferApp(context, appInfos.get(position).getPackageName());
    }
}
