package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;

import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;

import java.util.ArrayList;

/**
 * The purse's "prepay" pay-way list: the same list as CustomBusPaytypeLvAdapter.
 */
public class PaypursePaytypeLvAdapter extends CustomBusPaytypeLvAdapter {

    public PaypursePaytypeLvAdapter(Context mycontext, ArrayList<PaytypePrepayBean> paytypePrepayBeans) {
        super(mycontext, paytypePrepayBeans);
    }
}
