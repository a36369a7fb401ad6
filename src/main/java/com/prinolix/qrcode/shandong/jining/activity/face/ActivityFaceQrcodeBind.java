/*
 * Binds the user's ride code to an ID number, name and stored-value card number. On each start it
 * queries the ride-code account status. A usable account leads to a QR pull; in prepay cities this
 * happens only after checks on bind method, deposit and balance. When the pull succeeds, the card
 * number from the status query is pre-filled and locked, and the pulled data is drawn as a QR
 * image. The commit button validates the input fields and sends the bind request through
 * FaceHomeAction, closing the screen on success. qrcodeStatus and initQrcode carry state between
 * the asynchronous callbacks, so each step depends on the one before having finished.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.RegexUtils;
import com.valteren.whpe.qrcode.utils.extension.StringExtKt;
import com.valteren.whpe.qrcode.utils.numberFormat;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindCardBean;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.QrCodeUtil;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.PullQrcode;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.util3.Base642;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;

import java.util.ArrayList;

public class ActivityFaceQrcodeBind extends NormalTitleActivity implements View.OnClickListener, QrcodeStatusPresenter.QrcodeStatusCallback, PullQrcode.PullQrcodeCallback {

    /**
     * Parsed from shared preferences in beforeLayout. checkBindConditions and requestQrcodeStatus
     * read its city config, so it must be filled before onStart runs.
     */
    public LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    /**
     * Replaced by the parsed status body in onQrcodeStatusResult. The bind checks, the QR pull and
     * the card-number prefill all read it, so they depend on that callback having run.
     */
    public QrcodeStatusQueryAckBody qrcodeStatus = new QrcodeStatusQueryAckBody();
    private EditText idCardEdit;
    private EditText cardNoEdit;
    private EditText nameEdit;
    private ImageView qrImage;
    private Button bindButton;

    private FaceHomeAction faceHomeAction;
    /**
     * ID number passed in by the home screen. It is pre-filled into the ID field and, when
     * bindCard is true, it is the only ID that commit accepts.
     */
    private String idCardNo;
    /**
     * True when the home screen saw cardStatus "01". Defaults to false if the extra is missing.
     */
    private boolean bindCard;

    /**
     * Body of the last QR pull. decodeQrData reads its qrData, so showQrcode works only after
     * onPullQrcodeSuccess has set it.
     */
    private PullQrcodeAckBody initQrcode;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);
        // Read here because onCreatebindView writes idCardNo into the ID field and needs it first.
        idCardNo = getIntent().getStringExtra("idCardNo");
        bindCard = getIntent().getBooleanExtra("isBindCard", false);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        this.setTitle("乘车码绑定");
        bindButton.setOnClickListener(this);

    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_bind_qrcode);
        // The singleton is fetched with the layout, so it exists before a commit tap can use it.
        faceHomeAction = FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        idCardEdit = this.findViewById(R.id.edit_number);
        cardNoEdit = this.findViewById(R.id.edit_cardno);
        nameEdit = this.findViewById(R.id.edit_name);
        qrImage = this.findViewById(R.id.qrimage);
        bindButton = this.findViewById(R.id.bt_commit);
        idCardEdit.setText(idCardNo);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The status query runs on every start, so coming back to this screen repeats the whole
        // check-and-pull chain.
        requestQrcodeStatus();
    }

    private void showQrcode() {
        // setOnClickListener marks the view clickable as a side effect. The setClickable(false)
        // call must come after it to keep the image from responding to taps.
        qrImage.setOnClickListener(this);
        qrImage.setClickable(false);  //设置二维码不可点击
        //二维码图片
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels. It is used for both sides, so the QR bitmap is a
        // square as wide as the screen.
        int deviceW = wm.getDefaultDisplay().getWidth();
        // The payload is the hex form of the "PE" bytes followed by the decoded QR data, cut into
        // two-character pieces. Each piece is written as a literal backslash, "0x" and the piece,
        // so pieces "AB" and "CD" give \0xAB\0xCD.
        ArrayList<String> qrLines = StringExtKt.splitByLen(numberFormat.ByteArrToHex("PE".getBytes(), 0, "PE".getBytes().length) + decodeQrData(), 2);
        StringBuffer sbBuffer = new StringBuffer();
        for (String str : qrLines) {
            sbBuffer.append("\\0x" + str);
        }
        Bitmap bitmap = QrCodeUtil.encodeQrUtf8(sbBuffer.toString(), deviceW, deviceW);
        qrImage.setImageBitmap(bitmap);

    }

    /**
     * Runs only for prepay cities, and the checks go in a fixed order where the first failure
     * wins: no bind way, then deposit below needDeposit, then balance below allowLowestAmt. For
     * example, needDeposit 20 with deposit 0 opens the exception dialog without checking the
     * balance. Each failing branch closes the progress dialog itself, because only the passing
     * path goes on to requestQrcodeInit and keeps it showing.
     */
    private void checkBindConditions() {
        if (qrcodeStatus.getBindWay().size() == 0) {
            dissmissProgress();
            // Both the no-bind-way dialog and the low-balance dialog send the user to the
            // ride-code page and close this screen.
            this.showAlertDialog("请先绑定电子卡支付方式", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openQrcode(activity);
                    finish();
                }
            });
        } else if (qrcodeStatus.getDeposit() < qrcodeParam.getCityQrParamConfig().getNeedDeposit()) {
            dissmissProgress();
            this.showExceptionAlertDialog();
        } else if (qrcodeStatus.getBalance() < qrcodeParam.getCityQrParamConfig().getAllowLowestAmt()) {
            dissmissProgress();
            this.showAlertDialog("电子卡金额不足", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openQrcode(activity);
                    finish();
                }
            });
        } else {
            requestQrcodeInit();
        }
    }

    @Override
    public void onClick(View v) {
        String name;
        String idCard;
        String cardNo;
        switch (v.getId()) {
            case R.id.bt_commit:
                // Inputs are trimmed, then checked in this order: name, ID present, 18- or
                // 15-digit ID format, match with the passed ID, card number. The first failing
                // check shows a toast and nothing is sent.
                name = nameEdit.getText().toString().trim();
                idCard = idCardEdit.getText().toString().trim();
                cardNo = cardNoEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToast(this, "请输入身份证号");
                    return;
                }
                if (!(RegexUtils.isIDCard18(idCard) || RegexUtils.isIDCard15(idCard))) {
                    ToastUtil.showToast(this, "请输入正确的身份证号");
                    return;
                }
                // The match ignores case, so with bindCard true a passed ID ending in "x" accepts
                // the same number typed with "X". With bindCard false any well-formed ID is
                // accepted.
                if (bindCard && !idCard.equalsIgnoreCase(idCardNo)) {
                    ToastUtil.showToast(this, "卡码绑定身份证号不一致");
                    return;
                }
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.showToast(this, "请输入储值卡号");
                    return;
                }
                showProgress();
                // Sent with the logged-in uid. On success a toast is shown and the screen closes.
                // On failure the progress dialog closes and the server message is shown, so the
                // user can retry.
                faceHomeAction.bindQrcode(sharePreferenceLogin.getUid(), idCard, name, cardNo, new BaseCallBack<BindCardBean>() {
                    @Override
                    public void requestSuccess(BindCardBean result) {
                        ToastUtil.showToast(ActivityFaceQrcodeBind.this, "绑定成功");
                        finish();
                    }

                    @Override
                    public void requestFaild(String msg) {
                        dissmissProgress();
                        ToastUtil.showToast(ActivityFaceQrcodeBind.this, msg);
                    }
                });

                break;
        }
    }

    @Override
    public void onQrcodeStatusResult(ArrayList<String> result) {
        try {
            // result[0] is the response code and result[2] the JSON body. A list too short for
            // either, or a null code, ends in the catch and shows the generic exception dialog.
            String param0 = result.get(0);
            // Code "02" asks the user to open the e-card first, then sends them to the ride-code
            // page and closes this screen.
            if (param0.equals("02")) {
                dissmissProgress();
                this.showAlertDialog("请先开通电子卡", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.openQrcode(activity);
                        finish();
                    }
                });
            } else if (param0.equals("01")) {
                qrcodeStatus = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(result.get(2), qrcodeStatus);
                // Only qrCardStatus "01" goes further. Prepay cities pass through
                // checkBindConditions first; other pay types pull the QR directly.
                if (qrcodeStatus.getQrCardStatus().equals("01")) {
                    if (qrcodeParam.getCityQrParamConfig().getQrPayType().equals("prepay")) {
                        checkBindConditions();
                    } else {
                        requestQrcodeInit();
                    }
                } else {
                    dissmissProgress();
                    this.showExceptionAlertDialog(getString(R.string.qrcode_bindflagerror));

                }

            } else {
                // Any other code goes to checkAllUpadate together with the whole result.
                checkAllUpadate(param0, result);
            }
            return;
        } catch (Exception e) {
            this.showExceptionAlertDialog();
        }
    }

    @Override
    public void onPullQrcodeSuccess(ArrayList<String> result) {
        // Progress closes before parsing, so every outcome below, including the exception dialog,
        // runs without it.
        dissmissProgress();
        try {
            String param0 = result.get(0);
            initQrcode = new PullQrcodeAckBody();
            initQrcode = (PullQrcodeAckBody) JsonUtils.fromJson(result.get(2), initQrcode);
            if (param0.equals("01")) {
                // A card number from the status query is written into the field, which is then
                // made unfocusable and disabled so the request uses the account's number. With no
                // number the field stays editable.
                if (!TextUtils.isEmpty(qrcodeStatus.getQrCardNo())) {
                    cardNoEdit.setText(qrcodeStatus.getQrCardNo());
                    cardNoEdit.setFocusable(false);
                    cardNoEdit.setEnabled(false);
                }
                showQrcode();
            } else {
                checkAllUpadate(param0, result);
            }
        } catch (Exception ex) {
            this.showExceptionAlertDialog();
        }

    }

    @Override
    public void onPullQrcodeFailed(String msg) {
        dissmissProgress();
        this.showExceptionAlertDialog(msg);
    }

    public String decodeQrData() {
        String localBase64 = initQrcode.getQrData();
        // The Base64 qrData is decoded to bytes and turned into a String using the platform
        // default charset.
        String localQrString = new String(Base642.decode(localBase64));
        return localQrString;
    }

    public void requestQrcodeInit() {
        // Avoids a second progress dialog when this is called from the status callback, where the
        // status query's dialog may still be showing.
        if (!progressIsShow()) {
            showProgress();
        }
        PullQrcode pullQrcode = new PullQrcode(this, this);
        // The pull always asks for type "prepay", whatever qrPayType the city config holds.
        // Results come back through onPullQrcodeSuccess or onPullQrcodeFailed.
        pullQrcode.pullQrcode2(sharePreferenceLogin.getLoginPhone(),
                qrcodeStatus.getPlatformUserId(), qrcodeStatus.getQrCardNo(), "prepay");
    }

    public void requestQrcodeStatus() {
        showProgress();
        QrcodeStatusPresenter staturPresenter = new QrcodeStatusPresenter(this, this);
        // The query uses the configured qrPayType. Results come back through onQrcodeStatusResult
        // or onQrcodeStatusError.
        staturPresenter.queryCardInfo2(sharePreferenceLogin.getLoginPhone(), qrcodeParam.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void onQrcodeStatusError(String msg) {
        dissmissProgress();
        this.showExceptionAlertDialog(msg);
    }
}
