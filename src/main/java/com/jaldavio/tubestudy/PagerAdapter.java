/*
 * Supplies the fragment for each tab position of a pager and builds a new instance on every call.
 * It reports as its count the tab number given to the constructor.
 */
package com.jaldavio.tubestudy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Páginas de las pestañas: 0 buscar, 1 mis cursos, 2 usuario, 3 info.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new TabFragment2();
            case 1:
                return new TabFragment3();
            case 2:
                return new UserActivity();
            case 3:
                return new TabFragment5();
            // Any position outside 0 to 3 yields null, so mNumOfTabs must not exceed 4.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
