/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.prinolix.qrcode.shandong.jining.callback;

public interface ValueCallback<T> {
    void accept(T value);
}
