/*
 * Shows the app's modal alert dialogs: buying a skin, not enough coins, removing a password, the
 * like, rate and feedback chain, killing a process, an update prompt and a process warning. Most
 * dialogs first send an open-from and open-to pair of analytics events through EventsUtils. That
 * pair also sets the shared currentFragment and prevFragment, and the dialog buttons set
 * currentFragment back to prevFragment. In the rating flow, likeDialog leads to likeMarketDialog
 * on yes and to feedbackDialog on no. Those three cast the context to Activity.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.dialogs.SupportDialog;

public class DialogUtils {


    public static void showBuyTheme(final Context context, final DialogInterface.OnClickListener listener) {


        // With currentFragment "Main", the first call sets currentFragment to "Main.showBuyTheme"
        // and prevFragment to "Main". The second call reads those updated fields, reports
        // Main.showBuyTheme opened from Main, and leaves them as they are. Either button later
        // restores currentFragment to "Main".
        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".showBuyTheme", EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);

        // Not cancelable, so the dialog closes only through a button, and every button path resets
        // currentFragment.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setMessage(context.getString(R.string.message_buy_skins_dialog))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.dialog_button_unlock_skin), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        // The caller's listener receives the dialog and the button index. The
                        // AlertDialog closes itself after the click.
                        listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    public static void showNotEnoughCoin(final Context context, int price) {

        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".showNotEnoughCoin", EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);

        // price is inserted with String.format, so the message resource needs a matching integer
        // placeholder.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).setCancelable(false)
                .setMessage(String.format(context.getString(R.string.message_not_enough_coins), price))
                .setPositiveButton(context.getString(R.string.dialog_button_free_coins), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        // Instead of a caller listener, this opens the video ad wall with the same
                        // context.
                        AppWallUtils.showVideoAdAppWall(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    public static void showRemovePasswordDialog(final Context context, final View.OnClickListener listener) {

        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".showRemovePasswordDialog", EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);

        // Built and shown in one chain, so no dialog reference is kept.
        new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).setCancelable(false)
                .setMessage(context.getString(R.string.remove_dialog_message))
                .setPositiveButton(context.getString(R.string.remove_dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        // The caller's View.OnClickListener is called with a null view, so it must
                        // not rely on its argument.
                        listener.onClick(null);
                    }
                })
                .setNegativeButton(context.getString(R.string.remove_dialog_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void likeDialog(final Context context) {

        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".likeDialog", EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);

        AlertDialog likeDialogBuilder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setCancelable(false)
                .setMessage(context.getString(R.string.message_like_dialog))
                .setPositiveButton(context.getString(R.string.text_btn_positive_like), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        // Yes moves on to the store-rating dialog.
                        likeMarketDialog(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.text_btn_negative_like), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still sets the rate-us flag to true before it opens the
                        // feedback dialog.
                        SharedPreferencesFile.setRateUsFlag(true);
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        feedbackDialog(context);
                    }
                }).create();
        // The cast throws ClassCastException for a non-Activity context. The dialog is skipped
        // while the activity is finishing, so no dialog is attached to a closing window.
        if (!((Activity) context).isFinishing())
            likeDialogBuilder.show();
    }

    public static void likeMarketDialog(final Context context) {

        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".likeMarketDialog", EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);

        AlertDialog likeMarketDialogBuilder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setCancelable(false)
                .setMessage(context.getString(R.string.message_rate_as))
                .setPositiveButton(context.getString(R.string.message_rate_as_btn_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;

                        SharedPreferencesFile.setRateUsFlag(true);
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens this app's own store listing through a market URI. startActivity
                        // throws ActivityNotFoundException if no installed app handles it.
                        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getString(R.string.message_rate_as_btn_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only restores currentFragment, and the rate-us flag is left
                        // unchanged.
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                    }
                }).create();
        if (!((Activity) (context)).isFinishing())
            likeMarketDialogBuilder.show();
    }

    public static void feedbackDialog(final Context context) {

        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".feedBackDialog", EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);


        // The same SupportDialog instance builds the content view and later sends, so the Send
        // callback uses this captured reference.
        final SupportDialog supportDialog = new SupportDialog();

        // Send sits on the negative button and Cancel on the positive one, which decides where
        // each appears. Send passes the dialog to supportDialog.send.
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).setView(supportDialog.getView(context))
                .setNegativeButton(context.getString(R.string.send), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        supportDialog.send(dialog);
                    }
                })
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                    }
                }).create();
        if (!((Activity) (context)).isFinishing())
            alert.show();

    }

    /**
     * Asks before killing a process. The confirm and decline buttons reuse the rate dialog labels,
     * and no tracking events are sent on opening. onKilled runs once the process is killed.
     */
    public static void killProcessDialog(final Context context, final View view, final ActivityManager activityManager, final int pid, final String packager, final String appName, final Runnable onKilled) {

        // The message is the kill-process string followed directly by appName and a question mark,
        // with no space inserted.
        AlertDialog likeMarketDialogBuilder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setCancelable(false)
                .setMessage(context.getString(R.string.message_kill_process) + appName + "?")
                .setPositiveButton(context.getString(R.string.message_rate_as_btn_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                        // On Android, sendSignal and killProcess act only on processes this app's
                        // uid may signal. killBackgroundProcesses then asks the system to kill the
                        // named package. None of these calls reports success, and the view is
                        // hidden and onKilled runs regardless.
                        android.os.Process.sendSignal(pid, android.os.Process.SIGNAL_KILL);
                        android.os.Process.killProcess(pid);
                        view.setVisibility(View.GONE);
                        activityManager.killBackgroundProcesses(packager);
                        onKilled.run();
                    }
                })
                .setNegativeButton(context.getString(R.string.message_rate_as_btn_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                    }
                }).create();
        likeMarketDialogBuilder.show();
    }

    public static void showUpdateDialog(final Context context, Double version, String message) {
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // versionName is parsed as a double. With version 2.0 and versionName "1.9", the
            // dialog shows. A name like "1.2.3" throws NumberFormatException, and a null version
            // throws on unboxing. Both are logged by the catch below, and no dialog appears.
            if (version > Double.parseDouble(pInfo.versionName)) {
                AlertDialog builder = new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.title_dialog_update_version) + " " + version + "\n" + message)
                        .setPositiveButton(context.getString(R.string.text_btn_positive_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Accepting opens the store page but leaves the decline count and
                                // the update-check flag unchanged.
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + context.getPackageName())));
                            }
                        })
                        .setNegativeButton(context.getString(R.string.text_btn_negative_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each decline increments the stored count. Only on exactly the
                                // third decline is the update-check flag set to false, and
                                // later declines leave it alone.
                                SharedPreferencesFile.setCountDialogUpdate(SharedPreferencesFile.getCountDialogUpdate() + 1);
                                if (SharedPreferencesFile.getCountDialogUpdate() == 3) {
                                    SharedPreferencesFile.setCheckUpdate(false);
                                }
                            }
                        }).create();
                builder.show();
            }

        } catch (Exception e) {
            // Any failure is logged and the prompt is skipped, including NameNotFoundException
            // from getPackageInfo.
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    public static void showAttentionProcesseDialog(final Context context) {
        // The positive button has a null listener, so tapping it just closes the dialog. No
        // analytics events are sent and currentFragment is not touched.
        AlertDialog builder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setTitle(context.getString(R.string.title_dialog_attention_process))
                .setMessage(context.getString(R.string.message_dialog_attention_process))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.text_btn_positive_like), null).create();
        builder.show();
    }
}
