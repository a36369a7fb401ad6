// Stand-in for the ViseFace library (not served): hears the camera checks made when the detector
// opens the camera.
package com.vise.face;

public interface f {
    /** The camera's pixel count, and whether it reaches the detector's minimum. */
    void a(long pixels, boolean check);

    /** Whether the camera may be used. */
    void b(boolean check);
}
