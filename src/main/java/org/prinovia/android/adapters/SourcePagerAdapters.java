/*
 * Supplies one SourceFragment page for each source in the list, built from its kaynakID and
 * kategoriID, with its kaynakAdi as the tab title. Because getItemPosition returns POSITION_NONE,
 * every page is torn down and rebuilt from the current list when the pager is notified of a
 * change.
 */
package org.prinovia.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.prinovia.android.fragment.SourceFragment;
import org.prinovia.android.models.CategorysSource;

public class SourcePagerAdapters  extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<CategorysSource.Source> arrayList;

    public SourcePagerAdapters(FragmentManager fm, ArrayList<CategorysSource.Source> arrayList, Context context) {

        // Only the fragment of the current page is resumed; the others stay at most started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public int getCount() {
        return arrayList.size() ;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is made on each call and the adapter keeps no reference to it;
        // FragmentStatePagerAdapter saves and restores the fragment's state.
        Fragment frag2 = SourceFragment.newInstance(arrayList.get(position).getKaynakID(),arrayList.get(position).getKategoriID());
        return frag2;

    }


    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged every existing page is treated as removed, so all fragments are
        // re-created from the current list.
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return arrayList.get(position).getKaynakAdi();
    }
}
