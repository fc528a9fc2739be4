/*
 * Lists installed apps so the user can tick those to lock, then passes the ticked items to
 * PinActivity. onCreate initialises preferences, binds the views and applies the theme colours, in
 * that order. onStart builds a fresh adapter and fills it item by item through the DeviceAppUtils
 * callback. The lock button reads the adapter's checked items, and Back opens the main screen
 * chosen by the stored A/B value.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.AppListAdapter;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.models.AppLockInfo;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.DeviceAppUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;

public class AppLockActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView btnLock;
    private RecyclerView appList;
    /**
     * Replaced on every onStart; onClick reads it, and it is set by the time the lock button can
     * be pressed.
     */
    private AppListAdapter adapter = null;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    private RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        // Must run before setViewStyle, which reads the theme number from preferences.
        SharedPreferencesFile.initSharedReferences(this);
        // setViewStyle uses root, toolbar and btnLock, so the views must be bound first.
        initView();
        setViewStyle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        // A new adapter on each start drops the items from the previous load, so returning to this
        // screen does not append a second copy of the app list.
        adapter = new AppListAdapter(this);
        appList.setAdapter(adapter);
        // Each installed app is delivered through addItem and appended to the current adapter.
        DeviceAppUtils.startLoadInstalledApps(this, new DeviceAppUtils.IDeviceAppUtils() {
            @Override
            public void addItem(AppLockInfo app) {
                adapter.add(app);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawer when the screen is left so it is not still open on return.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    public void onBackPressed() {
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1) {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lock:
                ArrayList<String> checkList = adapter.getCheckItems();
                // An empty selection shows a hint instead of opening PinActivity.
                if (checkList.size() > 0) {
                    Intent intent = new Intent(this, PinActivity.class);
                    // PinActivity receives the checked items under the "pin_items" key.
                    intent.putStringArrayListExtra("pin_items", checkList);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.pin_choose_the_items), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    private void setViewStyle() {
        // The theme number indexes the colour arrays used below, so it must be within their
        // length.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        root.setBackgroundColor(getResources().getColor(APP_FUNCTION_BG[numberTheme]));
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        btnLock.setBackgroundColor(getResources().getColor(COLOR_ACTION_BTN_BG[numberTheme]));
        btnLock.setTextColor(getResources().getColor(COLOR_ACTION_BTN_TEXT[numberTheme]));
    }

    private void initView() {
        root = (RelativeLayout) findViewById(R.id.root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_app_locker));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow behaves exactly like the Back key.
                onBackPressed();
            }
        });

        appList = (RecyclerView) findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        btnLock = (TextView) findViewById(R.id.btn_lock);
        // The activity is the click listener and onClick dispatches by view id.
        btnLock.setOnClickListener(this);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
    }
}
