// Stand-in for the payment SDKs (UnionPay, Alipay, WeChat Pay), which are billing and can't be had.
// Each payment opens this plain screen of its own, as each SDK does: the pay way, what it was handed
// (the order, or the order string with its amount), the order's amount as the payment's backend
// knows it (for UnionPay's tn and WeChat's order number: the server stand-in's GET /pay/order/…,
// read when `transit.server` points at it) and one button to leave, as a user who cancels.
// Once the screen closes the answer reaches the caller in its SDK's form: UnionPay's "pay_result"
// as the caller's activity result, Alipay's result map ("resultStatus") and WeChat's response code
// as the message the caller handed in. Every answer is UNPAID; only code among the tests sets `paid`.
package stubpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PayStandIn extends Activity {

    /** Paid answers instead of cancelled ones; set by tests alone, false for the app. */
    public static boolean paid = false;

    /** The request code UnionPay's result comes back under. */
    public static final int UNION_PAY_REQUEST_CODE = 10;

    /** The Alipay or WeChat answer, sent when the screen closes. */
    private static Message answer;

    /** UnionPay: "pay_result" success or cancel comes back to the caller's onActivityResult. */
    public static void unionPay(Activity caller, String tn) {
        answer = null;
        caller.startActivityForResult(screen(caller, "银联支付", "订单 " + tn).putExtra("ref", tn), UNION_PAY_REQUEST_CODE);
    }

    /** Alipay: the result map, resultStatus 9000 paid or 6001 cancelled by the user, as the message's obj. */
    public static void alipay(Activity caller, String orderStr, Message result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resultStatus", paid ? "9000" : "6001");
        map.put("memo", paid ? "" : "用户取消");
        map.put("result", "");
        result.obj = map;
        answer = result;
        caller.startActivity(screen(caller, "支付宝支付", orderStr));
    }

    /** WeChat Pay: the response code, 0 paid or -2 cancelled by the user, as the message's arg1. */
    public static void wechatPay(Activity caller, String merchantOrderNo, Message result) {
        result.arg1 = paid ? 0 : -2;
        answer = result;
        caller.startActivity(screen(caller, "微信支付", "订单 " + merchantOrderNo).putExtra("ref", merchantOrderNo));
    }

    private static Intent screen(Activity caller, String way, String order) {
        Log.i("PayStandIn", way + " " + order + (paid ? ": paid" : ": cancelled"));
        return new Intent(caller, PayStandIn.class).putExtra("way", way).putExtra("order", order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "cancel"));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        for (String line : new String[]{getIntent().getStringExtra("way"), getIntent().getStringExtra("order")}) {
            TextView text = new TextView(this);
            text.setText(line);
            page.addView(text);
        }
        Button leave = new Button(this);
        leave.setText(paid ? "完成" : "取消支付");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(leave);
        setContentView(page);
        final String server = System.getProperty("transit.server"), ref = getIntent().getStringExtra("ref");
        if (server != null && ref != null) {
            new Thread(() -> {
                try (InputStream in = new URL(server + "/pay/order/" + ref).openStream()) {
                    final String amount = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    runOnUiThread(() -> {
                        TextView text = new TextView(this);
                        text.setText("金额 " + amount);
                        page.addView(text, 2);
                    });
                } catch (IOException e) {
                    Log.i("PayStandIn", "no amount for " + ref + ": " + e);
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && answer != null) {
            answer.sendToTarget();
            answer = null;
        }
    }
}
