/*
 * Collects a student's name, ID card number, phone number and school, then submits them to bind a
 * card for the logged-in user. Intent extras read in beforeLayout prefill the form in
 * onCreatebindView. onStart fetches card types and the school list through the shared
 * FaceHomeAction, which fills cardTypeCode, the school picker adapter and any preselected school.
 * The bind button validates the input and calls bindCard. On success it requests bind details,
 * shows the new card number and closes the screen from that dialog.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.util.IdCardUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindCardBean;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBeanNew;
import com.prinolix.qrcode.shandong.jining.net.face.CardTypeResponseBean;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.face.SchoolListInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.TypeEnty;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.BottomPop;
import com.prinolix.qrcode.shandong.jining.view.adapter.SimpleTextAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加学生卡
 */
public class ActivityFaceCardBind extends NormalTitleActivity implements View.OnClickListener {
    /**
     * beforeLayout passes this instance to JsonUtils.fromJson together with the stored parameter
     * string, and the returned object replaces it.
     */
    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    private EditText nameInput;
    private EditText idCardInput;
    private EditText phoneInput;
    private Spinner cardTypeSpinner;

    private FaceHomeAction homeAction;
    /**
     * Non-null once the card type request has succeeded. onStart checks it to skip reloading both
     * card types and schools on later starts.
     */
    private String[] cardTypeLabels;
    private String[] cardTypeValues;
    /**
     * Set from the first entry of the card type list in onStart. It stays null if that list is
     * empty or the request fails, and bindCard receives it as is.
     */
    private String cardTypeCode;//对应卡类型值编号
    private Button bindButton;

    private String studentName;
    private String idCardNo;
    private String cardNo;
    private String cardStatus;
    /**
     * School number from the intent, used only to preselect a matching school. schoolNo holds the
     * current choice and is the value bindCard sends.
     */
    private String initialSchoolNo;
    private String schoolNo;
    /**
     * When true, the typed ID number must match the intent's idCardNo, ignoring case.
     */
    private boolean isBindCode;

