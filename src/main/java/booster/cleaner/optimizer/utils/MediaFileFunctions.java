package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Keeps the media store in step with files the app deletes.
 */
public class MediaFileFunctions {

    /**
     * Removes the media store row of the file at this absolute path, from the same files table
     * the APK scan reads, so the file is not listed again. The provider also deletes the file if
     * it is still there. A row this app may not change is left and logged.
     */
    public static void deleteViaContentProvider(Context context, String fullname) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{fullname});
        } catch (SecurityException e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }
}
