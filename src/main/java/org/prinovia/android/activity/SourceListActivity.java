/*
 * Shows a paged, tabbed list of sources for one category and lets the user cycle through four list
 * layouts. onCreate chooses theme and layout from the night-mode flag and reads the source list,
 * start position and category name from the intent. It then binds views, wires the back and layout
 * buttons, and attaches a SourcePagerAdapters to the ViewPager with the TabLayout linked to it.
 * The chosen layout is kept under Request.design in the Request.sourceFragment preferences. Each
 * layout button writes the next value there and installs a fresh adapter.
 */
package org.prinovia.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;

import org.prinovia.android.R;
import org.prinovia.android.adapters.SourcePagerAdapters;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SourceListActivity extends AppCompatActivity {

    public ImageButton backButton, singleListButton, doubleListButton, gridListButton, mixedListButton;
    public TabLayout tabLayout;
    public TWTextView newsTitle;
    public ViewPager viewPager;
    public int position;

    public String categoryName;

    /**
     * These are static and public, so code outside this instance can reach the views. bindViews
     * reassigns them each time the activity is created.
     */
    public static ImageView img_masted_source, img_masted_sourcess;

    public ArrayList<CategorysSource.Source> sources;

    public Realm realm;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Looks widgets up in whichever layout onCreate inflated, so it must run after setContentView;
     * before that, findViewById returns null.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.discover_back);
        tabLayout = (TabLayout) findViewById(R.id.tabs__discover);
        viewPager = (ViewPager) findViewById(R.id.viewpager_discover);
        singleListButton = (ImageButton) findViewById(R.id.img_single_discover);
        doubleListButton = (ImageButton) findViewById(R.id.img_double_discover);
        gridListButton = (ImageButton) findViewById(R.id.img_grid_discover);
        mixedListButton = (ImageButton) findViewById(R.id.img_mixed_discover);
        newsTitle = (TWTextView) findViewById(R.id.txt_news_main);
        img_masted_source = (ImageView) findViewById(R.id.img_masted_source);
        img_masted_sourcess = (ImageView) findViewById(R.id.img_masted_sourcess);

        LinearLayout ll_status_bar = (LinearLayout) findViewById(R.id.ll_statüs_bar);
        LinearLayout ll_tab_list=(LinearLayout) findViewById(R.id.ll_tab_list);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme comes before setContentView so the inflated views take the night or day theme.
        // The same flag also picks the dark or light layout file.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activity_sourcelist_dark : R.layout.activity_sourcelist_light);

        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        sources = new ArrayList<>();

        // This is an unchecked cast. If the intent has no such extra, sources becomes null and the
        // guard below leaves the pager without an adapter.
        sources = (ArrayList<CategorysSource.Source>) getIntent().getSerializableExtra("sourceArrayList");
        // The default is the field's current value, which is 0 on a fresh instance, so the first
        // tab is chosen when no position is sent.
        position = getIntent().getIntExtra("position", position);

        categoryName = getIntent().getExtras().getString("categoryName");

        // Order matters here: the views must be bound before backClick and listDesingClick attach
        // listeners to the buttons.
        bindViews();
        backClick();
        listDesingClick();

        // The pager is built only when at least one source arrived. position must be below
        // sources.size(), because get(position) and getTabAt(position) are not range-checked here.
        if (sources != null && sources.size() > 0) {
            if (sources.get(position) != null) {
                newsTitle.setText(categoryName);
                viewPager.setAdapter(new SourcePagerAdapters(getSupportFragmentManager(), sources, SourceListActivity.this));
                // Keeps one page on each side of the visible one alive.
                viewPager.setOffscreenPageLimit(1);
                tabLayout.setupWithViewPager(viewPager);
                // Selecting the tab also moves the linked pager to that page, so the screen opens
                // on the requested source.
                tabLayout.getTabAt(position).select();
            }
        }
        App.sendAnalicyst(SourceListActivity.this, "SourceListActivity", mFirebaseAnalytics);
    }

    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows exactly one of the four layout buttons, chosen by the stored design, and makes each
     * button advance the design one step. The cycle is singleList → thebigList → gridList →
     * mixedList → singleList. The visible button stands for the current design: double for
     * thebigList, grid for gridList, mixed for mixedList, single for singleList.
     */
    private void listDesingClick() {

        SharedPreferences prefs_design = getSharedPreferences(Request.sourceFragment, MODE_PRIVATE);

        String listtype = prefs_design.getString(Request.design, "");

        // A missing design reads as the empty default and is shown as the mixed layout. Any other
        // unmatched value changes no visibility, so each button keeps its layout default.
        if (listtype.equals("")) {
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.VISIBLE);
        } else if (listtype.equals(Request.thebigList)) {
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.VISIBLE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.GONE);
        } else if (listtype.equals(Request.gridList)) {
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.VISIBLE);
            mixedListButton.setVisibility(View.GONE);
        } else if (listtype.equals(Request.mixedList)) {
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.VISIBLE);
        } else if (listtype.equals(Request.singleList)) {
            singleListButton.setVisibility(View.VISIBLE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.GONE);
        }

        // Example: with singleList stored, this is the visible button. A click stores thebigList,
        // swaps to the double button, and builds a new adapter over the same sources.
        singleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs_design = getSharedPreferences(Request.sourceFragment, MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs_design.edit();
                editor2.putString(Request.design, Request.thebigList);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. A later getString in this process therefore already sees the new
                // design.
                editor2.apply();
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
                viewPager.setAdapter(new SourcePagerAdapters(getSupportFragmentManager(), sources, SourceListActivity.this));
                // The tabs are re-linked because setupWithViewPager rebuilds them from the newly
                // set adapter.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Second step of the cycle: thebigList becomes gridList, and the grid button takes over.
        doubleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs_design = getSharedPreferences(Request.sourceFragment, MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs_design.edit();
                editor2.putString(Request.design, Request.gridList);
                editor2.apply();
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);
                viewPager.setAdapter(new SourcePagerAdapters(getSupportFragmentManager(), sources, SourceListActivity.this));
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Third step: gridList becomes mixedList, and the mixed button takes over.
        gridListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs_design = getSharedPreferences(Request.sourceFragment, MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs_design.edit();
                editor2.putString(Request.design, Request.mixedList);
                editor2.apply();
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);
                viewPager.setAdapter(new SourcePagerAdapters(getSupportFragmentManager(), sources, SourceListActivity.this));
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Last step: mixedList wraps back to singleList, closing the cycle.
        mixedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs_design = getSharedPreferences(Request.sourceFragment, MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs_design.edit();
                editor2.putString(Request.design, Request.singleList);
                editor2.apply();
                singleListButton.setVisibility(View.VISIBLE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
                viewPager.setAdapter(new SourcePagerAdapters(getSupportFragmentManager(), sources, SourceListActivity.this));
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }
}
