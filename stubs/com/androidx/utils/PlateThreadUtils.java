// Stand-in for the basis SDK's thread helper: runs a task on the main thread.
package com.androidx.utils;

import android.os.Handler;
import android.os.Looper;

public final class PlateThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
