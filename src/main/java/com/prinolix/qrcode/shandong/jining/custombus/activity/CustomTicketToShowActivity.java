/*
 * Shows one custom bus ticket with its QR code and lets the user refund it. The ticket id is read
 * from the intent at bind time, and the ticket is fetched again on every onStart. The refresh text
 * and pull-to-refresh both call loadTicket, and every load callback stops the refresh spinner.
 * Refunding asks for confirmation first, then closes the screen on success.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.request.RefundTicketRequest;
import com.prinolix.qrcode.shandong.jining.net.request.ShowTicketRequest;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.ShowTicketInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.QrCodeUtil;
import com.prinolix.qrcode.shandong.jining.util.StringBytesUtil;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 显示定制车票详情以及二维码
 */
public class CustomTicketToShowActivity extends NormalTitleActivity {

    private Button refundButton;
    private TextView refreshButton;
    private TextView tipsView;
    private TextView routeNameView;
    private TextView runDateView;
    private TextView runTimeView;
    private TextView expireTimeView;
    private TextView ticketIdView;
    private TextView amountView;
    private TextView qrDescView;
    private TextView refundDescView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView qrCodeImage;

    /**
     * Read from the "ticketId" extra, with "" when it is missing; used by both the show and refund
     * requests.
     */
    private String ticketId;

    @Override
    protected void setActivityLayout() {

        super.setActivityLayout();
        setContentView(R.layout.activity_to_show);
    }

    @Override
    protected void onCreatebindView() {

        super.onCreatebindView();

        Bundle bundle = getIntent().getExtras();
        ticketId = bundle.getString("ticketId", "");

        tipsView = findViewById(R.id.tv_tips);
        routeNameView = findViewById(R.id.tv_routeName);
        runDateView = findViewById(R.id.tv_rundate);
        runTimeView = findViewById(R.id.tv_runtime);
        expireTimeView = findViewById(R.id.tv_expiretime);
        ticketIdView = findViewById(R.id.tv_ticketId);
        qrDescView = findViewById(R.id.tv_qrDesc);
        refundDescView = findViewById(R.id.tv_refundDesc);
        refreshButton = findViewById(R.id.tv_refresh);
        amountView = findViewById(R.id.tv_amount);
        qrCodeImage = findViewById(R.id.iv_qrcode);
        refundButton = findViewById(R.id.bt_refund);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Loading in onStart refetches the ticket every time the screen becomes visible again, for
        // example after returning from another screen.
        loadTicket();
    }

    /**
     * Fetches the ticket, fills every text view from the parsed ShowTicketInfo, and hands the QR
     * content to showQrCode. On failure it passes the code and messages to checkAllUpadate.
     */
    private void loadTicket() {

        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        new ShowTicketRequest(paramBean, sharePreferenceLogin, getLocalVersionName(), ticketId, new ShowTicketRequest.ShowTicketCallback() {
            @Override
            public void onShowTicketSucceeded(String message) {

                // Each of the three callbacks turns the spinner off first, whichever way the
                // request ends.
                refreshLayout.setRefreshing(false);
                ShowTicketInfo ticketInfo = new Gson().fromJson(message, ShowTicketInfo.class);

                tipsView.setText(ticketInfo.getTips());
                routeNameView.setText(ticketInfo.getRouteName());
                runDateView.setText(ticketInfo.getRunDate());
                runTimeView.setText(ticketInfo.getRunTime());
                expireTimeView.setText(ticketInfo.getExpireTime());
                ticketIdView.setText(ticketInfo.getTicketId());
                // The amount arrives in hundredths and is printed as a raw double, so 350 shows
                // "3.5元" and 300 shows "3.0元".
                amountView.setText(ticketInfo.getAmount() / 100.0 + "元");
                qrDescView.setText(ticketInfo.getQrCodeDesc());
                refundDescView.setText(ticketInfo.getRefundDesc());

                String qrcode = ticketInfo.getQrcodeContent();
                showQrCode(qrcode);
            }

            @Override
            public void onShowTicketError(String message) {

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onShowTicketFailed(String code, ArrayList<String> msg) {

                refreshLayout.setRefreshing(false);
                // Failure codes and messages are passed on to the base class's checkAllUpadate.
                checkAllUpadate(code, msg);
            }
        }).showTicket2();
    }

    /**
     * Sends the refund for ticketId. On success it shows a toast and finishes the activity; on
     * failure or error it dismisses progress and reports the problem.
     */
    private void refundTicket() {

        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        new RefundTicketRequest(paramBean, sharePreferenceLogin, new RefundTicketRequest.RefundCallback() {
            @Override
            public void onRefundSucceeded(String code) {

                ToastUtil.showToast(activity, "退票成功");
                finish();
            }

            @Override
            public void onRefundFailed(String code, ArrayList<String> msg) {

                dissmissProgress();

                checkAllUpadate(code, msg);
            }

            @Override
            public void onRefundErrored(String message) {

                dissmissProgress();
                ToastUtil.showToast(activity, message);
            }
        }, getLocalVersionName(), ticketId).refundTicket2();
    }

    /**
     * Shows an error image when the QR content is empty and otherwise encodes it as a square code
     * as wide as the screen. Any exception is caught, so the previous image stays.
     */
    private void showQrCode(String qrcode) {

        try {
            if (TextUtils.isEmpty(qrcode)) {
//            二维码内容为空时显示错误图片
                qrDescView.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_error);
                // Bitmaps decoded from resources cannot be drawn on, so a mutable ARGB_8888 copy
                // is made for the Canvas.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                // drawColor paints the colour across the whole bitmap.
                canvas.drawColor(ContextCompat.getColor(this, R.color.qrcodecolor));
                qrCodeImage.setImageBitmap(bitmap);
            } else {

                qrDescView.setVisibility(View.INVISIBLE);
                byte[] qr_bytes = StringBytesUtil.toBytes(qrcode);

                // ISO-8859-1 maps each byte 0–255 to one char with the same value, so the encoder
                // gets the byte values unchanged.
                String str_qr = new String(qr_bytes, StandardCharsets.ISO_8859_1);

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // Both sides use the screen width, which makes the code square.
                int mScreenWidth = wm.getDefaultDisplay().getWidth();
                Bitmap bitmap = QrCodeUtil.encodeQrIso88591(str_qr, mScreenWidth, mScreenWidth);

                qrCodeImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateInitView() {

        super.onCreateInitView();
        setTitle("车票详情");

        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The refund request is sent only after the user confirms the dialog.
                showTwoButtonAlertDialog("确认退票？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        refundTicket();
                    }
                });
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A manual refresh does not come from a swipe, so the spinner is turned on here
                // before loading.
                refreshLayout.setRefreshing(true);
                loadTicket();
            }
        });

        //下拉刷新相关
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));//控件的刷新颜色设置
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe shows the spinner by itself, so this only reloads.
                loadTicket();
            }
        });
    }
}
