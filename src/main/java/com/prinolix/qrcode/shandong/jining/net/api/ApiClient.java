package com.prinolix.qrcode.shandong.jining.net.api;

import android.os.Handler;
import android.os.Looper;

import com.valteren.whpe.qrcode.QrcodeRequest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit of the file upload: FileUploadService's relative path lies under the app server, whose
 * address follows the server setting ({@link QrcodeRequest#serverUrl(String)}). Results are
 * delivered on the main thread.
 */
public class ApiClient {

    private static final String BASE_URL = "https://api.example/AppServer/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        String url = QrcodeRequest.serverUrl(BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
