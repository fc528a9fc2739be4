/*
 * Drives the backup page. initView binds the list to an AppManListAppAdapter over the activity's
 * shared app list. The three sort cards highlight whichever one is pressed and re-sort the
 * adapter, and the backup button hands a snapshot of the adapter's rows to a worker thread. The
 * worker measures free external space, sums the checked sizes, calls AppUtils.backupApp for each
 * checked app and posts toasts and the button reset back to the UI thread through a Handler. When
 * the page becomes visible again, the adapter's rows are matched against
 * FileManagerActivity.appInfosAM by package name. A null adapter, left when the list was empty at
 * creation, disables every click.
 */
package booster.cleaner.optimizer.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.FileManagerActivity;
import booster.cleaner.optimizer.adapters.AppManListAppAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Page that lists the apps from FileManagerActivity.appInfosAM with sort headers. It copies each
 * checked app into clean/backup under external storage when that storage's free space exceeds
 * their total size.
 */
public class FragmentMFBackupApk extends Fragment implements View.OnClickListener,
    IDisplayElement, Constants, Events {

    /**
     * Theme index read in onCreateView; it indexes every Constants color and background array used
     * here.
     */
    private int numberTheme;
    private Context context;

    private ListView listApp;
    private AppManListAppAdapter listAppAdapter;
    /**
     * The same list object as FileManagerActivity.appInfosAM at initView time, not a copy; the
     * worker thread checks that it is non-empty before backing up.
     */
    private List<AppInfoAM> appInfos;

    private TextView textNotFileList;
    private LinearLayout headerSort;
    private CardView sortName;
    private CardView sortDataSize;
    private CardView sortDataDate;

    /**
     * This is reset at the start of each backup and incremented once per app backed up. It sets
     * the one/several analytics label.
     */
    private int fBackupCount = 0;

    public static FragmentMFBackupApk newInstance()
    {
        return new FragmentMFBackupApk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.manager_backup_layout, null);

        // Get number theme of App
        this.numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // initView must run before setStyleApp, which reads listApp, textNotFileList and the three
        // sort cards that initView assigns.
        initView(view);
        setStyleApp(view);
        return view;
    }

    private void setStyleApp(View view) {
        view.findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[this.numberTheme]);
        listApp.setBackgroundResource(APP_FUNCTION_BG[this.numberTheme]);

        textNotFileList.setTextColor(getResources().getColor(COLOR_TEXT[this.numberTheme]));

        // The date card starts in the ON color and the other two start OFF, the same state a press
        // on the date card produces.
        sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[this.numberTheme]));
        sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
        sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
    }

    private void initView(View view) {
        this.headerSort = (LinearLayout)view.findViewById(R.id.header);
        this.textNotFileList = (TextView) view.findViewById(R.id.text_not_file);
        this.appInfos = FileManagerActivity.appInfosAM;
        this.listApp = (ListView) view.findViewById(R.id.list_app);
        // With a null or empty list the page shows only the empty text and listAppAdapter stays
        // null, which makes onClick and setUserVisibleHint do nothing.
        if (this.appInfos != null && this.appInfos.size() > 0) {
            this.listAppAdapter = new AppManListAppAdapter(this.getActivity(), this.appInfos, TypeAction.BACKUP);
            this.listApp.setAdapter(this.listAppAdapter);
            this.textNotFileList.setVisibility(View.GONE);
            this.listApp.setVisibility(View.VISIBLE);

        } else {
            this.headerSort.setVisibility(View.GONE);
            this.textNotFileList.setVisibility(View.VISIBLE);
            this.listApp.setVisibility(View.GONE);
        }

        Button buttonBackupApp = (Button) view.findViewById(R.id.button_backup_app);

        // Rounded background for the button in the theme color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_RAM[this.numberTheme]));
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            buttonBackupApp.setBackgroundDrawable(drawable);
        } else {
            buttonBackupApp.setBackground(drawable);
        }

        buttonBackupApp.setOnClickListener(this);

        // Sort buttons
        this.sortDataDate = (CardView) view.findViewById(R.id.sort_data_date);
        // All three cards share this fragment as their listener, and onClick tells them apart by
        // view id.
        this.sortDataDate.setOnClickListener(this);
        this.sortDataSize = (CardView) view.findViewById(R.id.sort_data_size);
        this.sortDataSize.setOnClickListener(this);
        this.sortName = (CardView) view.findViewById(R.id.sort_name);
        this.sortName.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if(isVisible && this.listAppAdapter != null){
            // Walks the adapter's list backwards so remove(i) never shifts an entry that is still
            // to be visited. Each entry is looked up in FileManagerActivity.appInfosAM by package
            // name: a match copies its total size, and a miss removes the entry.
            for (int i = this.listAppAdapter.getAppInfos().size() - 1; i >= 0; i--) {
                boolean checkAppInfo = false;
                for (AppInfoAM appInfoGlobal : FileManagerActivity.appInfosAM) {
                    if(this.listAppAdapter.getAppInfos().get(i).getPackageName().equals(appInfoGlobal.getPackageName())){
                        checkAppInfo = true;
                        // Only a known, positive size is copied, so a null or zero size in the
                        // global list does not overwrite the one already held. For example, with
                        // adapter rows A, B, C and global A, C where C is 5,000 bytes, B is
                        // removed and C gets 5,000.
                        if(appInfoGlobal.getTotalSize() != null && appInfoGlobal.getTotalSize() > 0){
                            this.listAppAdapter.getAppInfos().get(i).setTotalSize(appInfoGlobal.getTotalSize());
                        }
                        break;
                    }
                }
                if(!checkAppInfo){
                    this.listAppAdapter.getAppInfos().remove(i);
                }
            }

            // Once every row is gone the page switches to the empty state; findViewById on
            // headerSort returns headerSort itself, since it carries the header id.
            if(this.listAppAdapter.getAppInfos().size() == 0){
                this.headerSort.findViewById(R.id.header).setVisibility(View.GONE);
                this.textNotFileList.setVisibility(View.VISIBLE);
                this.listApp.setVisibility(View.GONE);
            }
            this.listAppAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // With no adapter every click, including sort and backup, is ignored.
        if(this.listAppAdapter != null) {
            switch (v.getId()) {
                // Each sort case paints the pressed card ON and the other two OFF, then has the
                // adapter re-sort its rows.
                case R.id.sort_data_date:
                    this.sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[this.numberTheme]));
                    this.sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
                    this.sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
                    this.listAppAdapter.sortData(TypeSort.DATE);
                    break;
                case R.id.sort_data_size:
                    this.sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
                    this.sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[this.numberTheme]));
                    this.sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
                    this.listAppAdapter.sortData(TypeSort.SIZE);
                    break;
                case R.id.sort_name:
                    this.sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
                    this.sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[this.numberTheme]));
                    this.sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[this.numberTheme]));
                    this.listAppAdapter.sortData(TypeSort.NAME);
                    break;
                case R.id.button_backup_app:
                    // v is the pressed button, and findViewById returns a view itself when its own
                    // id matches, so this is v.
                    final Button button = (Button) v.findViewById(R.id.button_backup_app);

                    // The button is blocked and relabelled until the final post below restores
                    // both, so a second backup cannot start while one is running.
                    button.setClickable(false);
                    button.setText(R.string.loading_loading_appwall);

                    // A Handler made without a looper binds to the current thread, here the UI
                    // thread. The backup runs on a worker thread and posts its UI updates to h.
                    final Handler h = new Handler();
                    // Taken on the UI thread because getActivity() returns null once the fragment
                    // is detached; the worker and its posts use only this context.
                    final Context appContext = getActivity().getApplicationContext();
                    // A copy of the row list, so sorting or reconciling on the UI thread does not
                    // change the list the worker iterates. The AppInfoAM objects and their check
                    // flags are still shared.
                    final List<AppInfoAM> apps = new ArrayList<AppInfoAM>(FragmentMFBackupApk.this.listAppAdapter.getAppInfos());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reset on the worker at the start of each run; the UI post at the end
                            // reads it after the loop has finished.
                            FragmentMFBackupApk.this.fBackupCount = 0;
                            boolean isOneChecked = false;
                            // availableSize stays 0 if StatFs throws; then even zero checked bytes
                            // fail the strict check below, and the not-enough-memory toast shows.
                            long sizeOfApps = 0, availableSize = 0;

                            // Free space of the external storage the backup is written to
                            try{
                                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                                // Held as a long so the product is computed in long arithmetic:
                                // 2,000,000 free blocks of 4,096 bytes give 8,192,000,000, which
                                // is beyond int range.
                                long blockSize = statFs.getBlockSize();
                                availableSize += statFs.getAvailableBlocks() * blockSize;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // With no rows the worker skips to the final post, which only restores
                            // the button.
                            if (FragmentMFBackupApk.this.appInfos != null && FragmentMFBackupApk.this.appInfos.size() > 0
                                    && apps.size() > 0) {
                                // mkdirs also creates any missing parent directories on first use.
                                File backupDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean/backup");
                                if (!backupDir.exists()) {
                                    //noinspection ResultOfMethodCallIgnored
                                    backupDir.mkdirs();
                                }
                                Long value;
                                for (AppInfoAM appInfo : apps) {
                                    if (appInfo.isCheck()) {
                                        // A null size adds nothing, so an app whose size is
                                        // unknown never fails the space check.
                                        value = appInfo.getTotalSize();
                                        if (value != null) {
                                            sizeOfApps += value;
                                        }
                                    }
                                }
                                try {
                                    // The comparison is strict: two checked apps of 30,000,000 and
                                    // 20,000,000 bytes need more than 50,000,000 bytes free.
                                    if (sizeOfApps < availableSize) {
                                        for (AppInfoAM appInfo : apps) {
                                            if (appInfo.isCheck()) {
                                                // Counted before backupApp runs, so an app whose
                                                // backup throws is still counted. A throw ends the
                                                // loop through the catch below and skips the
                                                // remaining apps.
                                                FragmentMFBackupApk.this.fBackupCount++;
                                                AppUtils.backupApp(appContext, appInfo, backupDir);
                                                if (!isOneChecked) {
                                                    isOneChecked = true;
                                                }
                                            }
                                        }
                                        // Send event to analytics;
                                        if (fBackupCount == 1) {
                                            AnalyticsUtils.sendFunctionActivate(appContext, "Apps_manager", "Backup", "one");
                                        }
                                        // Activate events go out from the worker once per run:
                                        // "one" for a single app, "several" for two or more, and
                                        // none for zero.
                                        if (fBackupCount > 1) {
                                            AnalyticsUtils.sendFunctionActivate(appContext, "Apps_manager", "Backup", "several");
                                        }
                                    } else {
                                        // A toast needs a Looper thread, which this worker lacks,
                                        // so it is posted to the UI thread.
                                        h.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast toast = Toast.makeText(appContext, R.string.not_enough_memory_backup, Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Logged and not rethrown, so the final post still runs and
                                    // the button is restored.
                                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                                }
                            }

                            // The anonymous Runnable can capture only a final local, and
                            // isOneChecked is reassigned.
                            final boolean backedUp = isOneChecked;
                            // Runs on the UI thread at the end of every run, whatever happened;
                            // the success events and toast need at least one checked app whose
                            // backupApp call returned.
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                            if (backedUp) {
                                // Send event to analytics;
                                if(fBackupCount == 1){
                                    AnalyticsUtils.sendFunctionSuccess(appContext, "Apps_manager", "Backup", "one");
                                }
                                if(fBackupCount > 1){
                                    AnalyticsUtils.sendFunctionSuccess(appContext, "Apps_manager", "Backup", "several");
                                }
                                Toast.makeText(appContext, R.string.label_backup_made_successfully, Toast.LENGTH_LONG).show();
                            }
                            // Restores the label and clickability that were taken away when the
                            // press began.
                            button.setText(R.string.label_backup);
                            button.setClickable(true);
                                }
                            });
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    }

    private String requestBodyApk(String selectionMimeType) {
        String requestBody = "";

        requestBody += selectionMimeType + "apk'";

        return requestBody;
    }

    @Override
    public void displayElement()
    {
        // Same empty state as the empty branch in initView, but the adapter is kept; this needs
        // initView to have run.
        this.headerSort.setVisibility(View.GONE);
        this.listApp.setVisibility(View.GONE);
        this.textNotFileList.setVisibility(View.VISIBLE);
    }
}
