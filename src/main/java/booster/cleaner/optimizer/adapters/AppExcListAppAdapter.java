/*
 * Feeds a ListView with the apps from ListOfExceptionsActivity.getListAm, one themed card per app
 * showing its name, install date, icon and a checkbox. The checkbox writes straight into each
 * AppInfoAM's check flag, so the list itself holds the selection and recycled rows show it again.
 * resetData swaps in a copy of a fresh list but does not notify the ListView.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.ListOfExceptionsActivity;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppExcListAppAdapter extends BaseAdapter implements Constants {

    private final Context context;
    private List<AppInfoAM> appInfos;
    private TypeAction typeAction;
    private int numberTheme;
    /**
     * Pattern of year, month and day separated by dots, used to format each app's install date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public AppExcListAppAdapter(Context context, boolean isEx, TypeAction typeAction) {
        this.context = context;
        // The constructor keeps the returned list itself, while resetData wraps it in a new
        // ArrayList. Only after a reset do additions or removals on the source list stop showing
        // up here.
        appInfos = ListOfExceptionsActivity.getListAm(isEx);
        this.typeAction = typeAction;
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    public void resetData(boolean isEx) {
        appInfos = new ArrayList<>(ListOfExceptionsActivity.getListAm(isEx));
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // With an empty list, the row's parent and the header found through its grandparent are
        // hidden.
        if (appInfos.size() == 0) {
            ((View) view.getParent()).setVisibility(View.GONE);
            ((View) view.getParent().getParent()).findViewById(R.id.header).setVisibility(View.GONE);
        }
        ViewHolder holder = new ViewHolder();
        // A new row is inflated and its views cached in the tag only when no recycled view is
        // passed; a recycled view returns the cached holder instead.
        if (view == null && context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_exception_app, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.dateInstallApp = (TextView) view.findViewById(R.id.date_install_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        }

        else {
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            }
        }
        if (context != null) {
            ((CardView) view.findViewById(R.id.item_app_exception)).setCardBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));
        }
        if (appInfos != null) {

            if (view != null) {
                CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
                checkApp.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
                // The listener captures this row's position and flips that item's flag. It is
                // replaced on every bind, so a recycled checkbox never toggles the item it showed
                // before.
                checkApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appInfos.get(position).setCheck(!appInfos.get(position).isCheck());
                    }
                });
                // Setting the checked state from the model after attaching the listener restores
                // the right state on recycled rows; setChecked does not fire an OnClickListener.
                checkApp.setChecked(appInfos.get(position).isCheck());
            }
            if (appInfos.size() != 0 && appInfos.get(position).getNameApp() != null && appInfos.get(position) != null && holder.nameApp != null) {
                holder.nameApp.setText(appInfos.get(position).getNameApp());
            }
            if (context != null) {
                holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            }
            // The date is shown only when the item has one. Otherwise the field is hidden so a
            // recycled row does not keep the previous app's date.
            if (appInfos.size() != 0 && appInfos.get(position).getDateInstall() != null && appInfos.get(position) != null && holder.dateInstallApp != null && context != null) {
                holder.dateInstallApp.setText(dateFormat.format(appInfos.get(position).getDateInstall()));
                holder.dateInstallApp.setVisibility(View.VISIBLE);
                holder.dateInstallApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            } else if (holder.dateInstallApp != null) {
                holder.dateInstallApp.setVisibility(View.GONE);
            }
            if (appInfos.size() != 0 && appInfos.get(position) != null && holder.iconApp != null && context != null) {
                holder.iconApp.setImageDrawable(appInfos.get(position).getIconApp());
            }
        }
        return view;
    }

    public List<AppInfoAM> getAppInfos() {
        return appInfos;
    }

    /**
     * Stores the given list without copying it, unlike resetData.
     */
    public void setAppInfos(List<AppInfoAM> appInfos) {
        this.appInfos = appInfos;
    }

    public static class ViewHolder {

        ImageView iconApp;
        TextView nameApp;
        TextView dateInstallApp;
    }
}
