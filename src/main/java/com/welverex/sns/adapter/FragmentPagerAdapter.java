/*
 * Serves pages from two lists that the caller hands in and that are kept by reference. fragments
 * gives the pages and their count; titles gives the tab label at the same index.
 */
package com.welverex.sns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.welverex.sns.base.BaseFragment;

import java.util.List;

/**
 * Pages of fragments with their tab titles.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<String> titles;
    private List<BaseFragment> fragments;

    public FragmentPagerAdapter(List<String> titles, List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments. Otherwise the tab of a later page makes
        // get throw IndexOutOfBoundsException.
        return titles.get(position);
    }
}
