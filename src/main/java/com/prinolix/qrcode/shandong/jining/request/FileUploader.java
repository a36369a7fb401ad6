/*
 * Uploads one or more image files in a single multipart request through the Retrofit
 * FileUploadService, and reports the server's answer through FileUploadCallback. uploadFiles sends
 * text fields (uid, token, fileName, appId, deviceType and an RSA signature built from the file
 * name) along with one "files" part per file. It then maps the Ack: respCode "01" yields the data
 * as a string, and any other code, or a missing body, yields an error message. The call is made
 * with Retrofit's asynchronous enqueue.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.net.api.ApiClient;
import com.prinolix.qrcode.shandong.jining.net.api.FileUploadService;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件上传组件
 */
public class FileUploader {

    /**
     * Success receives the Ack data converted to a string. Error receives the HTTP status message,
     * the server's respMsg or the throwable's message.
     */
    public interface FileUploadCallback {
        void onUploadSuccess(String response);
        void onUploadError(String error);
    }

    public FileUploadCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException.
     */
    public FileUploader(Activity activity, FileUploadCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    /**
     * 上传文件
     * @param fileName 文件名
     * @param fileList 文件列表
     */
    public void uploadFiles(String fileName, List<File> fileList) {
        // 获取 FileUploadService
        FileUploadService fileUploadService = ApiClient.getRetrofit().create(FileUploadService.class);

        // 创建公共参数
        Map<String, RequestBody> params = new HashMap<>();
        // The uid and token are read from the login preferences on each call, so a login that
        // happens after construction is picked up.
        String uid = ((ParentActivity)activity).sharePreferenceLogin.getUid();
        String token = ((ParentActivity)activity).sharePreferenceLogin.getToken();
        
        // Each text field is wrapped as its own text/plain RequestBody under the map key.
        params.put("uid", RequestBody.create(MediaType.parse("text/plain"), uid));
        params.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
        params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), fileName));
        params.put("appId", RequestBody.create(MediaType.parse("text/plain"), "YOUR_APP_ID"));
        params.put("deviceType", RequestBody.create(MediaType.parse("text/plain"), "android"));

        // 生成签名
        String signData = "fileName=" + fileName;
        // Only the string "fileName=" followed by the file name is signed. For example, fileName
        // "a.jpg" signs "fileName=a.jpg". The uid, the token and the file contents are not part of
        // the signed text.
        String sign = RSASecurityServerUtil.sign(signData, AppConfig.publicKey);
        params.put("sign", RequestBody.create(MediaType.parse("text/plain"), sign));

        // 创建文件部分
        List<MultipartBody.Part> parts = new ArrayList<>();
        // An empty list adds no parts, and the request is still sent with only the text fields.
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            // Every file is labelled image/jpg whatever its real type. The part uses the file's
            // own name, all under the field name "files".
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }

        // 发起请求
        fileUploadService.upload(params, parts).enqueue(new Callback<Ack>() {
            @Override
            public void onResponse(Call<Ack> call, Response<Ack> response) {
                // Retrofit returns a null body for non-2xx replies, so in that case the HTTP
                // status message is reported.
                if (response.body() == null) {
                    callback.onUploadError(response.message());
                } else {
                    // Only the exact respCode "01" counts as success. Any other code reports the
                    // server's message.
                    if (response.body().getRespCode().equals("01")) {
                        // The data is a Gson JsonObject, so toString gives its JSON text.
                        callback.onUploadSuccess(response.body().getData().toString());
                    } else {
                        callback.onUploadError(response.body().getRespMsg());
                    }
                }
                // The HTTP code and data are logged after every response, error responses
                // included, once the callback has returned.
                System.out.println(response.code() + "----" + (response.body() != null ? response.body().getData() : null) + "上传成功");
            }

            @Override
            public void onFailure(Call<Ack> call, Throwable throwable) {
                // Transport failures, such as no connection or an unreadable file, end up here
                // with only the exception message.
                System.out.println(throwable.getMessage() + "上传失败");
                callback.onUploadError(throwable.getMessage());
            }
        });
    }
}
