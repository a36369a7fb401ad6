/*
 * Declares a Retrofit multipart POST that uploads form fields and files to a path relative to the
 * base URL, and returns the server's Ack.
 */
package com.prinolix.qrcode.shandong.jining.net.api;

import com.valteren.whpe.qrcode.bean.ack.Ack;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 上传多个文件的service
 */

public interface FileUploadService {

    /**
     * Each map entry becomes a part named by its key, and the list appends prebuilt parts such as
     * files.
     */
    @Multipart
    @POST("com/prinolix/fileUpload")
    Call<Ack> upload(@PartMap() Map<String, RequestBody> map,
                          @Part() List<MultipartBody.Part> parts);

}
