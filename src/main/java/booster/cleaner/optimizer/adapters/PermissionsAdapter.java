/*
 * Lists permissions by integer index in a RecyclerView, using each index to pick a title, a
 * description and an icon from three parallel arrays. The constructor loads the two string arrays
 * from resources, the icons from PermissionsMap and a theme number from saved preferences. Each of
 * these is read once, so later changes to them do not reach an existing adapter. onBindViewHolder
 * combines them for each row and colours both text views from the theme table.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.PermissionsMap;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.List;

public class PermissionsAdapter extends RecyclerView.Adapter<PermissionsAdapter.Holder> implements Constants {

    private final List<Integer> permissions;
    private Context mContext;
    private String[] permText;
    private String[] permDesc;
    private final int[] permIcons;
    private int numberTheme;

    /**
     * Binding later reads mContext and both string arrays, so rows can only be shown when a
     * non-null context is passed here.
     */
    public PermissionsAdapter(Context context, List<Integer> permList) {
        this.mContext = context;
        this.permissions = permList;
        if (context != null) {
            permText = context.getResources().getStringArray(R.array.permissionText);
            permDesc = context.getResources().getStringArray(R.array.permissionDescription);
        }
        permIcons = PermissionsMap.getIcons();
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_item, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        View view = holder.itemView;
        // The id is used as an index into permText, permDesc and permIcons alike, so it must lie
        // within all three arrays; for example, id 3 picks the fourth entry of each.
        Integer id = permissions.get(position);
        TextView title = (TextView) view.findViewById(R.id.text);
        if (title != null) {
            // numberTheme selects the entry of COLOR_PERM_LIST_TEXT, and the description below
            // uses the same colour.
            title.setTextColor(mContext.getResources().getColor(COLOR_PERM_LIST_TEXT[numberTheme]));
            title.setText(permText[id]);
        }
        ImageView logo = (ImageView) view.findViewById(R.id.icon);
        logo.setImageResource(permIcons[id]);
        TextView description = (TextView) view.findViewById(R.id.description);
        if (description != null) {
            description.setTextColor(mContext.getResources().getColor(COLOR_PERM_LIST_TEXT[numberTheme]));
            description.setText(permDesc[id]);
        }
    }

    @Override
    public int getItemCount() {
        // A null permission list shows as an empty list instead of failing.
        return (permissions != null) ? permissions.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
