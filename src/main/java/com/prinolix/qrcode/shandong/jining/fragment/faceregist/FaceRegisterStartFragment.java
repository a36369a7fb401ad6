/*
 * Shows the opening page of the face registration flow inside ActivityIdentifyRegister, with the
 * title set and two controls wired to listeners. Both the next button and the title-bar back icon
 * call finishRegisterFlow, so either one closes the host activity together with ActivityFaceHome
 * and ActivityStudentCards instead of moving to another fragment.
 */
package com.prinolix.qrcode.shandong.jining.fragment.faceregist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityStudentCards;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceHome;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityIdentifyRegister;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;

public class FaceRegisterStartFragment extends Fragment implements View.OnClickListener {

    private ActivityIdentifyRegister activity;

    private View rootView;

    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    private Button nextButton;

    private TextView titleText;

    private ImageView backImage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_face_register_start, container, false);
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
        // bindViews must run first because initView dereferences the fields it sets.
        initView();
    }

    private void bindViews() {
        titleText = rootView.findViewById(R.id.tv_title_bar_title);
        backImage = rootView.findViewById(R.id.iv_title_bar_back);

        nextButton = rootView.findViewById(R.id.btn_certification_element_submit);
    }

    private void initView() {
        titleText.setText("人脸注册");
        backImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        placeholder();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The submit-styled button does not advance the flow; it behaves exactly like the back
            // icon.
            case R.id.btn_certification_element_submit:
                finishRegisterFlow();
                break;
            case R.id.iv_title_bar_back:
                finishRegisterFlow();
                break;

        }
    }


    /**
     * Passes ActivityIdentifyRegister, ActivityFaceHome and ActivityStudentCards to
     * ActivityUtils.finishActivity, in that order.
     */
    public void finishRegisterFlow() {
        // Each call names an activity by class, so this fragment can close activities it holds no
        // reference to.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ActivityIdentifyRegister.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ActivityFaceHome.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ActivityStudentCards.class);
    }

    private void placeholder() {}
}
