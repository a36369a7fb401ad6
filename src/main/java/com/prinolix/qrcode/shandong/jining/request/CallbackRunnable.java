/*
 * Runs on the UI thread and hands the whole pulled Ack to the pull listener's onSuccess, whatever
 * its response code.
 */
package com.prinolix.qrcode.shandong.jining.request;

class CallbackRunnable implements Runnable {
    final ResponseHandler handler;

    CallbackRunnable(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.observer.task.owner.listener.onSuccess(this.handler.ack);
    }
}
