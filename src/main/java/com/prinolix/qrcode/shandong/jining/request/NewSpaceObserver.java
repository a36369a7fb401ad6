/*
 * Bridges the RxJava events of the news space query to the UI thread. Each event is wrapped in a
 * task that holds this observer and is posted with the loader's activity. The tasks then reach the
 * callback through newSpaceTask.
 */
package com.prinolix.qrcode.shandong.jining.request;

import com.valteren.whpe.qrcode.bean.ack.Ack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class NewSpaceObserver implements Observer<Ack> {

    public final NewSpaceTask newSpaceTask;

    NewSpaceObserver(NewSpaceTask newSpaceTask) {
        this.newSpaceTask = newSpaceTask;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Ack ack) {
        this.newSpaceTask.newSpaceLoader.activity.runOnUiThread(new NewSpaceSuccessTask(this, ack));
    }

    @Override
    public void onError(Throwable th) {
        this.newSpaceTask.newSpaceLoader.activity.runOnUiThread(new NewSpaceErrorTask(this, th));
    }

    @Override
    public void onComplete() {
    }
}
