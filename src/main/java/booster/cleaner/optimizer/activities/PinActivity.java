/*
 * Runs a four-digit PIN pad in one of two modes chosen by the PIN_VERIFY extra. In set mode the
 * user enters a PIN, presses Accept and enters it again; on a match the PIN is stored for every
 * app picked in PIN_ITEMS and the screen returns to AppLockActivity. In verify mode the stored PIN
 * for PIN_PACKAGE is loaded up front and only the confirmation step runs; a match registers the
 * package with AppLockService, opens a main screen and relaunches the app. Digit buttons feed
 * enterPassword, the shared count drives the four indicator images through changeCheck, and the
 * accept and cancel flags steer onStop and onBackPressed.
 */
package booster.cleaner.optimizer.activities;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.models.AppLockInfo;
import booster.cleaner.optimizer.services.AppLockService;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.DeviceAppUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinActivity extends BaseActivity {

    /**
     * True only while a PIN screen is between onResume and onPause. It is static, so all instances
     * of the activity share it.
     */
    public static boolean isShowed;

    public static final String PIN_PACKAGE = "pin_package";
    public static final String PIN_ITEMS = "pin_items";
    public static final String PIN_VERIFY = "pin_verify";

    /**
     * Values of status: PIN_SET while the first entry is collected and PIN_CONFIRM while the
     * second is. Verify mode starts directly at PIN_CONFIRM.
     */
    public static final int PIN_SET = 0;
    public static final int PIN_CONFIRM = 1;

    private RelativeLayout root;
    private TextView btnAccept;
    private TextView btnCancel;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private TextView appName;
    private View separator;
    private TextView title;

    /**
     * Counts digit presses since the indicators were last cleared. changeCheck lights the
     * indicator at this position, so count must be updated before changeCheck is called.
     */
    private int count = 0;
    private String packageName;
    private List<AppLockInfo> checkedAppList;
    private boolean verify;

    private int status = PIN_SET;
    private boolean cancel = false;
    private boolean accept = false;
    /**
     * Holds the first entry in set mode, or the stored PIN loaded in onCreate in verify mode.
     * confirm holds the entry compared against it.
     */
    private String password = "";
    private String confirm = "";

    private int numberTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        SharedPreferencesFile.initSharedReferences(this);
        packageName = getIntent().getStringExtra(PIN_PACKAGE);
        verify = getIntent().getBooleanExtra(PIN_VERIFY, false);
        if (verify) {
            status = PIN_CONFIRM;
            try {
                // The stored lock list is a JSON object mapping package names to PINs. If it does
                // not parse or has no entry for this package, password stays empty and no
                // four-digit entry can match it.
                JSONObject object = new JSONObject(SharedPreferencesFile.getAppLockList());
                password = object.getString(packageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            status = PIN_SET;
            ArrayList<String> checkList = getIntent().getStringArrayListExtra(PIN_ITEMS);
            if (checkList != null) {
                checkedAppList = new ArrayList<>();
                // Resolves each checked package name to its AppLockInfo in DeviceAppUtils.items.
                // Names not found there are dropped; for example, checked names a and b with items
                // holding only b give a list with just b.
                for (int i = 0; i < checkList.size(); i++) {
                    for (int j = 0; j < DeviceAppUtils.items.size(); j++) {
                        AppLockInfo app = DeviceAppUtils.items.get(j);
                        if (checkList.get(i).equals(app.getPackageName())) {
                            checkedAppList.add(app);
                        }
                    }
                }
            }
        }
        initView();
        setViewStyle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowed = true;
        // Re-arms the leave-as-cancel check in onStop each time the screen comes back to the
        // front.
        cancel = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen without a correct PIN, for example by Home or the app switcher, is
        // treated as Cancel. The locked app's background processes are killed and navigation runs
        // as for Cancel. A screen that is finishing or has already left through Cancel or Back is
        // skipped.
        if (!accept && !cancel && !isFinishing()) {
            killAppByPackage(packageName);
            cancel = true;
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onBackPressed() {
        // Set first so that the onStop caused by leaving this screen does not run the cancel path
        // a second time.
        cancel = true;
        if (verify) {
            finish();
            if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1)
                AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
            else
                AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
            // The locked app is relaunched only after a matching PIN.
            // getLaunchIntentForPackage returns null for a package without a launcher entry.
            if (accept) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null)
                    startActivity(intent);
            }
        } else
            AnalyticsUtils.startActivity(this, AppLockActivity.class, EventsUtils.BUTTON);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                killAppByPackage(packageName);
                cancel = true;
                onBackPressed();
                break;
            case R.id.btn_accept:
                if (status == PIN_SET) {
                    // In set mode Accept needs exactly four digits. It then switches to
                    // confirmation, resets count to 0 and calls changeCheck, which clears all four
                    // indicators.
                    if (password.length() == 4) {
                        status = PIN_CONFIRM;
                        title.setText(getString(R.string.pin_title_confirm));
                        count = 0;
                        changeCheck();
                    } else {
                        Toast.makeText(this, getString(R.string.pin_empty_password), Toast.LENGTH_SHORT).show();
                    }
                } else if (status == PIN_CONFIRM) {
                    if (confirm.length() == 4) {
                        if (confirm.equals(password)) {
                            // accept is set first, so onBackPressed relaunches the locked app and
                            // onStop does not treat this exit as a cancel.
                            accept = true;
                            if (!verify) {
                                savePassword();
                                onBackPressed();
                            } else {
                                AppLockService.addUnlockPackage(packageName);
                                onBackPressed();
                            }
                        } else {
                            // A mismatch clears only the confirmation entry. In set mode the first
                            // PIN is kept, so the user retries just the second entry.
                            confirm = "";
                            count = 0;
                            changeCheck();
                            Toast.makeText(this, getString(R.string.pin_password_not_confirm), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.pin_empty_password), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Adds or overwrites one entry per checked app, all with the same PIN, in the existing JSON
     * map, so entries for other packages are kept. If the stored list does not parse, appLockList
     * stays null and nothing is written back.
     */
    private void savePassword() {
        JSONObject appLockList = null;
        try {
            appLockList = new JSONObject(SharedPreferencesFile.getAppLockList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < checkedAppList.size(); i++) {
            if (appLockList != null) {
                try {
                    String packageName = checkedAppList.get(i).getPackageName();
                    appLockList.put(packageName, password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (appLockList != null)
            SharedPreferencesFile.setAppLockList(appLockList.toString());
    }

    /**
     * Appends one digit to whichever entry the current status collects. Presses after the fourth
     * digit are ignored here, although the caller has already increased count.
     */
    private void enterPassword(int number) {
        if (status == PIN_SET) {
            if (password.length() < 4) {
                password += String.valueOf(number);
                changeCheck();
            }
        } else if (status == PIN_CONFIRM) {
            if (confirm.length() < 4) {
                confirm += String.valueOf(number);
                changeCheck();
            }
        }
    }

    private void changeCheck() {
        // A count of 0 clears all four indicators, 1 to 4 turn on the indicator at that position,
        // and any other value changes nothing. Example: the third digit press makes count 3 and
        // lights img3, while img1 and img2 stay on.
        switch (count) {
            case 0:
                img1.setImageResource(ICON_CHECK_OFF[numberTheme]);
                img2.setImageResource(ICON_CHECK_OFF[numberTheme]);
                img3.setImageResource(ICON_CHECK_OFF[numberTheme]);
                img4.setImageResource(ICON_CHECK_OFF[numberTheme]);
                break;
            case 1:
                img1.setImageResource(ICON_CHECK_ON[numberTheme]);
                break;
            case 2:
                img2.setImageResource(ICON_CHECK_ON[numberTheme]);
                break;
            case 3:
                img3.setImageResource(ICON_CHECK_ON[numberTheme]);
                break;
            case 4:
                img4.setImageResource(ICON_CHECK_ON[numberTheme]);
                break;
        }
    }

    private void killAppByPackage(String packageName) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Acts only on the package's background processes; the app is not force-stopped.
        mActivityManager.killBackgroundProcesses(packageName);
    }

    private void setViewStyle() {
        // numberTheme is stored here and later read by changeCheck, so styling must run before any
        // digit is entered. The view fields come from initView, which must run first because none
        // of them is null-checked here.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        root.setBackgroundColor(getResources().getColor(APP_FUNCTION_BG[numberTheme]));
        separator.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        img1.setImageResource(ICON_CHECK_OFF[numberTheme]);
        img2.setImageResource(ICON_CHECK_OFF[numberTheme]);
        img3.setImageResource(ICON_CHECK_OFF[numberTheme]);
        img4.setImageResource(ICON_CHECK_OFF[numberTheme]);
        btnAccept.setBackgroundDrawable(getResources().getDrawable(DRAW_NV_BTN_TRANSPARENT[numberTheme]));
        btnCancel.setBackgroundDrawable(getResources().getDrawable(DRAW_NV_BTN_TRANSPARENT[numberTheme]));
        btnAccept.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        btnCancel.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        appName.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        title.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    private void initView() {
        root = (RelativeLayout) findViewById(R.id.root);
        separator = findViewById(R.id.separator);
        // Digit buttons in pad order. An id missing from the layout is skipped by the null check
        // below.
        int[] idBtns = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_0};
        for (int id : idBtns) {
            final Button btn = (Button) findViewById(id);
            if (btn != null)
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The digit is parsed from the button label, so each label must be a
                        // single integer. count is increased before enterPassword, so changeCheck
                        // sees the new position.
                        int number = Integer.parseInt(btn.getText().toString());
                        count++;
                        enterPassword(number);
                    }
                });
        }
        img1 = (ImageView) findViewById(R.id.img_1);
        img2 = (ImageView) findViewById(R.id.img_2);
        img3 = (ImageView) findViewById(R.id.img_3);
        img4 = (ImageView) findViewById(R.id.img_4);
        btnAccept = (TextView) findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(this);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        appName = (TextView) findViewById(R.id.app_name);
        title = (TextView) findViewById(R.id.title);
    }
}
