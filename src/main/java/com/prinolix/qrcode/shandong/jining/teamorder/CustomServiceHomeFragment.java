/*
 * Sets up the custom-service home screen: a pager with a single TeamOrderFragment2 page, a fixed
 * title, and an order button that opens CustomBusOrderActivity1. It reuses the ticket home layout
 * but hides the tab strip and the ticket button. onCreateView must call bindViews before
 * setupPages, which uses the bound views.
 */
package com.prinolix.qrcode.shandong.jining.teamorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusOrderActivity1;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceHomeFragment extends Fragment {
    public ViewPager viewPager;
    private TabLayout tab;
    private TextView orderBtn, ticketBtn, tvTitle;
    private List<Fragment> ticketList = new ArrayList<>();

    private void bindViews(View v) {
        viewPager = v.findViewById(R.id.viewPager);
        tab = v.findViewById(R.id.tabLayout);
        tab.setVisibility(View.GONE);
        orderBtn = v.findViewById(R.id.orderBtn);
        ticketBtn = v.findViewById(R.id.ticketBtn);
        ticketBtn.setVisibility(View.GONE);
        tvTitle = v.findViewById(R.id.tv_abar_title);
        // The title is set in code because the shared layout serves more than one screen.
        tvTitle.setText("定制服务");
    }

    private void setupPages() {
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomBusOrderActivity1.class);
                startActivity(intent);
            }
        });
        // Cleared first, because the list outlives the view, so re-creating the view does not add
        // a second copy of the page.
        ticketList.clear();
        ticketList.add(TeamOrderFragment2.newInstance());
        // The child fragment manager ties the page fragment to this fragment's lifecycle. The
        // empty title array matches the hidden tab strip, which shows no titles.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                ticketList, new String[0]);
        // With only one page, a limit of 2 keeps that page alive and has no further effect.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_home, container, false);
        bindViews(v);
        setupPages();
        return v;
    }
}
