/*
 * Lets a user change the school, the phone number, or both, for a face card. beforeLayout reads
 * the stored params and four intent strings. onCreatebindView finds the views and fills in name,
 * school and card number. onCreateInitView relies on submitButton having been assigned there.
 * Every onStart fetches the school list and builds the picker adapter, whose selection sets
 * schoolNo. Submit sends the trimmed phone, the chosen schoolNo and the card number through
 * FaceInfoChanger. Its callbacks on this activity close the progress dialog and show the outcome.
 */
package com.prinolix.qrcode.shandong.jining.activity.face.changeinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteren.whpe.qrcode.bean.request.ChangeFaceInfoBody;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.request.FaceInfoChanger;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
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

/**修改学校、联系方式*/
public class ActivityFaceCardBindChange extends NormalTitleActivity implements View.OnClickListener, FaceInfoChanger.FaceInfoChangeCallback {
    private TextView nameView, schoolView, schoolPickerView,cardNoView;
    private EditText phoneEdit;
    private Button submitButton;

    private FaceHomeAction faceHomeAction;
    /**
     * schoolNo stays null until a picker item is chosen; cardNo is both displayed and sent as the
     * face card id.
     */
    private String idCardNo, name,cardNo, school, schoolNo; //schoolNo是选择的学校的

    /**
     * Replaced in beforeLayout by the result of fromJson, which receives the stored JSON together
     * with this initial instance.
     */
    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * Created anew each time the picker opens; schoolAdapter is what persists between openings.
     */
    BottomPop schoolPop;
    SimpleTextAdapter schoolAdapter;
    /**
     * The bottom popup is anchored to the editInfo layout.
     */
    private LinearLayout popAnchor;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Runs before the layout is set, so the intent strings are ready when onCreatebindView
        // fills the views.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        idCardNo = getIntent().getStringExtra("idCardNo");
        name = getIntent().getStringExtra("name");
        cardNo = getIntent().getStringExtra("cardNo");
        school = getIntent().getStringExtra("school");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when there is a focused view with a window token; with
        // nothing focused this does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_card_bind_change);
        faceHomeAction = FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("信息修改");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        nameView = findViewById(R.id.mTVName);
        schoolView = findViewById(R.id.mTVSchoolName);
        phoneEdit = findViewById(R.id.phoneEdit);
        submitButton = findViewById(R.id.submitButton);
        schoolPickerView = findViewById(R.id.schoolPickerView);
        cardNoView = findViewById(R.id.mTVCardNumber);
        popAnchor = findViewById(R.id.editInfo);

        schoolPickerView.setOnClickListener(this);

        // Empty or missing extras leave the layout's default text in place.
        if (!TextUtils.isEmpty(school)) {
            schoolView.setText(school);
        }
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            cardNoView.setText(cardNo);
        }
    }


    private void showSchoolPicker() {
        // A null adapter means no non-empty school list has loaded yet, so the user gets an alert
        // instead of an empty popup.
        if (schoolAdapter == null || schoolAdapter.getItemCount() == 0) {
                showAlertDialog("当前没有可选学校", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        }else{
            // A fresh popup view is inflated each time, but it reuses schoolAdapter, so the list
            // and selection listener from the latest load apply.
            View view = LayoutInflater.from(this).inflate(R.layout.ly_select_type, null, false);
            RecyclerView recyclerView=view.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(schoolAdapter);
            schoolPop = new BottomPop(new WeakReference<Context>(this), view, "选择学校");
            schoolPop.showPop(popAnchor);
        }

    }

    @Override
    public void onFaceInfoChanged(ArrayList<String> stringArrayList) {
        dissmissProgress();
        try {
            String statusCode = stringArrayList.get(0);
            if (statusCode.equals("01")) {
                String cause = stringArrayList.get(1);
                showExceptionAlertDialog(cause);
            } else {
                checkAllUpadate(statusCode, stringArrayList);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onFaceInfoError(String message) {
        dissmissProgress();
        showExceptionAlertDialog(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schoolPickerView:
                hideKeyboard();
                showSchoolPicker();
                break;
            case R.id.submitButton:
                // Submission is refused only when both fields are empty. An empty phone is still
                // sent when a school is chosen, and a null schoolNo is sent with a new phone.
                String newPhone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone) && TextUtils.isEmpty(schoolNo)) {
                    ToastUtil.showToast(this, "请输入需要修改的信息");
                    return;
                }
                showProgress();//开启请求框

                // The activity is both context and callback, so replies arrive in
                // onFaceInfoChanged or onFaceInfoError.
                FaceInfoChanger faceInfoChanger = new FaceInfoChanger(this, this);
                ChangeFaceInfoBody body=new ChangeFaceInfoBody();
                body.setPhone(newPhone);
                body.setSchoolNo(schoolNo);
                body.setFaceCardId(cardNo);
                faceInfoChanger.changeFaceInfo2(body);
                break;
        }
    }

    @Override
    public void onStart() {
        // Runs on every start, including a return from another screen, so the school list and
        // adapter are rebuilt each time; an earlier schoolNo stays until a new pick.
        super.onStart();
        showProgress();
        faceHomeAction.getSchools(new BaseCallBack<SchoolListInfo>() {
            @Override
            public void requestSuccess(SchoolListInfo baseBean) {
                dissmissProgress();
                // A null result or empty list leaves schoolAdapter as it was, which is null on
                // first load, so the picker then shows the no-schools alert.
                if (baseBean == null) {
                    return;
                }
                if (!baseBean.schoolList.isEmpty()) {
                    ArrayList<String> schoolnames = new ArrayList<>();
                    for (SchoolListInfo.SchoolInfo schoolInfo : baseBean.schoolList) {
                        schoolnames.add(schoolInfo.getSchool());
                    }
                    ArrayList<TypeEnty<String>> typeEntyList = new ArrayList<>();
                    // typeEntyList is built in schoolList order, so one adapter position indexes
                    // both lists to the same school. For example, picking position 2 shows the
                    // third name and sets the third schoolNo.
                    for (int i = 0; i < baseBean.schoolList.size(); i++) {
                        typeEntyList.add(new TypeEnty(0, baseBean.schoolList.get(i).getSchool()));
                    }
                    schoolAdapter = new SimpleTextAdapter(typeEntyList);
                    schoolAdapter.setListener(new SimpleTextAdapter.TextSelectedListener() {
                        @Override
                        public void onSelected(int position) {
                            schoolPickerView.setText((CharSequence) typeEntyList.get(position).getData());
                            schoolNo = baseBean.schoolList.get(position).getSchoolNo();
                        }
                    });
                }
            }

            @Override
            public void requestFaild(String errMsg) {
                // Failure only closes progress; any adapter from an earlier load is kept.
                dissmissProgress();
            }
        });
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }
}
