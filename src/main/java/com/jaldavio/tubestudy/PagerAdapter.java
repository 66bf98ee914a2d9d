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
                TabFragment2 tab1 = new TabFragment2();
                return tab1;
            case 1:
                TabFragment3 tab2 = new TabFragment3();
                return tab2;
            case 2:
                UserActivity tab3 = new UserActivity();
                return tab3;
            case 3:
                TabFragment5 tab4 = new TabFragment5();
                return tab4;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
