/*
 * Shows the videos of one clean-up category as a themed list of rows with name, duration, size and
 * a checkbox, and offers to play a video when its row is tapped. The constructor and
 * deleteAndRefresh fill the adapter's own list with a new VideoInfo built from each input entry
 * not flagged as deleted, and the constructor then sorts it by date. The checkbox flips the
 * checked flag on those adapter-held objects, so callers read the selection through getAppInfos.
 * The positive button of the tap dialog hands the video's file path to an ACTION_VIEW intent.
 */
package booster.cleaner.optimizer.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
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
import booster.cleaner.optimizer.models.VideoInfo;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;
import booster.cleaner.optimizer.utils.TimeUtils;
import booster.cleaner.optimizer.utils.VideoComparator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailCleanVideoAdapter extends BaseAdapter implements Constants {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private final Context context;
    /**
     * Owned by the adapter and rebuilt in place by sortData and deleteAndRefresh, so the reference
     * returned by getAppInfos keeps showing the current rows.
     */
    private List<VideoInfo> appInfos;
    /**
     * Index into the theme resource arrays from Constants. It is read once here, so a theme change
     * only shows in a new adapter.
     */
    private int numberTheme;
    /**
     * Only decides whether the size text is shown in getView.
     */
    private TypeAction typeAction;

    public DetailCleanVideoAdapter(Context context, List<VideoInfo> appInfosList, TypeAction typeAction) {
        this.context = context;
        this.appInfos = new ArrayList<>();

        // Entries flagged as deleted are skipped: five videos with two flagged give a count of 3.
        for (VideoInfo appInfo : appInfosList) {
            if (!appInfo.isDelete()) {
                appInfos.add(new VideoInfo(appInfo));
            }
        }
        // sortData touches only appInfos and the list refresh, so it can run before typeAction and
        // numberTheme are set.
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (appInfos.size() == 0) {
            ((View) view.getParent()).setVisibility(View.GONE);
            ((View) view.getParent().getParent()).findViewById(R.id.text_not_file).setVisibility(View.VISIBLE);
            ((View) view.getParent().getParent()).findViewById(R.id.header).setVisibility(View.GONE);
        }
        // A fresh holder is used only for a newly inflated row; a recycled row swaps it for the
        // holder stored in its tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.item_list_music, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.durationText = (TextView) view.findViewById(R.id.duration_text);
            holder.totalSizeApp = (TextView) view.findViewById(R.id.total_size_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        ((LinearLayout) view.findViewById(R.id.item_app)).setBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));

        // The listener is set again on every bind so it captures the position this row now shows,
        // not the one it was first built for.
        try {
            ((LinearLayout) view.findViewById(R.id.item_app)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        final CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
        checkApp.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        // Flips the flag on the model at this bind's position, which keeps the selection tied to
        // data and not to the recycled view.
        checkApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInfos.get(position).setChecked(!appInfos.get(position).isChecked());
            }
        });

        // Set from the model on every bind so a recycled row never keeps the previous video's
        // tick.
        checkApp.setChecked(appInfos.get(position).isChecked());

        holder.nameApp.setText(appInfos.get(position).getSongName());
        holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        holder.durationText.setText(TimeUtils.getTimeToString(appInfos.get(position).getDuration()));
        holder.durationText.setVisibility(View.VISIBLE);
        holder.durationText.setTextColor(context.getResources().getColor(COLOR_TEXT_DESC[numberTheme]));

        holder.iconApp.setImageResource(ICON_DETAIL_CLEAN_PREV_VIDEO[numberTheme]);

        // Total size
        if (!(appInfos.get(position).getSize() == null || appInfos.get(position).getSize() <= 0)) {
            holder.totalSizeApp.setText(AppUtils.formatSizeApp(appInfos.get(position).getSize()));
            holder.totalSizeApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        } else {
            holder.totalSizeApp.setText("");
        }

        // Size is visible for DELETE, TRANSFER and BACKUP and hidden for any other action. The
        // cache and data views are never assigned in this adapter, so the null checks skip them.
        if (typeAction == TypeAction.DELETE || typeAction == TypeAction.TRANSFER || typeAction == TypeAction.BACKUP)
            holder.totalSizeApp.setVisibility(View.VISIBLE);
        else {
            if (holder.totalSizeAppCache != null)
                holder.totalSizeAppCache.setVisibility(View.VISIBLE);
            if (holder.totalSizeAppData != null)
                holder.totalSizeAppData.setVisibility(View.VISIBLE);
            holder.totalSizeApp.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        TextView nameApp;
        TextView totalSizeApp;
        TextView totalSizeAppCache;
        TextView totalSizeAppData;
        TextView durationText;
        ImageView iconApp;
    }

    /**
     * Returns the live list, not a copy, so the checked flags set in getView are visible to the
     * caller.
     */
    public List<VideoInfo> getAppInfos() {
        return appInfos;
    }

    /**
     * Sorts a copy and then refills the same list, so the list object handed out by getAppInfos
     * stays in use.
     */
    public void sortData(TypeSort typeSort) {
        List<VideoInfo> sortAppInfoList = new ArrayList<>(appInfos);
        Collections.sort(sortAppInfoList, new VideoComparator(typeSort));
        appInfos.clear();
        appInfos.addAll(sortAppInfoList);
        notifyDataSetChanged();
    }

    /**
     * Applies the same deleted filter as the constructor but does not sort again, so rows follow
     * the order of the given list.
     */
    public void deleteAndRefresh(List<VideoInfo> appInfosList) {
        appInfos.clear();

        for (VideoInfo appInfo : appInfosList) {
            if (!appInfo.isDelete()) {
                appInfos.add(new VideoInfo(appInfo));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cancel only closes the dialog. Play opens the file at the position captured when the row was
     * bound.
     */
    private void showDialog(final int position) {
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.play_files_text))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(context.getString(R.string.play_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFIle(position);
                    }
                }).create();
        alert.show();
    }

    private void openFIle(int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(appInfos.get(position).getPath());
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        context.startActivity(intent);
    }
}
