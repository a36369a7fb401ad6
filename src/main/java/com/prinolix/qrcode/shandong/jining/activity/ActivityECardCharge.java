/*
 * Shows the account's e-card balance, the user's student cards, the monthly-ticket ride count and,
 * when there are no student cards, a face-registration panel. Each onStart fires three independent
 * requests: a QR status query whose callback is this activity and fills the balance, a student
 * card list load, and a monthly usage load. An empty card list then triggers loadBindDetail, which
 * sets bindDetail and the face panel. The card entry click reads the adapter count and bindDetail
 * to choose a destination. The pay button runs its own status query with a separate callback that
 * also navigates.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.MonthCardUsageLoader;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.request.StudentCardInfo2;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceHome;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBeanNew;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardListInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.view.adapter.StudentCardSimpleAdapter;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivityECardCharge extends NormalTitleActivity implements QrcodeStatusPresenter.QrcodeStatusCallback, StudentCardInfo2.CardInfoCallback{

    private TextView balanceView;
    private ConstraintLayout cardEntry;
    private ImageView payButton;
    private ImageView studentCardCharge;
    private ImageView monthCardCharge;
    private RecyclerView studentCardList;
    private TextView remainingView;

    /**
     * Starts as an empty bean and is replaced in beforeLayout with the stored parameter JSON. Its
     * city config supplies the pay type for every status query.
     */
    private LoadQrcodeParamBean qrParam = new LoadQrcodeParamBean();
    /**
     * Reused as the target instance each time a "01" status result is parsed.
     */
    private QrcodeStatusQueryAckBody qrcodeStatus = new QrcodeStatusQueryAckBody();
    /**
     * Formatted balance such as "￥12.34". It stays "0" until a status query returns "01".
     */
    private String balanceText = "0";
    private StudentCardSimpleAdapter studentCardAdapter;

    private ConstraintLayout faceRegisterLayout;
    private TextView nameView;
    private TextView statusView;
    /**
     * Set only by loadBindDetail, which runs only when the student card list comes back empty. The
     * card entry click treats null as "no card yet" and asks for confirmation before opening face
     * home.
     */
    private BindDetailBean bindDetail;

    /**
     * Assigned in onStart before the card list load starts, because the card list success path may
     * call loadBindDetail, which uses it.
     */
    private FaceHomeAction faceHomeAction;

    /**
     * Requests bind details for the logged-in uid. The face panel is shown only when a new card
     * exists and its card status is "01"; in every other case, including no card, the panel is
     * hidden.
     */
    private void loadBindDetail(){
        faceHomeAction.requestBindDetail(sharePreferenceLogin.getUid(), new BaseCallBack<BindDetailBeanNew>() {
            @Override
            public void requestSuccess(BindDetailBeanNew bean) {
                // Overwritten even when the new card is null, so a later card entry click shows
                // the apply dialog again.
                bindDetail = bean.getNewCard();
                dissmissProgress();
                if (bindDetail == null){
                    faceRegisterLayout.setVisibility(View.GONE);
                    return;
                }
                if ("01".equals(bean.getNewCard().getCardStatus())) {
                    faceRegisterLayout.setVisibility(View.VISIBLE);
                    // An empty name leaves whatever text the view already holds.
                    if (!TextUtils.isEmpty(bean.getNewCard().getName())) {
                        nameView.setText(bean.getNewCard().getName());
                    }
                    // Status comparisons ignore case. UNAPPL and any unrecognised status both
                    // produce the same prompt to finish registration.
                    if ("SUCCESS".equalsIgnoreCase(bean.getNewCard().getStatus())) {
                        statusView.setText("注册成功");
                    }else if ("FAILED".equalsIgnoreCase(bean.getNewCard().getStatus())){
                        statusView.setText("人脸注册未通过");
                    }else if ("CHECKING".equalsIgnoreCase(bean.getNewCard().getStatus())){
                        statusView.setText("人脸注册审核中");
                    }else if ("UNAPPL".equalsIgnoreCase(bean.getNewCard().getStatus())){
                        statusView.setText("请完成人脸注册");
                    }else {
                        statusView.setText("请完成人脸注册");
                    }
                } else {
                    faceRegisterLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFaild(String msg) {
                // On failure, bindDetail keeps its previous value and the face panel's visibility
                // is left as it was.
                dissmissProgress();
                ToastUtil.showToast(ActivityECardCharge.this,msg);
            }
        });
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_ecard_charge);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();

        // Fills and returns qrParam from the stored parameter string. The cast is needed because
        // fromJson is given the instance rather than a class.
        qrParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), qrParam);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();

        balanceView = findViewById(R.id.ecardCharge_balance);
        remainingView = findViewById(R.id.ecardCharge_remaining);
        cardEntry = findViewById(R.id.ecardCharge_cardEntry);
        payButton = findViewById(R.id.ecardCharge_pay);
        studentCardCharge = findViewById(R.id.ecardCharge_studentChargeButton);
        monthCardCharge = findViewById(R.id.ecardCharge_monthChargeButton);
        studentCardList = findViewById(R.id.ecardCharge_studentCardList);
        faceRegisterLayout=findViewById(R.id.ecardCharge_faceRegisterLayout);
        nameView=findViewById(R.id.ecardCharge_face_name);
        statusView=findViewById(R.id.ecardCharge_face_status);

        // The offline view and the monthly-card charge button are only visible when
        // AppConfig.isTestMode is set.
        findViewById(R.id.ecardCharge_offline).setVisibility(AppConfig.isTestMode ? View.VISIBLE : View.GONE);
        monthCardCharge.setVisibility(AppConfig.isTestMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();

        setTitle(getString(R.string.str_msg_ecardcenter_title));

        cardEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Destinations are checked in order. If any student card is listed, the student
                // cards screen opens. Otherwise, a logged-in user goes to face home, through a
                // confirm dialog when bindDetail is null. A logged-out user goes to login.
                if (studentCardAdapter.getItemCount() > 0){
                    transAty(ActivityStudentCards.class);
                }else if (sharePreferenceLogin.getLoginStatus()){//已登录
                    if (bindDetail == null) {
                        showAlertDialog("您的账户暂无已开通的文曲行助学公交卡，是否立即申办？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                transAty(ActivityFaceHome.class);
                            }
                        });
                    } else {
                        transAty(ActivityFaceHome.class);
                    }
                } else {
                    transAty(ActivityLogin.class);
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This callback is separate from the activity's own onQrcodeStatusResult, so a pay
                // tap navigates while the onStart refresh only updates the label.
                QrcodeStatusPresenter presenter = new QrcodeStatusPresenter(ActivityECardCharge.this,new QrcodeStatusPresenter.QrcodeStatusCallback() {
                    @Override
                    public void onQrcodeStatusError(String msg) {
                        dissmissProgress();
                        showExceptionAlertDialog(msg);
                    }

                    @Override
                    public void onQrcodeStatusResult(ArrayList<String> infos) {
                        dissmissProgress();
                        try {
                            // "01" refreshes the balance and then opens the purse. "02" hands the
                            // infos to the QR code screen. Any other code opens the purse and
                            // passes the code to checkAllUpadate.
                            if (infos.get(0).equals("01")){
                                qrcodeStatus = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(infos.get(2), qrcodeStatus);
                                BigDecimal balance = new BigDecimal(qrcodeStatus.getBalance());
                                // The balance arrives in cents. Dividing a BigDecimal by 100
                                // always terminates, so no rounding mode is needed. For example,
                                // "1234" becomes 12.34, which formats as "￥12.34".
                                String inteBalance = balance.divide(new BigDecimal(100)).toString();
                                balanceText =String.format("￥%.2f",Double.parseDouble(inteBalance));
                                balanceView.setText(balanceText+"元");
                                transAty(ActivityPayPurse.class);
                            } else if (infos.get(0).equals("02")) {
                                toQrcodeActivity(infos);
                            }else {
                                transAty(ActivityPayPurse.class);
                                checkAllUpadate(infos.get(0), infos);
                            }
                        } catch (Exception e) {
                            showExceptionAlertDialog();
                        }
                    }
                });
                presenter.queryCardInfo2(sharePreferenceLogin.getLoginPhone(),qrParam.getCityQrParamConfig().getQrPayType());
            }
        });

        studentCardCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transAty(ActivityStudentCardCharge.class);
            }
        });

        monthCardCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transAty(ActivityMonthCardRecharge.class);
            }
        });

        // The adapter is created here, before any click, because the card entry handler reads its
        // item count.
        studentCardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        studentCardAdapter = new StudentCardSimpleAdapter();
        studentCardList.setAdapter(studentCardAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When the progress indicator is already showing, the whole refresh is skipped, so no
        // second set of requests is started.
        if (progressIsShow()) return;

        // A single indicator covers both the status and the card list requests; whichever callback
        // arrives first dismisses it.
        showProgress();
        QrcodeStatusPresenter presenter = new QrcodeStatusPresenter(this,this);
        presenter.queryCardInfo2(sharePreferenceLogin.getLoginPhone(),qrParam.getCityQrParamConfig().getQrPayType());
        faceHomeAction = FaceHomeAction.getInstance();

        StudentCardInfo2 cardInfo2 = new StudentCardInfo2(this, this);
        cardInfo2.loadCardInfo();

        //查询月票余额
        new MonthCardUsageLoader(this, new MonthCardUsageLoader.MonthCardUsageCallback() {
            @Override
            public void onUsageError(String msg) {
                ToastUtil.showToast(ActivityECardCharge.this, msg);
            }

            @Override
            public void onUsageSuccess(JsonObject dataObj) {
                // Both counts are read as ints. For example, surplusNum 3 and sumNum 20 render as
                // "剩余次数：3/20次" with only the 3 coloured.
                int surplusNum = dataObj.get("surplusNum").getAsInt();
                int sumNum = dataObj.get("sumNum").getAsInt();

                remainingView.setText(new SpanUtils()
                        .append("剩余次数：")
                        .append(String.valueOf(surplusNum)).setForegroundColor(getResources().getColor(R.color.char_01))
                        .append("/"+String.valueOf(sumNum)+"次")
                        .create());
            }
        }).loadMonthCardUsage();
    }

    @Override
    public void onQrcodeStatusError(String msg) {
        dissmissProgress();
        showExceptionAlertDialog(msg);
    }

    /**
     * Refresh path from onStart. It only updates the balance label when the code is "01" and
     * ignores other codes, unlike the pay button's callback. The conversion matches: "5" cents
     * becomes "￥0.05".
     */
    @Override
    public void onQrcodeStatusResult(ArrayList<String> infos) {
        dissmissProgress();
        try {
            if (infos.get(0).equals("01")){
                qrcodeStatus = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(infos.get(2), qrcodeStatus);
                BigDecimal balance = new BigDecimal(qrcodeStatus.getBalance());
                String inteBalance = balance.divide(new BigDecimal(100)).toString();
                balanceText =String.format("￥%.2f",Double.parseDouble(inteBalance));
                balanceView.setText(balanceText+"元");
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    /**
     * Handles the result code in infos[0]. "01" parses the card list from infos[2], "99" shows the
     * not-logged-in message, and other codes go to checkAllUpadate. A null list or a parsing
     * failure shows the generic alert.
     */
    @Override
    public void onCardInfoSuccess(ArrayList<String> infos) {
        dissmissProgress();
        try {
            if (null==infos){
                showExceptionAlertDialog();
            }else if (infos.get(0).equals("01")){
                Gson gson = new Gson();
                StudentCardListInfo studentCardListInfo = gson.fromJson(infos.get(2), StudentCardListInfo.class);
                List<StudentCardInfo> cards = studentCardListInfo.getDataArray();
                // The adapter is updated before the empty check, so after an empty result the card
                // entry click sees zero items and falls through to the login or face-home logic.
                studentCardAdapter.setStudentCardInfos(cards);
                studentCardAdapter.notifyDataSetChanged();
                if (cards.isEmpty()) {
                    //还不是文曲行助学卡用户
                    studentCardList.setVisibility(View.GONE);
                    // Only users without student cards get the bind-detail lookup. With cards
                    // present, the face panel is hidden and bindDetail is not refreshed.
                    loadBindDetail();
                } else {
                    studentCardList.setVisibility(View.VISIBLE);
                    faceRegisterLayout.setVisibility(View.GONE);
                }
            }else if(infos.get(0).equals("99")){
                showExceptionAlertDialog(getString(R.string.str_msg_cardinfo_nologin));
            }else {
                checkAllUpadate(infos.get(0), infos);
            }
        }catch (Exception e){
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onCardInfoFailed(String msg) {
        ToastUtil.showToast(this, msg);
    }
}
