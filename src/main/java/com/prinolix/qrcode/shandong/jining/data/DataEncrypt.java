/*
 * Encrypts and decrypts stored user strings through DesUtil, keyed by a password read from the
 * app's string resources, so both directions share one key.
 */
package com.prinolix.qrcode.shandong.jining.data;

import android.content.Context;
import android.text.TextUtils;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util3.DesUtil;

/**
 * 用户数据加密
 */
public class DataEncrypt {
    /**
     * 解密数据
     * @param data 加密数据
     */
    public static String decode (Context context,String data){
        // Null or empty input returns "" without touching the cipher, so an unset preference reads
        // back as empty.
        if(TextUtils.isEmpty(data)){
            return "";
        }
        String password= context.getString(R.string.data_password);
        return DesUtil.decrypt(data,password);
    }

    /**
     * 加密数据
     * @param data 原数据
     */
    public static String encode (Context context,String data){
        if(TextUtils.isEmpty(data)){
            return "";
        }
        String password= context.getString(R.string.data_password);
        return DesUtil.encrypt(data,password);
    }

}
