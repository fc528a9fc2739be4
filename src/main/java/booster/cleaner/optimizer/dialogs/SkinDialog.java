/*
 * Lets the user pick one of three app skins and applies the choice by restarting the app.
 * showSettingDialog logs a display event and builds the dialog around getView, which marks the
 * stored skin and lets taps move the mark while recording it in numberSkin. Apply hands that value
 * to saveSettings, which stores it, relaunches the app's launch activity and finishes the current
 * one. Cancel leaves the stored skin unchanged.
 */
package booster.cleaner.optimizer.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.analytics.AnalyticsHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.tracking.ModernTracker;

public class SkinDialog implements Constants, EventConstants {
    /**
     * Read when the class loads, reset to the stored theme by getView on each opening and
     * changed by taps.
     */
    private static int numberSkin = SharedPreferencesFile.getNumberThemeApp();

    /**
     * The context must be an Activity, since Apply ends in a cast to Activity inside saveSettings.
     */
    public static void showSettingDialog(final Context context) {
        ModernTracker.getInstance(context).sendEvent("Skin_Display", AnalyticsHelper.constructParams(context));
        AlertDialog alert = new AlertDialog.Builder(context,
                R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(getView(context))
                .setNegativeButton(context.getString(R.string.apply),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                saveSettings(context);
                            }
                        })
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).create();
        alert.show();
    }

    private static View getView(final Context context) {
        final View view = View.inflate(context, R.layout.skin_dialog, null);
        final ImageView skinOne = (ImageView) view.findViewById(R.id.skin_1);
        final ImageView skinTwo = (ImageView) view.findViewById(R.id.skin_2);
        final ImageView skinThree = (ImageView) view.findViewById(R.id.skin_3);
        numberSkin = SharedPreferencesFile.getNumberThemeApp();
        // The selected skin has zero padding and the other two get 12 pixels on every side. A
        // stored value outside 0 to 2 matches no case and leaves the layout's own padding.
        switch (numberSkin) {
            case 0:
                skinOne.setPadding(0, 0, 0, 0);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(12, 12, 12, 12);
                break;
            case 1:
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(0, 0, 0, 0);
                skinThree.setPadding(12, 12, 12, 12);
                break;
            case 2:
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(0, 0, 0, 0);
                break;
        }

        // Each tap sets numberSkin and moves the zero-padding mark, so the last tap before Apply
        // is the value that gets saved.
        skinOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberSkin = 0;
                skinOne.setPadding(0, 0, 0, 0);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(12, 12, 12, 12);
            }
        });

        skinTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberSkin = 1;
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(0, 0, 0, 0);
                skinThree.setPadding(12, 12, 12, 12);
            }
        });

        skinThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberSkin = 2;
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(0, 0, 0, 0);
            }
        });
        return view;
    }

    private static void saveSettings(Context context) {
        SharedPreferencesFile.setChangeTheme(true);
        // A negative value is stored as 0, so -1 becomes 0; values above 2 are stored unchanged.
        SharedPreferencesFile.setNumberThemeApp(numberSkin < 0 ? 0 : numberSkin);
        // Both preferences are written before the relaunch. The package's launch intent is started
        // with FLAG_ACTIVITY_CLEAR_TASK, and the current activity is finished after the event is
        // sent.
        Intent i = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
        // The event name carries the skin number, for example SKIN_SET_1 for the second skin.
        ModernTracker.getInstance(context).sendEvent("SKIN_SET_" + numberSkin, AnalyticsHelper.constructParams(context));
        ((Activity) context).finish();
    }
}
