/*
 * Runs the main screen. Its four bottom tabs share the fl_main container for their fragments. Each
 * fragment is created the first time its tab opens, added once, and after that only hidden or
 * shown, while currentFragment records which one is visible. What the ticket tab does depends on
 * AppConfig flags and on login state. The service tab does not switch fragments; it starts the
 * customer-service SDK once per reset of ykfInitialized. The screen also shows a privacy-consent
 * popup until the user accepts it, sets the home icon's color and starts a version check after the
 * QR-code parameters load, and lets the ticket fragment take the back press.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.m7.imkfsdk.YkfSdkUtils;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.GYDZApplication;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.model.RefreshEvent;
import com.prinolix.qrcode.shandong.jining.teamorder.CustomServiceHomeFragment;
import com.prinolix.qrcode.shandong.jining.teamorder.TicketHomeFragment;
import com.prinolix.qrcode.shandong.jining.request.VersionCheckRequest;
import com.prinolix.qrcode.shandong.jining.fragment.FrgMyself;
import com.prinolix.qrcode.shandong.jining.fragment.HomeFragment;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.net.getbean.GetCheckVersioncodeBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.CustomNormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.ConfigPreferences;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.view.PopRequestPrivacy;

import app.privacy.consent.core.PrivacyHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 主页带菜单
 */
public class ActivityMainNew extends CustomNormalTitleActivity implements View.OnClickListener, VersionCheckRequest.VersionCheckListener {
    /**************
     * Init View
     ***************/
    private HomeFragment homeFragment;
    /**
     * Each fragment field stays null until its tab is first opened. After that the same instance
     * is reused by hide and show.
     */
    private TicketHomeFragment ticketFragment;
    private CustomServiceHomeFragment serviceFragment;
    private FrgMyself myselfFragment;


