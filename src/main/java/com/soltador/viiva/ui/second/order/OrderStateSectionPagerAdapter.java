/*
 * Serves a caller-supplied list of fragments to a pager, one page per list entry, with page titles
 * read by position from six string resources. The page count comes from the list, while titles
 * exist for positions 0 to 5 only.
 */
package com.soltador.viiva.ui.second.order;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltador.viiva.R;

import java.util.ArrayList;

public class OrderStateSectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are indexed by page position: page 0 uses tab_order_1, page 5 uses tab_order_6.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.tab_order_1, R.string.tab_order_2, R.string.tab_order_3, R.string.tab_order_4, R.string.tab_order_5, R.string.tab_order_6};
    private final Context mContext;
    private ArrayList<Fragment> fragment_list;

    OrderStateSectionPagerAdapter(@NonNull FragmentManager fm, int behavior, Context context, ArrayList<Fragment> fragment_list) {
        super(fm, behavior);
        mContext = context;
        // The list is stored as passed, so getItem and getCount read the caller's list.
        this.fragment_list = fragment_list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragment_list.get(position);
    }

    @Override
    public int getCount() {
        return fragment_list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

}
