/*
 * Receives one request's outcome: JSON data, an error message, or a failing response code with
 * parsed fields.
 */
package com.prinolix.qrcode.shandong.jining.net.callback;

import java.util.ArrayList;

public interface ResultCallback {
    void onSuccess(String data);

    void onError(String errorMsg);

    void onFailure(String respCode, ArrayList<String> ackData);
}
