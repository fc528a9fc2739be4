/*
 * Shows apps for the app-lock screen in a RecyclerView. Items are appended one at a time through
 * add, and each add triggers a full refresh. Each row shows an icon, a title, a lock badge when
 * the app is locked and a checkbox. Tapping the row or the checkbox toggles the item's check flag,
 * and getCheckItems collects the package names of the checked items. A long press opens the
 * remove-password dialog; its confirm listener drops the package from the JSON lock list in
 * preferences and shows every matching item unlocked.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.models.AppLockInfo;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private List<AppLockInfo> items;
    private Context mContext;

    public AppListAdapter(Context context) {
        this.mContext = context;
        items = new ArrayList<>();
    }

    @Override
    public AppListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the bound position argument.
        final AppLockInfo info = items.get(holder.getAdapterPosition());
        holder.icon.setImageDrawable(info.getIcon());
        holder.text.setText(info.getTitle());
        if (info.isLock()) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
        holder.check.setChecked(info.isCheck());
        // Shared by the checkbox and the whole row, so either tap flips the same flag and then
        // syncs the checkbox to it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!info.isCheck()) {
                    info.setCheck(true);
                } else {
                    info.setCheck(false);
                }
                holder.check.setChecked(info.isCheck());
            }
        };
        holder.check.setOnClickListener(listener);
        holder.itemRoot.setOnClickListener(listener);
        final View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is looked up at click time from the holder's current position, so it
                // targets the item shown now even if the list changed after binding.
                String mPackageName = items.get(holder.getAdapterPosition()).getPackageName();
                try {
                    // The stored lock list is a JSON object keyed by package name, so removing the
                    // key and saving the string unlocks that package. A parse failure is printed
                    // and nothing is changed.
                    JSONObject object = new JSONObject(SharedPreferencesFile.getAppLockList());
                    Log.i("---", object.toString());
                    object.remove(mPackageName);
                    SharedPreferencesFile.setAppLockList(object.toString());
                    // Clears the lock flag on every item with that package, not only the pressed
                    // one, then rebinds all rows so the badges update.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getPackageName().equals(mPackageName)) {
                            items.get(i).setLock(false);
                        }
                    }
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        holder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showRemovePasswordDialog(mContext, removeListener);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(AppLockInfo info) {
        items.add(info);
        notifyDataSetChanged();
    }

    /**
     * Returns the package names of checked items in list order; the list is empty when none are
     * checked.
     */
    public ArrayList<String> getCheckItems() {
        ArrayList<String> checkItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            AppLockInfo info = items.get(i);
            if (info.isCheck()) {
                checkItems.add(info.getPackageName());
            }
        }
        return checkItems;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements Constants {

        public RelativeLayout itemRoot;
        public ImageView icon, lock;
        public TextView text;
        public CheckBox check;
        public Context mContext;

        public ViewHolder(Context context, View v) {
            super(v);
            this.mContext = context;
            // initView must run before setViewStyle, which styles the checkbox and text views that
            // initView finds.
            initView(v);
            setViewStyle();
        }

        private void setViewStyle() {
            // The theme is read once, when the holder is created, not on each bind.
            int numberTheme = SharedPreferencesFile.getNumberThemeApp();
            check.setButtonDrawable(mContext.getResources().getDrawable(DRAW_CHECKBOX[numberTheme]));
            text.setTextColor(mContext.getResources().getColor(COLOR_TEXT[numberTheme]));
        }

        private void initView(View v) {
            itemRoot = (RelativeLayout) v.findViewById(R.id.item_root);
            icon = (ImageView) v.findViewById(R.id.icon);
            text = (TextView) v.findViewById(R.id.text);
            check = (CheckBox) v.findViewById(R.id.check);
            lock = (ImageView) v.findViewById(R.id.lock);
        }
    }
}
