/*
 * Collects the user's identity for face registration: the name, ID number and phone fields are
 * prefilled from the card binding and the login, and tapping either ID image starts a capture
 * whose result path is stored on the host activity. The front and back photo paths go into
 * activity.userName and activity.cardNo, which FaceRegisterFragment requires before it submits.
 * The next button checks the inputs against the card binding. Only after the user confirms a
 * summary dialog does it copy name, ID number and phone into the activity and switch to the main
 * fragment.
 */
package com.prinolix.qrcode.shandong.jining.fragment.faceregist;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityIdentifyRegister;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.wildma.idcardcamera.camera.c_2;

public class IdentityInfoFragment extends Fragment implements View.OnClickListener {


    private ImageView frontImage, backImage, nextImage;
    private TextView titleText;
    private EditText nameEdit, idNoEdit, phoneEdit;
    private Button nextButton;
    /**
     * Filled from the inputs on each submit tap and read later by the confirm dialog's listener.
     */
    private String name, idNo, phone;

    private ActivityIdentifyRegister activity;

    private View rootView;

    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_certification_element, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (ActivityIdentifyRegister) getActivity();
        paramBean = activity.loadQrcodeParam;
        bindViews();
        initView();
    }

    private void bindViews() {
        nextButton = rootView.findViewById(R.id.btn_certification_element_submit);
        frontImage = rootView.findViewById(R.id.idCardFront);
        backImage = rootView.findViewById(R.id.idCardBack);
        nextImage = rootView.findViewById(R.id.iv_title_bar_back);
        titleText = rootView.findViewById(R.id.tv_title_bar_title);
        nameEdit = rootView.findViewById(R.id.et_certification_element_realname);
        idNoEdit = rootView.findViewById(R.id.et_certification_element_id_number);
        phoneEdit = rootView.findViewById(R.id.et_certification_element_phone);
    }

    private void setSubmitListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty in the checks below.
                name = nameEdit.getText().toString().trim();
                idNo = idNoEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNo)) {
                    ToastUtils.showShort("请输入身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入电话号码");
                    return;
                }
                // The number passes if either the 15-digit or the 18-digit form accepts it.
                if (!RegexUtils.isIDCard15(idNo) && !RegexUtils.isIDCard18(idNo)) {
                    ToastUtils.showShort("请输入正确的身份证号码");
                    return;
                }

                // This comparison ignores case, and so does the ID number check below.
                if (!idNo.equalsIgnoreCase(activity.bindDetailBean.getIdNo())) {
                    ToastUtils.showShort("输入的身份证号码与卡码绑定的不一致");
                    return;
                }

                // The ID number already matched the binding above, so this dialog is reached only
                // when the name differs; the name comparison is exact, so for example an extra
                // character in the name fails here.
                if (!activity.bindDetailBean.getName().equals(name) ||
                        !activity.bindDetailBean.getIdNo().equalsIgnoreCase(idNo)) {
                    // The listener passed in has an empty body, so the user stays on this form
                    // with the entered values unchanged.
                    activity.showAlertDialog("身份信息和卡绑定信息不一致", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return;
                }
                // Nothing is stored until the user confirms this dialog; the phone goes into
                // activity.photoPath, which FaceRegisterFragment sends in its registration call.
                activity.showTitleAlertDialog("请核对您的证件信息", "姓名：" + name+"\n身份证号码："+idNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.realName = name;
                        activity.idNumber = idNo;
                        activity.photoPath = phone;
                        activity.showMainFragment();
                    }
                });

            }
        });
    }

    private void initView() {
        titleText.setText("身份证图像");
        setSubmitListener();
        // The prefilled values come from the card binding itself, so unedited input passes both
        // binding checks.
        nameEdit.setText(activity.bindDetailBean.getName());
        idNoEdit.setText(activity.bindDetailBean.getIdNo());
        phoneEdit.setText(activity.sharePreferenceLogin.getLoginPhone());

        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // The title-bar back icon goes to the main fragment without saving any entered values.
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showMainFragment();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both result code 17 and a non-empty path are required; requestCode 1 and 2 match the
        // values passed to c_2.a(this).c in onClick.
        if (resultCode == 17) {//身份证拍照返回的结果码
            String filePath = c_2.b(data);//获取拍照后图片的绝对路径
            if (!TextUtils.isEmpty(filePath)) {
                if (requestCode == 1) {//拍的是身份证正面
                    // The front photo path is stored in userName, the field FaceRegisterFragment
                    // checks first and passes to face detection.
                    activity.userName = filePath;
                    frontImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else if (requestCode == 2) {//拍的是身份证反面
                    activity.cardNo = filePath;
                    backImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idCardFront:
                c_2.a(this).c(1);
                break;
            case R.id.idCardBack:
                c_2.a(this).c(2);
                break;
        }
    }

}
