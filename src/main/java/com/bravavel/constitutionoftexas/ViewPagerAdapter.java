/*
 * Pages through one article's sections. The page count is that article's section array length, and
 * position n becomes Section.newInstance(article, n), so no page here shows the preamble, which
 * needs -1.
 */
package com.bravavel.constitutionoftexas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	
    int numArticle = 0;

    public ViewPagerAdapter(FragmentManager fm, int numArticle) {
        super(fm);
        this.numArticle = numArticle;
    }

    @Override
    public Fragment getItem(int position) {
    	
        Log.d("getitem", "position " + position);

        return Section.newInstance(numArticle, position);
    }

    @Override
    public int getCount() {
        return Texts.articlesSections[numArticle].length;
    }

}
