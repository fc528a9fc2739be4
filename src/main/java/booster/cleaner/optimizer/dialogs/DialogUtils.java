/*
 * Builds and shows the app's alert dialogs: a like prompt that leads either to a store rating
 * prompt or to a feedback form, a confirmation that ends a chosen process, an update notice and a
 * plain warning. The rating and feedback paths store the rate-us flag through
 * SharedPreferencesFile, and the update dialog keeps a decline counter there. The like, rating and
 * feedback dialogs cast the context to Activity to check isFinishing, so callers must pass an
 * Activity. Every dialog here is non-cancelable and closes only through one of its buttons.
 */
package booster.cleaner.optimizer.dialogs;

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
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class DialogUtils {
    /**
     * First step of the rating flow: the positive button chains to likeMarketDialog, and the
     * negative button stores the rate-us flag and then opens the feedback form.
     */
    public static void likeDialog(final Context context) {
        AlertDialog likeDialogBuilder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).
                setCancelable(false).
                setMessage(context.getString(R.string.message_like_dialog)).
                setPositiveButton(context.getString(R.string.text_btn_positive_like), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        likeMarketDialog(context);
                    }
                }).
                setNegativeButton(context.getString(R.string.text_btn_negative_like), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesFile.setRateUsFlag(true);
                        feedbackDialog(context);
                    }
                }).create();
        // The dialog is skipped while the activity is finishing; a context that is not an Activity
        // throws ClassCastException at this cast.
        if (!((Activity) context).isFinishing()) {
            likeDialogBuilder.show();
        }

    }

    /**
     * The positive button stores the rate-us flag before sending the user to the store page, and
     * the negative button only closes the dialog.
     */
    public static void likeMarketDialog(final Context context) {
        AlertDialog likeMarketDialogBuilder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).
                setCancelable(false).
                setMessage(context.getString(R.string.message_rate_as)).
                setPositiveButton(context.getString(R.string.message_rate_as_btn_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesFile.setRateUsFlag(true);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        (context).startActivity(intent);
                    }
                }).
                setNegativeButton(context.getString(R.string.message_rate_as_btn_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        if (!((Activity) context).isFinishing()) {
            likeMarketDialogBuilder.show();
        }
    }

    /**
     * The form's view comes from a new SupportDialog instance, and the Send handler calls send on
     * that same instance, the one whose getView supplied the content.
     */
    public static void feedbackDialog(final Context context) {
        final SupportDialog supportDialog = new SupportDialog();
        // Send is bound to the negative button slot, and Cancel, whose listener is empty and only
        // closes the dialog, is bound to the positive slot.
        AlertDialog alert = new AlertDialog.Builder(context,
                R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(supportDialog.getView(context))
                .setNegativeButton(context.getString(R.string.send),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                supportDialog.send(dialog);
                            }
                        })
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).create();
        if (!((Activity) context).isFinishing()) {
            alert.show();
        }
    }

    /**
     * Asks for confirmation before ending a process; the message is the kill prompt text followed
     * by processName and a question mark. It reuses the rating dialog's button labels and shows
     * without an isFinishing check.
     */
    public static void killProcessDialog(final Context context,final View deleteButton,final ActivityManager activityManager,final int processId,
                                         final String processPackageName, String processName) {
        AlertDialog likeMarketDialogBuilder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).
                setCancelable(false).
                setMessage(context.getString(R.string.message_kill_process) + processName + "?").
                setPositiveButton(context.getString(R.string.message_rate_as_btn_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Signal 9 is SIGKILL. killProcess is then sent to the same pid, the
                        // caller's delete button is hidden, and ActivityManager is asked to stop
                        // the package's background processes.
                        android.os.Process.sendSignal(processId, 9);
                        android.os.Process.killProcess(processId);
                        deleteButton.setVisibility(View.GONE);
                        activityManager.killBackgroundProcesses(processPackageName);
                    }
                }).
                setNegativeButton(context.getString(R.string.message_rate_as_btn_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        likeMarketDialogBuilder.show();
    }

    /**
     * Offers an update only when version is greater than the installed versionName read as a
     * number. For example, 2.1 against "2.0" shows the dialog, while 2.0 against "2.0" does not.
     */
    public static void showUpdateDialog(final Context context, Double version, String messageDialog) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A versionName that is not a plain number, such as "2.0.1", or a null version throws
            // here; the catch below logs it and no dialog appears.
            if (version > Double.parseDouble(pInfo.versionName)) {
                AlertDialog builder = new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.title_dialog_update_version) + " " + version + "\n" + messageDialog)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.text_btn_positive_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button opens the store page for this package.
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                            }
                        }).setNegativeButton(context.getString(R.string.text_btn_negative_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each decline raises the counter by one. Only the third decline
                                // stores setCheckUpdate(false); later ones do not repeat it.
                                SharedPreferencesFile.setCountDialogUpdate(SharedPreferencesFile.getCountDialogUpdate() + 1);
                                if (SharedPreferencesFile.getCountDialogUpdate() == 3) {
                                    SharedPreferencesFile.setCheckUpdate(false);
                                }
                            }
                        }).create();
                builder.show();
            }
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * A warning with a single button; its null listener means a tap only closes the dialog.
     */
    public static void showAttentionProcesseDialog(final Context context) {
        AlertDialog builder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setTitle(context.getString(R.string.title_dialog_attention_process))
                .setMessage(context.getString(R.string.message_dialog_attention_process))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.text_btn_positive_like), null).create();
        builder.show();
    }
}
