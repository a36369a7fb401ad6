/*
 * Runs runtime permission requests for an activity and explains them to the user.
 * launchPermissionRequest either starts the request at once and shows a top popup with the title
 * and message 300 ms later, or first shows a non-cancelable rationale dialog;
 * finishPermissionRequest clears popupEnabled and hides the popup. Denials reach
 * deniedPermissionRequest, which tells the callback and then shows a toast or, when finish is
 * true, a settings dialog whose button leads to requestPermissionsWithCallback, whose denial path
 * reopens that dialog. The popup and popupEnabled are per-instance state shared across these
 * steps.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.e.a.c0;
import c.e.a.g;
import c.e.a.j0;
import c.e.a.k;
import c.e.a.l;

import com.blankj.utilcode.util.ToastUtils;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequestHandler implements g {

    /**
     * Static, so every instance posts its delayed popup through this one main-thread handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PopupWindow popupWindow;
    /**
     * Used as the popup and rationale dialog title and text; set only in the constructor.
     */
    private String title = "";
    private String message = "";

    /**
     * True from launch until finish; the delayed popup shows only while it is still true, so a
     * request that ends within 300 ms never shows it.
     */
    private boolean popupEnabled;

    public PermissionRequestHandler(String title, String message) {
        this.title = title;
        this.message = message;

    }

    private void dismissPopup() {
        if (popupWindow == null)
            return;
        if (!popupWindow.isShowing())
            return;
        popupWindow.dismiss();
    }

    /**
     * On API 30+ takes the system's label for the background option; before that, or when the
     * label is empty, falls back to the app's default string.
     */
    private String getBackgroundPermissionLabel(Context context) {
        String permissionLabel = "";
        if (Build.VERSION.SDK_INT >= 30) {
            CharSequence label = context.getPackageManager().getBackgroundPermissionOptionLabel();
            permissionLabel = String.valueOf(label);
        }
        if (TextUtils.isEmpty(permissionLabel)) {
            permissionLabel = context.getString(R.string.permission_background_default_option);
        }
        return permissionLabel;
    }

    /**
     * Settings-dialog button action: closes the dialog and hands denyList to j0.j. On grant the
     * listener reports the whole original list with true; on denial it reopens the settings dialog
     * with the list recomputed by j0.a, so the user can retry repeatedly.
     */
    private void requestPermissionsWithCallback(Activity activity, List<String> denyList, k listener,
            List<String> list, DialogInterface dialog, int which) {
        dialog.dismiss();
        j0.j(activity, denyList, new l() {

            @Override
            public void onGranted() {
                if (listener == null) {
                    return;
                }
                listener.onGranted(list, true);
            }

            @Override
            public void onDenied() {
                showSettingsDialog(activity, list, j0.a(activity, list), listener);
            }
        });
    }

    /**
     * Skips when the request already finished or the activity is finishing or, on API 17+,
     * destroyed, since its window can no longer host the popup.
     */
    private void showPopupIfEnabled(Activity activity, ViewGroup viewGroup) {
        if (!popupEnabled) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        showPopupWindow(activity, viewGroup, this.message);
    }

    /**
     * Continue-button action of the rationale dialog: starts the request through c0.c on a copy of
     * list, without scheduling the popup that the direct path uses.
     */
    private void onRetryRequest(Activity activity, List<String> list, k callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        List<String> ret = new ArrayList<>(list);
        c0.c(activity, ret, this, callback);
    }

    /**
     * Example: denied holds only ACCESS_BACKGROUND_LOCATION, so the background-location text is
     * filled with the option label; two described permissions fill permission_settings_names with
     * their joined names; with no descriptions the default text is used.
     */
    private void showSettingsDialog(Activity activity, List<String> list, List<String> denied, k callback) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        // Local variable, separate from the field of the same name; stays null unless a single
        // background permission sets it.
        String message = null;
        List<String> permissionDescriptionList = PermissionTexts.getPermissionDescriptions(activity, denied);
        if (!permissionDescriptionList.isEmpty()) {
            String permissionLabel;
            if (denied.size() == 1) {
                String permission = denied.get(0);
                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                    permissionLabel = getBackgroundPermissionLabel(activity);
                    message = activity.getString(R.string.permission_settings_background_location, permissionLabel);
                } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                    permissionLabel = getBackgroundPermissionLabel(activity);
                    message = activity.getString(R.string.permission_settings_background_sensors, permissionLabel);
                }
            }
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.permission_settings_names, PermissionTexts.joinNames(activity, permissionDescriptionList));
            }
        } else {
            message = activity.getString(R.string.permission_settings_default);
        }

        // The only button retries the denied permissions, passing list along for the grant report.
        new AlertDialog.Builder(activity).setTitle(R.string.permission_settings_title).setMessage(message)
                .setPositiveButton(R.string.permission_go_to_settings,
                        (dialog, which) -> requestPermissionsWithCallback(activity, denied, callback, list, dialog, which))
                .show();
    }

    /**
     * The popup is inflated once and reused; later calls only refresh its title and text. The
     * transparent background with outside touch lets a tap outside dismiss it.
     */
    private void showPopupWindow(Activity activity, ViewGroup decorView, String msg) {
        if (this.popupWindow == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, decorView, false);
            this.popupWindow = new PopupWindow(activity);
            this.popupWindow.setContentView(inflate);
            this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
        }
        TextView textTitle = this.popupWindow.getContentView().findViewById(R.id.dialog_title);
        TextView textMsg = this.popupWindow.getContentView().findViewById(R.id.dialog_describe);
        textMsg.setText(msg);
        textTitle.setText(title);
        popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> list, List<String> denies, boolean finish, k callback) {
        if (callback != null) {
            callback.onDenied(denies, finish);
        }
        if (finish) {
            if (denies.size() == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(denies.get(0))) {
                ToastUtils.showShort(R.string.permission_media_location_denied);
                return;
            }
            showSettingsDialog(activity, list, denies, callback);
            return;
        }
        // With finish false, a lone background location or body sensors denial gets its own toast
        // with the option label; anything else gets a toast naming the denied permissions, or a
        // default text when none has a description.
        if (denies.size() == 1) {
            String permission = denies.get(0);
            String backgroundPermissionLabel = getBackgroundPermissionLabel(activity);
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                ToastUtils.showShort(activity.getString(R.string.permission_background_location_denied, backgroundPermissionLabel));
                return;
            }
            if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                ToastUtils.showShort(activity.getString(R.string.permission_background_sensors_denied, backgroundPermissionLabel));
                return;
            }
        }
        List<String> permissionDescriptionList = PermissionTexts.getPermissionDescriptions(activity, denies);
        String showMsg;
        if (!permissionDescriptionList.isEmpty()) {
            showMsg = activity.getString(R.string.permission_denied_names, PermissionTexts.joinNames(activity, permissionDescriptionList));
        } else {
            showMsg = activity.getString(R.string.permission_denied_default);
        }
        ToastUtils.showShort(showMsg);
    }

    // 请求结束，关闭说明弹窗
    @Override
    public void finishPermissionRequest(Activity activity, List<String> list, boolean allGranted, k callback) {
        // Clearing the flag stops a popup post still waiting out its 300 ms.
        popupEnabled = false;
        dismissPopup();
    }

    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermission, List<String> oldPermission, boolean allGranted, k callback) {

        if (callback != null) {
            callback.onGranted(oldPermission, allGranted);
        }
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> list, k callback) {
        popupEnabled = true;
        List<String> denies = j0.a(activity, list);
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // 仅竖屏时直接发起请求并显示顶部说明弹窗
        boolean needAuth = isPortrait;
        for (String permission : list) {
            if (j0.g(permission) && !j0.f(activity, permission)) {
                // 存在未授予的特殊权限（Android 11 以下的 MANAGE_EXTERNAL_STORAGE 除外）时，先弹对话框说明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !TextUtils.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE, permission)) {
                    needAuth = false;
                    break;
                }
            }
        }
        if (needAuth) {
            List<String> ret = new ArrayList<>(list);
            c0.c(activity, ret, this, callback);
            mainHandler.postDelayed(() -> showPopupIfEnabled(activity, viewGroup), 300);
        } else {
            // Not cancelable, so the user must choose continue or refuse; refuse passes denies
            // with false to onDenied when a callback exists.
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.permission_rationale_continue,
                            (dialog, which) -> onRetryRequest(activity, list, callback, dialog, which))
                    .setNegativeButton(R.string.permission_rationale_refuse, (dialog, which) -> {
                        dialog.dismiss();
                        if (callback == null) {
                            return;
                        }
                        callback.onDenied(denies, false);
                    }).show();
        }

    }

}
