/*
 * Supplies the four square-screen feed pages to a view pager, each a lazy fragment created with
 * its tab title. setupFragments fills the list and must run before the pager reads getCount, which
 * is zero until then.
 */
package com.welverex.sns.square.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welverex.sns.bean.InfoEntity;
import com.welverex.sns.square.ui.feed.JokeFragment;
import com.welverex.sns.square.ui.feed.LifeFragment;
import com.welverex.sns.square.ui.feed.PhotoFragment;
import com.welverex.sns.square.ui.feed.SquareFragment;
import com.welverex.sns.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SquarePagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseLazyFragment> fragments = new ArrayList<>();

    public SquarePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setupFragments() {
        fragments.clear();
        fragments.add(SquareFragment.newInstance(new InfoEntity("广场")));
        fragments.add(LifeFragment.newInstance(new InfoEntity("生活")));
        fragments.add(PhotoFragment.newInstance(new InfoEntity("美图")));
        fragments.add(JokeFragment.newInstance(new InfoEntity("段子")));

    }

    @Override
    public Fragment getItem(int position) {

        // Out-of-range positions yield null rather than throwing.
        if (fragments != null && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        LogUtils.debug("getCount()", "fragmentList.size()=" +fragments.size());
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Only lazy fragments supply titles here, and their getTitle never returns null.
        if (getItem(position) instanceof BaseLazyFragment) {
            return ((BaseLazyFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged discard and recreate all pages, so a list
        // rebuilt by setupFragments takes effect.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
