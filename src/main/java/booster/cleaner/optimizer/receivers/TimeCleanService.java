/*
 * Runs a started service that registers a receiver for the system's once-a-minute time tick and,
 * on each tick, decides which reminder notifications to post. The receiver compares the current
 * day number, hour number, local hour and local minute with timestamps and counters kept in
 * SharedPreferencesFile. It writes the new timestamp back before posting, so each push fires once
 * per interval. The widget notification is re-posted on every tick while it is enabled, but the
 * other pushes are considered only while the app is not marked active. Before building a push, the
 * builder helpers count its impressions in a separate preferences store.
 */
package booster.cleaner.optimizer.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.BatteryCoolingActivity;
import booster.cleaner.optimizer.activities.BatterySaverActivity;
import booster.cleaner.optimizer.activities.GBMainActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Started-only service whose job is to keep the tick receiver registered for as long as the
 * service lives.
 */
public class TimeCleanService extends Service implements Constants {

    /**
     * Holds the registered receiver, or null before the first start. It is kept so that onDestroy
     * can unregister the same instance.
     */
    private TimeCleanReceiver dateTimeReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through a start
        // request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so it cannot come
    // from the manifest. It arrives once a minute while this service lives. A repeated start
    // keeps the one receiver already registered.
    if (dateTimeReceiver == null) {
        dateTimeReceiver = new TimeCleanReceiver();
        registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }
    // START_STICKY asks the system to recreate the service after it is killed. The new instance
    // starts with a null field, so it registers the receiver again. The intent argument is never
    // read, so the null intent of such a restart does no harm.
    return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The null check covers a service destroyed before onStartCommand ran, when no receiver
        // was ever registered.
        if (dateTimeReceiver != null) {
            unregisterReceiver(dateTimeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Declared static, so it keeps no reference to the service. All state it needs between ticks
     * lives in SharedPreferencesFile, which survives a recreated service.
     */
    public static class TimeCleanReceiver extends BroadcastReceiver {

        private NotificationManager mNotificationManager;

        @Override
        public void onReceive(Context context, Intent intent) {

            //Достаем дату и время, чтобы определить, когда показать следующий пуш
            long date = new Date().getTime();
            // Whole days since the Unix epoch, counted in UTC rather than local time. For example,
            // 1,700,000,000,000 ms divided by 86,400,000 gives 19675. It is compared only with
            // stored day numbers.
            int day = (int) (date / (60 * 60 * 24 * 1000));
            // Whole hours since the epoch, for example 1,700,000,000,000 / 3,600,000 = 472222. The
            // 12- and 48-hour gaps below are differences between these numbers.
            int hourT = (int) (date / (60 * 60 * 1000));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String currentDateAndTime = sdf.format(new Date());
            Calendar cal1 = Calendar.getInstance();
            try {
                Date dt = sdf.parse(currentDateAndTime);
                cal1.setTime(dt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Time today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            // Local hour from 0 to 23. The %k format pads single digits with a space, hence the
            // trim before parseInt. The window checks below are inclusive, so 18..20 covers 18:00
            // through 20:59.
            int timeNow = Integer.parseInt(today.format("%k").toString().trim());
            // Local minute from 0 to 59, matched exactly against the stored regular-cleaning
            // minute.
            int minutesNow = Integer.parseInt(today.format("%M").toString().trim());

            //Продолжаем отсчет от текущего часа, если еще не запускали прогрев игр
            if (SharedPreferencesFile.getTimeToGameBoost() == 0) {
                // Seeding with the current hour makes the first game-boost push wait a full 12
                // hours, instead of firing at once against a zero timestamp.
                SharedPreferencesFile.setTimeToGameBoost(hourT);
            }

            // Runs before the active check, so the widget is re-posted every minute whether or not
            // the app is in use. Posting under the same id updates the shown notification in
            // place.
            showWidgetNotification(context);

            if (!SharedPreferencesFile.isAppActive()) {
                //Было ли активно приложение или нет.
                //Если наступил новый день и время пользователя 18-20ч, показываем анализ
                if (SharedPreferencesFile.isPushActiveTimeToAnalyze() && (day > SharedPreferencesFile.getTimeToAnalyze()) &&
                        (timeNow >= 18) && (timeNow <= 20)) {
                    // Stored before notify so the push fires once per day number. For example, a
                    // stored 19675 blocks every tick until day reaches 19676 and the local hour is
                    // 18–20.
                    SharedPreferencesFile.setTimeToAnalyze(day);
                    // The analyze, booster and game-boost pushes all share
                    // PUSH_NOTIFICATION_SECONDARY, so one posted later, even in the same tick,
                    // replaces whichever is showing.
                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_SECONDARY, getCustomNotification(context, context.getString(R.string.app_name),
                            context.getString(R.string.push_analyze_text), 1, context.getString(R.string.push_button_text_learn), GarbageStartAnalyzeActivity.class));
                }
                //Проверяем прошло ли 12 часов с последней отметки, если да и 9-20ч, то показываем пуш.
                if (SharedPreferencesFile.isPushActiveTimeToProcess() && ((hourT - SharedPreferencesFile.getTimeToProcess()) >= 12) &&
                        (timeNow >= 9) && (timeNow <= 20)) {
                    // Example: stored 472210 and now 472222 give a difference of 12; at a local
                    // hour of 10 the push fires, and the next one becomes eligible at 472234.
                    SharedPreferencesFile.setTimeToProcess(hourT);
                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_SECONDARY, getCustomNotification(context, context.getString(R.string.app_name), context.getString(R.string.push_booster_text), 2,
                            context.getString(R.string.push_button_text_correct), BatterySaverActivity.class));
                }
                //Проверяем прошло ли 12 ч и 9-20ч, то первый раз показываем пуш.
                if ((SharedPreferencesFile.getCountGameBoost() == 0) && ((hourT - SharedPreferencesFile.getTimeToGameBoost()) >= 12) &&
                        (timeNow >= 9) && (timeNow <= 20)) {
                    // The count goes from 0 to 1 here. Resetting the timestamp to now makes the
                    // 48-hour branch below false in this same tick, because the difference is 0.
                    SharedPreferencesFile.setTimeToGameBoost(hourT);
                    SharedPreferencesFile.setCountGameBoost(SharedPreferencesFile.getCountGameBoost()+1);
                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_SECONDARY, getCustomNotification(context, context.getString(R.string.app_name), context.getString(R.string.push_game_booster_text), 3,
                            context.getString(R.string.push_button_text_accelerate), GBMainActivity.class));
                }

                //Проверяем прошло ли у пользователя 48ч после первого и сейчас 9-20ч, то второй раз показываем пуш.
                if (SharedPreferencesFile.getCountGameBoost() == 1 && ((hourT - SharedPreferencesFile.getTimeToGameBoost()) >= 48) &&
                        (timeNow >= 9) && (timeNow <= 20)) {
                    // After this the count is 2, so neither game-boost branch here matches again.
                    SharedPreferencesFile.setTimeToGameBoost(hourT);
                    SharedPreferencesFile.setCountGameBoost(SharedPreferencesFile.getCountGameBoost()+1);
                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_SECONDARY, getCustomNotification(context, context.getString(R.string.app_name), context.getString(R.string.push_game_booster_text), 3,
                            context.getString(R.string.push_button_text_accelerate), GBMainActivity.class));
                }

                //Проверка пушей для регулярной очистки
                if (SharedPreferencesFile.isActiveRegularCleaning()) {
                    // Ticks arrive once a minute, so only the tick of the stored hour and minute
                    // passes. The period checks below stop a second post on the same day number.
                    if (SharedPreferencesFile.getRegularCleaningHour() == timeNow && SharedPreferencesFile.getRegularCleaningMinute() == minutesNow) {

                        // The spinner index picks the interval. An index outside 0–3 matches no
                        // case and posts nothing.
                        switch (SharedPreferencesFile.getRegularCleaningSpinner()) {
                            case 0: {
                                // каждый день
                                if (day > SharedPreferencesFile.getRegularCleaningPeriod()) {
                                    SharedPreferencesFile.setRegularCleaningPeriod(day);
                                    // Uses PUSH_NOTIFICATION_MAIN, an id apart from the secondary
                                    // one, so the other pushes do not replace this ongoing
                                    // reminder.
                                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_MAIN, getCustomRegularNotification(context, context.getString(R.string.app_name),
                                            context.getString(R.string.regular_cleaning_title), 4, context.getString(R.string.start), GarbageStartAnalyzeActivity.class));
                                }
                                break;
                            }
                            case 1: {
                                // через день
                                if (day > (SharedPreferencesFile.getRegularCleaningPeriod() + 1)) {
                                    SharedPreferencesFile.setRegularCleaningPeriod(day);
                                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_MAIN, getCustomRegularNotification(context, context.getString(R.string.app_name),
                                            context.getString(R.string.regular_cleaning_title), 4, context.getString(R.string.start), GarbageStartAnalyzeActivity.class));
                                }
                                break;
                            }
                            case 2: {
                                // 1 раз в 3 дня
                                if (day > (SharedPreferencesFile.getRegularCleaningPeriod() + 2)) {
                                    SharedPreferencesFile.setRegularCleaningPeriod(day);
                                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_MAIN, getCustomRegularNotification(context, context.getString(R.string.app_name),
                                            context.getString(R.string.regular_cleaning_title), 4, context.getString(R.string.start), GarbageStartAnalyzeActivity.class));
                                }
                                break;
                            }
                            case 3: {
                                // 1 раз в 7 дней
                                if (day > (SharedPreferencesFile.getRegularCleaningPeriod() + 6)) {
                                    SharedPreferencesFile.setRegularCleaningPeriod(day);
                                    NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_MAIN, getCustomRegularNotification(context, context.getString(R.string.app_name),
                                            context.getString(R.string.regular_cleaning_title), 4, context.getString(R.string.start), GarbageStartAnalyzeActivity.class));
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // While the app is marked active only the widget is refreshed. No reminder is
                // checked and no timestamp advances, so due pushes wait for a later tick when the
                // app is inactive.
                Log.d("WTF_Service", "App is Active!!!");
            }


        }




        /**
         * Builds a plain auto-cancelling notification with the standard layout. Impression
         * counting and the tap intent work as in getCustomNotification.
         */
        private Notification getNotification(Context context, String title, String
                message, int pushId, Class aClass) {

            Log.d("WTF_Service", "Show Push");

            SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_SP", Context.MODE_PRIVATE);
            // Increments a per-push-id counter; for example, the key "2.push.impression" goes from
            // 0 to 1 on the first booster push. commit writes it synchronously before the
            // notification is built.
            sharedPreferences.edit().putInt(String.valueOf(pushId) + ".push.impression", sharedPreferences.getInt(String.valueOf(pushId) + ".push.impression", 0) + 1).commit();


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.metla);

            Intent appIntent = new Intent(context, aClass);
            // NO_HISTORY drops the opened activity from the back stack once the user leaves it.
            appIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY);

            // push_id tells the opened activity which push was tapped.
            appIntent.putExtra("push_id", pushId);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, pushId, appIntent, 0);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL removes the notification when it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            return notification;

        }

        /**
         * Fills the image, title, text and label of the regular_custom_push layout and uses it as
         * the notification body. It counts impressions and sets the tap intent in the same way as
         * the plain builder.
         */
        private Notification getCustomNotification(Context context, String title, String
                message, int pushId, String buttomText, Class aClass) {

            Log.d("WTF_Service", "Show Push");

            SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_SP", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(String.valueOf(pushId) + ".push.impression", sharedPreferences.getInt(String.valueOf(pushId) + ".push.impression", 0) + 1).commit();
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.regular_custom_push);
            contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, message);
            contentView.setTextViewText(R.id.text_view_click, buttomText);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContent(contentView)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.metla);

            Intent appIntent = new Intent(context, aClass);
            appIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY);

            appIntent.putExtra("push_id", pushId);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, pushId, appIntent, 0);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            return notification;

        }

        /**
         * Same as getCustomNotification, but the result is ongoing and not auto-cancelled. The
         * regular-cleaning reminder therefore stays in the shade after a tap until it is cancelled
         * by its id.
         */
        private Notification getCustomRegularNotification(Context
                                                                  context, String title, String
                                                                  message, int pushId, String buttomText, Class aClass) {

            Log.d("WTF_Service", "Show Push");

            SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_SP", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(String.valueOf(pushId)
                    + ".push.impression", sharedPreferences.getInt(String.valueOf(pushId) + ".push.impression", 0) + 1).commit();
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.regular_custom_push);
            contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, message);
            contentView.setTextViewText(R.id.text_view_click, buttomText);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContent(contentView)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.metla);

            Intent appIntent = new Intent(context, aClass);
            appIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY);

            appIntent.putExtra("push_id", pushId);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, pushId, appIntent, 0);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            Notification notification = builder.build();

            return notification;

        }



        /**
         * Builds the persistent widget notification, whose three views in clean_custom_widget_push
         * each open a different activity.
         */
        private static Notification getWidgetNotification(Context
                                                                  context, String title, String
                                                                  message, int pushId) {

            Log.d("WTF_Service", "Show Widget Push");

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.clean_custom_widget_push);

            Intent appIntentBatterySaver = new Intent(context, BatterySaverActivity.class);
            appIntentBatterySaver.setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY);
            appIntentBatterySaver.putExtra("push_id", pushId);
            PendingIntent pendingIntentBatterySaver =
                    PendingIntent.getActivity(context, pushId, appIntentBatterySaver, 0);
            contentView.setOnClickPendingIntent(R.id.battery_saver, pendingIntentBatterySaver);

            Intent appIntentCleanCache = new Intent(context, GarbageStartAnalyzeActivity.class);
            appIntentCleanCache.setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY);
            appIntentCleanCache.putExtra("push_id", pushId);
            PendingIntent pendingIntentCleanCache =
                    PendingIntent.getActivity(context, pushId, appIntentCleanCache, 0);
            contentView.setOnClickPendingIntent(R.id.clean_cache, pendingIntentCleanCache);

            Intent appIntentBatteryCooling = new Intent(context, BatteryCoolingActivity.class);
            appIntentBatteryCooling.setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY);
            appIntentBatteryCooling.putExtra("push_id", pushId);
            PendingIntent pendingIntentBatteryCooling =
                    PendingIntent.getActivity(context, pushId, appIntentBatteryCooling, 0);
            contentView.setOnClickPendingIntent(R.id.battery_cooling, pendingIntentBatteryCooling);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContent(contentView)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.metla);
            // Ongoing and not auto-cancelled, so the notification stays until
            // closeWidgetNotification cancels it.
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            Notification notification = builder.build();

            return notification;

        }

        public static void showWidgetNotification(Context context) {
            // The preference is checked on every call, so turning it off stops the re-posting. It
            // does not remove a widget already shown; cancelling is done separately by
            // closeWidgetNotification.
            if (SharedPreferencesFile.isPushWidgetActive()) {
                NotificationManagerCompat.from(context).notify(PUSH_NOTIFICATION_WIDGET, getWidgetNotification(context,context.getString(R.string.app_name),
                        context.getString(R.string.regular_cleaning_title), 8));
            }
        }

        public static void closeWidgetNotification(Context context) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels by the same id that showWidgetNotification posts under. If the preference is
            // still on, the next tick posts it again.
            notificationManager.cancel(PUSH_NOTIFICATION_WIDGET);
        }
    }

}
