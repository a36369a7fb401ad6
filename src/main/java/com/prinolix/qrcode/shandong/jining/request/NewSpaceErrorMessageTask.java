/*
 * Delivers a news space query failure to the NewSpaceLoader callback. It walks from the error task
 * through the observer and task to the loader, and passes only the throwable's message to onError.
 */
package com.prinolix.qrcode.shandong.jining.request;

class NewSpaceErrorMessageTask implements Runnable {
    final NewSpaceErrorTask newSpaceErrorTask;

    NewSpaceErrorMessageTask(NewSpaceErrorTask newSpaceErrorTask) {
        this.newSpaceErrorTask = newSpaceErrorTask;
    }

    public void run() {
        newSpaceErrorTask.newSpaceObserver.newSpaceTask.newSpaceLoader.callback.onError(newSpaceErrorTask.th.getMessage());
    }
}
