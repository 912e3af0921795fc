/*
 * Hosts the discover tab's three child pages in a ViewPager and remembers which page to show until
 * the pager exists. setPageCurrentItem stores the request in page and applies it at once if the
 * view is up. onCreateView builds fresh pages, publishes the third as disPersonFragment and
 * applies the stored page.
 */
package com.callero.luck.ui.discover.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callero.luck.R;
import com.callero.luck.ui.recommend.fragment.PersonCardFragment;
import com.callero.luck.ui.recommend.fragment.PersonFragment;
import com.callero.luck.ui.recommend.fragment.VideoFragment;
import com.netease.nim.uikit.common.fragment.TFragment;

/** The discover tab: pages of cards (0), videos (1) and recommended people (2, disPersonFragment). */
public class DiscoverFragmentMain2 extends TFragment {

    /** The recommended-people page; MainActivity tells it whether the discover tab is on screen. */
    public static class DisPersonFragment extends PersonFragment {
        public boolean isPageOnScreen;
    }

    /**
     * Indexed by the same position as the pages array, so both need three entries in the same
     * order.
     */
    private static final String[] TITLES = {"卡片", "视频", "推荐"};
    public DisPersonFragment disPersonFragment;
    private ViewPager pager;
    /**
     * The last requested page; it stays 0, the cards page, until one is set.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // disPersonFragment stays null before the first onCreateView and is replaced each time the
        // view is built.
        final Fragment[] pages = {new PersonCardFragment(), new VideoFragment(), disPersonFragment = new DisPersonFragment()};
        pager = view.findViewById(R.id.vp_discover);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        pager.setCurrentItem(page);
        return view;
    }

    public int getPageCurrentItem() {
        // Before any view exists, the stored request answers; for example, setPageCurrentItem(2)
        // followed by this returns 2.
        return pager == null ? page : pager.getCurrentItem();
    }

    /** Shows the page (kept until the view exists). */
    public void setPageCurrentItem(int item) {
        page = item;
        if (pager != null) pager.setCurrentItem(item);
    }
}
