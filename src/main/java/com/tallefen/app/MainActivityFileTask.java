/*
 * Packages a file or download action as a Runnable so it can be posted and run later. Target and
 * file are stored untyped and cast only inside run, so a mismatch with the mode shows up then as a
 * ClassCastException.
 */
package com.tallefen.app;

import java.io.File;

// Runs a file or download task; the argument is a File for modes 0 and 1, a String otherwise.
public final class MainActivityFileTask implements Runnable {

    public final int mode;
    public final Object target;
    public final Object file;

    public MainActivityFileTask(Object target, int mode, Object file) {
        this.mode = mode;
        this.target = target;
        this.file = file;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 open or share a File through the activity, and every other mode hands the
        // string to the download interface.
        switch (mode) {
            case 0:
                MainActivity.openDownloadedFile((MainActivity) target, (File) file);
                break;
            case 1:
                MainActivity.shareDownloadedFile((MainActivity) target, (File) file);
                break;
            default:
                MainActivity.DownloadInterface.handleDownloadData((MainActivity.DownloadInterface) target, (String) file);
                break;
        }
    }
}
