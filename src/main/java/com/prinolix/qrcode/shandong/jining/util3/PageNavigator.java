/*
 * Static helpers that open app screens from a Context, Fragment or ParentActivity. Most build an
 * explicit Intent for one activity class and start it at once; the web-page entries reuse
 * ActivityNewsWeb and pass a title and page address as the webtitle and weburl extras.
 * openRoutePage and openCaptionPage only delegate to other helpers, openQrcode picks its screen
 * from AppConfig.isTestMode, and openSearchStationOrRoute is the one that waits for a result.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.activity.ActivitOnlineBusinessHall;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCareful;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityECardCharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLineAnnouncement;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLogin;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsWeb;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeNew;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeBusHome;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransfer;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util.DialogUtils;
import com.prinolix.qrcode.shandong.jining.custombus.activity.SearchStationOrRouteActivity;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

public class PageNavigator {

    // 公交广告
    public static void openBusAdvert(Context context) {
        // The advert, repair and refuel pages share one address and differ only in title and the
        // enterPage query value.
        Intent intent = new Intent(context, ActivityNewsWeb.class);
        intent.putExtra("webtitle", "公交广告");
        intent.putExtra("weburl", "http://portal.example:8801/index.html?enterPage=advert");
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the other Context helpers, so the context
        // passed should be an Activity.
        context.startActivity(intent);
    }

    // 客车维修
    public static void openCarRepair(Context context) {
        Intent intent = new Intent(context, ActivityNewsWeb.class);
        intent.putExtra("webtitle", "客车维修");
        intent.putExtra("weburl", "http://portal.example:8801/index.html?enterPage=repair");
        context.startActivity(intent);
    }

    // 公交加油站
    public static void openBusRefuel(Context context) {
        Intent intent = new Intent(context, ActivityNewsWeb.class);
        intent.putExtra("webtitle", "公交加油站");
        intent.putExtra("weburl", "http://portal.example:8801/index.html?enterPage=oil");
        context.startActivity(intent);
    }

    // 线路公告
    public static void openLineAnnouncement(ParentActivity activity, String station) {
        Bundle bundle = new Bundle();
        // startWord goes into the bundle only when DialogUtils.isNotNullOrEmpty accepts station;
        // otherwise the bundle is sent empty.
        if (DialogUtils.isNotNullOrEmpty(station)) {
            bundle.putString("startWord", station);
        }
        // Uses ParentActivity's own startActivity(Class, Bundle) overload, which is why this
        // helper takes a ParentActivity instead of a Context.
        activity.startActivity(ActivityLineAnnouncement.class, bundle);
    }

    // 新卡
    public static void openNewCard(Context context) {
        Intent intent = new Intent(context, ActivityNewCard.class);
        context.startActivity(intent);
    }

    // 登录
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, ActivityLogin.class);
        context.startActivity(intent);
    }

    // 主页
    public static void openMainNew(Context context, boolean newTask) {
        // newTask only adds FLAG_ACTIVITY_CLEAR_TOP: if ActivityMainNew is already in the task,
        // the activities above it are finished; no new task is created.
        Intent intent = new Intent(context, ActivityMainNew.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    // 线路 (the route tab when neither online nor first launch)
    public static void openRoutePage(Context context) {
        // Opens the same screen as openRealTimeBusHome.
        openRealTimeBusHome(context);
    }

    // 标题栏返回: back to the main page, closing the pages above it
    public static void openCaptionPage(Context context) {
        openMainNew(context, true);
    }

    // 电子卡充值
    public static void openECardCharge(Context context) {
        Intent intent = new Intent(context, ActivityECardCharge.class);
        context.startActivity(intent);
    }

    // 云充值卡
    public static void openCloudRechargeCard(Context context) {
        Intent intent = new Intent(context, ActivityCloudRechargeCard.class);
        context.startActivity(intent);
    }

    // 二维码
    public static void openQrcode(Context context) {
        // isTestMode selects ActivityQrcodeNew, otherwise ActivityQrcode; both start with no
        // extras.
        if (AppConfig.isTestMode) {
            Intent intent = new Intent(context, ActivityQrcodeNew.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ActivityQrcode.class);
            context.startActivity(intent);
        }
    }

    // 注意事项
    public static void openCareful(Context context) {
        Intent intent = new Intent(context, ActivityCareful.class);
        context.startActivity(intent);
    }

    // 新闻及广告详情
    public static void openNewsAdvertise(Context context, String contentId, String title) {
        Intent intent = new Intent(context, ActivityNewsAndAdvertiseWeb.class);
        // contentId and title are put as extras without any null or empty check.
        intent.putExtra("contentid", contentId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    // 线上业务大厅
    public static void openOnlineBusinessHall(Context context) {
        Intent intent = new Intent(context, ActivitOnlineBusinessHall.class);
        context.startActivity(intent);
    }

    // 实时公交
    public static void openRealTimeBusHome(Context context) {
        Intent intent = new Intent(context, ActivityRealTimeBusHome.class);
        context.startActivity(intent);
    }

    // 实时换乘
    public static void openRealTimeTransfer(Context context) {
        Intent intent = new Intent(context, ActivityRealTimeTransfer.class);
        context.startActivity(intent);
    }

    // 旅游包车
    public static void openTourBus(Context context) {
        Intent intent = new Intent(context, ActivityNewsWeb.class);
        intent.putExtra("webtitle", "旅游包车");
        // Unlike the other web entries, this opens the portal root with no enterPage parameter.
        intent.putExtra("weburl", "http://portal.example:8801/");
        context.startActivity(intent);
    }

    // 搜索站点或路线活动
    public static void openSearchStationOrRoute(Fragment fragment, int requestCode) {
        // The fragment must be attached, since its getContext() builds the intent; the result
        // returns to this fragment's onActivityResult with requestCode.
        Intent intent = new Intent(fragment.getContext(), SearchStationOrRouteActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
