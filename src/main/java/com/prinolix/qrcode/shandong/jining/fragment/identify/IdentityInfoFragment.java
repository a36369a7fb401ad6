/*
 * Acts as the summary step for changing registered face data. It shows the captured ID card front
 * and face photos, sends the user to the ID card screen or to FaceDetectorActivity, and submits
 * everything. All captured data lives in fields of the hosting ActivityIdentifyRegisterChange
 * (idNo, phone, faceStatus, idCardNumber, cardNo), shared with IdCardPhotoFragment, so this
 * fragment keeps no copies. Submitting builds a ChangeFaceInfoBody from the three image files as
 * Base64 and hands it to FaceInfoChanger. Its callbacks close the progress and show the reply in a
 * dialog.
 */
package com.prinolix.qrcode.shandong.jining.fragment.identify;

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

import androidx.fragment.app.Fragment;

import com.valteren.whpe.qrcode.bean.request.ChangeFaceInfoBody;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.face.FaceDetectorActivity;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityIdentifyRegisterChange;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.request.FaceInfoChanger;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util3.RequestUtils;

import java.io.File;
import java.util.ArrayList;

public class IdentityInfoFragment extends Fragment implements
        View.OnClickListener, FaceInfoChanger.FaceInfoChangeCallback {
    private ActivityIdentifyRegisterChange registerActivity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    private View rootView;
    private Button submitButton;
    private TextView titleText;
    private ImageView idCardImage, faceImage, closeButton;
    private LinearLayout containerLayout;

    private void findViews() {
        submitButton = rootView.findViewById(R.id.btn_commit);
        idCardImage = rootView.findViewById(R.id.iv_shenfenzheng);
        faceImage = rootView.findViewById(R.id.iv_renlian);
        // The view with id ft_iv_face serves here as a close button; clicking it finishes the
        // whole activity.
        closeButton = rootView.findViewById(R.id.ft_iv_face);
        titleText = rootView.findViewById(R.id.gujia_title);
        containerLayout = rootView.findViewById(R.id.ll_shdwm);
    }

    private void setSubmitListener() {
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order front image, back image, face photo. The first
                // missing path shows its toast and stops, so nothing is sent and no progress
                // appears until all three are set.
                if (TextUtils.isEmpty(registerActivity.idNo)) {
                    ToastUtil.showToast(registerActivity, "请先识别上传身份证人像面照片");
                    return;
                }

                if (TextUtils.isEmpty(registerActivity.phone)) {
                    ToastUtil.showToast(registerActivity, "请先识别上传身份证国徽面照片");
                    return;
                }

                if (TextUtils.isEmpty(registerActivity.faceStatus)) {
                    ToastUtil.showToast(registerActivity, "请先识别上传人脸照片");
                    return;
                }

                // This progress is dismissed in onFaceInfoChanged or onFaceInfoError.
                registerActivity.showProgress();
                FaceInfoChanger infoChanger = new FaceInfoChanger(registerActivity, IdentityInfoFragment.this);
                ChangeFaceInfoBody infoBody = new ChangeFaceInfoBody();
                // Each path is read from disk and Base64-encoded into the body: idNo as the front,
                // phone as the back and faceStatus as the person image. cardNo fills the face card
                // id.
                infoBody.setIdFrontImage(RequestUtils.readFileAsBase64(new File(registerActivity.idNo)));
                infoBody.setIdBackImage(RequestUtils.readFileAsBase64(new File(registerActivity.phone)));
                infoBody.setPersonImage(RequestUtils.readFileAsBase64(new File(registerActivity.faceStatus)));
                infoBody.setFaceCardId(registerActivity.cardNo);
                infoChanger.changeFaceInfo2(infoBody);
            }
        });
    }

    private void setupViews() {
        titleText.setText("信息修改");
        setSubmitListener();
        idCardImage.setOnClickListener(this);
        faceImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onFaceInfoChanged(ArrayList<String> list) {
        registerActivity.dissmissProgress();
        registerActivity.showExceptionAlertDialog(list.get(1));
    }

    @Override
    public void onFaceInfoError(String msg) {
        registerActivity.dissmissProgress();
        registerActivity.showExceptionAlertDialog(msg);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1080: face detection request, 3: face detection result
        if (requestCode == 1080 && resultCode == 3) {
            String iPortraitPath = data.getStringExtra("result");
            String recogId = data.getStringExtra("recogId");

            registerActivity.faceStatus = iPortraitPath;
            registerActivity.idCardNumber = recogId;

            Bitmap bm = BitmapFactory.decodeFile(iPortraitPath);
            faceImage.setImageBitmap(bm);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_shenfenzheng: {
                registerActivity.showIdCardFragment();
            }
            break;
            case R.id.iv_renlian: {
                // Face detection needs the ID front first, because its path is passed to
                // FaceDetectorActivity as idcardAfile.
                if (TextUtils.isEmpty(registerActivity.idNo)) {
                    ToastUtil.showToast(registerActivity, "请先上传身份证信息");
                    return;
                }

                intent = new Intent(registerActivity, FaceDetectorActivity.class);
                intent.putExtra("idcardAfile", registerActivity.idNo);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with request 1080.
                startActivityForResult(intent, 1080);
            }
            break;
            case R.id.ft_iv_face: {
                registerActivity.finish();
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_refactor_identify_info, container, false);
    }

    @Override
    public void onStart() {
        // Redraws both thumbnails from the paths held by the activity each time the fragment
        // starts, so photos taken while another screen was shown appear here. An empty path leaves
        // the layout's default image. The ID card view shows the front image only.
        super.onStart();
        if (!TextUtils.isEmpty(registerActivity.idNo)) {
            Bitmap bm = BitmapFactory.decodeFile(registerActivity.idNo);
            idCardImage.setImageBitmap(bm);
        }

        if (!TextUtils.isEmpty(registerActivity.faceStatus)) {
            Bitmap bm = BitmapFactory.decodeFile(registerActivity.faceStatus);
            faceImage.setImageBitmap(bm);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        registerActivity = (ActivityIdentifyRegisterChange) getActivity();
        paramBean = registerActivity.paramBean;
        findViews();
        setupViews();
    }
}
