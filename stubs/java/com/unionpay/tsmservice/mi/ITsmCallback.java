// Stand-in for the UnionPay TSM SDK (not served): hears the answer of a TSM service call.
package com.unionpay.tsmservice.mi;

public interface ITsmCallback {
    void onResult(String data);

    void onError(String errorCode, String errorDesc);
}
