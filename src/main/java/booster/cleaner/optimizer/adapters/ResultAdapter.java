/*
 * Shows one row per app key of a map from Apk to permission indices, and tracks a single selected
 * row. On bind, each row gets its app's name and icon, plus a coloured dot chosen by
 * checkPermissions from that app's permission indices. Clicking a row stores its position as the
 * selection, redraws every row so only that one is highlighted, and passes the app and its list to
 * the OnItemClickListener. The selection starts at position 0 and can be read or set from outside.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.modules.Apk;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> implements Constants {
    private ViewGroup.LayoutParams params;
    private HashMap<Apk, List<Integer>> map = new HashMap<>();
    private RecyclerView viewRec;
    private final OnItemClickListener listener;
    private List<Integer> permiss;
    private ArrayList<Apk> apkSet;
    private Context mContext;
    /**
     * Position of the highlighted row, which starts at 0, so the first row shows as selected
     * before any click.
     */
    private int selected;
    private int pos;
    private Apk apk1;
    private boolean isSelected;
    private boolean isAdded;
    private Apk apk;
    private List<Integer> permissions;
    private int numberTheme;

    public ResultAdapter(Context context, HashMap<Apk, List<Integer>> map, OnItemClickListener onClickListener) {
        mContext = context;
        this.map = map;
        this.listener = onClickListener;
        selected=0;
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }


    public interface OnItemClickListener {
        void onItemClicked(Apk apk, List<Integer> item);
    }


    @Override
    public int getItemCount() {
        return map.size();
    }

    @Override
    public ResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_item, parent, false);
        ResultAdapter.ViewHolder holder = new ResultAdapter.ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ResultAdapter.ViewHolder holder, final int position) {
        final View view = holder.itemView;
        TextView name = (TextView) view.findViewById(R.id.nameApp);
        // Both branches set the same text colour; only the background differs between the selected
        // row and the others.
        if (selected == position) {
            view.setBackgroundColor(mContext.getResources().getColor(COLOR_PERM_ITEM_BG_ACTIVE[
                    numberTheme]));
            name.setTextColor(mContext.getResources().getColor(COLOR_PERM_LIST_TEXT[
                    numberTheme]));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            name.setTextColor(mContext.getResources().getColor(COLOR_PERM_LIST_TEXT[numberTheme]));
        }
        // Rows follow the HashMap's key order, rebuilt on every bind, so positions stay consistent
        // only while the map itself is unchanged.
        List<Apk> appSet = new ArrayList<>(map.keySet());
        final Apk apk = appSet.get(position);
        final List<Integer> permissions = map.get(apk);
        name.setText(apk.getName());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageDrawable(apk.getIcon());
        ImageView warning = (ImageView) view.findViewById(R.id.warning);
        warning.setImageResource(checkPermissions(permissions));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection.
                selected = position;
                // A full refresh is needed so that the previously highlighted row is rebound with
                // a transparent background.
                notifyDataSetChanged();
                listener.onItemClicked(apk, permissions);
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);

        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Sorts indices into three counts and maps them to a green, yellow or red drawable. Indices 0,
     * 1, 5, 6 and 7 count as dangerous, indices 8, 9 and 12 count as saveText, and every other
     * index counts as extendedDanger. For example, an empty list or one with only saveText indices
     * gives green.
     */
    private int checkPermissions(List<Integer> permissions) {
        double dangerous = 0;
        double extendedDanger = 0;
        double saveText = 0;
        for (Integer permission :
                permissions) {
            switch (permission) {
                case 0:
                case 1:
                case 5:
                case 6:
                case 7:
                    dangerous += 1;
                    break;
                case 12:
                case 9:
                case 8:
                    saveText += 1;
                    break;
                default:
                    extendedDanger += 1;
            }
        }
        if (dangerous == 0 && extendedDanger == 0) {
            return R.drawable.round_green;
        } else if (dangerous == 0) {
            // Only extended indices plus optional saveText: for [2,3,4,8], 3/(3*1) = 1 is not
            // above 1, so the result is yellow; for [2,3,4,10], saveText is 0, so it is red.
            if (saveText == 0 || extendedDanger / (3 * saveText) > 1) {
                return R.drawable.round_red;
            } else {
                return R.drawable.round_yellow;
            }
        } else if (extendedDanger == 0) {
            // Only dangerous indices plus optional saveText: for [0,8], 1/(2*1) = 0.5 is not below
            // 0.5, so the result is yellow; for [0,8,9], 1/4 = 0.25 gives green.
            if (saveText != 0 && dangerous / (2 * saveText) < 0.5) {
                return R.drawable.round_green;
            } else {
                return R.drawable.round_yellow;
            }
        } else {
            // With both kinds present, yellow is returned when the weighted extended share is
            // below the weighted dangerous share; this is only checked when saveText is non-zero.
            if (saveText != 0 && extendedDanger / (3 * saveText) < dangerous / (2 * saveText)) {
                return R.drawable.round_yellow;
            } else {
                // Otherwise the ratio of extended to 1.5 times dangerous decides: [0,2] gives
                // 1/1.5 ≈ 0.67, so yellow, while [0,2,3] gives 2/1.5 ≈ 1.33, so red.
                if (extendedDanger / (1.5 * dangerous) < 1) {
                    return R.drawable.round_yellow;
                } else {
                    return R.drawable.round_red;
                }
            }
        }
    }

}
