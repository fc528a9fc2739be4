/*
 * Shows the music entries gathered in DetailCleanStartActivity.listMusicInfo in a sortable list
 * and deletes the checked files from storage. onCreate reads the theme index, builds the views and
 * adapter in initView, then colours them in setStyleApp. Every themed colour comes from a
 * Constants array indexed by that one number. The delete button opens a confirmation dialog whose
 * positive button runs deleteFiles. deleteFiles removes the files, rebuilds the shared static list
 * from the entries that remain, and switches to the empty message through displayElement once
 * nothing is left.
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
import booster.cleaner.optimizer.adapters.DetailCleanMusicAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.MusicInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.util.List;

public class DetailCleanMusicActivity extends BaseActivity implements View.OnClickListener,
        IDisplayElement, Constants, Events {

    /**
     * The three sort cards work as a group: exactly one has the ON colour at a time, and onClick
     * recolours all three before it sorts.
     */
    private CardView sortDataDate,
            sortDataSize,
            sortName;
    private Toolbar toolbar;
    private TextView textNotFileList;
    private ListView listApp;
    private int fDeleteCount = 0;
    private int fDelCount = 0;
    /**
     * Stays null when the static list is null or empty, and onClick checks it before handling any
     * button.
     */
    private DetailCleanMusicAdapter listAppAdapter;
    private int numberTheme;
    private BannerView bannerView;
    private LinearLayout headerSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_clean_music_layout);

        // Must be read before initView and setStyleApp run, because they index the theme arrays
        // with this value.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        initView();

        // A local toolbar found by the same id as the field set in initView, so both refer to the
        // same view; setStyleApp colours it through the field.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferencesFile.initSharedReferences(DetailCleanMusicActivity.this);
        // Runs last because it uses the views that initView assigned to fields; calling it earlier
        // would dereference null fields.
        setStyleApp();
    }

    //When activity is created
    private void initView() {

        //init toolbar
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        //init title
        setTitle(getString(R.string.main_scroll_detail_clean_title));

        headerSort = (LinearLayout) findViewById(R.id.header);

        //empty message
        textNotFileList = (TextView) findViewById(R.id.text_not_file);

        //init listview
        listApp = (ListView) findViewById(R.id.list_app);
        // The adapter is built over the shared static list itself. When that list is null or
        // empty, the list and sort header are hidden, only the empty message shows, and
        // listAppAdapter stays null.
        if (DetailCleanStartActivity.listMusicInfo != null && DetailCleanStartActivity.listMusicInfo.size() > 0) {
            listAppAdapter = new DetailCleanMusicAdapter(DetailCleanMusicActivity.this, DetailCleanStartActivity.listMusicInfo, TypeAction.DELETE);
            listApp.setAdapter(listAppAdapter);
            textNotFileList.setVisibility(View.GONE);
            listApp.setVisibility(View.VISIBLE);
        } else {
            textNotFileList.setVisibility(View.VISIBLE);
            listApp.setVisibility(View.GONE);
            headerSort.setVisibility(View.GONE);
        }

        //menu
        findViewById(R.id.icon_menu).setOnClickListener(this);

        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(this, bannerView);

        Button buttonDeleteApp = (Button) findViewById(R.id.button_delete_app);

        // Rounded background for the delete button, filled with the theme's COLOR_PROGRESS_CPU
        // entry. setBackground only exists from API 16 (Jelly Bean), so older devices take the
        // deprecated setBackgroundDrawable branch.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_CPU[numberTheme]));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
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

        // Starts with the date card highlighted and the other two off, the same pattern the date
        // branch of onClick applies.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));

        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        listApp.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);

        textNotFileList.setTextColor(getResources().getColor((COLOR_TEXT[numberTheme])));

        sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
        sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
        sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    //Dialog for delete files
    private void showDialog() {
        // Cancel only closes the dialog, so files are removed only after the positive button
        // confirms.
        AlertDialog alert;
        alert = new AlertDialog.Builder(DetailCleanMusicActivity.this)
                .setMessage(getString(R.string.delete_files_text))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(getString(R.string.label_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles();
                    }
                }).create();
        alert.show();
    }

    //Method for delete files
    private void deleteFiles() {
        boolean deleted = false;

        List<MusicInfo> adapterList = listAppAdapter.getAppInfos();

        if (adapterList.size() != 0) {
            File file;
            for (MusicInfo m : adapterList) {
                // Reset for each item, so a success on an earlier file cannot mark a later
                // unchecked or missing one.
                deleted = false;
                if (m.isChecked()) {
                    file = new File(m.getPath());

                    // A checked file that no longer exists, or whose delete call returns false,
                    // stays unmarked and therefore remains listed.
                    if (file.exists()) {
                        deleted = file.delete();
                    }

                    if (deleted) {
                        m.setDelete(true);
                    }
                }
            }
        }

        // Rebuilds the shared list from copies of each entry not marked deleted. Example: with
        // three entries, two of them checked, one deleted and one failing, the list is rebuilt
        // with two entries: the unchecked one and the failed one.
        DetailCleanStartActivity.listMusicInfo.clear();
        for (MusicInfo appInfo : adapterList) {
            if (!appInfo.isDelete()) {
                DetailCleanStartActivity.listMusicInfo.add(new MusicInfo(appInfo));
            }
        }

        // The adapter is handed the rebuilt list. When its count drops to zero, the screen
        // switches to the empty state.
        listAppAdapter.deleteAndRefresh(DetailCleanStartActivity.listMusicInfo);
        if (listAppAdapter.getCount() == 0) {
            displayElement();
        }
    }

    @Override
    public void onClick(View v) {

        // All cases sit inside this check, so every button, the menu icon included, is ignored
        // while no adapter exists.
        if (listAppAdapter != null) {
            switch (v.getId()) {
                case R.id.icon_menu:
                    EventsUtils.sendEventButton(EventsUtils.currentFragment, "icon_menu");
                    showPopup(v);
                    break;
                // Each sort case sets its own card to ON and the other two to OFF before asking
                // the adapter to reorder, so the highlight always matches the current order.
                case R.id.sort_data_date:
                    sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
                    sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    listAppAdapter.sortData(TypeSort.DATE);
                    break;
                case R.id.sort_data_size:
                    sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
                    sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    listAppAdapter.sortData(TypeSort.SIZE);
                    break;
                case R.id.sort_name:
                    sortDataDate.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortDataSize.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_OFF[numberTheme])));
                    sortName.setCardBackgroundColor(getResources().getColor((COLOR_BTN_SORT_BG_ON[numberTheme])));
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

    @Override
    public void displayElement() {
        // Same visibility as the empty branch of initView; deleteFiles calls this once the last
        // entry is gone.
        listApp.setVisibility(View.GONE);
        headerSort.setVisibility(View.GONE);
        textNotFileList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, calls AnalyticsUtils.startActivity with
        // DetailCleanStartActivity and the EventsUtils.BUTTON tag; the toolbar arrow also comes
        // through here.
        super.onBackPressed();
        AnalyticsUtils.startActivity(DetailCleanMusicActivity.this, DetailCleanStartActivity.class, EventsUtils.BUTTON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner that initView set up through AdUtils.
        AdUtils.destroyBanner(bannerView);
    }
}
