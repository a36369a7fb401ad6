// Stand-in for the wildma IDCardCamera library (not served): IDCardCamera under the obfuscated
// names the code also calls.
package com.wildma.idcardcamera.camera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class c_2 extends IDCardCamera {
    private c_2(Fragment fragment) {
        super(fragment);
    }

    /** create */
    public static c_2 a(Fragment fragment) {
        return new c_2(fragment);
    }

    /** openCamera */
    public void c(int type) {
        openCamera(type);
    }

    /** getImagePath */
    public static String b(Intent data) {
        return getImagePath(data);
    }
}
