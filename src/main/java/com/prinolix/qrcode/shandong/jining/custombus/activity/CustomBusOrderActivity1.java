/*
 * Shows only the type "1" custom bus request list. It reuses the tabbed layout with the tab bar
 * hidden, so the pager holds a single page. The views are bound in onCreatebindView before
 * onCreateInitView attaches the fragment.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.teamorder.CustomBusOrderListFragment;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

import java.util.ArrayList;

public class CustomBusOrderActivity1 extends NormalTitleActivity {

    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("我的需求");
        fragments.add(CustomBusOrderListFragment.newInstance("1"));
        // A single empty title keeps the title array the same length as the one-fragment list.
        tabLayout.setViewPager(viewPager, new String[]{""},
                activity, fragments);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_team_order);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        tabLayout = findViewById(R.id.group_info_tab_layout);
        // Hidden because there is only one page to switch to.
        tabLayout.setVisibility(View.GONE);
        viewPager = findViewById(R.id.group_info_tab_view_pager);
    }
}
