/*
 * Single-method callback with no arguments and no result, run when signalled.
 */
package com.prinolix.qrcode.shandong.jining.callback;

/**
 * 回调接口
 */
public interface VoidCallback{
    void run();
}
