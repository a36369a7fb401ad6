/*
 * Persists the downloaded QR-code parameters, the frequently used routes, all routes and a
 * download flag in one private SharedPreferences file. Each string is encrypted through
 * DataEncrypt on save and decrypted on read. A single editor, created in the constructor, serves
 * every save, and each save commits synchronously and returns the commit result. The download flag
 * is read together with the parameter string: it only counts once a nonempty parameter string has
 * been stored.
 */
package com.prinolix.qrcode.shandong.jining.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Objects;

public class SharePreferenceParam {

    private SharedPreferences mShare = null;
    /**
     * Shared by all saves; because each save commits right after its put, no edit is left pending
     * between calls.
     */
    private SharedPreferences.Editor mEditor = null;

    /**
     * Needed by DataEncrypt to read the password resource on every encode and decode.
     */
    private Context context;

    /**
     * File name and keys are fixed strings; changing any of them leaves data already saved under
     * the old name unreachable.
     */
    private static final String SHAREDATA = "com.currency.gydz.sharedate_param03694610JNGJAPP";
    //参数是否下载
    private static final String KEY_PARAMSTATUS = "com.currency.gydz.paramstatus03694610JNGJAPP";
    //二维码参数
    private static final String KEY_PARAMINFOS = "com.currency.gydz.paraminfos03694610JNGJAPP";
    //常用路线
    private static final String KEY_MYCOLLECTINFOS = "com.currency.gydz.mycollectinfos03694610JNGJAPP";
    //全部路线
    private static final String KEY_ALLROUTEINFOS = "com.currency.gydz.allrouteinfos03694610JNGJAPP";

    public SharePreferenceParam(Context context) {
        super();
        // A null context fails here with NullPointerException rather than later inside
        // getSharedPreferences.
        this.context = Objects.requireNonNull(context,"context cannot be null!");
        mShare = context.getSharedPreferences(SHAREDATA, Context.MODE_PRIVATE);
        mEditor = mShare.edit();
    }


    /**
     * 清空本类保存的所有数据
     */
    public boolean clear() {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        // Removes every key in this preferences file, including the download flag and both route
        // lists.
        mEditor.clear();
        // commit writes synchronously and reports success; the if/else only passes that boolean
        // through.
        if (mEditor.commit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存参数是否下载
     */
    public boolean saveParamStatus(boolean paramStatus) {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        mEditor.putBoolean(KEY_PARAMSTATUS, paramStatus);
        if (mEditor.commit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取参数是否下载
     */
    public boolean getParamStatus() {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        // If no parameter string is stored, or an empty one was saved, the flag is ignored and
        // false is returned, even after saveParamStatus(true).
        if(TextUtils.isEmpty(mShare.getString(KEY_PARAMINFOS, ""))){
            return false;
        }
        return mShare.getBoolean(KEY_PARAMSTATUS, false);
    }

    /**
     * 保存二维码参数
     */
    public boolean saveParamInfos(String paramInfos) {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        // Saving null or "" stores "" because encode short-circuits, and getParamStatus then
        // reports not downloaded.
        mEditor.putString(KEY_PARAMINFOS, DataEncrypt.encode(context,paramInfos));
        if (mEditor.commit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取二维码参数
     */
    public String getParamInfos() {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        // A missing key defaults to "", which decode returns as "" without decrypting.
        return DataEncrypt.decode(context,mShare.getString(KEY_PARAMINFOS, ""));
    }

    /**
     * 保存常用路线数据
     */
    public boolean saveMyCollectInfos(String myCollectInfos) {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        mEditor.putString(KEY_MYCOLLECTINFOS, DataEncrypt.encode(context,myCollectInfos));
        if (mEditor.commit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取常用路线数据
     */
    public String getMyCollectInfos() {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        return DataEncrypt.decode(context,mShare.getString(KEY_MYCOLLECTINFOS, ""));
    }

    /**
     * 保存总路线数据
     */
    public boolean saveAllrouteInfos(String allrouteInfos) {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        mEditor.putString(KEY_ALLROUTEINFOS, DataEncrypt.encode(context,allrouteInfos));
        if (mEditor.commit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取总路线数据
     */
    public String getAllrouteInfos() {
        Objects.requireNonNull(mShare,"sharepreference error");
        Objects.requireNonNull(mEditor,"must have a SharePreferenceLogin instance first");
        return DataEncrypt.decode(context,mShare.getString(KEY_ALLROUTEINFOS, ""));
    }
}
