/*
 * Shows the ID-card front image and portrait from a registration lookup result, and lets the user
 * either confirm importing that registration or restart identification. init reads two intent
 * extras: a serializable BindDetailBean and a parcelable QueryRegisterResultBean. It then styles
 * the header and loads both images with Picasso. The import button opens a confirmation dialog
 * whose positive button calls submitImport. submitImport shows a shared loading dialog and sends
 * detailBean's ID number with the logged-in uid. On reply it dismisses the loader, then shows
 * either a success dialog that closes the page or a failure dialog with the server message.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.squareup.picasso.Picasso;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.util3.StatusBarHelper;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.face.QueryRegisterResultBean;
import com.prinolix.qrcode.shandong.jining.parent.BaseActivity;
import com.prinolix.qrcode.shandong.jining.view.AlertDialog;

public class FaceRegistrationImportActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_card_front)
    ImageView ivCardFront;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Supplies the ID number for the import request, and is forwarded to the re-identification
     * screen under the same "bindDetailBean" key.
     */
    private BindDetailBean detailBean;
    /**
     * Source of the two image URLs; it is read once in init and never refreshed.
     */
    private QueryRegisterResultBean registerResult;
    /**
     * Created lazily by showLoading and then reused, so repeated imports do not create new
     * dialogs.
     */
    private LoadingDailog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_face_registration_import;
    }

    @Override
    public void init() {
        // The extras must be read before loadImages runs, because loadImages dereferences
        // registerResult.
        detailBean = (BindDetailBean) getIntent().getSerializableExtra("bindDetailBean");
        registerResult = getIntent().getParcelableExtra("queryRegisterResultBean");
        initStatusBar();
        loadImages();
    }

    private void initStatusBar() {
        // Applies the signInBar colour to the status bar using llContent, so the bound views must
        // already be in place when init runs.
        StatusBarHelper.applyStatusBarColor(this, R.color.signInBar, llContent);
        tvTitle.setText("注册导入");
    }

    private void loadImages() {
        // idFrontImage
        Picasso.with(this)
                .load(registerResult.idFrontImage)
                .placeholder(R.drawable.default_iv)
                .error(R.drawable.default_iv)
                .into(ivCardFront);

        Picasso.with(this)
                .load(registerResult.personImage)
                .placeholder(R.drawable.default_iv)
                .error(R.drawable.default_iv)
                .into(ivPerson);

    }

    /**
     * One handler serves three ids; the binding class routes each one through a debounced click
     * listener.
     */
    @OnClick({R.id.ll_back, R.id.tv_import, R.id.tv_identify_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_import:
                showConfirmDialog();
                break;
            case R.id.tv_identify_again:
                // Starts ActivityIdentifyRegister without finishing this page, so going back
                // returns here.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bindDetailBean", detailBean);
                Intent intent = new Intent(this, ActivityIdentifyRegister.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void showConfirmDialog() {
        new AlertDialog(this).builder()
                .setTitle("温馨提示")
                .setMsg("您确定要注册导入人脸信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitImport();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void submitImport() {
        showLoading();
        // The uid comes from the saved login preferences; the response object passed to
        // requestSuccess is not read, since only the success path matters.
        new FaceHomeAction().importRegister(detailBean.getIdNo(), new SharePreferenceLogin(this).getUid(),
                new BaseCallBack<QueryRegisterResultBean>() {

                    @Override
                    public void requestSuccess(QueryRegisterResultBean baseBean) {
                        // Both callback branches dismiss the loader first, so it does not stay on
                        // screen after a reply.
                        dismissLoading();
                        new AlertDialog(FaceRegistrationImportActivity.this).builder()
                                .setTitle("温馨提示")
                                .setMsg("导入注册成功")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The page finishes only after the user taps the button,
                                        // so the success message stays visible until acknowledged.
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void requestFaild(String errMsg) {
                        dismissLoading();
                        showFailureDialog(errMsg);
                    }
                });
    }

    /**
     * Used for import errors; the single button has an empty listener and the page stays open, so
     * the user can try again.
     */
    private void showFailureDialog(String msg) {

        new AlertDialog(this).builder()
                .setTitle("温馨提示")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    private void showLoading() {
        // The message is fixed and cancelable is false, so the user cannot back out of the wait.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        // The null check covers a dismiss that arrives before showLoading has ever created the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
