/*
 * Stores the login status, phone, uid and token in one private SharedPreferences file. Each save
 * writes one key synchronously. Each read returns a default (false or empty string) when the key
 * was never saved.
 */
package com.prinolix.qrcode.shandong.jining.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinolix.qrcode.shandong.jining.GYDZApplication;

import java.util.Objects;

/**
 * Keeps the login state, phone, uid and token in one private preferences file.
 */
public class SharePreferenceLogin {

    private static final String SHAREDATA = "com.currency.gydz.sharedate_login03694610JNGJAPP";
    private static final String KEY_LOGINSTATUS = "loginstatus";
    private static final String KEY_LOGINPHONE = "loginphone";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mShare;

    public SharePreferenceLogin(Context context) {
        mShare = Objects.requireNonNull(context, "context cannot be null!")
                .getSharedPreferences(SHAREDATA, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call over the application context. All instances read and
     * write the same preferences file, so they see the same values.
     */
    public static SharePreferenceLogin getInstance() {
        return new SharePreferenceLogin(GYDZApplication.getInstance());
    }

    public boolean saveLoginStatus(boolean loginStatus) {
        // commit writes synchronously and returns whether the write reached storage; every save
        // method passes that result on.
        return mShare.edit().putBoolean(KEY_LOGINSTATUS, loginStatus).commit();
    }

    public boolean getLoginStatus() {
        return mShare.getBoolean(KEY_LOGINSTATUS, false);
    }

    public boolean saveLoginPhone(String phone) {
        return mShare.edit().putString(KEY_LOGINPHONE, phone).commit();
    }

    public String getLoginPhone() {
        // Returns an empty string, not null, when nothing was saved; the uid and token getters
        // behave the same way.
        return mShare.getString(KEY_LOGINPHONE, "");
    }

    public boolean saveUid(String uid) {
        return mShare.edit().putString(KEY_UID, uid).commit();
    }

    public String getUid() {
        return mShare.getString(KEY_UID, "");
    }

    public boolean saveToken(String token) {
        return mShare.edit().putString(KEY_TOKEN, token).commit();
    }

    public String getToken() {
        return mShare.getString(KEY_TOKEN, "");
    }
}