    private TextView idCardView;
    private TextView nameView;
    private TextView cardNoView;
    private TextView schoolView;
    /**
     * Hides the soft keyboard only when the input method is active and the focused view has a
     * window token. It is called before the school picker opens.
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Runs after bindCard succeeds, while the progress indicator is still showing. It fetches bind
     * details for the same uid and dismisses progress on either outcome. On success it shows the
     * new card number in a dialog whose button finishes the activity.
     */
    private void showBindSuccess() {
        homeAction.requestBindDetail(sharePreferenceLogin.getUid(), new BaseCallBack<BindDetailBeanNew>() {
            @Override
            public void requestSuccess(BindDetailBeanNew result) {
                dissmissProgress();
                showAlertDialog("申办成功!您的卡号是:\n" + result.getNewCard().getCardNo() + "\n您需要完成人脸注册后方可使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
            @Override
            public void requestFaild(String messsage) {
                dissmissProgress();
                ToastUtil.showToast(ActivityFaceCardBind.this, messsage);
            }
        });
    }
    BottomPop schoolPop;
    SimpleTextAdapter schoolAdapter;
    private LinearLayout containerLayout;
    /**
     * The adapter exists only after getSchools returned a non-empty list, so a null or empty
     * adapter brings up a notice dialog instead. Otherwise each call inflates a fresh list view
     * and attaches the shared adapter. It then shows a new BottomPop anchored on the scroll
     * container. The listener set in onStart handles the selection.
     */
    private void showSchoolPicker() {
        if(schoolAdapter == null || schoolAdapter.getItemCount() == 0) {
            showAlertDialog("当前没有可选学校", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_sex, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_select);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(schoolAdapter);
        schoolPop = new BottomPop(new WeakReference<Context>(this), view, "选择学校");
        schoolPop.showPop(containerLayout);
    }
    @Override
    protected void afterLayout() {
        super.afterLayout();
    }
    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        String paramStr = sharePreferenceParam.getParamInfos();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(paramStr, paramBean);

        // Any of these extras may be absent and come back null. onCreateInitView calls equals on
        // cardStatus, so that extra must be present.
        idCardNo = getIntent().getStringExtra("idCardNo");
        studentName = getIntent().getStringExtra("name");
        cardNo = getIntent().getStringExtra("cardNo");
        initialSchoolNo = getIntent().getStringExtra("schoolNo");
        cardStatus = getIntent().getStringExtra("cardStatus");
        isBindCode = getIntent().getBooleanExtra("isBindCode", false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Fields are read at click time. studentName is overwritten with the typed name,
                // so the intent's name no longer applies after the first tap.
                String idCard = idCardInput.getText().toString().trim();
                String phoneNum = phoneInput.getText().toString().trim();
                studentName = nameInput.getText().toString().trim();
                if(TextUtils.isEmpty(studentName)){
                    ToastUtil.showToast(ActivityFaceCardBind.this, "请输入学生姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToast(ActivityFaceCardBind.this, "请输入身份证号");
                    return;
                }
                // Only the exact result "YES" counts as a valid ID number.
                if (!IdCardUtils.validateIdCard(idCard).equals("YES")) {
                    ToastUtil.showToast(ActivityFaceCardBind.this, "请输入正确的身份证号");
                    return;
                }
                if (isBindCode && !idCard.equalsIgnoreCase(idCardNo)) {
                    ToastUtil.showToast(ActivityFaceCardBind.this, "卡码绑定身份证号不一致");
                    return;
                }
                // schoolNo is set only by a preselection match or a picker choice.
                if (TextUtils.isEmpty(schoolNo)) {
                    ToastUtil.showToast(ActivityFaceCardBind.this, "请选择卡学校");
                    return;
                }
                // Progress stays on through both requests and is dismissed in showBindSuccess or
                // in the failure branch below. The phone number is not required and is sent even
                // when empty.
                showProgress();
                homeAction.bindCard(sharePreferenceLogin.getUid(), cardNo, cardTypeCode, idCard, schoolNo,studentName, phoneNum, new BaseCallBack<BindCardBean>() {
                    @Override
                    public void requestSuccess(BindCardBean result) {
                        showBindSuccess();
                    }

                    @Override
                    public void requestFaild(String messsage) {
                        dissmissProgress();
                        ToastUtil.showToast(ActivityFaceCardBind.this, messsage);
                    }
                });
                break;
            case R.id.school:
                hideKeyboard();
                showSchoolPicker();
                break;
        }
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("乘车卡绑定");
        bindButton.setOnClickListener(ActivityFaceCardBind.this);
        // Status "01" greys out and disables the button, so no bind can be submitted. Any other
        // status enables it.
        if(cardStatus.equals("01")){
            bindButton.setBackground(DrawableUtils.getDrawable(ActivityFaceCardBind.this, R.drawable.bt_gray_bg_fillet));
            bindButton.setEnabled(false);
        }else{
            bindButton.setBackground(DrawableUtils.getDrawable(ActivityFaceCardBind.this, R.drawable.bt_bg_fillet));
            bindButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        nameView = findViewById(R.id.name);
        idCardView = findViewById(R.id.id_card);
        idCardInput = findViewById(R.id.input_id_card);
        nameInput = findViewById(R.id.input_name);
        phoneInput = findViewById(R.id.input_phone_num);
        cardTypeSpinner = findViewById(R.id.cardType);
        bindButton = findViewById(R.id.btn_bind);
        schoolView = findViewById(R.id.school);
        cardNoView = findViewById(R.id.card_no);
        containerLayout = findViewById(R.id.scroll_container);
        schoolView.setOnClickListener(ActivityFaceCardBind.this);
        // Prefilled values go into both the editable inputs and the read-only labels.
        if(!TextUtils.isEmpty(idCardNo)) {
            idCardInput.setText(idCardNo);
            idCardView.setText(idCardNo);
        }
        if(!TextUtils.isEmpty(studentName)) {
            nameInput.setText(studentName);
            nameView.setText(studentName);
        }
        if(!TextUtils.isEmpty(cardNo)) {
            cardNoView.setText(cardNo);
        }
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_card_bind);
        // homeAction must be set before onStart or a click on the bind button uses it.
        homeAction = FaceHomeAction.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once card types have loaded, both requests are skipped, so returning to the screen does
        // not fetch again.
        if(cardTypeLabels != null) return;
        showProgress();
        homeAction.requestCardType(new BaseCallBack<CardTypeResponseBean>() {
            @Override
            public void requestSuccess(CardTypeResponseBean result) {
                // The arrays are allocated with the card list's size, which marks types as loaded
                // for later onStart calls. The first entry's dim code becomes the selected type.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgress();
                        if (result == null)
                            return;
                        cardTypeLabels = new String[result.getCardList().size()];
                        cardTypeValues = new String[result.getCardList().size()];
                        if (!result.getCardList().isEmpty()) {
                            cardTypeCode = result.getCardList().get(0).getDimCode();
                        }
                    }
                });
            }
            @Override
            public void requestFaild(String messsage) {
                // A failure leaves cardTypeLabels null, so the next onStart retries both requests.
                dissmissProgress();
                ToastUtil.showToast(ActivityFaceCardBind.this, messsage);
            }
        });

        // Issued right after the card type request, without waiting for it to finish.
        homeAction.getSchools(new BaseCallBack<SchoolListInfo>() {
            @Override
            public void requestSuccess(SchoolListInfo schoolListInfo) {
                if (schoolListInfo == null)
                    return;
                if(!schoolListInfo.schoolList.isEmpty()) {
                    List<String> schoolLabels = new ArrayList<>();
                    for(SchoolListInfo.SchoolInfo school : schoolListInfo.schoolList) {
                        schoolLabels.add(school.getSchool());
                    }
                    // Each entry wraps a school name with type 0. Positions match schoolList, and
                    // the selection listener relies on that to map a row back to a school number.
                    List<TypeEnty<String>> schoolEntries = new ArrayList<>();
                    for(SchoolListInfo.SchoolInfo school : schoolListInfo.schoolList) {
                        schoolEntries.add(new TypeEnty(0, school.getSchool()));
                    }
                    // Example: with initialSchoolNo "S2" and schools S1 and S2, the label shows
                    // S2's name and schoolNo becomes "S2". With no match, schoolNo stays unset and
                    // the user must pick a school.
                    if(!TextUtils.isEmpty(initialSchoolNo)) {
                        for(SchoolListInfo.SchoolInfo school : schoolListInfo.schoolList) {
                            if(initialSchoolNo.equals(school.getSchoolNo())) {
                                schoolView.setText(school.getSchool());
                                schoolNo = school.getSchoolNo();
                            }
                        }
                    }
                    // Each load replaces any earlier adapter with a new one.
                    schoolAdapter = new SimpleTextAdapter(schoolEntries);
                    schoolAdapter.setListener(new SimpleTextAdapter.TextSelectedListener() {
                        @Override
                        public void onSelected(int position) {
                            // Position indexes both schoolEntries and schoolList, which were built
                            // in the same order.
                            schoolView.setText((CharSequence) schoolEntries.get(position).getData());
                            schoolNo = schoolListInfo.schoolList.get(position).getSchoolNo();
                        }
                    });
                }
            }

            @Override
            public void requestFaild(String errorMsg) {

            }
        });
    }
}
