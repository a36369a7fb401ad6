/*
 * Serves a fixed list of fragments as ViewPager pages, with tab titles taken from a parallel array
 * by position.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    /**
     * Needs an entry for each fragment index, as getPageTitle reads it by the same position
     * without a bounds check.
     */
    private String[] titles;


    public TabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
