/*
 * Shows the outcome screen after a payment: it reads a "title" argument, picks the status text for
 * it, and wires a button that returns result code 10 to the host activity and closes it.
 * onViewCreated captures the view and the activity before binding widgets and filling them, since
 * setupContent uses both.
 */
package com.prinolix.qrcode.shandong.jining.fragment.recharge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

/**
 * 充值结果页面
 */
public class PayResultFragment extends Fragment {

    private Context context;
    private ParentActivity activity;
    private TextView statusText;
    private TextView messageText;
    private Button confirmButton;
    private View rootView;
    /**
     * Taken from the "title" argument in onViewCreated; setupContent picks the status string from
     * it.
     */
    private String title;


    private void bindViews(){
        confirmButton = rootView.findViewById(R.id.btn_online_recharge_gotorecharge);
        statusText = rootView.findViewById(R.id.tv_item_recharge_result);//充值结果
        messageText = rootView.findViewById(R.id.tv_item_recharge_result_message);//充值结果信息提醒
    }

    private void setupContent(){
        // An empty or missing title, "IC卡充值" and any unmatched title all end up with the plain
        // success string.
        if (TextUtils.isEmpty(title)){
            statusText.setText(getString(R.string.pay_result_status_success));
        } else if(title.equals("IC卡充值")){
            statusText.setText(getString(R.string.pay_result_status_success));
        }else if (title.equals("电子卡充值") || title.equals(getString(R.string.pay_cloud_recharge_card))){
            // "电子卡充值" and the pay_cloud_recharge_card string get the success-but-not-arrived text,
            // as does "年审缴费" below.
            statusText.setText(getString(R.string.pay_result_status_success_not_arrive));
        } else if (title.equals("年审缴费")){
            statusText.setText(getString(R.string.pay_result_status_success_not_arrive));
        } else if (title.equals("新办缴费")){
            // Only this branch sets a literal text and clears the message line; the other branches
            // leave messageText as the layout defines it.
            statusText.setText("缴费成功");
            messageText.setText("");
        }else {
            statusText.setText(getString(R.string.pay_result_status_success));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 10 goes back to the caller of the activity before it closes.
                activity.setResult(10);
                activity.finish();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.add_card_success_item, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // getArguments() must be non-null here; a fragment created without a Bundle throws at this
        // line.
        title = getArguments().getString("title");
        rootView = v;
        context = getContext();
        // The host must be a ParentActivity or this cast throws; the confirm button handler calls
        // it.
        activity = (ParentActivity)getActivity();
        bindViews();
        setupContent();
    }
}
