/*
 * Backs a checkable list of apps built from the item_list_app layout. The constructor copies and
 * date-sorts the caller's items, and getView binds the name, install date, icon and total size.
 * Each checkbox flips the check flag on the adapter's own copy. Callers read the flags through
 * getAppInfos and, after acting on the apps, pass a new list to deleteAndRefresh, which rebuilds
 * the copies and redraws. Colours and the checkbox drawable come from the Constants theme arrays,
 * at the index read once at construction.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.CustomComparator;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailCleanAppsAdapter extends BaseAdapter implements Constants {

    /**
     * These are the adapter's own copies. sortData and deleteAndRefresh both refill this instance
     * rather than replacing it.
     */
    private List<AppInfoAM> appInfos;
    private final Context context;
    private TypeAction typeAction;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private int numberTheme;

    public DetailCleanAppsAdapter(Context context, List<AppInfoAM> appInfos, TypeAction typeAction) {
        this.context = context;
        this.appInfos = new ArrayList<>();
        for (AppInfoAM appInfoAM : appInfos) {
            // The copy constructor gives the adapter its own objects, so a check toggle does not
            // change the caller's items.
            this.appInfos.add(new AppInfoAM(appInfoAM));
        }
        // The sort runs before typeAction and numberTheme are assigned. sortData reads neither of
        // them, and no observer is registered yet.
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
        // The id equals the position, so it changes meaning after any sort or refresh.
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

        DetailCleanAppsAdapter.ViewHolder holder = new DetailCleanAppsAdapter.ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_list_app, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.dateInstallApp = (TextView) view.findViewById(R.id.date_install_app);
            holder.totalSizeApp = (TextView) view.findViewById(R.id.total_size_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ((LinearLayout) view.findViewById(R.id.item_app)).setBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));

        CheckBox check = (CheckBox) view.findViewById(R.id.check_app);
        check.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        // The listener is rebound on every call with the current position, so a recycled row
        // toggles the item it now shows.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInfos.get(position).setCheck(!appInfos.get(position).isCheck());
            }
        });

        // setChecked does not trigger the click listener, so this only mirrors the model's flag
        // onto the recycled checkbox.
        check.setChecked(appInfos.get(position).isCheck());

        holder.nameApp.setText(appInfos.get(position).getNameApp());
        holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.dateInstallApp.setText(dateFormat.format(appInfos.get(position).getDateInstall()));
        holder.dateInstallApp.setVisibility(View.VISIBLE);
        holder.dateInstallApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.iconApp.setImageDrawable(appInfos.get(position).getIconApp());

        // The text is set only for a positive size. A null or zero size clears it.
        if (appInfos.get(position).getTotalSize() != null && appInfos.get(position).getTotalSize() > 0) {
            holder.totalSizeApp.setText(AppUtils.formatSizeApp(appInfos.get(position).getTotalSize()));
            holder.totalSizeApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        } else {
            holder.totalSizeApp.setText("");
        }

        // The size view is shown for every action. When an item has no positive size, the view
        // stays visible but empty.
        holder.totalSizeApp.setVisibility(View.VISIBLE);

        return view;
    }

    public List<AppInfoAM> getAppInfos() {
        return appInfos;
    }

    public void sortData(TypeSort typeSort) {
        // The sort works on a copy and writes it back into the same list, so references obtained
        // from getAppInfos keep seeing the new order.
        List<AppInfoAM> newList = new ArrayList<>(appInfos);
        Collections.sort(newList, new CustomComparator(typeSort));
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
     * Replaces the whole list with copies of the given items, in the order given. It does not
     * re-sort, so an earlier sortData order holds only if the caller's list already has it.
     */
    public void deleteAndRefresh(List<AppInfoAM> appInfoAms) {
        appInfos.clear();
        for (AppInfoAM appInfoAM : appInfoAms) {
            appInfos.add(new AppInfoAM(appInfoAM));
        }
        notifyDataSetChanged();
    }
}
