/*
 * Shows installable package files as themed rows with icon, name and version, file size and a
 * checkbox. The constructor copies the given list into a new ArrayList, and the checkbox flips the
 * check flag on each row's AppInstall. getAppsInstall registers this adapter with
 * AppInstallingReceiver as it hands out the live list. deleteItemList removes entries by package
 * name and, once the list is empty, leaves the empty state to the IDisplayElement callback instead
 * of refreshing.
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
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInstall;
import booster.cleaner.optimizer.receivers.AppInstallingReceiver;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

public class ListInstallAppAdapter extends BaseAdapter implements Constants {

    private final Context context;
    private List<AppInstall> appInstallList;
    private int numberTheme;
    /**
     * Called only when deleteItemList empties the list.
     */
    private IDisplayElement iDisplayElement;

    public ListInstallAppAdapter(Context context, List<AppInstall> appInstallList, IDisplayElement iDisplayElement) {
        this.context = context;
        // A new list, so removals here do not change the caller's list.
        this.appInstallList = new ArrayList<>(appInstallList);
        this.iDisplayElement = iDisplayElement;
        this.numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return appInstallList.size();
    }

    @Override
    public Object getItem(int position) {
        return appInstallList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.item_list_app, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.dateInstallApp = (TextView) view.findViewById(R.id.date_install_app);
            holder.totalSizeApp = (TextView) view.findViewById(R.id.total_size_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        ((LinearLayout) view.findViewById(R.id.item_app)).setBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));

        // Captured as final so the checkbox listener flips this row's model even after the view is
        // recycled for another row.
        final AppInstall appInstall = appInstallList.get(position);

        CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
        checkApp.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        checkApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInstall.setCheckApp(!appInstall.isCheckApp());
            }
        });

        // Restored from the model on every bind, so a recycled row shows the right state.
        checkApp.setChecked(appInstall.isCheckApp());

        holder.iconApp.setImageDrawable(appInstall.getIcon());

        // A name of "Foo" with version "1.2" shows as "Foo_v.1.2".
        holder.nameApp.setText(appInstall.getName() + "_v." + appInstall.getVersion());
        holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        holder.nameApp.setVisibility(View.VISIBLE);

        // Reads the length of the install file in bytes on every bind.
        holder.totalSizeApp.setText(AppUtils.formatSizeApp(appInstall.getFileInstall().length()));
        holder.totalSizeApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.totalSizeApp.setVisibility(View.VISIBLE);

        return view;
    }

    public static class ViewHolder {
        TextView nameApp;
        TextView dateInstallApp;
        TextView totalSizeApp;
        ImageView iconApp;
    }

    /**
     * Each call registers this adapter with the receiver, which replaces any adapter registered
     * before it.
     */
    public List<AppInstall> getAppsInstall() {
        AppInstallingReceiver.setAdapterInstall(this);
        return appInstallList;
    }

    public void deleteItemList(String packageName) {
        // Walks backwards so a removal does not skip the next element. Every matching entry goes:
        // for [a, b, b] and b, index 2 and then index 1 are removed.
        for (int i = appInstallList.size() - 1; i >= 0; i--) {
            if (appInstallList.get(i).getPackageName().equals(packageName))
                appInstallList.remove(i);
        }
        // When the list is empty the list is not refreshed, and the callback shows the empty state
        // instead.
        if (appInstallList.size() == 0)
            iDisplayElement.displayElement();
        else
            notifyDataSetChanged();
    }
}
