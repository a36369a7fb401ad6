// Stand-in for the payment SDKs (UnionPay, Alipay, WeChat Pay), which are billing and can't be had:
// every order handed to it is answered UNPAID, as when the user cancels the payment. Each answer has
// the form its SDK gives: UnionPay returns to the caller's onActivityResult with the "pay_result"
// extra, Alipay gives a result map with "resultStatus", WeChat a response code. Only code among the
// tests sets `paid` to make it answer paid.
package stubpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class PayStandIn {

    /** Paid answers instead of cancelled ones; set by tests alone, false for the app. */
    public static boolean paid = false;

    /** The request code UnionPay's result comes back under. */
    public static final int UNION_PAY_REQUEST_CODE = 10;

    private PayStandIn() {
    }

    /** UnionPay: the payment screen returns to the activity's onActivityResult, "pay_result" success or cancel. */
    public static void unionPay(final Activity activity, String tn) {
        Log.i("PayStandIn", "UnionPay tn " + tn + (paid ? ": paid" : ": cancelled"));
        final Intent data = new Intent().putExtra("pay_result", paid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, UNION_PAY_REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Alipay: the payment's result map, resultStatus 9000 paid or 6001 cancelled by the user. */
    public static HashMap<String, String> alipay(String orderStr) {
        Log.i("PayStandIn", "Alipay order " + orderStr + (paid ? ": paid" : ": cancelled"));
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        return result;
    }

    /** WeChat Pay: the response code, 0 paid or -2 cancelled by the user. */
    public static int wechatPay(String merchantOrderNo) {
        Log.i("PayStandIn", "WeChat order " + merchantOrderNo + (paid ? ": paid" : ": cancelled"));
        return paid ? 0 : -2;
    }
}
