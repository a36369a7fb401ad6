package com.prinolix.qrcode.shandong.jining.util;

/**
 * 应用配置: flags that decide which screens open, and the request signing key
 */
public class AppConfig {
    /** 定制公交在线 (ticket tab opens the custom-bus home) */
    public static boolean isOnlineMode = true;
    /** 定制服务 (ticket tab opens the custom-service home when not online) */
    public static boolean isFirstLaunch = true;
    /** 测试模式 (new QR screen and the month card): the setting transit.testMode, off when unset */
    public static boolean isTestMode = Boolean.getBoolean("transit.testMode");
    /** the home colour flag of the city parameters that greys the home page */
    public static String themeColor = "gray";
    /** 签名密钥: none is shipped */
    public static String publicKey = "";
}
