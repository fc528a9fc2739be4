/*
 * Reads the SMS inbox, sent SMS and call log, shows how many rows of each kind exist in themed
 * card blocks with checkboxes, and acts on the checked kinds when the action button is pressed.
 * onCreate starts a loading animation and runs the three content-provider queries on a
 * single-thread executor. The worker then hands control to the UI thread, where initView builds
 * every block and drains and closes the cursors into static id lists and static call counters.
 * Header rows and master checkboxes drive their child checkboxes through the shared onClick
 * switch, and each child listener keeps its master in step. After an action, the control methods
 * redraw the counts and a six-second CountDownTimer plays a completion animation; onFinish then
 * either shows the ad SDK's app wall or falls back to onBackPressed, which opens one of two main
 * activities.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.analytics.AnalyticsHelper;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.GBAnimationTimer;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.ConnectivityUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.NativePromo;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, Constants, EventConstants, Events {

    /**
     * Set to true once the query worker has handed off to the UI thread. Until then, onBackPressed
     * reports the scan as aborted.
     */
    private boolean functionScanSuccess = false;
    /**
     * Set to true only in the completion timer's onFinish. While it is false, a back press with
     * items already chosen reports an aborted function instead.
     */
    private boolean functionSuccess = false;
    /**
     * Incremented once for every checked child checkbox on each action-button press and never
     * reset, so it adds up across presses. A value of 1 is reported as "one" and anything above 1
     * as "several", for example two boxes on one press, or one box on each of two presses.
     */
    private int functionCount = 0;
    private BannerView bannerView;
    private LinearLayout bodyStandardBrowser;
    private LinearLayout headerStandardBrowser;
    private CardView rootStandardBrowser;
    private TextView countTextVisitedSite;
    private TextView countTextSearch;
    private ImageView arrowIcon;
    private CheckBox checkHistoryBrowser;
    private CheckBox checkSearchBrowser;
    private CheckBox checkHeaderStandardBrowser;
    private int countVisitedSite;
    /**
     * Zeroed by the query worker and again by the action button when the search checkbox is
     * checked. controlDefaultBrowser hides the search card whenever it is 0 or less.
     */
    private int countSearchedBrowser;

    /**
     * These three cursors are written on the worker thread and read only after runOnUiThread hands
     * off. getSMS and getCallDetails each close their cursors after one pass, so they can only be
     * read once per query.
     */
    private Cursor cursorInbox;
    private Cursor cursorSent;
    private Cursor managedCursor;

    private LayoutInflater inflater;
    private LinearLayout headerSMS;
    private CardView rootSMS;
    private LinearLayout bodySMS;
    private ImageView arrowSMSIcon;
    private ImageView arrowCallIcon;
    private LinearLayout headerCall;
    private CardView rootCall;
    private LinearLayout bodyCall;
    private TextView countOutgoingText;
    private TextView countIncomingText;
    private TextView countMissedText;
    private CheckBox outgoingCheck;
    private CheckBox incomingCheck;
    private CheckBox missedCheck;
    private CheckBox checkCall;
    /**
     * The counters are static, so they are shared by every instance and outlive the activity.
     * getCallDetails zeroes them before counting, and the action button zeroes each deleted type
     * so that controlBlockCall hides its card.
     */
    private static int countCallOutgoing;
    private static int countCallMissed;
    private static int countCallIncoming;
    private LinearLayout headerManualCleaning;
    private CardView rootManualCleaning;
    private LinearLayout bodyManualCleaning;
    private ImageView arrowManualIcon;
    private CardView cardInboxSms;
    private CardView cardUnreadSms;
    private CardView cardSentSms;
    private CardView cardHistoryBrowser;
    private CardView cardSearchBrowser;
    private CardView cardOutgoing;
    private CardView cardIncoming;
    private CardView cardMissed;

    private TextView countInboxSms;
    private TextView countUnreadSms;
    private TextView countSentSms;
    private CheckBox inboxSmsCheck;
    private CheckBox unreadSmsCheck;
    private CheckBox sentSmsCheck;
    private CheckBox checkSms;
    private LinearLayout footerLayout;
    private ScrollView bodyNavigation;
    private TextView labelAllClear;
    /**
     * Holds the post-action completion timer so that onBackPressed and onDestroy can cancel it
     * before its onFinish navigates away.
     */
    private CountDownTimer timerAnimation;
    /**
     * Makes the switch from animation to the done icon happen only on the first qualifying tick.
     * It is set back to true before each new timer is built.
     */
    private boolean isAnimation = true;
    private ImageView iconClearingCache;
    private ImageView loadingAppManager;
    private AnimationDrawable animationDrawable;
    /**
     * Becomes true the first time the scroll view passes 50 px and never goes back to false. This
     * means the scroll hint is hidden and the banner reloaded only once, and the delayed check in
     * initView is skipped.
     */
    private boolean isScrolled = false;
    private boolean isAnimEnd = false;
    /**
     * Static lists of SMS _id values: read inbox messages, unread inbox messages and sent
     * messages. getSMS refills them, controlBlockSMS shows their sizes, and setStateSMSDelete
     * deletes the ids and then empties the list.
     */
    private static List<Integer> idInboxSMSList = new ArrayList<>();
    private static List<Integer> idUnreadSMSList = new ArrayList<>();
    private static List<Integer> idSentSMSList = new ArrayList<>();
    /**
     * Index into every themed array from Constants (COLOR_*, ICON_*, DRAW_CHECKBOX, ANIM_LOADING).
     * Its value must be a valid index into each of those arrays.
     */
    private int numberTheme;
    private LinearLayout pushWidgetLayout;
    private CardView rootWidget;
    private ImageView pushWidgetIcon;
    private LinearLayout pushWidgetButton;
    /**
     * Future of the query worker. cancel(true) interrupts the worker if it is still running when
     * the user goes back or the activity is destroyed.
     */
    private Future longRunningTaskFuture;
    /**
     * Non-null for as long as the worker may still post its UI step. onDestroy sets it to null,
     * which turns off the cancel inside that posted step.
     */
    private Runnable runnable;
    private DrawerLayoutHelper mDrawerLayoutHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_layout);
        initBanner();

        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(HistoryActivity.this, mDrawerLayout);

        // This must be read before startAnimationLoadData, because the loader's drawable is chosen
        // by indexing ANIM_LOADING with this value.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // Kept for controlBlockManualCleaning, which inflates one row per installed package listed
        // in browserPacks.
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The toolbar arrow goes through onBackPressed, so it cancels the same work, sends the
        // same abort events and navigates the same way as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.onBackPressed();
            }
        });
        setTitle(getString(R.string.label_browser_phone));

        setStyleApp();
        // The loading animation runs until the query thread has assigned the cursors and
        // initView reads them.
        startAnimationLoadData();

        // A single-thread executor runs just the one query task. Calling shutdown right after
        // submit lets that task finish, then releases the thread.
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();

        try {
            // Query SMS and call log off the UI thread; initView() then reads the cursors on it
            runnable = new Runnable() {
                @Override
                public void run() {
                    countSearchedBrowser = 0;

                    // A refused query (no permission) still shows the screen, with empty blocks.
                    try {
                        cursorInbox = getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "read"}, null, null, null);
                        cursorSent = getContentResolver().query(Uri.parse("content://sms/sent"), new String[]{"_id", "read"}, null, null, null);
                        // A null projection returns every call-log column, but getCallDetails
                        // reads only TYPE.
                        managedCursor = getContentResolver().query(
                                CallLog.Calls.CONTENT_URI, null, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Views may only be changed on the UI thread, so the scan-success event and
                    // all block building are posted there once the cursors are assigned.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set before initView so that a back press from this point on no
                            // longer sends a scan-abort event.
                            functionScanSuccess = true;
                            AnalyticsUtils.sendFunctionScanSuccess(HistoryActivity.this, "History_cleaner", null);
                            initView();
                            // When the activity has already been destroyed, runnable is null and
                            // the cancel is skipped. Cancelling a Future whose task has already
                            // returned gives false and changes nothing.
                            if (runnable != null) {
                                longRunningTaskFuture.cancel(true);
                            }
                        }
                    });
                }
            };

            // The submit call is inside the try so that a refused submission is only logged; in
            // that case the loader keeps spinning and initView never runs.
            longRunningTaskFuture = threadPoolExecutor.submit(runnable);
            threadPoolExecutor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(HistoryActivity.this, getIntent().getStringExtra("from"));
        AnalyticsUtils.sendFunctionScanStart(HistoryActivity.this, "History_cleaner");

        SplashActivity.setAdListener(bannerView, HistoryActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the navigation drawer so that it is shut when the user returns to this screen.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    public void onBackPressed() {
        if (longRunningTaskFuture != null) {
            longRunningTaskFuture.cancel(true);
        }
        if (!functionScanSuccess) {
            AnalyticsUtils.sendFunctionScanAbort(HistoryActivity.this, "History_cleaner", null);
        }
        if ((timerAnimation != null)) {
            timerAnimation.cancel();
        }
        // Reports an abort only when items were chosen but the completion timer never finished.
        // For example, if two boxes were checked and back is pressed during the animation,
        // functionCount is 2 and "several" is sent.
        if (!functionSuccess) {
            if (functionCount == 1) {
                AnalyticsUtils.sendFunctionAbort(HistoryActivity.this, "History_cleaner", "Clean_default_browser", "one");
            }
            if (functionCount > 1) {
                AnalyticsUtils.sendFunctionAbort(HistoryActivity.this, "History_cleaner", "Clean_default_browser", "several");
            }
        }
        // A stored value of 0 or -1 opens MainABTestActivity; any other value opens
        // MainActivityScroll.
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1) {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        }
    }

    private void initBanner() {
        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(HistoryActivity.this, bannerView);
    }

    /**
     * The cast requires the themed ANIM_LOADING resource to be an animation list; otherwise
     * getBackground would not return an AnimationDrawable.
     */
    private void startAnimationLoadData() {
        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        loadingAppManager.setBackgroundResource(ANIM_LOADING[numberTheme]);
        animationDrawable = (AnimationDrawable) loadingAppManager.getBackground();
        animationDrawable.start();
        loadingAppManager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // runnable is set to null before cancelling, so a UI step already queued by the worker
        // skips its own cancel.
        if (runnable != null) {
            runnable = null;
            longRunningTaskFuture.cancel(true);
        }
        // GBAnimationTimer is static, so its frame animation is stopped here to keep it from
        // outliving the activity.
        GBAnimationTimer.destroy();
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        super.onDestroy();
    }

    /**
     * Runs once, on the UI thread, after the queries have finished. It swaps the loader for the
     * content, styles the action button and builds the blocks. The call and SMS blocks consume and
     * close their cursors here, so initView must not run a second time without new queries.
     */
    private void initView() {
        // animationDrawable cannot be null here, because startAnimationLoadData ran in onCreate
        // before the worker was submitted.
        animationDrawable.stop();
        loadingAppManager.clearAnimation();
        // Passing resource 0 removes the animation-list background, so the loader frames are no
        // longer held by the view.
        loadingAppManager.setBackgroundResource(0);
        loadingAppManager.setVisibility(View.GONE);
        labelAllClear = (TextView) findViewById(R.id.label_all_is_clear);
        iconClearingCache = (ImageView) findViewById(R.id.icon_clearing_cache);
        footerLayout = (LinearLayout) findViewById(R.id.footer_layout_navigation);
        footerLayout.setVisibility(View.VISIBLE);
        bodyNavigation = (ScrollView) findViewById(R.id.body_navigation);
        bodyNavigation.setVisibility(View.VISIBLE);
        findViewById(R.id.icon_menu).setOnClickListener(this);

        Button optimizationButton = (Button) findViewById(R.id.reduce_battery_consumption_button);
        optimizationButton.setVisibility(View.VISIBLE);
        // A rounded rectangle with a 10 px corner radius, filled with the theme's progress colour,
        // used as the action button's background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));
        // View.setBackground exists only from API 16 (Jelly Bean). Older devices use the
        // deprecated setBackgroundDrawable instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            optimizationButton.setBackgroundDrawable(drawable);
        } else {
            optimizationButton.setBackground(drawable);
        }
        optimizationButton.setOnClickListener(this);

        // The blocks are built in this order: browser, manual cleaning, call log, SMS and widget.
        // The call and SMS builders read their cursors, which are already filled by this point.
        initBlockBrowserDetails();
        initBlockManualCleaning();
        initBlockCall();
        initBlockSMS();
        initWidgetBlock();

        bodyNavigation = (ScrollView) findViewById(R.id.body_navigation);
        // Once the content has scrolled at least 50 px, the scroll hint is hidden and the banner
        // is reloaded. isScrolled keeps this to a single time.
        bodyNavigation.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = bodyNavigation.getScrollY();
                if (!isScrolled && scrollY >= 50) {
                    isScrolled = true;
                    findViewById(R.id.scroll_button).setVisibility(View.GONE);
                    AdUtils.initBanner(HistoryActivity.this, bannerView);
                }
            }
        });

        // This is already on the UI thread, so the runnable runs at once. The 800 ms delay gives
        // the blocks time to be laid out, so that canScroll measures real sizes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isScrolled) {
                            // If the content scrolls, the hint is shown and the banner waits for
                            // the scroll listener. If it does not scroll, the listener could never
                            // fire, so the banner is loaded right here.
                            if (ScrollViewUtils.canScroll(bodyNavigation, HistoryActivity.this)) {
                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                                AdUtils.initBanner(HistoryActivity.this, bannerView);
                            }
                        }
                    }
                }, 800);
            }
        });

    }

    /**
     * Fills the three static id lists from the SMS cursors and closes both cursors in finally,
     * even if reading fails. An exception partway through one loop keeps the ids collected so far
     * and stops only that loop.
     */
    private void getSMS() {
        idInboxSMSList.clear();
        idSentSMSList.clear();
        idUnreadSMSList.clear();
        // Uses the same column names as the projection passed to the inbox and sent queries in
        // onCreate.
        String[] reqColsInbox = new String[]{"_id", "read"};

        try {
            if ((cursorInbox != null) && cursorInbox.getCount() > 0) {
                while (cursorInbox.moveToNext()) {
                    int idSMS = cursorInbox.getInt(cursorInbox.getColumnIndex(reqColsInbox[0]));
                    String read = cursorInbox.getString(cursorInbox.getColumnIndex(reqColsInbox[1]));
                    // The read column sorts inbox rows: "1" goes to the read list and "0" goes to
                    // the unread list. Any other value is dropped, and a null value throws and
                    // ends the inbox loop. For example, rows (5,"1") and (7,"0") give inbox [5]
                    // and unread [7].
                    if (read.equals("1")) {
                        idInboxSMSList.add(idSMS);
                    } else {
                        if (read.equals("0")) {
                            idUnreadSMSList.add(idSMS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorInbox != null) {
                cursorInbox.close();
            }
        }
        try {
            String[] reqColsSent = new String[]{"_id", "read"};
            if ((cursorSent != null) && cursorSent.getCount() > 0) {
                while (cursorSent.moveToNext()) {
                    int smsId = cursorSent.getInt(cursorSent.getColumnIndex(reqColsSent[0]));
                    // Every sent row is counted, whatever its read value.
                    idSentSMSList.add(smsId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorSent != null) {
                cursorSent.close();
            }
        }
    }

    /**
     * getSMS must run first, so that controlBlockSMS sees lists that match the current cursors.
     */
    private void initBlockSMS() {
        getSMS();

        headerSMS = (LinearLayout) findViewById(R.id.header_sms);
        rootSMS = (CardView) findViewById(R.id.root_sms);
        bodySMS = (LinearLayout) findViewById(R.id.body_sms);

        TextView nameSMS = (TextView) findViewById(R.id.name_sms);
        nameSMS.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        arrowSMSIcon = (ImageView) findViewById(R.id.arrow_sms_block);
        arrowSMSIcon.setVisibility(View.GONE);

        countInboxSms = (TextView) findViewById(R.id.count_inbox_sms);
        countUnreadSms = (TextView) findViewById(R.id.count_unread_sms);
        countSentSms = (TextView) findViewById(R.id.count_sent_sms);

        inboxSmsCheck = (CheckBox) findViewById(R.id.check_inbox_sms);
        unreadSmsCheck = (CheckBox) findViewById(R.id.check_unread_sms);
        sentSmsCheck = (CheckBox) findViewById(R.id.check_sent_sms);
        checkSms = (CheckBox) findViewById(R.id.check_sms);
        checkSms.setOnClickListener(this);

        // Keeps the master SMS checkbox checked only while all three child boxes are checked.
        // Unchecking any one child clears it.
        View.OnClickListener checkListenerSMS = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inboxSmsCheck.isChecked() && unreadSmsCheck.isChecked() && sentSmsCheck.isChecked()) {
                    checkSms.setChecked(true);
                } else {
                    checkSms.setChecked(false);
                }
            }
        };

        inboxSmsCheck.setOnClickListener(checkListenerSMS);
        unreadSmsCheck.setOnClickListener(checkListenerSMS);
        sentSmsCheck.setOnClickListener(checkListenerSMS);

        cardInboxSms = (CardView) findViewById(R.id.card_inbox_sms);
        cardUnreadSms = (CardView) findViewById(R.id.card_unread_sms);
        cardSentSms = (CardView) findViewById(R.id.card_sent_sms);

        setStyleBlockSMS();
        controlBlockSMS();

        headerSMS.setOnClickListener(this);
    }

    /**
     * Applies the theme to the SMS block. On Lollipop and later, drawables are loaded with the
     * activity theme; older devices use the unthemed getDrawable overload.
     */
    private void setStyleBlockSMS() {
        headerSMS.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        rootSMS.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((ImageView) findViewById(R.id.icon_sms)).setImageDrawable(getResources().getDrawable(ICON_SMS_BLOCK[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_sent_sms)).setImageDrawable(getResources().getDrawable(ICON_SEND_SMS[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_unread_sms)).setImageDrawable(getResources().getDrawable(ICON_UNREAD_SMS[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_inbox_sms)).setImageDrawable(getResources().getDrawable(ICON_INBOX_SMS[numberTheme], this.getTheme()));
            arrowSMSIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], this.getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_sms)).setImageDrawable(getResources().getDrawable(ICON_SMS_BLOCK[numberTheme]));
            ((ImageView) findViewById(R.id.icon_sent_sms)).setImageDrawable(getResources().getDrawable(ICON_SEND_SMS[numberTheme]));
            ((ImageView) findViewById(R.id.icon_unread_sms)).setImageDrawable(getResources().getDrawable(ICON_UNREAD_SMS[numberTheme]));
            ((ImageView) findViewById(R.id.icon_inbox_sms)).setImageDrawable(getResources().getDrawable(ICON_INBOX_SMS[numberTheme]));
            arrowSMSIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
        }
        countInboxSms.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));
        countUnreadSms.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));
        countSentSms.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));

        cardInboxSms.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cardUnreadSms.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cardSentSms.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));

        ((TextView) findViewById(R.id.label_inbox_sms)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_unread_sms)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_sent_sms)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        inboxSmsCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        unreadSmsCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        sentSmsCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkSms.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
    }

    /**
     * Hides each card whose list is empty and otherwise shows "label_total" followed by the size;
     * for example, 12 unread messages gives the label text with 12 appended. This is called again
     * after a delete, when emptied lists hide their cards.
     */
    private void controlBlockSMS() {
        if (idInboxSMSList != null && idInboxSMSList.size() == 0) {
            cardInboxSms.setVisibility(View.GONE);
        } else {
            cardInboxSms.setVisibility(View.VISIBLE);
            countInboxSms.setText(getString(R.string.label_total) + idInboxSMSList.size());
        }

        if (idUnreadSMSList != null && idUnreadSMSList.size() == 0) {
            cardUnreadSms.setVisibility(View.GONE);
        } else {
            cardUnreadSms.setVisibility(View.VISIBLE);
            countUnreadSms.setText(getString(R.string.label_total) + idUnreadSMSList.size());
        }

        if (idSentSMSList != null && idSentSMSList.size() == 0) {
            cardSentSms.setVisibility(View.GONE);
        } else {
            cardSentSms.setVisibility(View.VISIBLE);
            countSentSms.setText(getString(R.string.label_total) + idSentSMSList.size());
        }

        // The whole SMS block (header, card and body) is hidden only when all three lists are
        // empty. If any list still has ids, the block is shown.
        if (idInboxSMSList.size() == 0 && idUnreadSMSList.size() == 0 && idSentSMSList.size() == 0) {
            headerSMS.setVisibility(View.GONE);
            rootSMS.setVisibility(View.GONE);
            bodySMS.setVisibility(View.GONE);
        } else {
            headerSMS.setVisibility(View.VISIBLE);
            rootSMS.setVisibility(View.VISIBLE);
            bodySMS.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getCallDetails must run first, so that the static counters match the current call-log cursor
     * before controlBlockCall reads them.
     */
    private void initBlockCall() {
        getCallDetails();

        headerCall = (LinearLayout) findViewById(R.id.header_call);
        rootCall = (CardView) findViewById(R.id.root_call);
        bodyCall = (LinearLayout) findViewById(R.id.body_call);

        TextView nameCall = (TextView) findViewById(R.id.name_call);
        nameCall.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        arrowCallIcon = (ImageView) findViewById(R.id.arrow_call_block);
        arrowCallIcon.setVisibility(View.GONE);

        countOutgoingText = (TextView) findViewById(R.id.count_outgoing);
        countIncomingText = (TextView) findViewById(R.id.count_incoming);
        countMissedText = (TextView) findViewById(R.id.count_missed);

        outgoingCheck = (CheckBox) findViewById(R.id.check_outgoing);
        incomingCheck = (CheckBox) findViewById(R.id.check_incoming);
        missedCheck = (CheckBox) findViewById(R.id.check_missed);
        checkCall = (CheckBox) findViewById(R.id.check_call);
        checkCall.setOnClickListener(this);

        // Keeps the master call checkbox checked only while the outgoing, incoming and missed
        // boxes are all checked.
        View.OnClickListener checkListenerCalls = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outgoingCheck.isChecked() && incomingCheck.isChecked() && missedCheck.isChecked()) {
                    checkCall.setChecked(true);
                } else {
                    checkCall.setChecked(false);
                }
            }
        };

        outgoingCheck.setOnClickListener(checkListenerCalls);
        incomingCheck.setOnClickListener(checkListenerCalls);
        missedCheck.setOnClickListener(checkListenerCalls);

        cardOutgoing = (CardView) findViewById(R.id.card_outgoing);
        cardIncoming = (CardView) findViewById(R.id.card_incoming);
        cardMissed = (CardView) findViewById(R.id.card_missed);

        setStyleBlockCall();
        controlBlockCall();

        headerCall.setOnClickListener(this);
    }

    private void setStyleBlockCall() {
        headerCall.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        rootCall.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((ImageView) findViewById(R.id.icon_call)).setImageDrawable(getResources().getDrawable(ICON_PHONE_BLOCK[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_outgoing)).setImageDrawable(getResources().getDrawable(ICON_OUTGOING_CALL[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_incoming)).setImageDrawable(getResources().getDrawable(ICON_INCOMING_CALL[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_missed)).setImageDrawable(getResources().getDrawable(ICON_MISSED_CALL[numberTheme], this.getTheme()));
            arrowCallIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], this.getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_call)).setImageDrawable(getResources().getDrawable(ICON_PHONE_BLOCK[numberTheme]));
            ((ImageView) findViewById(R.id.icon_outgoing)).setImageDrawable(getResources().getDrawable(ICON_OUTGOING_CALL[numberTheme]));
            ((ImageView) findViewById(R.id.icon_incoming)).setImageDrawable(getResources().getDrawable(ICON_INCOMING_CALL[numberTheme]));
            ((ImageView) findViewById(R.id.icon_missed)).setImageDrawable(getResources().getDrawable(ICON_MISSED_CALL[numberTheme]));
            arrowCallIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
        }

        cardOutgoing.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cardIncoming.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cardMissed.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));

        countOutgoingText.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));
        countIncomingText.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));
        countMissedText.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));

        ((TextView) findViewById(R.id.label_outgoing)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_incoming)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_missed)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        outgoingCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        incomingCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        missedCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkCall.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
    }

    /**
     * A count of 0 hides that card; otherwise the card shows "label_total" followed by the count.
     * The whole block is hidden only when all three counts are 0, which is the case after every
     * type has been deleted.
     */
    private void controlBlockCall() {
        if (countCallOutgoing == 0) {
            cardOutgoing.setVisibility(View.GONE);
        } else {
            cardOutgoing.setVisibility(View.VISIBLE);
            countOutgoingText.setText(getString(R.string.label_total) + countCallOutgoing);
        }
        if (countCallIncoming == 0) {
            cardIncoming.setVisibility(View.GONE);
        } else {
            cardIncoming.setVisibility(View.VISIBLE);
            countIncomingText.setText(getString(R.string.label_total) + countCallIncoming);
        }
        if (countCallMissed == 0) {
            cardMissed.setVisibility(View.GONE);
        } else {
            cardMissed.setVisibility(View.VISIBLE);
            countMissedText.setText(getString(R.string.label_total) + countCallMissed);
        }
        if (countCallOutgoing == 0 && countCallIncoming == 0 && countCallMissed == 0) {
            headerCall.setVisibility(View.GONE);
            rootCall.setVisibility(View.GONE);
            bodyCall.setVisibility(View.GONE);
        } else {
            headerCall.setVisibility(View.VISIBLE);
            rootCall.setVisibility(View.VISIBLE);
            bodyCall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If no package is installed under the name shown, getApplicationIcon throws
     * NameNotFoundException. That exception is logged, and the view keeps whatever image the
     * layout gave it.
     */
    private void initBlockBrowserDetails() {
        bodyStandardBrowser = (LinearLayout) findViewById(R.id.body_standard_browser);
        headerStandardBrowser = (LinearLayout) findViewById(R.id.header_standard_browser);
        rootStandardBrowser = (CardView) findViewById(R.id.root_standard_browser);
        countTextVisitedSite = (TextView) findViewById(R.id.count_visited_site);
        countTextSearch = (TextView) findViewById(R.id.count_search_site);
        ImageView iconStandardBrowser = (ImageView) findViewById(R.id.icon_standard_browser);
        cardHistoryBrowser = (CardView) findViewById(R.id.card_history_browser);
        cardSearchBrowser = (CardView) findViewById(R.id.card_search_browser);
        try {
            Drawable iconBrowser = getPackageManager().getApplicationIcon("com.android.browser");
            iconStandardBrowser.setImageDrawable(iconBrowser);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        arrowIcon.setVisibility(View.GONE);

        checkHistoryBrowser = (CheckBox) findViewById(R.id.check_history_browser);
        checkSearchBrowser = (CheckBox) findViewById(R.id.check_search_browser);
        checkHeaderStandardBrowser = (CheckBox) findViewById(R.id.check_header_standard_browser);
        checkHeaderStandardBrowser.setOnClickListener(this);

        // Keeps the browser master checkbox checked only while both the history box and the search
        // box are checked.
        View.OnClickListener checkListenerBrowserAndroid = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkHistoryBrowser.isChecked() && checkSearchBrowser.isChecked()) {
                    checkHeaderStandardBrowser.setChecked(true);
                } else {
                    checkHeaderStandardBrowser.setChecked(false);
                }
            }
        };

        checkHistoryBrowser.setOnClickListener(checkListenerBrowserAndroid);
        checkSearchBrowser.setOnClickListener(checkListenerBrowserAndroid);

        setStyleDefaultBrowser();
        controlDefaultBrowser();
    }

    private void setStyleDefaultBrowser() {
        headerStandardBrowser.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        rootStandardBrowser.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((ImageView) findViewById(R.id.icon_history)).setImageDrawable(getResources().getDrawable(ICON_HISTORY_BROWSER[numberTheme], this.getTheme()));
            ((ImageView) findViewById(R.id.icon_search)).setImageDrawable(getResources().getDrawable(ICON_BROWSER_SEARCH[numberTheme], this.getTheme()));
            arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], this.getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_history)).setImageDrawable(getResources().getDrawable(ICON_HISTORY_BROWSER[numberTheme]));
            ((ImageView) findViewById(R.id.icon_search)).setImageDrawable(getResources().getDrawable(ICON_BROWSER_SEARCH[numberTheme]));
            arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
        }
        ((TextView) findViewById(R.id.name_browser)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        ((CardView) findViewById(R.id.card_history_browser)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_history_browser)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        ((CardView) findViewById(R.id.card_search_browser)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_search_browser)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        checkHistoryBrowser.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkSearchBrowser.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkHeaderStandardBrowser.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        countTextVisitedSite.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));
        countTextSearch.setTextColor(getResources().getColor(COLOR_TEXT_ACCENT[numberTheme]));
    }

    /**
     * When both counts are 0 or less, the whole browser block is hidden and its header gets no
     * click listener. Otherwise the header is wired and shown, and each card with a count of 0 or
     * less is hidden individually.
     */
    private void controlDefaultBrowser() {
        if (countVisitedSite <= 0 && countSearchedBrowser <= 0) {
            cardHistoryBrowser.setVisibility(View.GONE);
            cardSearchBrowser.setVisibility(View.GONE);
            headerStandardBrowser.setVisibility(View.GONE);
            rootStandardBrowser.setVisibility(View.GONE);
        } else {
            headerStandardBrowser.setOnClickListener(this);
            headerStandardBrowser.setVisibility(View.VISIBLE);
            rootStandardBrowser.setVisibility(View.VISIBLE);
            if (countVisitedSite > 0) {
                // Sets the text only when the count is positive; otherwise the old text stays, but
                // the card is hidden.
                countTextVisitedSite.setText(getString(R.string.label_visited_sites) + " " + countVisitedSite);
            } else {
                cardHistoryBrowser.setVisibility(View.GONE);
            }
            if (countSearchedBrowser > 0) {
                countTextSearch.setText(getString(R.string.label_search_requests) + " " + countSearchedBrowser);
            } else {
                cardSearchBrowser.setVisibility(View.GONE);
            }
        }
    }

    private void initBlockManualCleaning() {
        headerManualCleaning = (LinearLayout) findViewById(R.id.header_manual_cleaning);
        rootManualCleaning = (CardView) findViewById(R.id.root_manual_cleaning);
        bodyManualCleaning = (LinearLayout) findViewById(R.id.body_manual_cleaning);
        arrowManualIcon = (ImageView) findViewById(R.id.arrow_manual_cleaning);
        arrowManualIcon.setVisibility(View.GONE);
        arrowManualIcon.setOnClickListener(this);

        setStyleBlockManualClearing();
        controlBlockManualCleaning();
    }

    /**
     * Rebuilds the manual-cleaning list with one row per package in browserPacks that is
     * installed. Rows are cleared first so that a rebuild does not duplicate them.
     */
    private void controlBlockManualCleaning() {
        bodyManualCleaning.removeAllViews();
        boolean isInstallApp = false;
        Drawable icon = null;
        for (int i = 0; i < browserPacks.length; i++) {
            final String packageApp = browserPacks[i];
            if (AppUtils.appInstalledOrNot(this, packageApp)) {
                isInstallApp = true;
                // Inflating with a null parent means the layout_* attributes on the row's root
                // element are not applied.
                View view = inflater.inflate(R.layout.item_manual_cleaning, null);
                ImageView iconClean = (ImageView) view.findViewById(R.id.icon_clean);
                String appName = "";

                try {
                    appName = AppUtils.getNameAppPackage(this, packageApp);
                    icon = getPackageManager().getApplicationIcon(packageApp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A row is skipped when its icon or name could not be loaded. isInstallApp has
                // already been set above, so the block is still shown for any installed package,
                // even if its row is skipped.
                if (icon == null || TextUtils.isEmpty(appName)) continue;
                CardView cardApp = (CardView) view.findViewById(R.id.card_app);
                cardApp.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
                cardApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For this one package, the click opens a settings activity by explicit
                        // class name, and a failed launch is only logged. Every other package is
                        // passed to AppUtils.transferApp.
                        if (packageApp.equals("com.android.vending")) {
                            try {
                                Intent localIntent = new Intent("android.intent.action.MAIN");
                                localIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
                                startActivity(localIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.transferApp(HistoryActivity.this, packageApp);
                        }
                    }
                });
                ImageView imageView = (ImageView) view.findViewById(R.id.icon_app);
                imageView.setImageDrawable(icon);
                TextView name = (TextView) view.findViewById(R.id.name_app);
                name.setText(appName);
                name.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                bodyManualCleaning.addView(view);
            }
        }
        // The header gets its click listener only when at least one listed package is installed.
        // Its onClick case does nothing.
        if (isInstallApp) {
            headerManualCleaning.setVisibility(View.VISIBLE);
            rootManualCleaning.setVisibility(View.VISIBLE);
            headerManualCleaning.setOnClickListener(this);
        } else {
            headerManualCleaning.setVisibility(View.GONE);
            rootManualCleaning.setVisibility(View.GONE);
            bodyManualCleaning.setVisibility(View.GONE);
        }
    }

    private void setStyleBlockManualClearing() {
        headerManualCleaning.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        rootManualCleaning.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.name_manual_cleaning)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            arrowManualIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], this.getTheme()));
        } else {
            arrowManualIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
        }
    }

    /**
     * The widget card is always shown. Its icon and button reflect the stored push-widget
     * preference at the moment the block is built.
     */
    private void initWidgetBlock() {
        pushWidgetLayout = (LinearLayout) findViewById(R.id.push_widget_layout);
        rootWidget = (CardView) findViewById(R.id.root_widget);
        pushWidgetIcon = (ImageView) findViewById(R.id.push_widget_ic);
        pushWidgetButton = (LinearLayout) findViewById(R.id.push_widget_button);

        rootWidget.setVisibility(View.VISIBLE);
        if (SharedPreferencesFile.isPushWidgetActive()) {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
            pushWidgetButton.setVisibility(View.GONE);
        } else {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
            pushWidgetButton.setVisibility(View.VISIBLE);
        }

        pushWidgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the preference and then reads it back. The new state decides whether the
                // notification is shown through TimeCleanService.TimeCleanReceiver or closed.
                SharedPreferencesFile.setIsPushWidgetActive(!SharedPreferencesFile.isPushWidgetActive());
                if (SharedPreferencesFile.isPushWidgetActive()) {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
                    pushWidgetButton.setVisibility(View.GONE);
                    TimeCleanService.TimeCleanReceiver.showWidgetNotification(HistoryActivity.this);
                } else {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
                    pushWidgetButton.setVisibility(View.VISIBLE);
                    TimeCleanService.TimeCleanReceiver.closeWidgetNotification(HistoryActivity.this);
                }
            }
        });
        setStyleWidgetBlock();
    }

    private void setStyleWidgetBlock() {
        pushWidgetLayout.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        rootWidget.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.widget_block_text_title)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.widget_block_text_desc)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    private void startNativePromo(LinearLayout nativeLayout, TextView nativeTitle, TextView nativeDesc, ImageView nativeMainImage, LinearLayout nativeButton) {
        nativeLayout.setVisibility(View.GONE);
        final JSONObject jsonObject = NativePromo.get();

        NativePromo.itVisible(NativePromo.current());
        final int currentPos = NativePromo.current();

        try {
            nativeTitle.setText(jsonObject.get("title").toString());
            nativeDesc.setText(jsonObject.get("description").toString());
            Picasso.with(HistoryActivity.this).load(jsonObject.get("icon").toString()).into(nativeMainImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativePromo.click(currentPos);
            }
        });
        if (NativePromo.ads.size() == 0) {
            nativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    private void deleteSMS(List<Integer> pids) {
        for (Integer pid : pids) {
            try {
                String uri = "content://sms/" + pid;
                getContentResolver().delete(Uri.parse(uri), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce_battery_consumption_button:
                // Each checked child box adds 1 to functionCount, does its action and is
                // unchecked. isCheck records whether anything at all was chosen on this press.
                boolean isCheck = false;

                if (checkSearchBrowser.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    countSearchedBrowser = 0;
                    checkSearchBrowser.setChecked(false);
                }
                if (checkHistoryBrowser.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    getContentResolver();
                    checkHistoryBrowser.setChecked(false);
                }
                Uri UriCalls = Uri.parse("content://call_log/calls");
                if (missedCheck.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    // Deletes call-log rows by a TYPE selection; for missed calls this is
                    // "TYPE=3". The static counter is then zeroed, so the redraw hides the missed
                    // card.
                    HistoryActivity.this.getContentResolver().delete(UriCalls, "TYPE=" + CallLog.Calls.MISSED_TYPE, null);
                    countCallMissed = 0;
                    missedCheck.setChecked(false);
                }
                if (outgoingCheck.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    HistoryActivity.this.getContentResolver().delete(UriCalls, "TYPE=" + CallLog.Calls.OUTGOING_TYPE, null);
                    countCallOutgoing = 0;
                    outgoingCheck.setChecked(false);
                }
                if (incomingCheck.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    HistoryActivity.this.getContentResolver().delete(UriCalls, "TYPE=" + CallLog.Calls.INCOMING_TYPE, null);
                    countCallIncoming = 0;
                    incomingCheck.setChecked(false);
                }
                if (inboxSmsCheck.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    setStateSMSDelete(idInboxSMSList, inboxSmsCheck);
                }
                if (unreadSmsCheck.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    setStateSMSDelete(idUnreadSMSList, unreadSmsCheck);
                }
                if (sentSmsCheck.isChecked()) {
                    functionCount++;
                    isCheck = true;
                    setStateSMSDelete(idSentSMSList, sentSmsCheck);
                }
                // functionCount adds up across presses, so a second press with one box still
                // reports "several".
                if (functionCount == 1) {
                    AnalyticsUtils.sendFunctionActivate(HistoryActivity.this, "History_cleaner", "Clean_default_browser", "one");
                }
                if (functionCount > 1) {
                    AnalyticsUtils.sendFunctionActivate(HistoryActivity.this, "History_cleaner", "Clean_default_browser", "several");
                }

                // The completion sequence runs only when at least one box was checked on this
                // press. If none was, the click changes nothing on screen.
                if (isCheck) {
                    if (numberTheme == 1) {
                        findViewById(R.id.root).setBackgroundColor(Color.parseColor("#307fb5"));
                    }
                    // The blocks are redrawn with the zeroed counts and emptied lists before the
                    // body is hidden, so they already match when the screen is shown again.
                    controlDefaultBrowser();
                    controlBlockCall();
                    controlBlockSMS();
                    isAnimation = true;
                    labelAllClear.setText(getString(R.string.label_all_is_clear));
                    footerLayout.setVisibility(View.GONE);
                    bodyNavigation.setVisibility(View.GONE);
                    // Starts GBAnimationTimer's frame animation on the loader view, with the frame
                    // prefix and count passed here. It is stopped either on the tick at the
                    // 1.5-second mark or in onDestroy.
                    GBAnimationTimer.startAnimation(this, loadingAppManager, "anim_battery_", 81);
                    loadingAppManager.setVisibility(View.VISIBLE);
                    // Runs for 6000 ms in total and ticks every 25 ms. The timer is created on the
                    // UI thread, so its callbacks already arrive there; runOnUiThread then runs
                    // them straight away.
                    timerAnimation = new CountDownTimer(6000, 25) {
                        @Override
                        public void onTick(final long millisUntilFinished) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // About 4.5 s into the run, the first tick with 1500 ms or
                                    // less remaining stops the frame animation and shows the done
                                    // icon and label. isAnimation stops later ticks from repeating
                                    // this.
                                    if (isAnimation && millisUntilFinished <= 1500) {
                                        GBAnimationTimer.destroy();
                                        isAnimation = false;
                                        loadingAppManager.setVisibility(View.GONE);
                                        iconClearingCache.setVisibility(View.VISIBLE);
                                        labelAllClear.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFinish() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    functionSuccess = true;
                                    if (functionCount == 1) {
                                        AnalyticsUtils.sendFunctionSuccess(HistoryActivity.this, "History_cleaner", "Clean_default_browser", "one");
                                    }
                                    if (functionCount > 1) {
                                        AnalyticsUtils.sendFunctionSuccess(HistoryActivity.this, "History_cleaner", "Clean_default_browser", "several");
                                    }
                                    if (ConnectivityUtils.isInternetConnected(HistoryActivity.this)) {
                                        ModernTracker.getInstance(HistoryActivity.this).sendEvent("FINAL_SCREEN_OFERWALL", AnalyticsHelper.constructParamsAppWall(HistoryActivity.this));
                                        SDKManager.showAppWall(HistoryActivity.this, true, getString(R.string.title_success), false, false);
                                        finish();
                                    } else {
                                        onBackPressed();
                                    }
                                }
                            });
                        }
                    };
                    timerAnimation.start();
                }
                break;
            case R.id.header_standard_browser:
                // Clicking the header sets both children to the opposite of the master's current
                // state and then flips the master. For example, an unchecked master leads to both
                // children and the master being checked.
                checkHistoryBrowser.setChecked(!checkHeaderStandardBrowser.isChecked());
                checkSearchBrowser.setChecked(!checkHeaderStandardBrowser.isChecked());
                checkHeaderStandardBrowser.setChecked(checkHeaderStandardBrowser.isChecked() ? false : true);
                break;
            case R.id.check_header_standard_browser:
                // A CheckBox toggles its own state before onClick is called, so the children copy
                // the master's new value.
                checkHistoryBrowser.setChecked(checkHeaderStandardBrowser.isChecked());
                checkSearchBrowser.setChecked(checkHeaderStandardBrowser.isChecked());
                break;
            // This case does nothing: the manual-cleaning header click is only consumed.
            case R.id.header_manual_cleaning:
                break;
            case R.id.header_call:
                // Clicking the call header sets all three call children to the opposite of the
                // master's current state, then flips the master so that it matches them.
                outgoingCheck.setChecked(!checkCall.isChecked());
                incomingCheck.setChecked(!checkCall.isChecked());
                missedCheck.setChecked(!checkCall.isChecked());
                checkCall.setChecked(checkCall.isChecked() ? false : true);
                break;
            case R.id.check_call:
                outgoingCheck.setChecked(checkCall.isChecked());
                incomingCheck.setChecked(checkCall.isChecked());
                missedCheck.setChecked(checkCall.isChecked());
                break;
            case R.id.header_sms:
                // Clicking the SMS header sets the three SMS children opposite to the master's
                // current state, then flips the master so that all four agree.
                inboxSmsCheck.setChecked(!checkSms.isChecked());
                unreadSmsCheck.setChecked(!checkSms.isChecked());
                sentSmsCheck.setChecked(!checkSms.isChecked());
                checkSms.setChecked(checkSms.isChecked() ? false : true);
                break;
            case R.id.check_sms:
                inboxSmsCheck.setChecked(checkSms.isChecked());
                unreadSmsCheck.setChecked(checkSms.isChecked());
                sentSmsCheck.setChecked(checkSms.isChecked());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Deletes the listed ids, then clears the list so that controlBlockSMS hides that card, and
     * unchecks the box so that a later press does not repeat the delete.
     */
    private void setStateSMSDelete(List<Integer> list, CheckBox checkBox) {
        deleteSMS(list);
        list.clear();
        checkBox.setChecked(false);
    }

    private void setStateBlockArrow(LinearLayout view, ImageView icon) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], this.getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
            }
        } else {
            view.setVisibility(View.GONE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme], this.getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme]));
            }
        }
    }

    /**
     * Counts call-log rows by TYPE into the static counters and closes the cursor in finally.
     * Types other than outgoing, incoming and missed are ignored. A TYPE value that is not a
     * number throws NumberFormatException, which ends the loop and leaves the counts gathered so
     * far.
     */
    private void getCallDetails() {
        countCallIncoming = 0;
        countCallOutgoing = 0;
        countCallMissed = 0;
        try {
            if (managedCursor != null) {
                // The TYPE column index is looked up once, outside the loop, and used for every
                // row.
                int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                while (managedCursor.moveToNext()) {
                    String callType = managedCursor.getString(type);
                    int dircode = Integer.parseInt(callType);
                    switch (dircode) {
                        case CallLog.Calls.OUTGOING_TYPE:
                            countCallOutgoing++;
                            break;
                        case CallLog.Calls.INCOMING_TYPE:
                            countCallIncoming++;
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            countCallMissed++;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (managedCursor != null) {
                managedCursor.close();
            }
        }
    }

    /**
     * Reads the theme index again and colours the window, the root, the toolbar and the app bar.
     * This runs in onCreate before the loader starts, so the loading screen is already themed.
     */
    private void setStyleApp() {
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        findViewById(R.id.appBar).setBackgroundResource(COLOR_APPBAR_BG[numberTheme]);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((ImageView) findViewById(R.id.icon_manual_cleaning)).setImageDrawable(getResources().getDrawable(ICON_BRUSH_CLEANING[numberTheme], this.getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_manual_cleaning)).setImageDrawable(getResources().getDrawable(ICON_BRUSH_CLEANING[numberTheme]));
        }
    }
}
