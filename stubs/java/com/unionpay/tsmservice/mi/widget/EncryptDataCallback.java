// Stand-in for the UnionPay TSM SDK (not served): takes the TSM service's answer into the keyboard
// and runs the task, which completes with it ("" after an error).
package com.unionpay.tsmservice.mi.widget;

import com.unionpay.tsmservice.mi.ITsmCallback;

final class EncryptDataCallback implements ITsmCallback {
    private final EncryptTask task;

    EncryptDataCallback(EncryptTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String data) {
        task.keyboard.encryptedData = data;
        task.run();
    }

    @Override
    public void onError(String errorCode, String errorDesc) {
        task.keyboard.encryptedData = "";
        task.run();
    }
}
