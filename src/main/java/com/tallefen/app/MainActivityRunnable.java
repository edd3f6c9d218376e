/*
 * Gives MainActivity one Runnable type for several posted tasks, holding only the activity and the
 * mode. The work itself lives in static methods on the activity.
 */
package com.tallefen.app;

// Runs one of MainActivity's posted tasks, chosen by mode.
public final class MainActivityRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Modes 1 and 2 both run the reload task, mode 0 runs startup and mode 3 hides the splash.
        // Any other value runs the timeout task.
        switch (mode) {
            case 0:
                MainActivity.runStartupTask(activity);
                break;
            case 1:
                MainActivity.runReloadTask(activity);
                break;
            case 2:
                MainActivity.runReloadTask(activity);
                break;
            case 3:
                MainActivity.runHideSplashTask(activity);
                break;
            default:
                MainActivity.runTimeoutTask(activity);
                break;
        }
    }
}
