/*
 * Shows the user's custom bus requests in two swipeable tabs. Each tab holds a
 * CustomBusOrderListFragment built with the type code "0" or "1". The views are bound in
 * onCreatebindView before onCreateInitView wires the tabs to the pager.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.teamorder.CustomBusOrderListFragment;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

import java.util.ArrayList;

public class CustomBusOrderActivity extends NormalTitleActivity {

    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    /**
     * These titles are matched to the fragments by position, so their order must follow the order
     * of the fragments added in onCreateInitView.
     */
    private String[] tabTitles = {"团体包车", "个人定制"};

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("我的需求");
        // Fragment "0" sits under the first title and fragment "1" under the second.
        fragments.add(CustomBusOrderListFragment.newInstance("0"));
        fragments.add(CustomBusOrderListFragment.newInstance("1"));
        tabLayout.setViewPager(viewPager, tabTitles, activity, fragments);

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
        viewPager = findViewById(R.id.group_info_tab_view_pager);
    }
}
