package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import booster.cleaner.optimizer.R;

/**
 * Rate and share actions of the app bar menu. The like dialog is DialogUtils.likeDialog.
 */
public class GBDialogsUtils {

    /**
     * Opens this app's store page, through the market scheme when an installed app resolves it
     * and through the web page otherwise. The rate-us flag is set first.
     */
    public static void rate(Context context) {
        SharedPreferencesFile.setRateUsFlag(true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
        else
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    /**
     * Shares the app's store link as plain text through the chooser.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.market_link));
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.shareWith)));
    }
}
