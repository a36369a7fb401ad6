/*
 * Captures a face photo with the front camera and checks it against an ID-card image before
 * handing the result back to the caller. Detector results arrive in faceCallback, are stored in
 * faceResult and are posted to a main-looper handler. The handler guides the user by the position
 * of the first detected face and, once the face is well placed, takes a picture one second later.
 * The JPEG then goes through savePhoto, decodeAndSave, scaleBitmap, cropAndSave and rotateBitmap,
 * which write photo.jpg and a square avatar.jpg. On confirm, the avatar and ID-card file are
 * uploaded for a quality score, and a good score returns the avatar path. The detecting flag and
 * the two file fields are shared across this flow, and resetCapture restores them for another try.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vise.face.CameraPreview;
import com.vise.face.b_2;
import com.vise.face.c_2;
import com.vise.face.f;
import com.vise.face.g;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.BitmapUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.CheckUserPhotoBean;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util3.ClickGuard;
import com.prinolix.qrcode.shandong.jining.util3.DelayedTasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class FaceDetectorActivity extends NormalTitleActivity {
    private TextView tipText;
    private ImageButton switchCameraButton, shutterButton, retakeButton, confirmButton;
    private CameraPreview cameraPreview;
    private c_2 faceDetector;
    private File pictureFile, avatarFile;
    private Context context;
    private String idcardFilePath;
    /**
     * Gates the handler. It is set to false once a well-placed face triggers the automatic shot,
     * so later detector results are ignored, and resetCapture sets it back to true.
     */
    private boolean detecting = true;
    /**
     * Holds the latest detector result. savePhoto also reads it later to choose the crop
     * rectangle, so it must not be cleared between detection and capture.
     */
    private b_2 faceResult;
    private LoadingDailog.Builder loadingBuilder;
    private LoadingDailog loadingDialog;

    /**
     * Bound to the main looper so that the tip text changes happen on the UI thread, even though
     * faceCallback may be called from elsewhere.
     */
    private Handler faceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!detecting) {
                return;
            }
            if (faceResult == null || faceResult.b() == null || faceResult.b().length <= 0) {
                return;
            }
            // Thresholds come from the real screen size. For example, on a 1080 by 2340 screen a
            // face is too far if it is under 216 px wide or 390 px tall, and too close if it is
            // over 780 px tall.
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            int left = faceResult.b()[0].left;
            int right = faceResult.b()[0].right;
            int top = faceResult.b()[0].top;
            int bottom = faceResult.b()[0].bottom;

            // The checks run in order and the first one that fails sets the tip and stops, so a
            // face that is both too small and off-centre only shows the distance message.
            if (right - left > 2 * width || bottom - top > height / 3) {
                tipText.setText("距离镜头太近，请将镜头离远一些");
                return;
            }
            if (right - left < width / 5 || bottom - top < height / 6) {
                tipText.setText("距离镜头太远，请将镜头离近一些");
                return;
            }
            // The face must sit inside the middle three fifths of the width and middle half of the
            // height. On 1080 by 2340 that means left at least 216, right at most 864, top at
            // least 585 and bottom at most 1755.
            if (left < width / 5 || right > width * 4 / 5 || top < height / 4 || bottom > height * 3 / 4) {
                tipText.setText("保证光线充足并将面部置于线框内");
                return;
            }


            tipText.setText("优秀！可以拍照了");
            // Cleared before the timer starts, so that messages arriving during the one-second
            // wait cannot schedule a second shot.
            detecting = false;

            // Uses the same helper that onCreate used to post the ten-second no-face tip.
            DelayedTasks.cancelAll();
            // java.util.Timer runs the task on its own background thread. The timer cancels itself
            // after the single run.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    takePicture2();
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 1000);

        }
    };

    /**
     * Scheduled by onCreate for ten seconds after start. It reveals the shutter button that init
     * hid, so the user can shoot by hand.
     */
    private void showNoFaceTip() {
        ToastUtil.showMessage("未检测到您的人脸，您也可以手动点击拍照人脸");
        shutterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Either check reporting false ends the activity with a toast. The first toast says the camera
     * resolution is too low, and the second says permission was refused.
     */
    private f checkCallback = new f() {
        @Override
        public void a(long pixels, boolean check) {
            Log.e("checkPixels", "checkPixels" + pixels);
            if (!check) {
                Toast.makeText(context, "手机相机像素达不到要求！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void b(boolean check) {
            Log.e("permission", "checkPermission" + check);
            if (!check) {
                Toast.makeText(context, "权限申请被拒绝，请进入设置打开权限再试！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };
    /**
     * Only stores the result and posts message 0. All the position logic runs in faceHandler.
     */
    private g faceCallback = new g() {
        @Override
        public void a(b_2 result) {
            faceResult = result;

            faceHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 剪切人脸并保存图片
     *
     * @param rect             剪切矩形
     * @param quality          压缩后图片的最大大小（KB）
     * @param outputPictureUrl 用于保存源图片的路径
     * @param outputFaceUrl    用于保存剪切图片的路径
     * @return 旋转后的源图片Bitmap
     */
    private Bitmap cropAndSave(Bitmap bitmap, Rect rect, int quality, File outputPictureUrl, File outputFaceUrl) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Lowers the JPEG quality in steps of 5 until the output is at or below the given size in
        // KB. For example, with quality 1536, an image of 2000 KB at 100 is retried at 95, then
        // 90, and so on.
        while (baos.toByteArray().length / 1024 > quality) {
            baos.reset();
            options -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        FileOutputStream fos = null;
        // Stays as the unrotated bitmap if cameraPreview is null.
        Bitmap imageForSave = bitmap;
        try {
            fos = new FileOutputStream(outputPictureUrl);
            //把位图输出到指定的文件中
            if (cameraPreview != null) {
                // When getCameraId() is 1, the angle is mirrored. For example, a display
                // orientation of 90 rotates the image by 270.
                if (cameraPreview.getCameraId() == 1) {
                    imageForSave = rotateBitmap(360 - cameraPreview.getDisplayOrientation(), bitmap);
                } else {
                    imageForSave = rotateBitmap(cameraPreview.getDisplayOrientation(), bitmap);
                }
            }
            // Writes the full picture with the quality level found by the size loop above, but
            // applies it to the rotated bitmap.
            imageForSave.compress(Bitmap.CompressFormat.JPEG, options, fos);
        } catch (FileNotFoundException e) {
            Log.e("Face", "File not found: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
        float ratio = (float) imageForSave.getHeight() / com.vise.utils.a.b_2.a(context);
        // The crop is a square as wide as the image, centred vertically on the face rows. For
        // example, width 1500 with scaled top 600 and bottom 1000 gives padding (1500-400)/2 =
        // 550, so the crop runs from 50 to 1550. Near the edges the square is shifted to stay
        // inside the image. The Rect passed in is overwritten with these bounds.
        if (rect.right > 0) {
            int offsetTop = (int) (rect.top * ratio);
            int offsetBottom = (int) (rect.bottom * ratio);
            rect.left = 0;
            rect.right = imageForSave.getWidth();
            rect.top = offsetTop - (imageForSave.getWidth() - (offsetBottom - offsetTop)) / 2;
            rect.bottom = offsetBottom + (imageForSave.getWidth() - (offsetBottom - offsetTop)) / 2;
            if (rect.top < 0) {
                rect.bottom -= rect.top;
                rect.top = 0;
            }
            if (rect.bottom > imageForSave.getHeight()) {
                rect.top = Math.max(0, rect.top - (rect.bottom - imageForSave.getHeight()));
                rect.bottom = imageForSave.getHeight();
            }
        } else {
            // With no usable face rect, the crop is a vertically centred square. For a 1500 by
            // 2000 image it runs from 250 to 1750.
            rect.left = 0;
            rect.right = imageForSave.getWidth();
            rect.top = (imageForSave.getHeight() - imageForSave.getWidth()) / 2;
            rect.bottom = (imageForSave.getHeight() - imageForSave.getWidth()) / 2 + imageForSave.getWidth();
        }
        // The crop must lie inside imageForSave, otherwise createBitmap throws. The shifting above
        // is there to keep it inside.
        Bitmap cropBitmap = Bitmap.createBitmap(imageForSave, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);

        try {
            try {
                fos = new FileOutputStream(outputFaceUrl);
                // The avatar is always written at fixed quality 50. If opening or writing the file
                // fails, the partial file is deleted in the catch blocks below.
                cropBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            } finally {
                if (cropBitmap != null && !cropBitmap.isRecycled()) {
                    cropBitmap.recycle();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("Face", "File not found: " + e.getMessage());
            outputFaceUrl.delete();
        } catch (IOException e) {
            Log.e("Face", "Error accessing file: " + e.getMessage());
            outputFaceUrl.delete();
        }
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The input bitmap is recycled here, while imageForSave is returned live, so the caller
        // must recycle it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return imageForSave;
    }

    private Bitmap decodeAndSave(byte[] data, Rect rect, float maxWidth, float maxHeight, File outputPictureUrl, File outputFaceUrl) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        Bitmap srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);
        float scaleWidth;
        float scaleHeight;
        float scale = 1.0f;
        int width = op.outWidth;
        int height = op.outHeight;
        // Picks the larger of the two ratios, so the scaled image covers the maxWidth by maxHeight
        // box. A 3000 by 4000 image scales by 0.5 to 1500 by 2000. A 3000 by 3000 image uses
        // 2000/3000 and becomes 2000 by 2000.
        if (width < height) {
            scaleWidth = maxWidth / width;
            scaleHeight = maxHeight / height;
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
        } else {
            scaleWidth = maxWidth / height;
            scaleHeight = maxHeight / width;
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
        }
        // scaleBitmap recycles srcBitmap itself when it makes a new bitmap. The isRecycled check
        // below keeps the second recycle from acting twice.
        Bitmap scaleBitmap = scaleBitmap(srcBitmap, (int) (width * scale), (int) (height * scale));
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        return cropAndSave(scaleBitmap, rect, 1536, outputPictureUrl, outputFaceUrl);
    }

    private void onShutterClick(View view) {
        takePicture2();
    }

    /**
     * Both capture files use fixed names in the "face" directory, so each new capture replaces the
     * previous one.
     */
    private File getFaceFile(Context ctx, String type, String filename) {
        return new File(BitmapUtils.getImageDirectory(ctx, type) + File.separator + filename);
    }

    /**
     * Returns a new rotated bitmap and recycles the input when the two differ. Callers must not
     * use the input afterwards.
     */
    private Bitmap rotateBitmap(int desiredOrientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(desiredOrientation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (rotatedBitmap != bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return rotatedBitmap;
    }

    /**
     * Called with the JPEG bytes from takePicture2. After saving, it swaps the shutter and switch
     * buttons for the retake and confirm buttons.
     */
    private void onPictureTaken(byte[] data, Camera camera) {
        cameraPreview.b();
        savePhoto(data);


        retakeButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.GONE);
        shutterButton.setVisibility(View.INVISIBLE);
    }

    private void savePhoto(byte[] data) {
        pictureFile = getFaceFile(context, "face", "photo.jpg");
        avatarFile = getFaceFile(context, "face", "avatar.jpg");
        Log.i("Face", "pictureFile----" + pictureFile);
        Log.d("Face", "avatarFile----" + avatarFile);
        if (pictureFile == null || avatarFile == null) {
            return;
        }
        // Old files are removed first, so a failed write leaves no stale avatar for the confirm
        // button's existence check to accept.
        if (pictureFile.exists()) {
            pictureFile.delete();
        }
        if (avatarFile.exists()) {
            avatarFile.delete();
        }

        Rect _rect = new Rect();
        float reqWidth = 1500f, reqHeight = 2000f;

        // The first detected face rect is used only when its right edge is positive. Otherwise an
        // empty Rect is passed, which sends cropAndSave to its centred-square branch.
        Bitmap avatarBitmap = decodeAndSave(data, (faceResult == null || faceResult.b() == null || faceResult.b().length <= 0 || faceResult.b()[0].right <= 0) ? _rect : faceResult.b()[0], reqWidth, reqHeight, pictureFile, avatarFile);

        // decodeAndSave returns the rotated full image only for cleanup. Both files are already
        // written at this point.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
        }
    }

    /**
     * Scales the width and height separately to the exact sizes requested, so the aspect ratio can
     * change. A null origin gives null.
     */
    private Bitmap scaleBitmap(Bitmap origin, int desiredWidth, int desiredHeight) {
        if (origin == null) {
            return null;
        }
        int mainWidth = origin.getWidth();
        int mainHeight = origin.getHeight();
        float scaleWidth = (float) desiredWidth / mainWidth;
        float scaleHeight = (float) desiredHeight / mainHeight;
        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newMap = Bitmap.createBitmap(origin, 0, 0, mainWidth, mainHeight, matrix, true);
        if (newMap != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newMap;
    }

    /**
     * Undoes the state set by a capture. It clears the files so confirm cannot reuse them, and
     * re-enables the detecting gate. It also calls d() on cameraPreview and reconnects the camera
     * before showing the shutter controls again.
     */
    public void resetCapture() {
        pictureFile = null;
        avatarFile = null;
        detecting = true;
        cameraPreview.d();
        tipText.setText("请将面部置于线框内");

        try {
            cameraPreview.getCamera().reconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        retakeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.VISIBLE);
        shutterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the automatic timer path and the shutter button. When
     * ClickGuard.isFastDoubleClick, keyed on the shutter button id with 3000 ms, returns true,
     * only a retry toast is shown. Otherwise android.hardware.Camera.takePicture is called with an
     * empty shutter callback, no raw callback and a JPEG callback.
     */
    public void takePicture2() {
        if (!ClickGuard.isFastDoubleClick(R.id.button_capture, 3000L)) {
            cameraPreview.getCamera().takePicture(() -> {
            }, null, (data, camera) -> onPictureTaken(data, camera));
        } else {
            ToastUtil.showMessage("请稍后再试");
        }
    }

    protected void init() {
        cameraPreview = findViewById(R.id.face_detect_view);
        //取消点击拍照
        shutterButton = findViewById(R.id.button_capture);
        // Stays hidden until showNoFaceTip or resetCapture makes it visible.
        shutterButton.setVisibility(View.INVISIBLE);

        switchCameraButton = findViewById(R.id.button_switch_camera);
        retakeButton = findViewById(R.id.button_retake);
        confirmButton = findViewById(R.id.button_confirm);
        tipText = findViewById(R.id.textview_face_tip);

        setTitle("人脸图像拍摄");
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single camera, or before faceDetector exists, the tap does nothing.
                // Otherwise the value read by e() is toggled between 1 and 0 through h(), with c()
                // called before and f() after.
                if (Camera.getNumberOfCameras() == 1) {
                    return;
                }

                if (faceDetector == null) {
                    return;
                }
                faceDetector.c();
                if (1 == faceDetector.e()) {
                    faceDetector.h(0);
                } else {
                    faceDetector.h(1);
                }
                faceDetector.f();
            }
        });
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCapture();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //和身份证进行比对
                if (avatarFile == null || !avatarFile.exists()) {
                    ToastUtil.showToast(FaceDetectorActivity.this, "人脸照片保存失败，请重新拍摄");
                    resetCapture();
                    return;
                }
                loadingDialog.show();
                // Sends the logged-in uid, the literal "BASE64", the ID-card image from the
                // "idcardAfile" intent extra, and the saved avatar.
                FaceHomeAction.getInstance().checkUserPhoto(sharePreferenceLogin.getUid(), "BASE64", new File(idcardFilePath), avatarFile, new BaseCallBack<CheckUserPhotoBean>() {
                    @Override
                    public void requestSuccess(CheckUserPhotoBean checkUserPhotoBean) {
                        loadingDialog.dismiss();
                        // A score below 0.9 only shows a toast. The captured photo stays on
                        // screen, and the user can retake it or confirm again.
                        if (checkUserPhotoBean.picScore < 0.9) {
                            ToastUtil.showToast(FaceDetectorActivity.this, "人脸照片质量过低，请重新拍摄");
                        } else {
                            ToastUtil.showToast(FaceDetectorActivity.this, "照片可用");
                            Intent valueIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", avatarFile.getAbsolutePath());
                            bundle.putString("recogId", checkUserPhotoBean.recogId);
                            // Returns result code 3 with the avatar's absolute path under "result"
                            // and the server's recogId.
                            setResult(3, valueIntent.putExtras(bundle));
                            finish();
                        }
                    }

                    @Override
                    public void requestFaild(String errorInfo) {
                        loadingDialog.dismiss();
                        ToastUtil.showToast(FaceDetectorActivity.this, errorInfo);
                        // On failure, the loading dialog is closed, the error is shown and the
                        // camera returns to capture mode.
                        resetCapture();
                    }
                });

            }
        });
        shutterButton.setOnClickListener(view -> onShutterClick(view));
        //配置人脸检测参数
        faceDetector = new c_2.b_2<>(cameraPreview)
                .f(3000000L)
                .c(checkCallback)
                .d(faceCallback)
                .b(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .e(true)
                .a();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_dectector);

        loadingBuilder = new LoadingDailog.Builder(this)
                .setMessage("人脸图像对比中请稍候")
                .setCancelable(false);
        loadingDialog = loadingBuilder.create();
        // Must be present before confirm is tapped, because the confirm handler builds a File from
        // this path.
        idcardFilePath = getIntent().getStringExtra("idcardAfile");
        context = this;
        init();
        // Posts the no-face hint ten seconds after creation. The handler cancels it once a
        // well-placed face is found.
        DelayedTasks.postTask(() -> showNoFaceTip(), 10000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();

        // Also cancels any pending delayed task, so the ten-second tip does not run after the
        // activity is destroyed.
        DelayedTasks.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (faceDetector != null) {
            faceDetector.g();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (faceDetector != null) {
            faceDetector.d();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the flag added in onStart, so the screen stays on only while the activity is
        // visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
