// Stand-in for the wildma IDCardCamera library (not served): there is no camera or camera screen
// here. "Taking" an ID-card photo copies the picture file that the run names in the system
// property transit.camera.image (else writes a plain grey JPEG) into the app's cache directory and
// hands its path to the fragment's onActivityResult, posted on the main thread, with the request
// code given to openCamera and the result code 17.
package com.wildma.idcardcamera.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IDCardCamera {
    private static final String IMAGE_PROPERTY = "transit.camera.image";
    private static final int RESULT_CODE = 17;
    private static final String IMAGE_PATH = "image_path";

    private final Fragment fragment;

    protected IDCardCamera(Fragment fragment) {
        this.fragment = fragment;
    }

    public static IDCardCamera create(Fragment fragment) {
        return new IDCardCamera(fragment);
    }

    /** Takes a photo of one side of the card; type comes back as the request code. */
    public void openCamera(final int type) {
        File photo = new File(fragment.requireContext().getCacheDir(), "idcard_" + type + ".jpg");
        try {
            String source = System.getProperty(IMAGE_PROPERTY);
            if (source != null && new File(source).isFile()) {
                Files.copy(new File(source).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Bitmap grey = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
                grey.eraseColor(Color.LTGRAY);
                try (OutputStream out = new FileOutputStream(photo)) {
                    grey.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (IOException e) {
            Log.w("IDCardCamera", "no photo", e);
            return;
        }
        final Intent result = new Intent().putExtra(IMAGE_PATH, photo.getAbsolutePath());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(type, RESULT_CODE, result);
            }
        });
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}
