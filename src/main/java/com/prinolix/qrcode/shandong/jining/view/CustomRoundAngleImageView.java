/*
 * Image view that clips its drawing to a rounded rectangle with fixed 20-pixel corners. The clip
 * path is built from the size cached in onLayout. On platforms below API 18 it uses a software
 * layer, since clipPath is not supported by hardware acceleration there.
 */
package com.prinolix.qrcode.shandong.jining.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomRoundAngleImageView extends AppCompatImageView {
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        // This chains down to the three-argument constructor, which already calls init, so init
        // runs three times here; it only sets a layer type, so the repeats change nothing more.
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 20;
        // Clipping is skipped until layout has set the size. Before the first layout both values
        // are 0, so the image draws with square corners.
        if (width >= 12 && height > 12) {
            Path path = new Path();
            // Each edge stops r short of the corners, and a quadratic curve with the corner as its
            // control point joins the edges. For a 100x60 view the top edge runs from (20,0) to
            // (80,0) and then curves to (100,20).
            path.moveTo(r, 0);
            path.lineTo(width - r, 0);
            path.quadTo(width, 0, width, r); // 控制点为(x1,y1)，终点为(x2,y2)
            path.lineTo(width, height - r);
            path.quadTo(width, height, width - r, height);
            path.lineTo(r, height);
            path.quadTo(0, height, 0, height - r);
            path.lineTo(0, r);
            path.quadTo(0, 0, r, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here so that onDraw, which runs after layout, can build the path
        // without reading the size again.
        width = getWidth();
        height = getHeight();
    }
}
