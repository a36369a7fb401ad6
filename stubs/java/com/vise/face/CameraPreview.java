// Stand-in for the ViseFace library (not served): there is no camera here. The preview shows one
// frame read from the picture file that the run names in the system property
// transit.camera.image (a JPEG or PNG); without it, a plain grey 640x480 frame. Its camera
// "takes" that picture.
package com.vise.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CameraPreview extends View {
    private static final String IMAGE_PROPERTY = "transit.camera.image";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StandInCamera camera = new StandInCamera();
    private final Paint facePaint = new Paint();
    private byte[] picture;
    private Bitmap shown;
    private int cameraId;
    private int displayOrientation;
    private boolean previewing;
    private Rect[] faces;
    private boolean drawFaces;
    /** Runs on each start of the preview: the detector's hook for a new frame. */
    private Runnable frameListener;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(4);
        facePaint.setColor(Color.GREEN);
    }

    public StandInCamera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** 90 for a landscape frame, which a phone turns upright like a camera sensor's; else 0. */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /** Stops the preview: the frame stays as it is. */
    public void b() {
        previewing = false;
    }

    /** Starts the preview, which hands the frame to the detector. */
    public void d() {
        previewing = true;
        invalidate();
        if (frameListener != null) {
            mainHandler.post(frameListener);
        }
    }

    void open(int cameraId, boolean drawFaces, Runnable frameListener) {
        this.cameraId = cameraId;
        this.drawFaces = drawFaces;
        this.frameListener = frameListener;
        Bitmap frame = BitmapFactory.decodeByteArray(picture(), 0, picture.length);
        if (frame != null) {
            displayOrientation = frame.getWidth() > frame.getHeight() ? 90 : 0;
            Matrix matrix = new Matrix();
            matrix.postRotate(cameraId == 1 ? 360 - displayOrientation : displayOrientation);
            shown = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        }
        d();
    }

    void close() {
        b();
        frameListener = null;
        faces = null;
        invalidate();
    }

    boolean isOpen() {
        return frameListener != null;
    }

    void showFaces(Rect[] faces) {
        this.faces = faces;
        invalidate();
    }

    /** The picture as JPEG or PNG bytes: the supplied file's, else a grey frame's. */
    byte[] picture() {
        if (picture != null) {
            return picture;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null && new File(path).isFile()) {
            try {
                picture = Files.readAllBytes(new File(path).toPath());
                return picture;
            } catch (IOException e) {
                android.util.Log.w("CameraPreview", "cannot read " + path, e);
            }
        }
        Bitmap grey = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        grey.compress(Bitmap.CompressFormat.JPEG, 90, out);
        picture = out.toByteArray();
        return picture;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown != null) {
            canvas.drawBitmap(shown, null, new RectF(0, 0, getWidth(), getHeight()), null);
        }
        if (drawFaces && faces != null && previewing) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            for (Rect face : faces) {
                canvas.drawRect(face.left - location[0], face.top - location[1],
                        face.right - location[0], face.bottom - location[1], facePaint);
            }
        }
    }

    /** The camera behind the preview: a shot delivers the picture on the main thread. */
    public final class StandInCamera {
        public void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                                final Camera.PictureCallback jpeg) {
            final byte[] data = picture();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (shutter != null) {
                        shutter.onShutter();
                    }
                    if (raw != null) {
                        raw.onPictureTaken(null, null);
                    }
                    if (jpeg != null) {
                        jpeg.onPictureTaken(data, null);
                    }
                }
            });
        }

        /** Nothing to reconnect to: the picture stays at hand. */
        public void reconnect() throws IOException {
        }
    }
}
