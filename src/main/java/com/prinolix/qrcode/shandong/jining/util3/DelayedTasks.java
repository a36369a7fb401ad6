package com.prinolix.qrcode.shandong.jining.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DelayedTasks {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every task ever posted; cancelAll does not empty it, so entries stay after running or
     * cancelling.
     */
    public static List<Runnable> pendingTasks = new ArrayList<>();

    public static void postTask(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
        pendingTasks.add(task);
    }

    public static void cancelAll() {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (Runnable task : pendingTasks) {
                // Removing a task that already ran has no effect.
                mainHandler.removeCallbacks(task);
            }
        }
    }
}
