/*
 * Hosts a two-page radio screen, with favourite radios and all radios, and mirrors the playback
 * state of MainActivity's shared MediaPlayer in a play/pause bar. onCreate picks the theme and
 * layout from the night-mode preference, builds the pager, starts an ad load, syncs the bar with
 * the player and then wires the search bar. Search text filters AllradioFragment's static list and
 * hands the result to that fragment's adapter. The bar's views are public static fields, so they
 * always refer to the views of the most recently created instance.
 */
package org.prinovia.android.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.fragment.AllradioFragment;
import org.prinovia.android.fragment.FavouriteRadioFragment;
import org.prinovia.android.models.Radio;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWEditText;
import org.prinovia.android.util.TWTextView;

public class RadioActivity extends AppCompatActivity implements NativeAdsManager.Listener {

    /**
     * Static, so each new instance replaces it, and other classes can reach it without a reference
     * to the activity.
     */
    public static NativeAdsManager mNativeAdsManager;
    public ImageButton backIcon;
    private FirebaseAnalytics mFirebaseAnalytics;
    public RelativeLayout statusBarLayout;
    /**
     * These static views, like pause_icon and search_Radio, are reassigned in every onCreate to
     * the newest instance's views.
     */
    public static TWTextView radios_names, txt_select_list;
    public static ImageButton pause_icon;
    public static ImageButton search_Radio;
    public RelativeLayout topMenuLayout;
    public Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night-mode preference chooses both the theme and the layout; setTheme runs before
        // setContentView so the inflated views take the chosen theme.
        setTheme(SharedPreferencesUtil.getNightMode(RadioActivity.this) ? R.style.AppRadioThemeDark : R.style.AppRadioThemeLight);
        setContentView(SharedPreferencesUtil.getNightMode(RadioActivity.this) ? R.layout.activity_radio_dark : R.layout.activity_radio_light);
        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(RadioActivity.this);

        pause_icon = findViewById(R.id.pause_icon);
        radios_names = findViewById(R.id.radios_names);
        search_Radio = findViewById(R.id.search_Radio);
        txt_select_list = findViewById(R.id.txt_select_list);
        statusBarLayout = findViewById(R.id.statüs_bar_radio);
        topMenuLayout = findViewById(R.id.relativelayout_topmenu);

        ViewPager viewPager = findViewById(R.id.viewpager_radio);
        TabLayout tabLayout = findViewById(R.id.tabs_radio);

        // Pages must be added before setAdapter, because the pager reads getCount and the titles
        // from the adapter's lists.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFrag(new FavouriteRadioFragment(), getString(R.string.favourite));
        viewPagerAdapter.addFrag(new AllradioFragment(), getString(R.string.all_radios));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab positions follow addFrag order, so index 1 opens the all-radios page rather than
        // favourites.
        tabLayout.getTabAt(1).select();
        App.sendAnalicyst(RadioActivity.this, "RadioActivity", mFirebaseAnalytics);

        // Asks for up to five native ads; the listener is attached after loadAds has been called.
        mNativeAdsManager = new NativeAdsManager(RadioActivity.this, "YOUR_PLACEMENT_ID", 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(RadioActivity.this);

        backClick();
        // If the shared player is already playing on entry, the bar shows the station name stored
        // under kaynakAdi in the "play" preferences, the playing label and the pause icon;
        // otherwise the layout's defaults stay.
        MediaPlayer mediaPlayer = MainActivity.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            String kaynakName = getSharedPreferences("play", MODE_PRIVATE).getString("kaynakAdi", " ");
            radios_names.setText(kaynakName);
            txt_select_list.setText(getString(R.string.playing));
            pause_icon.setImageResource(R.drawable.pause);
        }
        pause_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared player: a playing player is paused and the bar shows the play
                // icon and the stopped label; a stopped one is restarted with the stored name
                // shown again; when the player is null the click does nothing.
                if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                    MainActivity.mediaPlayer.pause();
                    pause_icon.setImageResource(R.drawable.play);
                    txt_select_list.setText(getString(R.string.stoping));
                } else {
                    if (MainActivity.mediaPlayer != null) {
                        String kynk_name = getSharedPreferences("play", MODE_PRIVATE).getString("kaynakAdi", "");
                        radios_names.setText(kynk_name);
                        txt_select_list.setText(getString(R.string.playing));
                        pause_icon.setImageResource(R.drawable.pause);
                        MainActivity.mediaPlayer.start();
                    }
                }
            }
        });
        searchRadio();
    }

    private void backClick() {
        backIcon = findViewById(R.id.mostread_back_icon);
        // The back icon behaves like the system back action.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists filled only through addFrag, so the title
     * at a position always belongs to the fragment at the same position.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onAdsLoaded() {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * The search icon slides the top menu down and hides the status bar; the exit control hides
     * the menu, restores the status bar and plays the slide-up animation.
     */
    private void searchRadio() {
        search_Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(RadioActivity.this, R.anim.slide_down);
                topMenuLayout.setVisibility(View.VISIBLE);
                topMenuLayout.startAnimation(animation);
                statusBarLayout.setVisibility(View.GONE);
            }
        });

        final com.rey.material.widget.RelativeLayout rlv_exit_search = findViewById(R.id.rlv_exit_search);
        final TWEditText searchText = findViewById(R.id.search_text);
        rlv_exit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus goes to the search field before hideKeyboard so that getCurrentFocus has a
                // view whose window token can be used.
                searchText.requestFocus();
                hideKeyboard();
                Animation animation = AnimationUtils.loadAnimation(RadioActivity.this, R.anim.slide_up);
                topMenuLayout.setVisibility(View.GONE);
                statusBarLayout.setVisibility(View.VISIBLE);
                topMenuLayout.startAnimation(animation);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering waits until the all-radios fragment has built its adapter. Each edit
                // filters the full AllradioFragment.arrayList, so deleting characters widens the
                // result again.
                String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
                if (AllradioFragment.radioListAdapter != null) {
                    ArrayList<Radio> filterList = filter(AllradioFragment.arrayList, text);
                    AllradioFragment.radioListAdapter.setSearchResult(filterList);
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            // Any failure here, such as a NullPointerException when no view has focus, is caught
            // and only logged.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.d("hideKeyboard", e.toString());
        }
    }

    /**
     * Case-insensitive substring match on the name that keeps list order. Query "jazz" keeps
     * "Smooth Jazz FM", because "smooth jazz fm" contains "jazz", and drops "Classic Rock". An
     * empty query keeps every radio, since every string contains "".
     */
    private ArrayList<Radio> filter(ArrayList<Radio> list, String query) {
        query = query.toLowerCase();
        ArrayList<Radio> filteredList = new ArrayList<>();
        for (Radio model : list) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }
}
