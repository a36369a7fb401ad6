package com.prinolix.qrcode.shandong.jining.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DelayedTasks {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds tasks that were posted and have not run yet; entries leave after running or on
     * cancelAll.
     */
    public static List<Runnable> pendingTasks = new ArrayList<>();

    public static void postTask(Runnable task, long delayMillis) {
        // The entry posted and kept leaves the list itself when it runs.
        Runnable entry = new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(this);
                task.run();
            }
        };
        mainHandler.postDelayed(entry, delayMillis);
        pendingTasks.add(entry);
    }

    public static void cancelAll() {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (Runnable task : pendingTasks) {
                // Removing a task that already ran has no effect.
                mainHandler.removeCallbacks(task);
            }
            pendingTasks.clear();
        }
    }
}
