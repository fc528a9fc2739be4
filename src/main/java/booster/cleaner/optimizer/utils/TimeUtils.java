package booster.cleaner.optimizer.utils;

import android.content.Context;

import booster.cleaner.optimizer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {
    public static int[] getTimeFromMillis(long millis) {
        // Only the minute and second within the hour are kept: 3,725,000 ms (1 h 2 min 5 s) gives
        // {2, 5}.
        int minutes = (int) (millis / (1000 * 60)) % 60;
        int seconds = (int) (millis / 1000) % 60;
        return new int[]{minutes, seconds};
    }

    public static String getTimeToString(long millis) {
        Calendar calendar = Calendar.getInstance();
        int[] timings = {0, 0};
        if (millis > 0) {
            timings = getTimeFromMillis(millis);
        }
        // Only minute and second are set on the current time, so any hour is dropped by "mm:ss".
        // Zero or negative millis gives "00:00".
        calendar.set(Calendar.MINUTE, timings[0]);
        calendar.set(Calendar.SECOND, timings[1]);
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        return dateFormat.format(calendar.getTime());
    }

    public static String getTimeToString(Context context, long millis) {
        Calendar calendar = Calendar.getInstance();
        int[] timings = {0, 0};
        if (millis > 0) {
            timings = getTimeFromMillis(millis);
        }
        String time;

        // With 125,000 ms the timings are {2, 5}, producing "2" plus the hours string, a space,
        // then "5" plus the minutes string. Below one minute only the second value is shown.
        if (timings[0] > 0) {
            time = timings[0] + context.getResources().getString(R.string.hours) + " " +
                    timings[1] + context.getResources().getString(R.string.minutes);
        } else {
            time = timings[1] + context.getResources().getString(R.string.minutes);
        }
        return time;
    }
}
