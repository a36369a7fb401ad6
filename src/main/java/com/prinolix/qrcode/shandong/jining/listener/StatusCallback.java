/*
 * Listener reporting a boolean outcome and, separately, a message to display.
 */
package com.prinolix.qrcode.shandong.jining.listener;

public interface StatusCallback {
    void onSuccess(Boolean isSuccess);

    void showMessage(String msg);
}
