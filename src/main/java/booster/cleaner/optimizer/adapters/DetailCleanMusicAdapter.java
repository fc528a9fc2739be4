/*
 * Backs a checkable list of music files built from the item_list_music layout. The constructor and
 * deleteAndRefresh copy only items not flagged by isDelete. getView binds the song name, a
 * duration-and-artist line, a fixed per-theme icon and the size. Tapping a row opens a
 * confirmation dialog whose positive button asks the system to play that file through an
 * ACTION_VIEW intent. Tapping the checkbox flips the check flag on the adapter's own copy, which
 * callers read through getAppInfos.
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
import booster.cleaner.optimizer.models.MusicInfo;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.MusicComparator;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;
import booster.cleaner.optimizer.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailCleanMusicAdapter extends BaseAdapter implements Constants {

    /**
     * These are the adapter's own MusicInfo copies. sortData and deleteAndRefresh refill this
     * instance instead of replacing it.
     */
    private List<MusicInfo> appInfos;
    private final Context context;
    private TypeAction typeAction;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private int numberTheme;

    public DetailCleanMusicAdapter(Context context, List<MusicInfo> appInfos, TypeAction typeAction) {
        this.context = context;
        this.appInfos = new ArrayList<MusicInfo>();
        for (MusicInfo appInfoAM : appInfos) {
            // Items flagged by isDelete are dropped, so getCount can be smaller than the size of
            // the input list.
            if (!appInfoAM.isDelete()) {
                this.appInfos.add(new MusicInfo(appInfoAM));
            }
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
        // The id is the position, so the same id names a different song after a sort or refresh.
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

        DetailCleanMusicAdapter.ViewHolder holder = new DetailCleanMusicAdapter.ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_list_music, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.durationText = (TextView) view.findViewById(R.id.duration_text);
            holder.totalSizeApp = (TextView) view.findViewById(R.id.total_size_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ((LinearLayout) view.findViewById(R.id.item_app)).setBackgroundColor(context.getResources().getColor(COLOR_CARD_BG[numberTheme]));

        // The row listener is rebound on every call with the current position, so a recycled row
        // opens the dialog for the song it now shows. Any exception is only printed, and binding
        // continues.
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

        CheckBox check = (CheckBox) view.findViewById(R.id.check_app);
        check.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        // The checkbox listener captures the current position and flips that item's flag, so the
        // state survives when the row is recycled.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInfos.get(position).setChecked(!appInfos.get(position).isChecked());
            }
        });

        // setChecked does not fire the click listener, so restoring the model's state here does
        // not toggle it again.
        check.setChecked(appInfos.get(position).isChecked());

        holder.nameApp.setText(appInfos.get(position).getSongName());
        holder.nameApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        // Builds the second line from the duration text produced by TimeUtils, a spaced bar, and
        // then the artist name.
        holder.durationText.setText(TimeUtils.getTimeToString(appInfos.get(position).getDuration()) + " | " + appInfos.get(position).getArtistName());
        holder.durationText.setVisibility(View.VISIBLE);
        holder.durationText.setTextColor(context.getResources().getColor(COLOR_TEXT_DESC[numberTheme]));

        // Every row gets the same theme icon, chosen by numberTheme. No per-song image is loaded.
        holder.iconApp.setImageResource(ICON_DETAIL_CLEAN_PREV_MUSIC[numberTheme]);

        // A null or non-positive size clears the size text.
        if (appInfos.get(position).getSize() != null && appInfos.get(position).getSize() > 0) {
            holder.totalSizeApp.setText(AppUtils.formatSizeApp(appInfos.get(position).getSize()));
            holder.totalSizeApp.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        } else {
            holder.totalSizeApp.setText("");
        }

        // Only DELETE, TRANSFER and BACKUP show the size. For any other action the cache and data
        // views are never looked up in this class, so the null checks skip them and only the size
        // is hidden.
        if (typeAction == TypeAction.DELETE ||
                typeAction == TypeAction.TRANSFER ||
                typeAction == TypeAction.BACKUP) {
            holder.totalSizeApp.setVisibility(View.VISIBLE);
        } else {
            if (holder.totalSizeAppCache != null) {
                holder.totalSizeAppCache.setVisibility(View.VISIBLE);
            }
            if (holder.totalSizeAppData != null) {
                holder.totalSizeAppData.setVisibility(View.VISIBLE);
            }
            holder.totalSizeApp.setVisibility(View.GONE);
        }

        return view;
    }

    public List<MusicInfo> getAppInfos() {
        return appInfos;
    }

    public void sortData(TypeSort typeSort) {
        List<MusicInfo> newList = new ArrayList<MusicInfo>(appInfos);
        // MusicComparator sets the order for the given TypeSort. The sorted copy is written back
        // into the same list, so held references stay current.
        Collections.sort(newList, new MusicComparator(typeSort));
        appInfos.clear();
        appInfos.addAll(newList);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView nameApp;
        ImageView iconApp;
        TextView durationText;
        TextView totalSizeApp;
        TextView totalSizeAppCache;
        TextView totalSizeAppData;
    }

    /**
     * Rebuilds the list with the same isDelete filter as the constructor. It keeps the order given
     * and does not re-sort, then redraws.
     */
    public void deleteAndRefresh(List<MusicInfo> appInfoAms) {
        appInfos.clear();
        for (MusicInfo appInfoAM : appInfoAms) {
            if (!appInfoAM.isDelete()) {
                this.appInfos.add(new MusicInfo(appInfoAM));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cancel only closes the dialog. The positive button plays the file at the position captured
     * when the row was bound.
     */
    private void showDialog(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.play_files_text))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton(context.getString(R.string.play_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openFIle(position);
                    }
                }).create();

        alertDialog.show();
    }

    private void openFIle(int position) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            File file = new File(appInfos.get(position).getPath());
            intent.setDataAndType(Uri.fromFile(file), "audio/*");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
