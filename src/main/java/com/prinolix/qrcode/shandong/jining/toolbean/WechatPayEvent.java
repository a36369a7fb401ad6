package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * 微信支付结果, posted on EventBus when WeChat Pay answers: errorCode 0 is paid, -2 cancelled by the
 * user; message may be empty.
 */
public class WechatPayEvent {

    private final int errorCode;
    private final String message;

    public WechatPayEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
