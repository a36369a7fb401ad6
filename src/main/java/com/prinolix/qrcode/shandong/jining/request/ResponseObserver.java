/*
 * Receives the pull request's RxJava events and moves them onto the activity's UI thread. Each Ack
 * is wrapped in a ResponseHandler and each error in an ErrorHandler. The subscription and
 * completion events are ignored, so the Disposable is not kept and the request cannot be cancelled
 * from here.
 */
package com.prinolix.qrcode.shandong.jining.request;

import com.valteren.whpe.qrcode.bean.ack.Ack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ResponseObserver implements Observer<Ack> {
    final QrCodePullTask task;

    ResponseObserver(QrCodePullTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Ack ack) {
        task.owner.activity.runOnUiThread(new ResponseHandler(this, ack));

    }

    @Override
    public void onError(Throwable e) {
        task.owner.activity.runOnUiThread(new ErrorHandler(this, e));
    }

    @Override
    public void onComplete() {

    }
}
