/*
 * Shows the success screen after a recharge inside ActivityCardCheck. The message starts as a
 * fixed text and is replaced by the activity's payMessage when that is non-empty. The only button
 * returns to the main page through PageNavigator.
 */
package com.prinolix.qrcode.shandong.jining.fragment.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardCheck;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;

public class CardRechargeSuccessFragment extends Fragment {
    private View rootView;

    private Context context;
    private ActivityCardCheck activity;

    private Button confirmButton;
    private TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_card_recharge_success, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = getContext();
        // The host must be an ActivityCardCheck, because setupViews reads its payMessage field.
        activity = (ActivityCardCheck) getActivity();

        initViews();
        setupViews();
    }

    private void initViews() {
        confirmButton = rootView.findViewById(R.id.btn_next);
        messageText = rootView.findViewById(R.id.tv_msg);

        // This is only a default; setupViews runs right after and may overwrite it.
        messageText.setText("充值成功");
    }

    private void setupViews() {
        if (!TextUtils.isEmpty(activity.payMessage)) {
            messageText.setText(activity.payMessage);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true as the second argument to openMainNew, leaving this screen for the
                // main page.
                PageNavigator.openMainNew(activity, true);
            }
        });
    }
}
