/*
 * Handles a pull response that is already on the UI thread. It logs the Ack's text and then hands
 * a CallbackRunnable to runOnUiThread. Because runOnUiThread runs the action at once when called
 * on the UI thread, onSuccess is called directly after the log.
 */
package com.prinolix.qrcode.shandong.jining.request;

import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;

class ResponseHandler implements Runnable {
    final ResponseObserver observer;

    final Ack ack;
    ResponseHandler(ResponseObserver observer, Ack ack) {
        this.observer = observer;
        this.ack = ack;
    }

    @Override
    public void run() {
        EventLogger.logEvent("月次卡拉码的响应：" + this.ack.toString());
        this.observer.task.owner.activity.runOnUiThread(new CallbackRunnable(this));
    }
}
