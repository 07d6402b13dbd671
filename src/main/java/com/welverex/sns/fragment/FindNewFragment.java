/*
 * Shows three child pages in a ViewPager under a tab strip drawn with MagicIndicator.
 * initViewPager() fills the fragment list and sets the adapter. initData() builds the tab strip
 * from the same titles list and links it to the pager, so tab i always selects fragments.get(i).
 * Both lists must therefore keep the same length and order.
 */
package com.welverex.sns.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.adapter.FragmentPagerAdapter;
import com.welverex.sns.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class FindNewFragment extends BaseFragment {
    private View rootView;
    /**
     * Order matters: each title labels the fragment added at the same position in initViewPager().
     */
    private static final String[] TAB_TITLES = new String[]{
            "全民",
            "热聊",
            "关注"
    };
    private List<String> titles = Arrays.asList(TAB_TITLES);
    private List<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.find_new_frament,null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViewPager() {
        super.initViewPager();
        // Added in title order, so indices 0, 1 and 2 line up with TAB_TITLES.
        fragments.add(new SquareFragment());
        fragments.add(new MessageListFragment());
        fragments.add(new FollowFragment());
        // getChildFragmentManager() makes the pages children of this fragment rather than of the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(titles, fragments, getChildFragmentManager()));
    }

    @Override
    protected void initData() {
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly across the strip width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against null titles; with the fixed array the count is always 3.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(18.0F);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                // The title fades between the grey normal color and the red selected color as the
                // pager scrolls.
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FE4338"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per tab, so tapping the second tab (index 1) selects
                        // page 1.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text rather than to the whole
                // tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.parseColor("#FE4338"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the tabs follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
