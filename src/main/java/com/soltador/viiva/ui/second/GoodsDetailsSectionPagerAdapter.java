/*
 * Serves pager pages from a caller-supplied fragment list and gives them fixed tab titles. The
 * page count follows the list, and the title for each position comes from a three-entry
 * string-resource array.
 */
package com.soltador.viiva.ui.second;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltador.viiva.R;

import java.util.ArrayList;

public class GoodsDetailsSectionPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private ArrayList<Fragment> fragment_list;
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_title_1, R.string.tab_title_2, R.string.tab_title_3};

    GoodsDetailsSectionPagerAdapter(@NonNull FragmentManager fm, int behavior, Context context, ArrayList<Fragment> list) {
        super(fm, behavior);
        mContext = context;
        // Kept by reference, so later changes to the caller's list show up in getItem and
        // getCount.
        fragment_list = list;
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
        // Position 0 gives tab_title_1, position 1 gives tab_title_2 and position 2 gives
        // tab_title_3.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }
}
