/*
 * Runs on the UI thread after NewSpaceObserver.onError and posts a NewSpaceErrorMessageTask
 * through the loader's activity. Because it already runs on the UI thread, runOnUiThread executes
 * that task immediately.
 */
package com.prinolix.qrcode.shandong.jining.request;

class NewSpaceErrorTask implements Runnable {

    public final NewSpaceObserver newSpaceObserver;

    public final Throwable th;

    NewSpaceErrorTask(NewSpaceObserver newSpaceObserver, Throwable th) {
        this.newSpaceObserver = newSpaceObserver;
        this.th = th;
    }

    @Override
    public void run() {
        this.newSpaceObserver.newSpaceTask.newSpaceLoader.activity.runOnUiThread(new NewSpaceErrorMessageTask(this));
    }
}
