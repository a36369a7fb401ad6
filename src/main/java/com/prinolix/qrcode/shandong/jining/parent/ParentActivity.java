/*
 * Base activity that fixes the order of screen setup and gives subclasses shared tools. onCreate
 * opens the two stored-preference helpers, loads the saved QR parameters into loadQrcodeParamBean,
 * then runs five empty hooks in a set order. One progress dialog per activity is created lazily
 * and reused; each alert dismisses it first and is skipped once the activity is finishing. The
 * result-code handlers turn a server reply into the message shown, and the rest covers navigation,
 * the version name, the storage permission and an update download whose callbacks are moved to the
 * UI thread.
 */
package com.prinolix.qrcode.shandong.jining.parent;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceParam;
import com.prinolix.qrcode.shandong.jining.download.ApkDownloader;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.view.AlertDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 所有页面的父类: the layout hooks, the stored login and parameters, dialogs and progress,
 * and the shared handling of result codes.
 */
public class ParentActivity extends AppCompatActivity {

    /**
     * Points at this instance, so subclasses and their inner classes can pass the activity without
     * qualifying this.
     */
    public ParentActivity activity;
    public SharePreferenceLogin sharePreferenceLogin;
    public SharePreferenceParam sharePreferenceParam;
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Created on the first showProgress call and kept for the activity's life; it stays null until
     * then, which dissmissProgress and progressIsShow both check.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        sharePreferenceLogin = new SharePreferenceLogin(this);
        sharePreferenceParam = new SharePreferenceParam(this);
        // Must come after sharePreferenceParam is created, because it reads from it; the hooks
        // below can then rely on loadQrcodeParamBean being set.
        readQrcodeParam();
        // The hooks run in this fixed order: before layout, set the layout, bind views, initialise
        // views, after layout. Each is empty here, so a subclass overrides only the steps it
        // needs.
        beforeLayout();
        setActivityLayout();
        onCreatebindView();
        onCreateInitView();
        afterLayout();
    }

    /** 读取已保存的二维码参数 */
    protected void readQrcodeParam() {
        LoadQrcodeParamBean bean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), new LoadQrcodeParamBean());
        // A null parse result is replaced by an empty bean, so loadQrcodeParamBean is never null
        // after this.
        loadQrcodeParamBean = bean == null ? new LoadQrcodeParamBean() : bean;
    }

    protected void beforeLayout() {
    }

    protected void setActivityLayout() {
    }

    protected void onCreatebindView() {
    }

    protected void onCreateInitView() {
    }

    protected void afterLayout() {
    }

    public void showProgress() {
        showProgress(getString(R.string.loading));
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable by back press or outside touch, so it stays up until dissmissProgress
            // is called.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // The message is still updated while the activity is finishing, but the dialog is not
        // shown then.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dissmissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean progressIsShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showExceptionAlertDialog() {
        showExceptionAlertDialog(getString(R.string.service_exception));
    }

    public void showExceptionAlertDialog(String msg) {
        showAlertDialog(msg, null);
    }

    public void showAlertDialog(String msg, View.OnClickListener listener) {
        showTitleAlertDialog(getString(R.string.dialog_tip), msg, listener);
    }

    public void showTitleAlertDialog(String title, String msg, View.OnClickListener listener) {
        // The spinner is closed first so it is not left under the alert, and this also happens
        // when the activity is finishing and no alert follows.
        dissmissProgress();
        if (isFinishing()) return;
        new AlertDialog(this).builder().setCancelable(false).setTitle(title).setMsg(msg)
                .setPositiveButton(getString(R.string.confirm), listener).show();
    }

    public void showTwoButtonAlertDialog(String msg, View.OnClickListener listener) {
        showTwoButtonTitleAlertDialog(getString(R.string.dialog_tip), msg, listener);
    }

    public void showTwoButtonTitleAlertDialog(String title, String msg, View.OnClickListener listener) {
        dissmissProgress();
        if (isFinishing()) return;
        new AlertDialog(this).builder().setCancelable(false).setTitle(title).setMsg(msg)
                .setPositiveButton(getString(R.string.confirm), listener)
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Result codes other than success: the server's message (element 1) is shown.
     */
    public void checkAllUpadate(String code, ArrayList<String> fields) {
        checkAllUpadate(code, fields, true);
    }

    public void checkAllUpadate(String code, ArrayList<String> fields, boolean showDialog) {
        // The message is element 1 of fields when fields has at least two elements, otherwise the
        // code itself. For example, fields ["E1", "msg"] shows msg, while null or a single element
        // shows the code.
        String msg = fields != null && fields.size() > 1 ? fields.get(1) : code;
        if (showDialog) {
            showExceptionAlertDialog(msg);
        } else {
            // The toast path closes the spinner itself, since only the dialog path does it through
            // showTitleAlertDialog.
            dissmissProgress();
            ToastUtil.showToast(this, msg);
        }
    }

    public void checkAllUpadate(String code, JsonObject ack) {
        // The JSON variant takes respMsg when it is present and always uses the dialog.
        String msg = ack != null && ack.has("respMsg") ? ack.get("respMsg").getAsString() : code;
        showExceptionAlertDialog(msg);
    }

    public void loginCheckAllUpadate(String code, ArrayList<String> fields) {
        checkAllUpadate(code, fields);
    }

    public void transAty(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void transAty(Class<?> cls, Bundle bundle) {
        // Same as startActivity(cls, bundle); a null bundle starts the screen with no extras.
        startActivity(cls, bundle);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** 乘车码未开通: the ride-code screen offers to open it */
    public void toQrcodeActivity(ArrayList<String> fields) {
        PageNavigator.openQrcode(this);
    }

    public String getLocalVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 首页置灰标志 of the stored city parameters */
    public String getHomeColorFlag() {
        // Returns an empty string instead of null when the stored parameters carry no home colour,
        // so callers can compare it without a null check.
        String flag = loadQrcodeParamBean.getCityQrParamConfig().getHomeColor();
        return flag == null ? "" : flag;
    }

    /** 存储读写权限: asks for it when it is not granted yet */
    public boolean getGrantExternalRW(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. The answer arrives later in onRequestPermissionsResult, so false
            // here means the user has been asked but has not granted it yet, and the caller has to
            // try again after the answer.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /** 下载新版本 */
    public void useOkhttpDownload(String url) {
        showProgress(getString(R.string.downloading));
        // The listener may be called off the main thread, so the dialog and the toasts are touched
        // only inside runOnUiThread.
        ApkDownloader.getInstance().download(url, new ApkDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                runOnUiThread(() -> {
                    dissmissProgress();
                    ToastUtil.showToast(ParentActivity.this, getString(R.string.download_success));
                });
            }

            // Progress values are ignored; the spinner shows the fixed downloading text
            // throughout.
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(() -> {
                    dissmissProgress();
                    ToastUtil.showToast(ParentActivity.this, getString(R.string.download_failed));
                });
            }
        });
    }
}
