/*
 * Shows most-read content in three tabs (today, yesterday, this week) on a ViewPager, and lets the
 * user step through four list layouts with one toolbar button. Exactly one of four layout buttons
 * is visible at a time. Tapping it saves the next layout name under Request.design in the
 * Request.mostReadFragment preferences, shows the next button and installs a new pager adapter.
 * The static mostReadDesign flag gates the taps: each handler acts only while it is false and then
 * sets it to true, and no code in this class sets it back. A Realm instance is opened in onCreate
 * and closed in onDestroy.
 */
package org.prinovia.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.fragment.TodayFragment;
import org.prinovia.android.fragment.WeekFragment;
import org.prinovia.android.fragment.YesterdayFragment;
import org.prinovia.android.util.SharedPreferencesUtil;

public class MostReadActivity extends AppCompatActivity
{
    private FirebaseAnalytics mFirebaseAnalytics;

    public ViewPager viewPager;
    public Realm realm;
    public ImageButton backIcon;
    public ImageButton singleListButton;
    public ImageButton doubleListButton;
    public ImageButton gridListButton;
    public ImageButton mixedListButton;
    public TabLayout tabLayout;

    /**
     * Static, so one value is shared by every instance of this activity for the life of the
     * process.
     */
    public static boolean mostReadDesign = false;
    /**
     * Static references assigned in backClick, so they point at the views of the most recently
     * created instance.
     */
    public static ImageView img_masted_mostread;
    public static ImageView img_masted_mostreadss;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setTheme(SharedPreferencesUtil.getNightMode(this) ?

                R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        // Night mode loads a separate dark layout, not just a different theme.
        setContentView(SharedPreferencesUtil.getNightMode(this) ?

                R.layout.activity_mostread_dark : R.layout.activity_mostread_light);

        // Held for the life of the activity and closed in onDestroy.
        realm=Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must run before listDesingClick, because it finds the four layout buttons that
        // listDesingClick uses.
        backClick();
        viewPager = findViewById(R.id.viewpager);
        // The adapter is an inner class because it needs the activity for getString when it builds
        // the tab titles.
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(), this));
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first tab, "today".
        tabLayout.getTabAt(0).select();
        listDesingClick();
        App.sendAnalicyst(this,"MostReadActivity",mFirebaseAnalytics);

    }


    private void backClick()
    {

        img_masted_mostread = (ImageView) findViewById(R.id.img_masted_mostread);
        img_masted_mostreadss = (ImageView) findViewById(R.id.img_masted_mostreadss);
        LinearLayout llBarIcons = (LinearLayout) findViewById(R.id.ll_statüs_bar);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.ll_tab_list);
        backIcon = (ImageButton) findViewById(R.id.mostread_back_icon);
        singleListButton = (ImageButton) findViewById(R.id.img_single_mostread_list);
        doubleListButton = (ImageButton) findViewById(R.id.img_double_mostread_list);
        gridListButton = (ImageButton) findViewById(R.id.img_grid_mostread_list);
        mixedListButton = (ImageButton) findViewById(R.id.img_mixed_mostread_list);

        backIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    onBackPressed();
            }
        });
    }

    private void listDesingClick()
    {
       // Reads the saved layout name; an empty string means no choice has been saved yet.
       SharedPreferences preferences = getSharedPreferences(Request.mostReadFragment,Context.MODE_PRIVATE);
        String mostReadType=preferences.getString(Request.design,"");
        if (!mostReadType.equals(""))
        {
            // The visible button shows the saved layout: thebigList shows the double button,
            // gridList the grid button, mixedList the mixed button, and singleList the single
            // button. Any other non-empty value leaves visibility as the layout file sets it.
            if (mostReadType.equals(Request.thebigList))
            {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            }

            else if (mostReadType.equals(Request.gridList))
            {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);
            }

            else if (mostReadType.equals(Request.mixedList))
            {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);
            }
           else if (mostReadType.equals(Request.singleList))
            {
                singleListButton.setVisibility(View.VISIBLE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            }
        }
        else
            {
                // With nothing saved, the mixed button is shown, the same as for mixedList.
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);
        }
        // Single button: saves thebigList and shows the double button. The cycle runs single →
        // double → grid → mixed → single.
        singleListButton.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    if (!mostReadDesign)
                                                    {
                                                        mostReadDesign=true;
                                                        singleListButton.setVisibility(View.GONE);
                                                        doubleListButton.setVisibility(View.VISIBLE);
                                                        gridListButton.setVisibility(View.GONE);
                                                        mixedListButton.setVisibility(View.GONE);
                                                        // apply writes asynchronously; the in-memory
                                                        // preferences already hold the new value.
                                                        SharedPreferences.Editor editor = getSharedPreferences(Request.mostReadFragment,Context.MODE_PRIVATE).edit();
                                                        editor.putString(Request.design,Request.thebigList);
                                                        editor.apply();
                                                        // A new adapter, relinked tabs and selecting tab 0
                                                        // rebuild the pager on the today tab.
                                                        viewPager.setAdapter(new MostReadActivity.SampleFragmentPagerAdapter(getSupportFragmentManager(), MostReadActivity.this));
                                                        tabLayout.setupWithViewPager(viewPager);
                                                        tabLayout.getTabAt(0).select();
                                                    }
                                                }
                                                });

            // Double button: saves gridList and shows the grid button.
            doubleListButton.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                    if (!mostReadDesign) {
                        mostReadDesign = true;
                        singleListButton.setVisibility(View.GONE);
                        doubleListButton.setVisibility(View.GONE);
                        gridListButton.setVisibility(View.VISIBLE);
                        mixedListButton.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = getSharedPreferences(Request.mostReadFragment,Context.MODE_PRIVATE).edit();
                        editor.putString(Request.design,Request.gridList);
                        editor.apply();
                        viewPager.setAdapter(new MostReadActivity.SampleFragmentPagerAdapter(getSupportFragmentManager(), MostReadActivity.this));
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.getTabAt(0).select();
                    }
            }
            });
            // Grid button: saves mixedList and shows the mixed button.
            gridListButton.setOnClickListener(new View.OnClickListener()
                                                  {
                                                      @Override
                                                      public void onClick(View v)
                                                      {
                                                          if (!mostReadDesign)
                                                          {
                                                              mostReadDesign=true;
                                                              singleListButton.setVisibility(View.GONE);
                                                              doubleListButton.setVisibility(View.GONE);
                                                              gridListButton.setVisibility(View.GONE);
                                                              mixedListButton.setVisibility(View.VISIBLE);
                                                              SharedPreferences.Editor editor = getSharedPreferences(Request.mostReadFragment,Context.MODE_PRIVATE).edit();
                                                              editor.putString(Request.design,Request.mixedList);
                                                              editor.apply();
                                                              viewPager.setAdapter(new MostReadActivity.SampleFragmentPagerAdapter(getSupportFragmentManager(), MostReadActivity.this));
                                                              tabLayout.setupWithViewPager(viewPager);
                                                              tabLayout.getTabAt(0).select();
                                                          }
                                                      }
                                                  });

        // Mixed button: saves singleList and shows the single button, which closes the cycle.
        mixedListButton.setOnClickListener(new View.OnClickListener()
                                                  {
                                                      @Override
                                                      public void onClick(View v)
                                                      {
                                                          if (!mostReadDesign)
                                                          {
                                                              mostReadDesign=true;
                                                              singleListButton.setVisibility(View.VISIBLE);
                                                              doubleListButton.setVisibility(View.GONE);
                                                              gridListButton.setVisibility(View.GONE);
                                                              mixedListButton.setVisibility(View.GONE);
                                                              SharedPreferences.Editor editor = getSharedPreferences(Request.mostReadFragment,Context.MODE_PRIVATE).edit();
                                                              editor.putString(Request.design,Request.singleList);
                                                              editor.apply();
                                                              viewPager.setAdapter(new MostReadActivity.SampleFragmentPagerAdapter(getSupportFragmentManager(), MostReadActivity.this));
                                                              tabLayout.setupWithViewPager(viewPager);
                                                              tabLayout.getTabAt(0).select();
                                                          }
                                                      }
                                                  });

    }

/**
 * Builds the three tab pages and their titles. It is non-static so its field initialiser can call
 * the activity's getString.
 */
public class SampleFragmentPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Must match the length of tabTitles and the cases in getItem.
         */
        final private int PAGE_COUNT = 3;
        private String tabTitles[] = new String[]{getString(R.string.bugun),
                getString(R.string.dun), getString(R.string.buhafta)};
        private Context context;

        public SampleFragmentPagerAdapter(FragmentManager fm, Context context)
        {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment;
            // Each position 0–2 gets its fragment's newInstance with that position. getCount
            // limits positions to that range, so the null return is not reached through normal
            // paging.
            switch (position)
            {
                case 0:
                    fragment = new TodayFragment();
                   return TodayFragment.newInstance(position);
                case 1:
                    fragment = new YesterdayFragment();
                    return YesterdayFragment.newInstance(position);
                case 2:
                    fragment = new WeekFragment();
                    return WeekFragment.newInstance(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The index is always 0–2 because getCount returns 3.
            return tabTitles[position];
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance opened in onCreate.
        realm.close();
    }
}
