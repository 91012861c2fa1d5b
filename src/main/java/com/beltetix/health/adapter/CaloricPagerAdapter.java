/*
 * Supplies the fragments for a view pager whose pages follow the CaloricHistoryType values: the
 * page count is the number of values, and each position selects the value at that index.
 */
package com.beltetix.health.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beltetix.health.ui.activity.CaloricHistoryActivity;
import com.beltetix.health.ui.fragment.BaseFragment;
import com.beltetix.health.ui.fragment.CaloricBurnFragment;
import com.beltetix.health.ui.fragment.FitnessAssistantFragment;

public class CaloricPagerAdapter extends FragmentPagerAdapter {

    public CaloricPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment f = null;
        // The position is used as an ordinal, so reordering the enum reorders the pages.
        CaloricHistoryActivity.CaloricHistoryType t = CaloricHistoryActivity.CaloricHistoryType.values()[position];
        switch (t) {
            case BURN:

                f = CaloricBurnFragment.getInstance();

                break;
            case FITNESS:

                f = FitnessAssistantFragment.getInstance();

                break;
        }

        return f;
    }

    @Override
    public int getCount() {
        return CaloricHistoryActivity.CaloricHistoryType.values().length;
    }
}
