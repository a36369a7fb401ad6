package com.prinolix.qrcode.shandong.jining.activity;

import com.prinolix.qrcode.shandong.jining.fragment.qrcode.detail.QrcodeBalanceFragment;
import com.prinolix.qrcode.shandong.jining.fragment.qrcode.detail.QrcodeTypeFragment;

/**
 * 互联互通乘车码: the same e-card and code as ActivityQrcode, shown in the interflow screens; the
 * switch link leads back to ActivityQrcode.
 */
public class ActivityQrcodeInterflow extends ActivityQrcode {

    @Override
    protected void showQrcodeFragment() {
        showFragment(new QrcodeBalanceFragment(), 0);
    }

    @Override
    protected void showTypeFragment(int type) {
        showFragment(new QrcodeTypeFragment(), type);
    }
}
