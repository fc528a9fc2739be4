package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Records uncaught exceptions. The trace is logged and the last report is kept in the app's files
 * dir as crash_report.txt; then the exception goes on to the handler that was installed before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String FILE_NAME = "crash_report.txt";

    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private CrashReportHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.previousHandler = previousHandler;
    }

    /**
     * Installs the handler once. Later calls, such as one per activity start, leave it as it is.
     */
    public static void attach(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(context.getApplicationContext(), current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String report = new Date() + " " + thread.getName() + "\n" + Log.getStackTraceString(throwable);
        Log.e("exception_cleaner", report);
        try {
            FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out.write(report.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
