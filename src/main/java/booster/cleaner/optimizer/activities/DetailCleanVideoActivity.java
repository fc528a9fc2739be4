/*
 * Shows the video files collected by DetailCleanStartActivity in a sortable list and deletes the
 * checked ones after the user confirms. The data lives in the static
 * DetailCleanStartActivity.listVideoInfo, which initView hands to a DetailCleanVideoAdapter.
 * deleteFiles removes checked files from disk, rebuilds that shared list from the entries that
 * survived, and passes it back to the adapter. If the list is empty at start or becomes empty
 * after a delete, the list and sort header are hidden and the empty-list text is shown. A theme
 * index from SharedPreferencesFile picks every color from the Constants arrays.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.DetailCleanVideoAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.VideoInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.util.List;

public class DetailCleanVideoActivity extends BaseActivity implements View.OnClickListener,
        IDisplayElement, Constants, Events {

    private Toolbar toolbar;
    private ListView listApp;
    private TextView textNotFileList;
    private DetailCleanVideoAdapter listAppAdapter;
    private LinearLayout headerSort;
    private CardView sortDataDate, sortDataSize, sortName;
    /**
     * Index into the theme arrays from Constants, used for every color and background lookup here,
     * so it must lie within the bounds of each of those arrays.
     */
    private int numberTheme;
    private BannerView bannerView;
    private int fDeleteCount = 0, fDelCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_clean_music_layout);

        // Read before initView because initView colors the delete button with
        // COLOR_PROGRESS_CPU[numberTheme].
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView();


        // This local refers to the same toolbar view that initView stored in the field; it is what
        // gets installed as the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferencesFile.initSharedReferences(this);
        // Must run after initView, since it styles the toolbar, list, text and sort cards that
        // initView stores in fields.
        setStyleApp();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setTitle(getString(R.string.main_scroll_detail_clean_title));

        headerSort = (LinearLayout) findViewById(R.id.header);
        textNotFileList = (TextView) findViewById(R.id.text_not_file);
        listApp = (ListView) findViewById(R.id.list_app);
        // With a null or empty shared list no adapter is built, so listAppAdapter stays null and
        // onClick ignores every button, including menu and delete.
        if (DetailCleanStartActivity.listVideoInfo != null
                && DetailCleanStartActivity.listVideoInfo.size() > 0) {
            listAppAdapter = new DetailCleanVideoAdapter(this,
                    DetailCleanStartActivity.listVideoInfo, TypeAction.DELETE);
            listApp.setAdapter(listAppAdapter);
            textNotFileList.setVisibility(View.GONE);
            listApp.setVisibility(View.VISIBLE);
        } else {
            textNotFileList.setVisibility(View.VISIBLE);
            listApp.setVisibility(View.GONE);
            headerSort.setVisibility(View.GONE);
        }

        findViewById(R.id.icon_menu).setOnClickListener(this);

        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(this, bannerView);

        Button buttonDeleteApp = (Button) findViewById(R.id.button_delete_app);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10.0f);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_CPU[numberTheme]));
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same rounded, theme-colored drawable.
        if (Build.VERSION.SDK_INT < 16) {
            buttonDeleteApp.setBackgroundDrawable(drawable);
        } else {
            buttonDeleteApp.setBackground(drawable);
        }
        buttonDeleteApp.setOnClickListener(this);

        sortDataDate = (CardView) findViewById(R.id.sort_data_date);
        sortDataDate.setOnClickListener(this);
        sortDataSize = (CardView) findViewById(R.id.sort_data_size);
        sortDataSize.setOnClickListener(this);
        sortName = (CardView) findViewById(R.id.sort_name);
        sortName.setOnClickListener(this);
    }

    private void setStyleApp() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        listApp.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        textNotFileList.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        // The date card starts in the "on" color and the other two in "off", the same state the
        // date case in onClick produces.
        sortDataDate.setCardBackgroundColor(getResources().getColor(
                COLOR_BTN_SORT_BG_ON[numberTheme]));
        sortDataSize.setCardBackgroundColor(getResources().getColor(
                COLOR_BTN_SORT_BG_OFF[numberTheme]));
        sortName.setCardBackgroundColor(getResources().getColor(
                COLOR_BTN_SORT_BG_OFF[numberTheme]));
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Only the positive button deletes anything; cancel closes the dialog and leaves the list
     * unchanged.
     */
    private void showDialog() {
        AlertDialog alert = new AlertDialog.Builder(this).setMessage(
                getString(R.string.delete_files_text)).setNegativeButton(
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).setPositiveButton(getString(R.string.label_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteFiles();
                    }
                }).create();
        alert.show();
    }

    /**
     * Marks files deleted from disk, then rebuilds the shared list from everything not marked and
     * refreshes the adapter with it. For example, with three entries, two of them checked and only
     * one of those actually removed, the shared list ends up with two entries.
     */
    private void deleteFiles() {
        boolean deleted = false;
        List<VideoInfo> adapterList = listAppAdapter.getAppInfos();
        if (adapterList.size() != 0) {
            for (VideoInfo file : adapterList) {
                // Reset for each entry so that a success on an earlier file cannot mark a later
                // one as deleted.
                deleted = false;
                if (file.isChecked()) {
                    File fileForDelete = new File(file.getPath());
                    // A checked file that is already gone from disk keeps deleted false, so it
                    // stays in the list.
                    if (fileForDelete.exists()) {
                        deleted = fileForDelete.delete();
                    }
                    if (deleted) {
                        file.setDelete(true);
                    }
                }
            }
        }
        DetailCleanStartActivity.listVideoInfo.clear();
        for (VideoInfo appInfo : adapterList) {
            if (!appInfo.isDelete()) {
                // Each survivor is added as a new VideoInfo built from the adapter's entry, not as
                // the same object.
                DetailCleanStartActivity.listVideoInfo.add(new VideoInfo(appInfo));
            }
        }
        listAppAdapter.deleteAndRefresh(DetailCleanStartActivity.listVideoInfo);
        // When everything was deleted, the list and header are swapped for the empty-list text.
        if (listAppAdapter.getCount() == 0) {
            displayElement();
        }
    }

    @Override
    public void onClick(View v) {

        // All buttons are ignored when no adapter was created, because every case depends on it or
        // on its list.
        if (listAppAdapter != null) {
            switch (v.getId()) {
                case R.id.icon_menu:
                    EventsUtils.sendEventButton(EventsUtils.currentFragment, "icon_menu");
                    showPopup(v);
                    break;
                // Each sort case turns its own card to "on" and the other two to "off" before
                // sorting, so exactly one card appears selected.
                case R.id.sort_data_date:
                    sortDataDate.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_ON[numberTheme]));
                    sortDataSize.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortName.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    listAppAdapter.sortData(TypeSort.DATE);
                    break;
                case R.id.sort_data_size:
                    sortDataDate.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortDataSize.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_ON[numberTheme]));
                    sortName.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    listAppAdapter.sortData(TypeSort.SIZE);
                    break;
                case R.id.sort_name:
                    sortDataDate.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortDataSize.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortName.setCardBackgroundColor(getResources().getColor(
                            COLOR_BTN_SORT_BG_ON[numberTheme]));
                    listAppAdapter.sortData(TypeSort.NAME);
                    break;
                case R.id.button_delete_app:
                    showDialog();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Hides the list and sort header and shows the empty-list text; deleteFiles calls it when the
     * adapter ends up empty.
     */
    @Override
    public void displayElement() {
        listApp.setVisibility(View.GONE);
        headerSort.setVisibility(View.GONE);
        textNotFileList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the start screen is opened again through AnalyticsUtils
        // with EventsUtils.BUTTON as the source.
        AnalyticsUtils.startActivity(this,
                DetailCleanStartActivity.class,
                EventsUtils.BUTTON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner set up by AdUtils.initBanner in initView.
        AdUtils.destroyBanner(bannerView);
    }
}
