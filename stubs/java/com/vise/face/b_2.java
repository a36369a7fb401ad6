// Stand-in for the ViseFace library (not served): one detection result, the faces found in a
// frame, in screen coordinates.
package com.vise.face;

import android.graphics.Rect;

public final class b_2 {
    private final Rect[] faces;

    b_2(Rect[] faces) {
        this.faces = faces;
    }

    public Rect[] b() {
        return faces;
    }
}
