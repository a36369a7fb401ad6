/*
 * Runs the final step of face registration: tapping the front photo shows the ID fragment, tapping
 * the face photo starts FaceDetectorActivity, and the submit button sends everything. All flow
 * state lives on the host ActivityIdentifyRegister, whose fields carry data between this fragment
 * and the others: userName holds the front ID photo path, cardNo the back photo path and faceToken
 * the face photo path. onStart redraws both photos from those paths each time the fragment becomes
 * visible again. Submission wraps the three paths as files, adds the identity fields set earlier,
 * and calls FaceHomeAction; on success the activity switches to its success fragment.
 */
package com.prinolix.qrcode.shandong.jining.fragment.faceregist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityIdentifyRegister;
import com.prinolix.qrcode.shandong.jining.activity.face.FaceDetectorActivity;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.face.FaceRegistBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;

import java.io.File;

public class FaceRegisterFragment extends Fragment implements View.OnClickListener {

    private ActivityIdentifyRegister activity;

    private View rootView;

    private LinearLayout container;

    /**
     * Replaced by the activity's loadQrcodeParam in onViewCreated, so this initial instance is
     * discarded.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    private Button submitButton;

    private TextView titleText;

    private ImageView frontImage, backButton, faceImage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_face_register, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (ActivityIdentifyRegister) getActivity();
        paramBean = activity.loadQrcodeParam;
        // bindViews must run first because initView dereferences the view fields it sets.
        bindViews();
        initView();
    }

    private void bindViews() {
        submitButton = rootView.findViewById(R.id.btn_certification_element_submit);
        frontImage = rootView.findViewById(R.id.crimg_card_front);
        faceImage = rootView.findViewById(R.id.crimg_face_card);
        backButton = rootView.findViewById(R.id.iv_title_bar_back);
        titleText = rootView.findViewById(R.id.tv_title_bar_title);
        container = rootView.findViewById(R.id.ll_ninsignin_container_show);
    }

    private void setSubmitListener() {
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order front photo, back photo, face photo, and stop at the first
                // empty path; for example, with a front photo but no back photo only the back-side
                // toast is shown.
                if (TextUtils.isEmpty(activity.userName)) {
                    ToastUtil.showToast(activity, "请先识别上传身份证人像面照片");
                    return;
                }
                if (TextUtils.isEmpty(activity.cardNo)) {
                    ToastUtil.showToast(activity, "请先识别上传身份证国徽面照片");
                    return;
                }
                if (TextUtils.isEmpty(activity.faceToken)) {
                    ToastUtil.showToast(activity, "请先识别上传人脸照片");
                    return;
                }
                // Both callbacks dismiss this progress indicator, so it is cleared whether the
                // request succeeds or fails.
                activity.showProgress("人脸注册信息提交中");
                // realName, idNumber and photoPath were set by IdentityInfoFragment's confirm
                // dialog, and bindPhone by onActivityResult below.
                FaceHomeAction.getInstance().faceRegist(activity.realName, "男", activity.idNumber, "2000-03-20",
                        new File(activity.userName), new File(activity.cardNo), new File(activity.faceToken),
                        "BASE64", activity.photoPath,activity.bindPhone,activity.sharePreferenceLogin.getUid(), new BaseCallBack<FaceRegistBean>() {
                            @Override
                            public void requestSuccess(FaceRegistBean obj) {
                                activity.dissmissProgress();
                                activity.showSuccessFragment();
                            }

                            @Override
                            public void requestFaild(String msg) {
                                activity.dissmissProgress();
                                // The failure message is shown as received, and the user stays on
                                // this screen to submit again.
                                activity.showAlertDialog(msg, null);
                            }
                        });
            }
        });
    }

    private void initView() {
        titleText.setText("人脸注册");
        setSubmitListener();
        frontImage.setOnClickListener(this);
        faceImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1080 is the request code passed to startActivityForResult in onClick; only resultCode 3
        // is handled, so any other result leaves the stored face path unchanged.
        if (requestCode == 1080) {
            if (resultCode == 3) {//业务成功
                String returnStr = data.getStringExtra("result");
                String recogId = data.getStringExtra("recogId");
                // The result is used as a file path: it is stored as faceToken for onStart and the
                // submit check, and recogId is kept in bindPhone and later sent with the
                // registration.
                activity.faceToken = returnStr;
                activity.bindPhone = recogId;
                Bitmap bitmap = BitmapFactory.decodeFile(returnStr);
                faceImage.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crimg_card_front://基本信息识别
                // Once status equals SUCCESS, tapping the front photo no longer reopens the ID
                // fragment.
                if (activity.status.equals("SUCCESS"))
                    return;
                activity.showIdcardFragment();
                break;
            case R.id.crimg_face_card://人脸识别
                // Face detection needs the front ID photo path, which is passed under the extra
                // idcardAfile.
                if (!TextUtils.isEmpty(activity.userName)) {

                    Intent mIntent = new Intent(activity, FaceDetectorActivity.class);
                    mIntent.putExtra("idcardAfile", activity.userName);
                    startActivityForResult(mIntent, 1080);
                } else {
                    ToastUtil.showToast(activity, "请先上传身份证信息");
                }
                break;
            case R.id.iv_title_bar_back:
                activity.finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the photos from the stored paths, which covers the return from the ID fragment
        // where those paths are set.
        if (!TextUtils.isEmpty(activity.userName)) {
            Bitmap bitmap = BitmapFactory.decodeFile(activity.userName);
            frontImage.setImageBitmap(bitmap);
        }
        if (!TextUtils.isEmpty(activity.faceToken)) {
            Bitmap bitmap = BitmapFactory.decodeFile(activity.faceToken);
            faceImage.setImageBitmap(bitmap);
        }
    }
}
