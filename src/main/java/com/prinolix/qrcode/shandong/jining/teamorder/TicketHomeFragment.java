/*
 * Hosts the ticket home screen: four pages in a tabbed pager, plus buttons that open the order
 * screen and the my-ticket screen. onCreateView binds the views and then calls setupPages, which
 * registers this fragment on the default EventBus. onDestroyView unregisters it, so the
 * subscription lasts as long as the view. Posting a PageSelectEvent switches the visible page.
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
import com.prinolix.qrcode.shandong.jining.model.PageSelectEvent;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusOrderActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.MyTicketActivity;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketHomeFragment extends Fragment {
    public ViewPager viewPager;
    private TabLayout tab;
    private TextView orderBtn;
    private TextView ticketBtn;
    /**
     * Titles match the pages added in setupPages by index: 0 route view, 1 route vote, 2 group
     * charter, 3 personal custom.
     */
    private String[] titles = {"线路查看", "线路投票", "团体包车", "个人定制"};
    private List<Fragment> ticketList = new ArrayList<>();

    private void bindViews(View v) {
        viewPager = v.findViewById(R.id.viewPager);
        tab = v.findViewById(R.id.tabLayout);
        orderBtn = v.findViewById(R.id.orderBtn);
        ticketBtn = v.findViewById(R.id.ticketBtn);
    }

    private void setupPages() {
        // Registered here and unregistered in onDestroyView. Registering again without
        // unregistering would make EventBus throw.
        EventBus.getDefault().register(this);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomBusOrderActivity.class);
                startActivity(intent);
            }
        });
        ticketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTicketActivity.class);
                startActivity(intent);
            }
        });
        // Cleared so that a re-created view builds the four pages once, matching the four titles.
        ticketList.clear();
        ticketList.add(RouteListFragment.newInstance());
        ticketList.add(VoteRouteFragment.newInstance());
        ticketList.add(TeamOrderFragment3.newInstance());
        ticketList.add(TeamOrderFragment.newInstance());
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                ticketList, titles);
        // A limit of 4 keeps all four pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(tabPagerAdapter);
        // Passing false stops the tabs from rebuilding their titles automatically when the
        // adapter's data changes.
        tab.setupWithViewPager(viewPager, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_home, container, false);
        bindViews(v);
        setupPages();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The pager is changed on the main thread, whichever thread posted the event. For example,
     * position 2 shows the group charter page, TeamOrderFragment3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(PageSelectEvent event) {
        viewPager.setCurrentItem(event.position);
    }
}
