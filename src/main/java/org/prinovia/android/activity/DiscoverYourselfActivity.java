/*
 * Shows a tabbed discover screen built from the static category list in Request, and lets the user
 * cycle through list designs with a single visible toggle button. onCreate copies every category
 * whose ID is not "-1", with its sources, into DiscoverCategory objects and hands them to
 * DiscoverPagerAdapters behind a ViewPager linked to the TabLayout. The chosen design is kept in
 * the SharedPreferences file named by Request.discoverFragment and is read again whenever the
 * activity starts. The activity holds a Realm instance from creation until destruction and
 * publishes two masthead ImageViews through static fields.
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
import org.prinovia.android.adapters.DiscoverPagerAdapters;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.DiscoverCategory;
import org.prinovia.android.util.SharedPreferencesUtil;

public class DiscoverYourselfActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy, so its lifetime matches this activity's.
     */
    public Realm realm;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageButton backButton;
    public ImageButton singleListButton, doubleListButton, gridListButton, mixedListButton;

    /**
     * Static so other classes can reach the mastheads. They are set in findViews and cleared in
     * onDestroy only while they still point at this instance's views.
     */
    public static ImageView img_masted_discover, img_masted_discovers;

    /**
     * Each design button runs only while this flag is false and sets it to true. This class never
     * sets it back to false, so a reset has to come from elsewhere before a second toggle can take
     * effect.
     */
    public static boolean discoverDesign = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stays null when Request.categorysSourceArrayList was null at creation; otherwise it holds
     * only the categories whose ID is not "-1".
     */
    public ArrayList<DiscoverCategory> categories;

    /**
     * Replaced with a new list for each copied category, so after onCreate it holds the sources of
     * the last category kept.
     */
    public ArrayList<DiscoverCategory.Source> sources;

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // The theme is set before setContentView so that the inflated layout picks up the matching
        // light or dark style.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activity_discover_dark : R.layout.activity_discover_light);

        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // findViews must run before backClick and listDesingClick, because both attach listeners
        // to the buttons it looks up.
        findViews();
        backClick();

        // With no static list there are no tabs, no design listeners and no analytics event; only
        // the back button works.
        if (Request.categorysSourceArrayList != null) {
            categories = new ArrayList<>();
            for (int i = 0; i < Request.categorysSourceArrayList.size(); i++) {
                // Entries with ID "-1" are dropped. For example, three entries with IDs "5", "-1"
                // and "7" give two tabs. Calling equals on the ID means a null ID would throw
                // here.
                if (!Request.categorysSourceArrayList.get(i).getKategoriID().equals("-1")) {
                    DiscoverCategory discoverCategory = new DiscoverCategory();
                    discoverCategory.setKategoriAdi(Request.categorysSourceArrayList.get(i).getKategoriAdi());
                    discoverCategory.setKategoriID(Request.categorysSourceArrayList.get(i).getKategoriID());
                    discoverCategory.setKaynakCount(Request.categorysSourceArrayList.get(i).getKaynakCount());
                    discoverCategory.setRenk(Request.categorysSourceArrayList.get(i).getRenk());
                    discoverCategory.setSiraNo(Request.categorysSourceArrayList.get(i).getSiraNo());
                    discoverCategory.setUlkeID(Request.categorysSourceArrayList.get(i).getUlkeID());


                    sources = new ArrayList<>();
                    // Copies each source field by field into a DiscoverCategory.Source, so the
                    // adapter gets this activity's own model type rather than the request objects.
                    for (int j = 0; j < Request.categorysSourceArrayList.get(i).getKaynaklar().size(); j++) {
                        DiscoverCategory.Source source = new DiscoverCategory.Source();
                        source.setKategoriAdi(Request.categorysSourceArrayList.get(i).getKaynaklar().get(j).getKategoriAdi());
                        source.setKategoriID(Request.categorysSourceArrayList.get(i).getKaynaklar().get(j).getKategoriID());
                        source.setKaynakAdi(Request.categorysSourceArrayList.get(i).getKaynaklar().get(j).getKaynakAdi());
                        source.setKaynakID(Request.categorysSourceArrayList.get(i).getKaynaklar().get(j).getKaynakID());
                        source.setLogo(Request.categorysSourceArrayList.get(i).getKaynaklar().get(j).getLogo());
                        sources.add(source);
                    }
                    discoverCategory.setSourceArrayList(sources);
                    categories.add(discoverCategory);
                }
            }

            // categories is always non-null at this point. The size check covers the case where
            // every entry had ID "-1", which leaves the pager empty and the design buttons without
            // listeners.
            if (categories != null && categories.size() > 0) {
                viewPager.setAdapter(new DiscoverPagerAdapters(getSupportFragmentManager(), categories, this));
                // Keeps one page on each side of the current tab alive.
                viewPager.setOffscreenPageLimit(1);
                tabLayout.setupWithViewPager(viewPager);
                listDesingClick();
            }
            // Sent whenever the static list existed, even if it produced no tabs.
            App.sendAnalicyst(this, "DiscoverYourselfActivity", mFirebaseAnalytics);
        }
    }

    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void listDesingClick() {
        // Reads the design stored by the click handlers below, so the last choice comes back on
        // the next launch.
        SharedPreferences sharedPreferences = getSharedPreferences(Request.discoverFragment, MODE_PRIVATE);
        String design = sharedPreferences.getString(Request.design, "");
        // The visible button always matches the stored design: thebigList shows the double button,
        // gridList shows grid, mixedList shows mixed and singleList shows single. A value matching
        // none of these leaves the layout's own visibility unchanged.
        if (!design.equals("")) {
            if (design.equals(Request.thebigList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            } else if (design.equals(Request.gridList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);

            } else if (design.equals(Request.mixedList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);

            } else if (design.equals(Request.singleList)) {
                singleListButton.setVisibility(View.VISIBLE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            }
        } else {
            // With nothing stored, the screen starts in the same state as mixedList, with only the
            // mixed button visible.
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.VISIBLE);
        }


        // The four handlers form a cycle. single stores thebigList and shows double; double stores
        // gridList and shows grid; grid stores mixedList and shows mixed; mixed stores singleList
        // and shows single.
        singleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!discoverDesign) {
                    discoverDesign = true;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.VISIBLE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.discoverFragment, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.thebigList);
                    // apply writes to memory at once and to disk in the background, so the new
                    // design is visible to later reads right away.
                    editor.apply();

                    // A new adapter is set so the pages are rebuilt after the stored design
                    // changes. The tabs are then linked again to the new adapter.
                    if (categories != null && categories.size() > 0) {
                        viewPager.setAdapter(new DiscoverPagerAdapters(getSupportFragmentManager(), categories, DiscoverYourselfActivity.this));
                        viewPager.setOffscreenPageLimit(1);
                        tabLayout.setupWithViewPager(viewPager);
                    }

                }
            }
        });

        // Stores gridList. The grid button that becomes visible is the next step in the cycle.
        doubleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!discoverDesign) {
                    discoverDesign = true;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.VISIBLE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.discoverFragment, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.gridList);
                    editor.apply();


                    if (categories != null && categories.size() > 0) {
                        viewPager.setAdapter(new DiscoverPagerAdapters(getSupportFragmentManager(), categories, DiscoverYourselfActivity.this));
                        viewPager.setOffscreenPageLimit(1);
                        tabLayout.setupWithViewPager(viewPager);
                    }

                }
            }
        });

        // Stores mixedList and reveals the mixed button, which matches the state shown when no
        // design is stored.
        gridListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!discoverDesign) {
                    discoverDesign = true;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.VISIBLE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.discoverFragment, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.mixedList);
                    editor.apply();

                    if (categories != null && categories.size() > 0) {
                        viewPager.setAdapter(new DiscoverPagerAdapters(getSupportFragmentManager(), categories, DiscoverYourselfActivity.this));
                        viewPager.setOffscreenPageLimit(1);
                        tabLayout.setupWithViewPager(viewPager);
                    }

                }
            }
        });

        // Stores singleList and shows the single button, which closes the cycle back to its first
        // state.
        mixedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!discoverDesign) {
                    discoverDesign = true;
                    singleListButton.setVisibility(View.VISIBLE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.discoverFragment, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.singleList);
                    editor.apply();

                    // The same rebuild as in the other handlers; it is skipped when no categories
                    // were copied.
                    if (categories != null && categories.size() > 0) {
                        viewPager.setAdapter(new DiscoverPagerAdapters(getSupportFragmentManager(), categories, DiscoverYourselfActivity.this));
                        viewPager.setOffscreenPageLimit(1);
                        tabLayout.setupWithViewPager(viewPager);
                    }

                }
            }
        });
    }

    /**
     * Looks up every view that later code uses. It has to run after setContentView, because the
     * lookups depend on whichever dark or light layout was inflated.
     */
    private void findViews() {

        backButton = findViewById(R.id.discover_back);
        tabLayout = findViewById(R.id.tabs__discover);
        viewPager = findViewById(R.id.viewpager_discover);
        singleListButton = findViewById(R.id.img_single_discover);
        doubleListButton = findViewById(R.id.img_double_discover);
        gridListButton = findViewById(R.id.img_grid_discover);
        mixedListButton = findViewById(R.id.img_mixed_discover);
        // These assignments overwrite the static fields, so the newest instance's mastheads
        // replace any left by an earlier one.
        img_masted_discover = findViewById(R.id.img_masted_discover);
        img_masted_discovers = findViewById(R.id.img_masted_discoverss);

        LinearLayout ll_statüs_bar = findViewById(R.id.ll_statüs_bar);
        LinearLayout ll_tab_list = findViewById(R.id.ll_tab_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the instance taken in onCreate. Realm instances are reference-counted per
        // thread, so each getDefaultInstance needs its own close.
        realm.close();
        // The static mastheads are let go unless a newer instance has bound its own.
        if (img_masted_discover == findViewById(R.id.img_masted_discover)) {
            img_masted_discover = null;
            img_masted_discovers = null;
        }
    }
}
