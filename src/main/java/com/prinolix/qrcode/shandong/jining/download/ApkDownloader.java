/*
 * Downloads an APK through one shared OkHttpClient held by a lazily created instance. download
 * resolves the URL with QrcodeRequest.serverUrl and enqueues the call. The body is streamed into a
 * fixed file in a "download" folder on external storage. The DownloadListener gets progress,
 * success or failure from OkHttp's callback thread, not the main thread.
 */
package com.prinolix.qrcode.shandong.jining.download;

import android.os.Environment;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 单例，使用OkHttp下载APK
 */
public class ApkDownloader {
    private static ApkDownloader instance;
    private final OkHttpClient client;

    private ApkDownloader() {
        client = new OkHttpClient();
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }
    /**
     * 创建下载目录
     */
    private String createDownloadDir(String dirName) throws IOException {
        // Returns the absolute path of the folder under the external storage root, or null when
        // storage is not mounted. mkdirs returns false when the folder already exists.
        String savePath = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(Environment.getExternalStorageDirectory(), dirName);

            if (!file.mkdirs()) {  //如果 mkdirs 返回 false, 文件夹可能已存在，再尝试创建文件
                file.createNewFile();
            }
            savePath = file.getAbsolutePath();
            Log.e("savePath",savePath);
        }
        return savePath;
    }

    /**
     * 下载APK
     */
    public void download(String url, final DownloadListener listener) {

        Request request = new Request.Builder().url(QrcodeRequest.serverUrl(url)).build();

        client.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response closes the body and reports failure without writing any file.
                if (!response.isSuccessful()) {
                    response.body().close();
                    listener.onDownloadFailed();
                    return;
                }

                byte[] buf = new byte[2048];//创建存储空间，用于存储通信中的数据

                String savePath = createDownloadDir("download");//下载的目录

                //下载过程
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported. For example, 1024 of 4096 bytes gives 25.
                    long total = response.body().contentLength();//文件总大小
                    File file = new File(savePath, "jininggj.apk");
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {//通过is文件输入流来读取文件内容；如果读取到文件的末尾，read返回-1

                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();//刷新缓冲区
                    // Success is reported after the flush and before the finally block closes the
                    // streams.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {
                    // Errors while closing are ignored, so they cannot trigger a second failure
                    // callback after success.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }

                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }

                }

            }
        });
    }

    /**
     * Progress values run from 0 to 100. Every callback arrives on OkHttp's background thread.
     */
    public interface DownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

}
