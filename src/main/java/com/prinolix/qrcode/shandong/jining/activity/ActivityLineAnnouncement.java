/*
 * Shows route announcements as tabs, one per news space the server returns for the
 * "routeNoticePage" page. Each tab holds a NewsListFragment built from the space's page id and
 * space id, plus the optional "startWord" intent extra. onCreateInitView reads that extra before
 * calling initView, so every fragment receives it.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.NewSpaceLoader;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.NewsSortBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;


import java.util.ArrayList;
import java.util.List;

public class ActivityLineAnnouncement extends NormalTitleActivity{

    private Bundle intentExtras;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String startWord;
    /**
     * Filled only in the success callback. Each tab's fragment sits at the same index as its
     * title.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();



    /**
     * On success, a null or empty content list leaves the tab layout unbound. Error messages are
     * shown as a toast, and failure codes go to checkAllUpadate.
     */
    private void initView(){
        new NewSpaceLoader(activity, new NewSpaceLoader.NewSpaceCallback() {
            @Override
            public void onSuccess(JsonObject dataObj) {
                List<NewsSortBean.ContentListBean> contentList = new Gson().fromJson(dataObj.toString(), NewsSortBean.class).getContentList();

                if (!AppUtil.isListEmpty(contentList)){
                    String[] titles=new String[contentList.size()];

                    for (int i=0;i<contentList.size();i++){
                        NewsSortBean.ContentListBean bean = contentList.get(i);
                        titles[i]=bean.getSpaceName();
                        fragments.add(NewsListFragment.newInstance(bean.getPageId(),bean.getSpaceId(),startWord));
                    }

                    // The titles and fragments arrays are built in the same loop, so tab i shows
                    // fragment i.
                    tabLayout.setViewPager(viewPager,titles,activity,fragments);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(activity,msg);
            }

            @Override
            public void onFailure(String errCode, ArrayList<String> infos) {
                checkAllUpadate(errCode, infos);
            }
        }).queryNewSpace("routeNoticePage");
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_line_announcement);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        tabLayout=findViewById(R.id.lineAnnouncement_tablayout);
        viewPager=findViewById(R.id.lineAnnouncement_viewpager);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        intentExtras = getIntent().getExtras();
        // Without extras, startWord stays null and is passed to each fragment as null.
        if (intentExtras != null) {
            startWord=intentExtras.getString("startWord");
        }

        setTitle( getString(R.string.str_msg_news_title_noticenew));

        initView();
    }
}
