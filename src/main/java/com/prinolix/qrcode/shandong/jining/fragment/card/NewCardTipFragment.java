/*
 * Shows a fixed tip about reviewing or cancelling a new-card application, and closes the host
 * activity when its button is pressed.
 */
package com.prinolix.qrcode.shandong.jining.fragment.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

public class NewCardTipFragment extends Fragment {
    private View rootView;

    private Context context;
    private ParentActivity parentActivity;

    private Button closeButton;
    private TextView tipText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_card_tip, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = getContext();
        // Any ParentActivity can host this; only finish() is used.
        parentActivity = (ParentActivity) getActivity();

        initViews();
        setupViews();
    }

    private void initViews() {
        closeButton = rootView.findViewById(R.id.btn_next);
        tipText = rootView.findViewById(R.id.tv_tip);

        // The text is set in code, not taken from the layout or arguments.
        tipText.setText("可在个人中心-新办卡记录中查询、取消申请,24小时内可取消");
    }

    private void setupViews() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity also removes this fragment.
                parentActivity.finish();
            }
        });
    }
}
