/*
 * Captures the front and back of an identity card with the IDCardCamera library and shows each
 * shot in its image view. The image file paths go straight into fields of the hosting
 * ActivityIdentifyRegisterChange: the front into idNo and the back into phone.
 * IdentityInfoFragment later reads those fields to show and submit the photos. onViewCreated must
 * run before any click, because it sets registerActivity and wires the listeners. Both the next
 * button and the face image just return to the activity's main fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityIdentifyRegisterChange;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.wildma.idcardcamera.camera.IDCardCamera;

public class IdCardPhotoFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Cast from getActivity() in onViewCreated, so this fragment only works inside
     * ActivityIdentifyRegisterChange; any other host throws ClassCastException there.
     */
    private ActivityIdentifyRegisterChange registerActivity;
    /**
     * Replaced by the activity's own paramBean in onViewCreated; this initial instance only covers
     * the time before that.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    private View rootView;
    private TextView titleText;
    private EditText nameEdit, idNumberEdit;
    private ImageView frontImage, backImage, faceImage;
    private Button nextButton;

    /**
     * Looks up views in rootView, so it must run after onViewCreated has set rootView.
     */
    private void findViews() {
        nextButton = rootView.findViewById(R.id.btn_commit);
        frontImage = rootView.findViewById(R.id.ft_iv_zhengmian);
        backImage = rootView.findViewById(R.id.ft_iv_fanmian);
        faceImage = rootView.findViewById(R.id.ft_iv_face);
        titleText = rootView.findViewById(R.id.gujia_title);
        nameEdit = rootView.findViewById(R.id.et_name);
        idNumberEdit = rootView.findViewById(R.id.et_idnum);
    }

    private void setNextButtonListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerActivity.showMainFragment();
            }
        });
    }

    private void setupViews() {
        titleText.setText("身份证图像");
        setNextButtonListener();
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerActivity.showMainFragment();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 17: result code of the ID card camera
        if (resultCode == 17) {
            String path = IDCardCamera.getImagePath(data);//获取图片路径
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == 1) {
                    // The front image path goes into idNo, which IdentityInfoFragment checks
                    // before submitting and draws in onStart.
                    registerActivity.idNo = path;
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    frontImage.setImageBitmap(bm);
                } else if (requestCode == 2) {
                    // The back image path is stored in phone, and the submit step sends that file
                    // as the back image.
                    registerActivity.phone = path;
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    backImage.setImageBitmap(bm);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_iv_zhengmian:
                // 1: front side of the ID card
                IDCardCamera.create(IdCardPhotoFragment.this).openCamera(1);
                break;
            case R.id.ft_iv_fanmian:
                // 2: back side of the ID card
                IDCardCamera.create(IdCardPhotoFragment.this).openCamera(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_refactor_idcard, container, false);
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
