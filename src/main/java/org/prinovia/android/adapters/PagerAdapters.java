/*
 * Feeds a pager with one NewsListFragment page per CategorysSource, titled with the category name
 * and built from its id, its source list and its position. clearItems empties the list and
 * refreshes both the pager and, when one was given, the sliding menu adapter, so the two stay in
 * step.
 */
package org.prinovia.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.prinovia.android.fragment.NewsListFragment;
import org.prinovia.android.models.CategorysSource;

public class PagerAdapters extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<CategorysSource> arrayList;

    /**
     * Optional; when null, clearItems refreshes only the pager.
     */
    private SlidingMenuAdapter slidingMenuAdapter;

    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * Does nothing on an empty list. The field refers to the list passed to the constructor, so
     * the caller's list is emptied too.
     */
    public void clearItems(){
        if(arrayList.size() > 0 ){
            arrayList.clear();
            notifyDataSetChanged();
            if(slidingMenuAdapter != null){
                slidingMenuAdapter.notifyDataSetChanged();
            }
        }
    }
    public PagerAdapters(FragmentManager fm, ArrayList<CategorysSource> arrayList, Context context, SlidingMenuAdapter slidingMenuAdapter) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.arrayList = arrayList;
        this.slidingMenuAdapter = slidingMenuAdapter;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return NewsListFragment.newInstance(arrayList.get(position).getKategoriID(),arrayList.get(position).getKaynaklar(), position);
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
