package com.prinolix.qrcode.shandong.jining.activity;

/**
 * 带标题的网页 (extras "weburl", "webtitle"): the same page as {@link ActivityNewsWeb}.
 */
public class ActivityTitleWeb extends ActivityNewsWeb {
}
