package com.prinolix.qrcode.shandong.jining.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;

import org.greenrobot.eventbus.EventBus;

import stubpay.PayStandIn;

/**
 * 拉起支付: hands an order to the payment of its pay way (21 UnionPay, 22 Alipay, 20 WeChat). The
 * payment SDKs can't be had; the stand-in stubpay.PayStandIn opens its screen in their place and
 * answers once it closes.
 */
public class PayLauncher {

    /** 银联: the result reaches the activity's onActivityResult, extra "pay_result". */
    public static void startUnionPay(Activity activity, String tn) {
        PayStandIn.unionPay(activity, tn);
    }

    /** 支付宝: the result map ("resultStatus") reaches the handler as message 1. */
    public static void startAlipay(Activity activity, String orderStr, Handler handler) {
        PayStandIn.alipay(activity, orderStr, handler.obtainMessage(1));
    }

    /** 微信: the result is posted on EventBus as a WechatPayEvent. */
    public static void startWechatPay(Activity activity, WeichatBean weichatBean) {
        Handler events = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                EventBus.getDefault().post(new WechatPayEvent(msg.arg1, ""));
            }
        };
        PayStandIn.wechatPay(activity, weichatBean.getMerchantOderNo(), events.obtainMessage());
    }
}
