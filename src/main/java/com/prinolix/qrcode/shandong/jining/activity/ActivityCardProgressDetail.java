/*
 * Shows the progress of one card application handed in by the caller. The "data" intent extra is
 * read as a serialized application item, and its order number and name are shown. Its status code
 * decides which of four stage labels, three step icons and the hint are drawn as done or pending.
 * The base class hooks split the work: views are bound in onCreatebindView, the item is read in
 * beforeLayout, and onCreateInitView fills the views, so it relies on both having run first. The
 * back button only closes the screen.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.QueryNewCardBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

public class ActivityCardProgressDetail extends NormalTitleActivity implements View.OnClickListener {

    private TextView orderNoView;
    private TextView nameView;
    private TextView extraView;
    /**
     * Stage labels: the submit, audit, open-card and receive-card views each get a done or pending
     * text and colour, while applyStatusView shows the furthest stage reached.
     */
    private TextView submitStatusView;
    private TextView auditStatusView;
    private TextView openCardStatusView;
    private TextView receiveCardStatusView;
    private TextView applyStatusView;

    /**
     * One icon per step. Each is set to ic_progress_success once its step is done, and to
     * ic_progress_waiting otherwise.
     */
    private ImageView stepIconOne;
    private ImageView stepIconTwo;
    private ImageView stepIconThree;

    private TextView hintView;

    private Button backButton;

    /**
     * Application shown on this screen, taken from the "data" extra in beforeLayout. It must be
     * present, because onCreateInitView calls its getters without a null check.
     */
    private QueryNewCardBean.NewCardApplyListBean applyItem;

    /**
     * Filled from the JSON in sharePreferenceParam during beforeLayout. JsonUtils.fromJson is
     * given this default instance as its target, and the result is cast back.
     */
    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_card_progress_detail);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        orderNoView = findViewById(R.id.tv_order_no);
        nameView = findViewById(R.id.tv_name);
        extraView = findViewById(R.id.tv_more_info);
        submitStatusView = findViewById(R.id.tv_submit_card);
        auditStatusView = findViewById(R.id.tv_audit);
        openCardStatusView = findViewById(R.id.tv_open_card);
        receiveCardStatusView = findViewById(R.id.tv_receive_card);
        applyStatusView = findViewById(R.id.tv_apply_result);

        stepIconOne = findViewById(R.id.iv_step1);
        stepIconTwo = findViewById(R.id.iv_step2);
        stepIconThree = findViewById(R.id.iv_step3);
        hintView = findViewById(R.id.tv_apply_hint);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        // The caller must put the item under "data" as a Serializable of this nested type; any
        // other type fails the cast here.
        applyItem = (QueryNewCardBean.NewCardApplyListBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.card_process_detail));
        orderNoView.setText(applyItem.getOrderNo());
        nameView.setText(applyItem.getName());

        // Each status code advances one stage. "01" and "02" both show only submission done, "03"
        // adds the audit, "04" adds card opening, and "05" also marks the card received. Done
        // stages use color_79c900 and pending ones color_b2b2b2. Any other code leaves the views
        // as the layout defines them. getStatus() must be non-null, since equals is called on it.
        if (applyItem.getStatus().equals("01")) {
            applyStatusView.setText("已提交");
            submitStatusView.setText("已提交");
            submitStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            auditStatusView.setText("未审核");
            auditStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            openCardStatusView.setText("未开卡");
            openCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            receiveCardStatusView.setText("未领卡");
            receiveCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));

            stepIconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_waiting));
            stepIconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_waiting));

            hintView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
        } else if (applyItem.getStatus().equals("02")) {
            submitStatusView.setText("已提交");
            applyStatusView.setText("已提交");
            submitStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            auditStatusView.setText("未审核");
            auditStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            openCardStatusView.setText("未开卡");
            openCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            receiveCardStatusView.setText("未领卡");
            receiveCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));

            stepIconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_waiting));
            stepIconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_waiting));
            hintView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
        } else if (applyItem.getStatus().equals("03")) {
            applyStatusView.setText("已审核");
            submitStatusView.setText("已提交");
            submitStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            auditStatusView.setText("已审核");
            auditStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            openCardStatusView.setText("未开卡");
            openCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            receiveCardStatusView.setText("未领卡");
            receiveCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));

            stepIconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_waiting));
            hintView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
        } else if (applyItem.getStatus().equals("04")) {
            // At card opening all three icons reach ic_progress_success, while the receive label
            // and the hint stay grey.
            applyStatusView.setText("已开卡");
            submitStatusView.setText("已提交");
            submitStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            auditStatusView.setText("已审核");
            auditStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            openCardStatusView.setText("已开卡");
            openCardStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            receiveCardStatusView.setText("未领卡");
            receiveCardStatusView.setTextColor(getResources().getColor(R.color.color_b2b2b2));

            stepIconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            hintView.setTextColor(getResources().getColor(R.color.color_b2b2b2));
        } else if (applyItem.getStatus().equals("05")) {
            // Final stage: every label and the hint switch to color_79c900.
            applyStatusView.setText("已领卡");
            submitStatusView.setText("已提交");
            submitStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            auditStatusView.setText("已审核");
            auditStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            openCardStatusView.setText("已开卡");
            openCardStatusView.setTextColor(getResources().getColor(R.color.color_79c900));
            receiveCardStatusView.setText("已领卡");
            receiveCardStatusView.setTextColor(getResources().getColor(R.color.color_79c900));

            stepIconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            stepIconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_success));
            hintView.setTextColor(getResources().getColor(R.color.color_79c900));
        }
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, and its click ends the screen through
        // finish().
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
