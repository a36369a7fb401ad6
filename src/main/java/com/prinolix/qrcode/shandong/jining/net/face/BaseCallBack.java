/*
 * Callback pair that receives either a parsed result or a failure message.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

public interface BaseCallBack<T> {
    void requestSuccess(T data);
    void requestFaild(String msg);
}
