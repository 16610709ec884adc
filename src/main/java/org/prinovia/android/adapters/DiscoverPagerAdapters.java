/*
 * Feeds a pager with one DiscoverYourselfFragment page per DiscoverCategory, titled with the
 * category name. Each page is built from the category id, its source list and the page position.
 */
package org.prinovia.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.prinovia.android.fragment.DiscoverYourselfFragment;
import org.prinovia.android.models.DiscoverCategory;

public class DiscoverPagerAdapters extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<DiscoverCategory> arrayList;

    @Override
    public int getCount() {
        return arrayList.size();
    }


    public DiscoverPagerAdapters(FragmentManager fm, ArrayList<DiscoverCategory> arrayList, Context context) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at most started, so only
        // the page on screen is resumed.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment each time the pager asks for a page it does not hold.
        return DiscoverYourselfFragment.newInstance(arrayList.get(position).getKategoriID(),arrayList.get(position).getSourceArrayList(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return arrayList.get(position).getKategoriAdi();

    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is dropped and built again from the list when the data set changes.
        return POSITION_NONE;
    }

}
