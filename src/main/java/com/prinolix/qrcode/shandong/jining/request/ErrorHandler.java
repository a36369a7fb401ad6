/*
 * Reports a failed month card QR code pull on the UI thread by passing the error's message, which
 * Throwable allows to be null, to the pull listener's onFailure.
 */
package com.prinolix.qrcode.shandong.jining.request;

class ErrorHandler implements Runnable {
    final ResponseObserver observer;

    final Throwable error;
    ErrorHandler(ResponseObserver observer, Throwable error) {
        this.observer = observer;
        this.error = error;
    }

    @Override
    public void run() {
        this.observer.task.owner.listener.onFailure(this.error.getMessage());
    }
}
