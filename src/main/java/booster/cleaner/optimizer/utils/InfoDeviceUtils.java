package booster.cleaner.optimizer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import booster.cleaner.optimizer.views.CircularProgressBar;
import booster.cleaner.optimizer.views.ColorProgressBar;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * RAM and CPU gauges of the main screens. The RAM gauge animates its bar with one shared timer;
 * the CPU gauge is fed by one shared reader thread. The screens cancel the timer and stop the
 * reader themselves when they pause, stop or close.
 */
public class InfoDeviceUtils {

    private static CountDownTimer countDownTimer;
    private static Thread threadReadCpu;

    /**
     * RAM gauge of MainActivity and MainActivityScroll: percentText gets "NN%", usedTotalText
     * "x.xxGB / y.yyGB", and the bar rises from 0 to the percent.
     */
    public static void getLoadRAMDevicesPercent(Context context, TextView percentText, TextView usedTotalText, CircularProgressBar progressBar) {
        showLoadRAM(context, progressBar, percentText, usedTotalText);
    }

    /**
     * RAM gauge of MainABTestActivity: the same, with the bar first.
     */
    public static void getLoadRAMDevicesPercent(Context context, ColorProgressBar progressBar, TextView percentText, TextView usedTotalText) {
        showLoadRAM(context, progressBar, percentText, usedTotalText);
    }

    /**
     * The RAM animation timer, or null before the first RAM gauge is shown.
     */
    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public static void startThreadReadCpu(CircularProgressBar progressBar, TextView percentText) {
        startReadCpu(progressBar, percentText);
    }

    public static void startThreadReadCpu(ColorProgressBar progressBar, TextView percentText) {
        startReadCpu(progressBar, percentText);
    }

    public static synchronized void stopThreadReadCpu() {
        if (threadReadCpu != null) {
            threadReadCpu.interrupt();
            threadReadCpu = null;
        }
    }

    /**
     * Used RAM is total minus available memory, in GB as the storage gauge shows it. Example: 4 GB
     * total with 1 GB available gives 75%. The bar is animated like the storage bar: 50 ticks of
     * 15 ms, and a timer still running from an earlier call is cancelled first.
     */
    private static void showLoadRAM(Context context, final View progressBar, TextView percentText, TextView usedTotalText) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        double total = memoryInfo.totalMem / 1024.0 / 1024.0 / 1024.0;
        double free = memoryInfo.availMem / 1024.0 / 1024.0 / 1024.0;
        // With no total reported the division yields NaN, and the cast turns it into 0%.
        final int percentLoad = (int) (100.0 - (free * 100 / total));
        percentText.setText(percentLoad + "%");
        usedTotalText.setText(String.format("%1$,.2f", total - free) + "GB / " + String.format("%1$,.2f", total) + "GB");

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(5000, 15) {
            private int countTick = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                countTick++;
                if (countTick >= 50) {
                    setProgress(progressBar, percentLoad);
                    cancel();
                } else {
                    setProgress(progressBar, percentLoad * countTick / 50);
                }
            }

            @Override
            public void onFinish() {
                setProgress(progressBar, percentLoad);
            }
        };
        countDownTimer.start();
    }

    /**
     * Replaces any running reader. Once a second the reader measures the share of busy CPU time
     * since its last sample from /proc/stat; the result goes to the bar and to percentText as
     * "NN%" on the UI thread. Where that file cannot be read, the gauge is left as it is.
     */
    private static synchronized void startReadCpu(final View progressBar, final TextView percentText) {
        stopThreadReadCpu();
        threadReadCpu = new Thread(new Runnable() {
            @Override
            public void run() {
                long[] previous = readCpuTimes();
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long[] current = readCpuTimes();
                    final int percent = current != null && previous != null && current[1] > previous[1]
                            ? (int) ((current[0] - previous[0]) * 100 / (current[1] - previous[1])) : -1;
                    previous = current;
                    if (percent >= 0 && !Thread.currentThread().isInterrupted()) {
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                setProgress(progressBar, percent);
                                percentText.setText(percent + "%");
                            }
                        });
                    }
                }
            }
        });
        threadReadCpu.start();
    }

    /**
     * {busy, total} jiffies of all cores from the first line of /proc/stat ("cpu user nice system
     * idle iowait irq softirq steal ..."). Idle time is idle plus iowait. Null when unreadable.
     */
    private static long[] readCpuTimes() {
        try {
            String[] fields = readFirstLine("/proc/stat").trim().split("\\s+");
            long total = 0;
            // guest times (fields 9 and 10) are already counted in user and nice.
            for (int i = 1; i < Math.min(fields.length, 9); i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            return new long[]{total - idle, total};
        } catch (Exception e) {
            return null;
        }
    }

    private static String readFirstLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    private static void setProgress(View progressBar, int progress) {
        if (progressBar instanceof CircularProgressBar) {
            ((CircularProgressBar) progressBar).setProgress(progress);
        } else {
            ((ColorProgressBar) progressBar).setProgress(progress);
        }
    }
}
