// Stand-in for the UnionPay TSM SDK (not served): the work of an EncryptTask, which yields the
// encrypted data that the keyboard holds once the TSM service has answered.
package com.unionpay.tsmservice.mi.widget;

import java.util.concurrent.Callable;

final class EncryptDataCallable implements Callable<String> {
    private final UPSaftyKeyboard keyboard;

    EncryptDataCallable(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public String call() {
        return keyboard.encryptedData;
    }
}
