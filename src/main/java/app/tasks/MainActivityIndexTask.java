/*
 * Wraps one of two actions in a Runnable so it can be posted wherever a task is expected. The mode
 * is fixed at construction and selects the action when run is called.
 */
package app.tasks;

import com.tallefen.app.MainActivity;

// Mode 0 only touches the target (null check); otherwise passes the index to the activity.
public final class MainActivityIndexTask implements Runnable {

    public final int mode;
    public final Object target;
    public final int index;

    public MainActivityIndexTask(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        // In mode 0 the cast throws ClassCastException if target is another type, and getClass
        // throws NullPointerException if target is null.
        switch (mode) {
            case 0:
                ((androidx.activity.result.j_2) target).getClass();
                break;
            default:
                MainActivity.handleIndex((MainActivity) target, index);
                break;
        }
    }
}
