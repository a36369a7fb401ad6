/*
 * Drives the home screen: on view creation it wires the scan button, banner, function grid and
 * shortcut icons, and on every resume it installs the pull-to-refresh listener and requests the
 * home news list. Results come back through onNewsList, which stores the list in newsItems and
 * hands it to the banner, whose click handler reads the same list by position. Several shortcuts
 * check the host's login status first and open the login page instead when signed out. When the
 * host's home color flag equals AppConfig.themeColor, icons, banner images and grid items are
 * drawn in grayscale.
 */
package com.prinolix.qrcode.shandong.jining.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.shandong.jining.request.PublicNewsListLoader;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.view.adapter.GridAdapter;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements PublicNewsListLoader.PublicNewsListCallback {
    /**
     * Set in onViewCreated; every findViewById here and in applyHomeColor reads from it, so those
     * calls only work once the view exists.
     */
    private View rootView;


    private ImageView scanButton;//扫码按钮
    private XBanner banner;//轮播图
    private SwipeRefreshLayout refreshLayout;//刷新
    private GridView gridView;//首页功能入口

    private Context context;
    /**
     * Both are captured in onViewCreated. parent supplies login status and the home color flag;
     * loadNews also casts it to ActivityMainNew, so the host must be that activity.
     */
    private ParentActivity parent;
    /**
     * Replaced by each non-null news result; banner tap positions index into it.
     */
    private ArrayList<QueryNewsListItem> newsItems = new ArrayList<>();

    //开启刷新
    private void setupRefresh() {
        refreshLayout.setFocusable(true);
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.requestFocus();
        refreshLayout.setColorSchemeResources(R.color.colorThemePrimary);
        // This runs on every onResume, and each call replaces the previous listener rather than
        // adding another.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, not when the reply arrives, so a swipe only
                // starts a reload and shows no progress while it runs.
                refreshLayout.setRefreshing(false);
                refreshNews();
            }
        });
    }

    private void refreshNews(){
        loadNews();
    }

    private void bindViews() {
        scanButton = rootView.findViewById(R.id.scan);
        banner = rootView.findViewById(R.id.banner);
        refreshLayout = rootView.findViewById(R.id.srl);
        gridView = rootView.findViewById(R.id.gv_home);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning requires login. When logged in, the QR page opens only while the
                // fragment is attached, since getContext gives null once detached; signed-out
                // users go to the login page.
                if (parent.sharePreferenceLogin.getLoginStatus()) {
                    if (isAdded())
                        PageNavigator.openQrcode(getContext());
                } else {
                    PageNavigator.openLogin(getContext());
                }

            }
        });
    }

    //加载文章新闻
    public void loadNews(){
        // Requests the "homePage" list with "1" as the last argument, passing the stored login
        // phone when logged in and an empty string otherwise; the reply arrives in onNewsList or
        // onNewsError.
        new PublicNewsListLoader(parent,this).queryPublicNewsList("homePage",((ActivityMainNew)parent).sharePreferenceLogin.getLoginStatus()?((ActivityMainNew)parent).sharePreferenceLogin.getLoginPhone():"","1");
    }

    @Override
    public void onNewsList(QueryNewsListAckBody listbody) {
        // newsItems is replaced by the incoming list itself, so banner positions and newsItems
        // indices refer to the same list. A null content list keeps both as they are.
        ArrayList<QueryNewsListItem> list = listbody.getContentList();
        if (list != null) {
            newsItems.clear();
            newsItems= list;
            banner.v(R.layout.item_banner, list);
        }
    }

    @Override
    public void onNewsError(String msg) {
        // Only the loader's message is shown; newsItems and the banner keep their earlier content.
        ToastUtil.showToast(getActivity(), msg);
    }



    /**
     * Both banner callbacks cast or look up QueryNewsListItem, matching the list that onNewsList
     * hands to the banner.
     */
    private void setupBanner() {
        //轮播图自定义布局
        banner.r(new XBanner.d_2() {
            @Override
            public void a(XBanner banner, Object model, View view, int position) {
                // Fills one page from its model: title from the content name, a grayscale filter
                // when the home color flag matches the theme color, and the image from
                // contentImage.
                ImageView img = view.findViewById(R.id.iv_img);
                ((TextView) view.findViewById(R.id.tv_banner_title)).setText(((QueryNewsListItem) model).getContentName());
                if (parent.getHomeColorFlag().equals(AppConfig.themeColor)) {
                    img.setColorFilter(CommonUtils.createGrayscaleFilter());
                }
                String url = ((QueryNewsListItem) model).getContentImage();
                // An empty or null image URL shows default_banner directly; otherwise Picasso
                // loads it with default_banner as placeholder and error image, decoding as
                // RGB_565, which takes 2 bytes per pixel instead of 4.
                if (TextUtils.isEmpty(url)) {
                    img.setImageResource(R.drawable.default_banner);
                } else {
                    Picasso.with(getActivity())
                            .load(url)
                            .placeholder(R.drawable.default_banner)
                            .error(R.drawable.default_banner)
                            .config(Bitmap.Config.RGB_565)
                            .into(img);
                }


            }
        });


        banner.setOnItemClickListener(new XBanner.c_2() {
            @Override
            public void a(XBanner banner, Object model, View view, int position) {
                // The item comes from newsItems by position rather than from model, which relies
                // on newsItems being the same list given to the banner.
                QueryNewsListItem item = newsItems.get(position);
                // Only items of content type "URL" open anything: the web page gets the content id
                // and a fixed title. Other types are ignored.
                if (TextUtils.equals("URL", item.getContentType())) {
                    EventLogger.logEvent("-----banner1:"+item.getContentId());
                    Bundle bundle = new Bundle();
                    bundle.putString("contentid", item.getContentId());
                    bundle.putString("title", "新闻");
                    Intent it = new Intent(context, ActivityNewsAndAdvertiseWeb.class);
                    it.putExtras(bundle);
                    context.startActivity(it);
                }
            }
        });
    }


    //功能入口
    private void setupMenu() {

        // Banner callbacks are wired once per view creation, before onResume requests any news.
        setupBanner();

        // Icon order sets grid positions: position 0 is the first drawable, matching case 0 in the
        // click switch below, and four columns put all four in one row.
        Integer[] integers = new Integer[]{
                R.drawable.vehicle_advertising,
                R.drawable.bus_refueling,
                R.drawable.tour_bus_order,
                R.drawable.car_repairing};
        gridView.setNumColumns(4);
        gridView.setAdapter(new GridAdapter(getActivity(), integers));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


               // Positions 0 to 3 map one to one onto the icons above; any other position does
               // nothing.
               switch (i) {
                    case 0:
                        //车身广告
                        PageNavigator.openBusAdvert(getContext());
                        break;
                    case 1:
                        PageNavigator.openBusRefuel(getContext());
                        break;
                    case 2:
                        PageNavigator.openTourBus(getContext());
                        break;
                    case 3:
                        PageNavigator.openCarRepair(getContext());
                        break;


                }
            }
        });
        // Notice, trip and route open without a login check; ecard, shopping and recharge send
        // signed-out users to login instead.
        rootView.findViewById(R.id.notice).setOnClickListener(v -> {
            onServiceClick(v);
        });
        rootView.findViewById(R.id.trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openRealTimeTransfer(getContext());
            }
        });
        rootView.findViewById(R.id.ecard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent.sharePreferenceLogin.getLoginStatus()) {
                    PageNavigator.openECardCharge(getContext());
                } else {
                    PageNavigator.openLogin(getContext());
                }
            }
        });

        rootView.findViewById(R.id.shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent.sharePreferenceLogin.getLoginStatus()) {
                    PageNavigator.openOnlineBusinessHall(getContext());
                } else {
                    PageNavigator.openLogin(getContext());
                }
            }
        });

        rootView.findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent.sharePreferenceLogin.getLoginStatus()) {
                    PageNavigator.openCloudRechargeCard(getContext());
                } else {
                    PageNavigator.openLogin(getContext());
                }
            }
        });

        rootView.findViewById(R.id.route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openRealTimeBusHome(getContext());
            }
        });


        // Must run after the grid adapter is set, because applyHomeColor casts and updates that
        // adapter.
        if(parent.getHomeColorFlag().equals(AppConfig.themeColor)){
            applyHomeColor(true);
        }else{
            applyHomeColor(false);
        }
    }

    private void onServiceClick(View view) {
        PageNavigator.openLineAnnouncement(this.parent,null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_main_menu_home2, container, false);
        return view;
    }


    @Override
    public void onResume() {
        // Listener setup and reload both run on each resume, so coming back to this screen
        // requests the news list again.
        super.onResume();
        //开启刷新
        setupRefresh();
        refreshNews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        context = getContext();
        // Fields are filled before bindViews and setupMenu because their listeners and
        // applyHomeColor read rootView, context and parent.
        parent = (ParentActivity) getActivity();
        bindViews();
        setupMenu();
    }

    /**
     * 更改首页样式
     */
    public void applyHomeColor(boolean caring) {
        // True puts a grayscale filter on each shortcut icon, the scan button and the service and
        // suggest icons; false sets each filter to null so they show their own colors. In both
        // cases the grid adapter gets the same flag and is told to redraw, since its items are
        // drawn by the adapter.
        if (caring) {

            ((ImageView) rootView.findViewById(R.id.notice)).setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.ecard)).setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.shopping)).setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.recharge)).setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.trip)).setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.route)).setColorFilter(CommonUtils.createGrayscaleFilter());
            scanButton.setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.service)).setColorFilter(CommonUtils.createGrayscaleFilter());
            ((ImageView) rootView.findViewById(R.id.suggest)).setColorFilter(CommonUtils.createGrayscaleFilter());

            // The cast expects the adapter set in setupMenu; before that, getAdapter returns null.
            GridAdapter adapter = (GridAdapter) gridView.getAdapter();

            adapter.setGray(caring).notifyDataSetChanged();
        } else {

            ((ImageView) rootView.findViewById(R.id.notice)).setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.ecard)).setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.shopping)).setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.recharge)).setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.trip)).setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.route)).setColorFilter(null);
            scanButton.setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.service)).setColorFilter(null);
            ((ImageView) rootView.findViewById(R.id.suggest)).setColorFilter(null);

            GridAdapter adapter = (GridAdapter) gridView.getAdapter();

            adapter.setGray(caring).notifyDataSetChanged();
        }
    }

}
