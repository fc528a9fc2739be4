/*
 * Lets the user turn scheduled cleaning on or off, pick a period from a spinner and pick a time of
 * day from a 24-hour TimePicker. All four settings are read and written through the static
 * SharedPreferencesFile store. onCreate initialises that store, and initView then restores the
 * saved switch, hour, minute and spinner position before colouring the screen by the saved theme
 * number. Save writes the current widget values back and leaves through onBackPressed, which opens
 * one of two main screens depending on a stored A/B value; Cancel leaves without writing. The two
 * static helpers recolour TimePicker text below API 21 by reaching into its NumberPicker children.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.lang.reflect.Field;

public class RegularCleaningActivity extends BaseActivity implements View.OnClickListener,
    IAppInfo, EventConstants, Constants, Events {

  /**
   * Set only by setTimepickerTextColour, which stores the framework Resources here before looking
   * up the picker's child ids.
   */
  private static Resources system;
  private Spinner regularCleaningPeriodSpinner;
  private TextView testText;
  private TimePicker timePicker;
  private CoordinatorLayout header;
  private NestedScrollView scrollView;
  /**
   * Theme index used to pick entries from COLOR_PROGRESS_TMP, COLOR_STATUS_BG and APP_FUNCTION_BG,
   * so it must stay within those arrays' bounds.
   */
  private int numberTheme;
  private Toolbar toolbar;
  private LayoutInflater inflater;
  private DrawerLayoutHelper mDrawerLayoutHelper;
  private LinearLayout timePickerLayout;
  private Switch regularCleaningSwitch;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.regular_cleaning_layout);
    Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    // The store is initialised before anything reads from it: both the theme number below and the
    // saved schedule values read in initView depend on it.
    SharedPreferencesFile.initSharedReferences(this);
    numberTheme = SharedPreferencesFile.getNumberThemeApp();
    initView();
    // Runs after initView because it uses the toolbar field assigned there; with 0 bytes the first
    // band applies and the toolbar gets the normal colour.
    colorLoadingCache(0);
  }

  private void initView() {
    setTitle(getString(R.string.regular_cleaning_title));
    findViewById(R.id.icon_menu).setOnClickListener(this);
    header = (CoordinatorLayout) findViewById(R.id.header);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(10);
    drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));
    toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
    scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    scrollView.setVisibility(View.VISIBLE);

    //spinner init
    regularCleaningPeriodSpinner = (Spinner) findViewById(R.id.regular_cleaning_period_spinner);
    ArrayAdapter<CharSequence> adapter = ArrayAdapter
        .createFromResource(this, R.array.regular_cleaning_period_array,
            android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Apply the adapter to the spinner
    regularCleaningPeriodSpinner.setAdapter(adapter);
    // Position 0 is the default; it is replaced below when a spinner position was saved.
    regularCleaningPeriodSpinner.setSelection(0);

    //timepicker
    timePicker = (TimePicker) findViewById(R.id.time_picker);
    timePicker.setIs24HourView(true);
    // The reflection-based text recolouring is applied only below API 21.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      setTimepickerTextColour(timePicker, this);
    }
    // A value of -1 from either getter means nothing was saved; the picker keeps its own time
    // unless both hour and minute are stored.
    if (SharedPreferencesFile.getRegularCleaningHour() != -1 &&
        SharedPreferencesFile.getRegularCleaningMinute() != -1) {
      timePicker.setCurrentHour(SharedPreferencesFile.getRegularCleaningHour());
      timePicker.setCurrentMinute(SharedPreferencesFile.getRegularCleaningMinute());
    }

    if (SharedPreferencesFile.getRegularCleaningSpinner() != -1) {
      regularCleaningPeriodSpinner.setSelection(SharedPreferencesFile.getRegularCleaningSpinner());
    }
    timePickerLayout = (LinearLayout) findViewById(R.id.time_picker_layout);
    regularCleaningSwitch = (Switch) findViewById(R.id.regular_cleaning_switch);
    // Shows the time picker section only while scheduling is switched on.
    regularCleaningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          timePickerLayout.setVisibility(View.VISIBLE);
        } else {
          timePickerLayout.setVisibility(View.GONE);
        }
      }
    });
    // The listener is attached before this call, so restoring a checked state reveals the time
    // picker layout. If the stored state equals the switch's current state, no callback fires and
    // the layout keeps the visibility set in the layout file.
    regularCleaningSwitch.setChecked(SharedPreferencesFile.isActiveRegularCleaning());

    // Both buttons, and the menu icon registered above, are handled in onClick below.
    findViewById(R.id.save_button).setOnClickListener(this);
    findViewById(R.id.cancel_button).setOnClickListener(this);
    setViewStyle();
  }

  private void setViewStyle() {
    // Re-read rather than taken from the field, so the colours follow whatever theme is stored
    // when this is called.
    numberTheme = SharedPreferencesFile.getNumberThemeApp();
    getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
    header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
    findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
  }

  /**
   * Maps a byte count to one of four toolbar colours. For example, 52,428,800 bytes (50 MB) fails
   * the first test, passes the second and selects appbar_bg_low. A negative value fails the first
   * test's lower bound and also lands in the low band.
   */
  private void colorLoadingCache(long totalSizeCacheDevice) {
    // thresholds: 40 MB, 100 MB, 150 MB
    if (totalSizeCacheDevice >= 0 && totalSizeCacheDevice < 41943040L) {
      toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
    } else if (totalSizeCacheDevice < 104857600L) {
      toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
    } else if (totalSizeCacheDevice < 157286400L) {
      toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
    } else if (totalSizeCacheDevice >= 157286400L) {
      toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
    }
  }

  @Override public void onDismiss(DialogInterface dialog) {

  }

  @Override public void updateProgress(long appSizeBytes) {

  }

  /**
   * The caller's "from" extra is passed as the source of the window-show event; it is null when
   * the starting intent did not set it.
   */
  @Override protected void onStart() {
    super.onStart();
    AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
  }

  @Override protected void onStop() {
    super.onStop();
    // Closes the drawer panel whenever the screen stops.
    mDrawerLayoutHelper.closePanel();
  }

  /**
   * Starts a main screen instead of calling super, so leaving never simply finishes this activity.
   * A stored A/B value of 0 or -1 opens MainABTestActivity, and any other value opens
   * MainActivityScroll.
   */
  @Override public void onBackPressed() {
    if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1){
      AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
    } else {
      AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
    }
  }

  @Override public void nextActivity() {
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_button:
        onBackPressed();
        break;
      case R.id.save_button:
        // All four settings are saved even when the switch is off, so the hour, minute and period
        // are kept for when scheduling is turned on again.
        SharedPreferencesFile.setIsActiveRegularCleaning(regularCleaningSwitch.isChecked());
        SharedPreferencesFile.setRegularCleaningHour(timePicker.getCurrentHour());
        SharedPreferencesFile.setRegularCleaningMinute(timePicker.getCurrentMinute());
        SharedPreferencesFile.setRegularCleaningSpinner(regularCleaningPeriodSpinner.getSelectedItemPosition());
        onBackPressed();
        break;
      default:
        // Other ids, including icon_menu, fall back to BaseActivity's handler.
        super.onClick(v);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Records this screen's simple class name as the currently open activity in the shared store.
    SharedPreferencesFile.setCurrentOpenActivityName(RegularCleaningActivity.class.getSimpleName());
  }

  @Override
  protected void onDestroy() {
    // Clears the cache-push flag and the stored package name on every destroy, whichever way the
    // screen was left.
    SharedPreferencesFile.setPushActivityCache(false);
    SharedPreferencesFile.setPackageNameClearApp("");
    System.gc();
    super.onDestroy();
  }

  /**
   * Gives AdUtils the chance to show a full-screen ad, then starts cls tagged as a button action.
   */
  private void fastStartActivity(Class<?> cls) {
    AdUtils.showFullscreenAfterClicks(this);
    AnalyticsUtils.startActivity(this, cls, EventsUtils.BUTTON);
  }

  /**
   * Finds the hour, minute and AM/PM NumberPickers inside the picker by their framework id names,
   * which are looked up in the system Resources under the "android" package, and recolours each
   * one.
   */
  public static void setTimepickerTextColour(TimePicker time_picker, Context context) {

    system = Resources.getSystem();
    int hour_numberpicker_id = system.getIdentifier("hour", "id", "android");
    int minute_numberpicker_id = system.getIdentifier("minute", "id", "android");
    int ampm_numberpicker_id = system.getIdentifier("amPm", "id", "android");

    NumberPicker hour_numberpicker = (NumberPicker) time_picker
        .findViewById(hour_numberpicker_id);
    NumberPicker minute_numberpicker = (NumberPicker) time_picker
        .findViewById(minute_numberpicker_id);
    NumberPicker ampm_numberpicker = (NumberPicker) time_picker
        .findViewById(ampm_numberpicker_id);
    setNumberpickerTextColour(hour_numberpicker, context);
    setNumberpickerTextColour(minute_numberpicker, context);
    setNumberpickerTextColour(ampm_numberpicker, context);
  }

  /**
   * Sets each child's text colour and the picker's private selector wheel paint to
   * time_picker_text_color.
   */
  public static void setNumberpickerTextColour(NumberPicker number_picker,
      Context context) {
    int count = number_picker.getChildCount();
    int color = context.getResources().getColor(R.color.time_picker_text_color);

    // The loop bound is the picker's child count on entry, and the paint field is looked up again
    // for each child.
    for (int i = 0; i < count; i++) {
      View child = number_picker.getChildAt(i);

      try {
        // the wheel paint is private, so it is reached by reflection
        Field wheelpaint_field = number_picker.getClass().getDeclaredField(
            "mSelectorWheelPaint");
        wheelpaint_field.setAccessible(true);

        ((Paint) wheelpaint_field.get(number_picker)).setColor(color);
        ((EditText) child).setTextColor(color);
        // Invalidating redraws the wheel with the new paint colour.
        number_picker.invalidate();
      } catch (Exception e) {
        // A failure in one iteration, such as a missing field or a child that is not an EditText,
        // is logged and the loop moves on to the next child. In the second case the paint has
        // already been recoloured before the cast fails.
        Log.w("NumberPickerTextColor", e);
      }
    }
  }
}
