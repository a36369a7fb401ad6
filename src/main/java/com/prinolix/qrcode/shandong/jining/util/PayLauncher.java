package com.prinolix.qrcode.shandong.jining.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;

import org.greenrobot.eventbus.EventBus;

import stubpay.PayStandIn;

/**
 * 拉起支付: hands an order to the payment of its pay way (21 UnionPay, 22 Alipay, 20 WeChat). The
 * payment SDKs can't be had; the stand-in stubpay.PayStandIn answers in their place.
 */
public class PayLauncher {

    /** 银联: the result reaches the activity's onActivityResult, extra "pay_result". */
    public static void startUnionPay(Activity activity, String tn) {
        PayStandIn.unionPay(activity, tn);
    }

    /** 支付宝: the result map ("resultStatus") reaches the handler as message 1. */
    public static void startAlipay(Activity activity, String orderStr, Handler handler) {
        handler.sendMessage(handler.obtainMessage(1, PayStandIn.alipay(orderStr)));
    }

    /** 微信: the result is posted on EventBus as a WechatPayEvent. */
    public static void startWechatPay(Activity activity, WeichatBean weichatBean) {
        final int errCode = PayStandIn.wechatPay(weichatBean.getMerchantOderNo());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new WechatPayEvent(errCode, ""));
            }
        });
    }
}