    private ImageView ivHome, ivTicket, ivService, ivMyself;
    private TextView tvHome, tvTicket, tvService, tvMyself;
    /**
     * The fragment that is visible now. The next switch hides it, and shouldSwitchFragment
     * compares against it.
     */
    private Fragment currentFragment = null;
    /**
     * Starts as an empty bean. beforeLayout replaces it with the result of parsing the saved
     * parameter JSON.
     */
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    /**
     * Indices passed to selectTab. Each constant maps to one icon and label pair.
     */
    private final int TAB_HOME = 0;
    private final int TAB_TICKET = 1;
    private final int TAB_SERVICE = 2;
    private final int TAB_MYSELF = 3;
/**************初始化客服系统**************/
    private boolean ykfInitialized = false;
    /**************
     * System Override Metohd
     ***************/
    @Override
    protected void onCreateInitView() {
        setMyTitleColor(R.color.colorTheme_gray);
        // Must run after onCreatebindView, because selectTab sets the selected state on the bound
        // tab views.
        showHomeFragment();
        findViewById(R.id.rl_start).setOnClickListener(this);
        findViewById(R.id.rl_ticket).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_myself).setOnClickListener(this);
        // Called before the SDK helper is set up. The popup itself is posted and appears only
        // after layout.
        showPrivacyDialog();
        YkfSdkUtils.getInstance().initKfHelper(this, GYDZApplication.getInstance());
        // When the stored home color flag equals AppConfig.themeColor, the home tab icon is grayed
        // at startup. onQrCodeParamSuccess applies the same rule again later.
        if(getHomeColorFlag().equals(AppConfig.themeColor)){
            ivHome.setColorFilter(CommonUtils.createGrayscaleFilter());
        }
    }

    @Override
    protected void beforeLayout() {
        // 检查是否已经启动了MainActivity
        Intent intent = getIntent();
        // If this launch only brought an existing task to the front, the new instance finishes at
        // once and does not load the saved parameters.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 如果已经启动过，则结束当前Activity并返回
            finish();
            return;
        }
        //读取已保存的二维码参数
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);
    }

    @Override
    protected void afterLayout() {
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_main_new);
    }

    /**************
     * 页面 Method
     ***************/
    public void showHomeFragment() {
        // False only when the target is already the visible fragment, which skips an empty
        // transaction on a repeated tap.
        if (shouldSwitchFragment(homeFragment)) {
            selectTab(TAB_HOME);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is added to fl_main only the first time. Later visits just show it, so
            // it keeps its state.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.fl_main, homeFragment);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(homeFragment);
            // The commit is asynchronous, but currentFragment is updated right away, so later
            // switches hide the correct fragment.
            transaction.commit();
            //remember currently showing Fragment
            currentFragment = homeFragment;

            // Every fragment switch clears the flag, so the next service-tab tap runs the SDK
            // setup again.
            ykfInitialized = false; // 重置标志位
        }
    }

    private void showTicketFragment() {
        // The ticket fragment is only for logged-in users. Otherwise the login page opens and the
        // current tab stays as it is.
        if (activity.sharePreferenceLogin.getLoginStatus()) {
            if (shouldSwitchFragment(ticketFragment)) {
                selectTab(TAB_TICKET);
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (null == ticketFragment) {
                    ticketFragment = new TicketHomeFragment();
                    transaction.add(R.id.fl_main, ticketFragment);
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(ticketFragment);
                transaction.commit();
                //remember currently showing Fragment
                currentFragment = ticketFragment;
                ykfInitialized = false; // 重置标志位
            }
        } else {
            PageNavigator.openLogin(activity);
        }
    }

    private void showMyselfFragment() {
        if (shouldSwitchFragment(myselfFragment)) {
            selectTab(TAB_MYSELF);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null == myselfFragment) {
                myselfFragment = new FrgMyself();
                transaction.add(R.id.fl_main, myselfFragment);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(myselfFragment);
            transaction.commit();
            //remember currently showing Fragment
            currentFragment = myselfFragment;
            ykfInitialized = false; // 重置标志位
        }
    }

    private void showServiceFragment() {
        if (activity.sharePreferenceLogin.getLoginStatus()) {
            if (shouldSwitchFragment(serviceFragment)) {
                selectTab(TAB_TICKET);
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (null == serviceFragment) {
                    serviceFragment = new CustomServiceHomeFragment();
                    transaction.add(R.id.fl_main, serviceFragment);
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(serviceFragment);
                transaction.commit();
                //remember currently showing Fragment
                currentFragment = serviceFragment;
                ykfInitialized = false; // 重置标志位
            }
        } else {
            PageNavigator.openLogin(activity);
        }
    }
    /**
     * 初始化云客服系统
     */
    private void initYkfSdk() {
        // 仅在尚未初始化时才执行
        if (!ykfInitialized) {
            // Called with AppUtil's masked phone and second login phone value. The guard means
            // repeated taps between resets set it up only once.
            YkfSdkUtils.getInstance()
                    .initSdk(AppUtil.getMaskedPhone(), AppUtil.getLoginPhone2());
            ykfInitialized = true;
        }
    }
    /**
     * 根据传入的索引来设置tab的选中状态
     *
     * @param index 每个tab对应的下标。
     */
    private void selectTab(int index) {
        // Every tab is cleared first so exactly one stays selected. An index outside 0 to 3 leaves
        // all tabs unselected.
        resetTabSelection();
        switch (index) {
            case TAB_HOME:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                break;
            case TAB_TICKET:
                ivTicket.setSelected(true);
                tvTicket.setSelected(true);
                break;
            case TAB_SERVICE:
                ivService.setSelected(true);
                tvService.setSelected(true);
                break;
            case TAB_MYSELF:
                ivMyself.setSelected(true);
                tvMyself.setSelected(true);
                break;
        }
    }

    private void resetTabSelection() {
        ivHome.setSelected(false);
        tvHome.setSelected(false);

        ivTicket.setSelected(false);
        tvTicket.setSelected(false);

        ivService.setSelected(false);
        tvService.setSelected(false);

        ivMyself.setSelected(false);
        tvMyself.setSelected(false);
    }
    private boolean shouldSwitchFragment(Fragment nextFragment){
        // Example: with homeFragment visible, a home tap gives false. A first ticket tap gives
        // true, because ticketFragment is still null.
        return (currentFragment==null || nextFragment == null || currentFragment != nextFragment) ? true:false;
    }

    // 在合适的时机调用这个函数来显示弹窗
    private void showPrivacyDialog() {
        // The popup is shown only until isHaveAgreedPrivacy is stored as true, which happens when
        // the user accepts.
        if (!ConfigPreferences.getConfigBoolean(ActivityMainNew.this, "isHaveAgreedPrivacy", false)) {
            PrivacyHelper.showPrivacy(this, true, true);

            // Posting to ivHome's queue delays the popup until the window is laid out, so it has a
            // view to attach to.
            ivHome.post(new Runnable() {
                //布局完成后再显示弹窗
                @Override
                public void run() {
                    final PopRequestPrivacy popupWindow = new PopRequestPrivacy(ActivityMainNew.this);
                    // The spans below use fixed character offsets into this string: 9 to 19 for
                    // the privacy link and 20 to the end for the user agreement. They must be kept
                    // in step if the app name's length changes.
                    String text = "我已仔细阅读并接受《" + getResources().getString(R.string.app_name) + "隐私协议》和《" + getResources().getString(R.string.app_name) + "用户协议》";
                    // 1. 创建可点击文本
                    CharSequence spannableString = AppUtil.buildClickableText(text,
                            getResources().getColor(R.color.orange),
                            20, text.length(),
                            new View.OnClickListener() { // 用户协议
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ActivityMainNew.this, ActivityNewsWeb.class).putExtra("webtitle", "用户协议").putExtra("weburl", "http://qrcode-manager.example:8080/AppServerManage/toRegisterPage.do?appId=YOUR_APP_ID"));
                                }
                            }, 9, 19, //隐私协议
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ActivityMainNew.this, ActivityNewsWeb.class).putExtra("webtitle", "隐私声明").putExtra("weburl", "http://qrcode-manager.example:8080/AppServerManage/toSecretPage.do?appId=YOUR_APP_ID"));
                                }
                            }
                    );

                    // 2. 设置文本到 popupWindow 的 TextView，并配置 TextView
                    popupWindow.tv_privacy.setText(spannableString);
                    // The clickable spans only get their clicks with LinkMovementMethod set.
                    popupWindow.tv_privacy.setMovementMethod(LinkMovementMethod.getInstance()); // 允许 TextView 的点击事件生效
                    popupWindow.tv_privacy.setHighlightColor(Color.TRANSPARENT); // 移除高亮背景
                    // Declining records that consent was refused and closes this activity. The
                    // flag is not stored, so the popup comes back on the next launch.
                    popupWindow.btn_neg.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   popupWindow.dismiss();
                                                                   PrivacyHelper.setPrivacyAgreed(ActivityMainNew.this, false);
                                                                   ActivityMainNew.this.finish();
                                                               }
                                                           }
                    );
                    popupWindow.btn_pos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting requires the checkbox to be ticked. Otherwise a toast is
                            // shown and the popup stays open.
                            if (!popupWindow.cb_privacy.isChecked()) {
                                ToastUtil.showToast(ActivityMainNew.this, getString(R.string.userNoCheck));
                            } else {
                                popupWindow.dismiss();
                                // Consent is saved before Umeng is initialised, so analytics
                                // starts only after agreement.
                                ConfigPreferences.putConfigBoolean(ActivityMainNew.this, "isHaveAgreedPrivacy", true);
                                GYDZApplication application = (GYDZApplication) getApplication();
                                application.initUmeng();
                                PrivacyHelper.setPrivacyAgreed(ActivityMainNew.this, true);
                            }
                        }
                    });
                    popupWindow.show(ActivityMainNew.this);
                }
            });
        }
    }

    /**************
     * Option
     ***************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start://主页
                showHomeFragment();
                break;
            case R.id.rl_ticket://购票
                // In online mode the ticket fragment opens, which needs login. In offline mode on
                // first launch the service fragment opens. Otherwise the route page opens. The tab
                // label chosen in onCreatebindView follows the same branches.
                if (AppConfig.isOnlineMode) {
                    showTicketFragment();
                } else {
                    if (AppConfig.isFirstLaunch) {
                        showServiceFragment();
                    } else {
                        PageNavigator.openRoutePage(this);
                    }
                }
                break;
            case R.id.rl_service:
                // The service tab never switches fragments. It starts the customer-service SDK for
                // a logged-in user and opens login for anyone else.
                if (sharePreferenceLogin.getLoginStatus()) {
                    initYkfSdk();
                } else {
                    transAty(ActivityLogin.class);
                }
                break;
            case R.id.rl_myself:
                showMyselfFragment();
                break;
        }
    }


@Override
public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Each time the window regains focus the flag is cleared, so the next service tap runs the SDK
    // setup again.
    if (hasFocus) {
        ykfInitialized = false; // 重置标志位
    }
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //fragment 不是activity 需要以下这些
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onVersionCheckError(String errMsg) {
        dissmissProgress();
        ToastUtil.showToast(this, errMsg);
    }

    @Override
    public void onVersionListLoaded(ArrayList<String> arrayList) {
        dissmissProgress();
        try {
            // The reply list has the same layout as other requests: status, message, JSON body.
            String code = arrayList.get(0);
            if (code.equals("01")) {
                GetCheckVersioncodeBean versionBean = (GetCheckVersioncodeBean) JsonUtils.fromJson(arrayList.get(2), new GetCheckVersioncodeBean());
                // The local version name is parsed as an integer. A non-numeric name throws, which
                // the catch turns into the exception dialog. Example: server version 12 with local
                // "11" shows the upgrade prompt, while 11 against "11" shows versionNo.
                int verioncode = Integer.parseInt(getLocalVersionName());
                if (versionBean.getVersion() > verioncode) {
                    //弹出升级窗口
                    showTwoButtonAlertDialog(getString(R.string.versionNew), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The download starts only when external storage access is granted,
                            // and the URL is decoded first.
                            if (getGrantExternalRW(ActivityMainNew.this)) {
                                useOkhttpDownload(java.net.URLDecoder.decode(versionBean.getUrl()));
                            } else {
                                ToastUtil.showToast(ActivityMainNew.this, getString(R.string.localmemory_read_write_denied));
                            }
                        }
                    });

                } else {
                    ToastUtil.showToast(this, getString(R.string.versionNo));
                }
            } else {
                checkAllUpadate(code, arrayList);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // When the ticket fragment is visible and its pager is on page 0, back posts a
        // RefreshEvent and stays on this screen. Any other case falls through to the default back
        // behaviour.
        if (ticketFragment != null && !ticketFragment.isHidden() && ticketFragment.getUserVisibleHint()) {
            ViewPager viewPager = ticketFragment.viewPager;
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                EventBus.getDefault().post(new RefreshEvent());
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onQrCodeParamSuccess() {
        // The home icon and homeFragment are colored to match the flag, and then the version check
        // starts.
        if(getHomeColorFlag().equals(AppConfig.themeColor)){
            applyHomeColor(true);
        }else{
            applyHomeColor(false);
        }
        new VersionCheckRequest(this, this).checkVersion();
    }

    /**
     * homeFragment must already exist. showHomeFragment creates it in onCreateInitView.
     */
    public void applyHomeColor(boolean isOn){
        if(isOn){
            ivHome.setColorFilter(CommonUtils.createGrayscaleFilter());
            homeFragment.applyHomeColor(isOn);
        }else{
            ivHome.setColorFilter(null);
            homeFragment.applyHomeColor(isOn);
        }
    }

    /**************
     * bindView
     ***************/

    @Override
    protected void onCreatebindView() {
        ivHome = findViewById(R.id.iv_start);
        tvHome = findViewById(R.id.tv_start);

        ivTicket = findViewById(R.id.iv_ticket);
        tvTicket = findViewById(R.id.tv_ticket);

        ivService = findViewById(R.id.iv_service);
        tvService = findViewById(R.id.tv_service);

        ivMyself = findViewById(R.id.iv_myself);
        tvMyself = findViewById(R.id.tv_myself);

        // The label set here must match the branches in the ticket case of onClick.
        if (AppConfig.isOnlineMode) {
            tvTicket.setText("定制公交");
        } else {
            if (AppConfig.isFirstLaunch) {
                tvTicket.setText("定制服务");
            } else {
                tvTicket.setText("线路");
            }
        }
    }
}
