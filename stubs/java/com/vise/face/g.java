// Stand-in for the ViseFace library (not served): hears each detection result.
package com.vise.face;

public interface g {
    void a(b_2 result);
}
