package booster.cleaner.optimizer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the main screens on each open. It holds no work of its own, so it stops at once and
 * is not recreated after a kill.
 */
public class AutoStartService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

}
