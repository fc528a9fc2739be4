/*
 * Backs a list of installed apps with checkboxes. The constructor copies and date-sorts the
 * caller's items, and getView binds one item_list_app row per item. Each check flag lives on the
 * adapter's own copy, and callers read it back through getAppInfos. The theme index is read once
 * at construction and picks colours and the checkbox drawable from the Constants arrays, so a
 * theme change needs a new adapter. The TypeAction given at construction decides whether a row
 * shows the total size or the cache and data size views.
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

public class AppManListAppAdapter extends BaseAdapter implements Constants {

    /**
     * These are the adapter's own copies. sortData refills this same list instance, so a reference
     * obtained from getAppInfos stays current after a sort.
     */
    private List<AppInfoAM> appInfos;
    private final Context context;
    private TypeAction typeAction;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * This is the index into COLOR_CARD_BG, COLOR_TEXT and DRAW_CHECKBOX, and it must lie within
     * the bounds of those arrays.
     */
    private int numberTheme;

    public AppManListAppAdapter(Context context, List<AppInfoAM> appInfos, TypeAction typeAction) {
        this.context = context;
        this.appInfos = new ArrayList<AppInfoAM>();
        for (AppInfoAM appInfoAM : appInfos) {
            // Each item is rebuilt through the copy constructor, so a later check toggle changes
            // the adapter's object, not the caller's.
            this.appInfos.add(new AppInfoAM(appInfoAM));
        }
        // The sort runs before typeAction and numberTheme are set. That is harmless because
        // sortData reads neither, and no observer is registered yet to receive
        // notifyDataSetChanged.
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
        // The id is just the position, so after any re-sort the same id points at a different app.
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

        // The fresh holder is kept only when a new row is inflated. For a recycled row it is
        // replaced by the holder stored in the tag.
        AppManListAppAdapter.ViewHolder holder = new AppManListAppAdapter.ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_list_app, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.dateInstallApp = (TextView) view.findViewById(R.id.date_install_app);
            holder.totalSizeApp = (TextView) view.findViewById(R.id.total_size_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            holder.totalSizeAppCache = (TextView) view.findViewById(R.id.total_size_app_cache);
            holder.totalSizeAppData = (TextView) view.findViewById(R.id.total_size_app_data);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ((LinearLayout) view.findViewById(R.id.item_app)).setBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));

        CheckBox check = (CheckBox) view.findViewById(R.id.check_app);
        check.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        // The listener captures this position and is replaced on every bind, so a recycled row
        // always toggles the item it currently shows. Flipping the model keeps the state when the
        // row scrolls away and back.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInfos.get(position).setCheck(!appInfos.get(position).isCheck());
            }
        });

        // setChecked does not fire the click listener, so restoring the model's state here does
        // not toggle it a second time.
        check.setChecked(appInfos.get(position).isCheck());

        holder.nameApp.setText(appInfos.get(position).getNameApp());
        holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.dateInstallApp.setText(dateFormat.format(appInfos.get(position).getDateInstall()));
        holder.dateInstallApp.setVisibility(View.VISIBLE);
        holder.dateInstallApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.iconApp.setImageDrawable(appInfos.get(position).getIconApp());

        // A null or non-positive size clears the size text.
        if (appInfos.get(position).getTotalSize() != null && appInfos.get(position).getTotalSize() > 0) {
            holder.totalSizeApp.setText(AppUtils.formatSizeApp(appInfos.get(position).getTotalSize()));
            holder.totalSizeApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        } else {
            holder.totalSizeApp.setText("");
        }

        // Only DELETE, TRANSFER and BACKUP show the single total size. Every other action hides it
        // and reveals the cache and data views instead, whose text this method does not set.
        if (typeAction == TypeAction.DELETE ||
                typeAction == TypeAction.TRANSFER ||
                typeAction == TypeAction.BACKUP) {
            holder.totalSizeApp.setVisibility(View.VISIBLE);
        } else {
            holder.totalSizeAppCache.setVisibility(View.VISIBLE);
            holder.totalSizeAppData.setVisibility(View.VISIBLE);
            holder.totalSizeApp.setVisibility(View.GONE);
        }

        return view;
    }

    public List<AppInfoAM> getAppInfos() {
        return appInfos;
    }

    public void sortData(TypeSort typeSort) {
        // The sort works on a copy and then refills the original list, so anyone holding the
        // instance sees the new order, and notifyDataSetChanged redraws the rows.
        List<AppInfoAM> newList = new ArrayList<AppInfoAM>(appInfos);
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
        TextView totalSizeAppCache;
        TextView totalSizeAppData;
    }
}
