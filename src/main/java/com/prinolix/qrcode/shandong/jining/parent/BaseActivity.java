package com.prinolix.qrcode.shandong.jining.parent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 页面基类 with ButterKnife: the layout of {@link #getLayoutResId()} is bound, then {@link #init()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        init();
    }

    public abstract int getLayoutResId();

    public abstract void init();
}
