// Stand-in for the ViseFace library (not served): the face detector working on the preview's
// frame. Opening the camera checks it (the stand-in camera counts as a 12-megapixel sensor, and
// may be used, as the permission stand-ins grant every request), then each start of the preview
// reports one face in the middle of the screen.
package com.vise.face;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class c_2 {
    /** The stand-in camera's sensor: 4000 x 3000 pixels. */
    private static final long SENSOR_PIXELS = 4000L * 3000L;

    private final CameraPreview preview;
    private final long minPixels;
    private final f checkListener;
    private final g dataListener;
    private final boolean drawFaceRect;
    private int cameraId;

    private c_2(b_2<?> builder) {
        preview = builder.preview;
        minPixels = builder.minPixels;
        checkListener = builder.checkListener;
        dataListener = builder.dataListener;
        drawFaceRect = builder.drawFaceRect;
        cameraId = builder.cameraId;
    }

    /** Starts detecting, opening the camera unless it is open. */
    public void d() {
        if (!preview.isOpen()) {
            f();
        }
    }

    /** Opens the camera after its checks. */
    public void f() {
        if (checkListener != null) {
            checkListener.b(true);
        }
        boolean enough = SENSOR_PIXELS >= minPixels;
        if (checkListener != null) {
            checkListener.a(SENSOR_PIXELS, enough);
        }
        if (enough) {
            preview.open(cameraId, drawFaceRect, new Runnable() {
                @Override
                public void run() {
                    detect();
                }
            });
        }
    }

    /** Closes the camera. */
    public void c() {
        preview.close();
    }

    public int e() {
        return cameraId;
    }

    public void h(int cameraId) {
        this.cameraId = cameraId;
    }

    /** Releases the camera. */
    public void g() {
        c();
    }

    private void detect() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) preview.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Rect face = new Rect(width * 3 / 10, height * 3 / 8, width * 7 / 10, height * 5 / 8);
        preview.showFaces(new Rect[]{new Rect(face)});
        if (dataListener != null) {
            dataListener.a(new com.vise.face.b_2(new Rect[]{face}));
        }
    }

    /** Builds a detector for a preview; T is the detection data it delivers. */
    public static final class b_2<T> {
        private final CameraPreview preview;
        private long minPixels;
        private f checkListener;
        private g dataListener;
        private int cameraId;
        private boolean drawFaceRect;

        public b_2(CameraPreview preview) {
            this.preview = preview;
        }

        /** The fewest camera pixels accepted. */
        public b_2<T> f(long minPixels) {
            this.minPixels = minPixels;
            return this;
        }

        public b_2<T> c(f checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        public b_2<T> d(g dataListener) {
            this.dataListener = dataListener;
            return this;
        }

        public b_2<T> b(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        /** Whether the preview outlines the faces found. */
        public b_2<T> e(boolean drawFaceRect) {
            this.drawFaceRect = drawFaceRect;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
