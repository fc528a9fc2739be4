package booster.cleaner.optimizer.models;

import android.content.ComponentName;
import android.view.View;

/**
 * A running service's process listed on the battery saver, with the row that shows it. The view is
 * dropped (set to null) once the process is stopped.
 */
public class KillApp {
    private View view;
    private int pid;
    private String packageName;
    private boolean check;
    private ComponentName service;

    public KillApp(View view, int pid, String packageName, boolean check, ComponentName service) {
        this.view = view;
        this.pid = pid;
        this.packageName = packageName;
        this.check = check;
        this.service = service;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getPid() {
        return pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
