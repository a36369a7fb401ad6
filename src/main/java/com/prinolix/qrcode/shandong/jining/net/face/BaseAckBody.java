/*
 * Generic response envelope: a data payload plus its sign and signType.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

public class BaseAckBody<T> {
    T data;
    String sign;
    String signType;
}
