package com.prinolix.qrcode.shandong.jining.net.face;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.valteren.whpe.qrcode.QrcodeRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit behind FaceService. The base URL goes through QrcodeRequest.serverUrl, so
 * the server setting that points the other requests elsewhere points these too. Request bodies are
 * fastjson objects, written as their JSON text; replies are read with Gson, which fills the
 * package-private fields of BaseAckBody and the result beans. Callbacks run on the main thread, as
 * Retrofit gives them on Android, since the callers touch views there.
 */
public class MyRetrofitFactory {
    private static final String BASE_URL = "https://face.example/AppServer/";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static Retrofit getRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(QrcodeRequest.Companion.serverUrl(BASE_URL))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(new FastjsonBodyFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Writes fastjson bodies; any other type is left to the next factory.
     */
    private static class FastjsonBodyFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (!(type instanceof Class) || !JSON.class.isAssignableFrom((Class<?>) type)) {
                return null;
            }
            return (Converter<JSON, RequestBody>) value -> RequestBody.create(value.toJSONString(), JSON_TYPE);
        }
    }
}
