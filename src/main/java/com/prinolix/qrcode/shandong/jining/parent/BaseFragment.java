/*
 * Keeps the host activity as a ParentActivity once the fragment is attached.
 */
package com.prinolix.qrcode.shandong.jining.parent;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类: keeps its host screen.
 */
public class BaseFragment extends Fragment {

    protected ParentActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a ParentActivity, so every
        // fragment of this kind must live in one.
        mActivity = (ParentActivity) context;
    }
}
