/*
 * Shows news search results for a keyword taken from the launching intent, fetching pages over
 * Retrofit and showing them in one of four list designs the user cycles through. onCreate applies
 * the night-mode theme, wires the design buttons, and then calls searchItem, which fetches page 0,
 * fills newsList, records any mastedAds entry and hands off to listADapters. listADapters rebuilds
 * the RecyclerView with the layout manager and adapter for the design stored in SharedPreferences.
 * It then attaches a load-more listener whose callbacks call pageItemsGrid or pageItemsStag, which
 * append items straight to the live adapter. The stored design, the static searchListDesign flag,
 * typeIndex and lastPage are shared by all these paths, so a design change mid-scroll keeps both
 * the page count and the item type sequence running.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.MastedAds;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.u131nterface.NewsListInterface;
import org.prinovia.android.u131nterfaceModels.Data;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.EndlessRecyclerViewScrollistener;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fields are public and are changed from Retrofit callbacks, which Retrofit on Android delivers on
 * the main thread, so those callbacks touch views directly without posting.
 */
public class SearchActivity extends Activity {

    /**
     * Only one of these two adapters is attached at a time; listADapters creates whichever the
     * stored design needs, and page loads must add to that same instance, so the other field may
     * hold an earlier adapter or null.
     */
    public NewsListAdapter newsListAdapter;
    public NewsMixedAdapters mixedAdapter;
    /**
     * Both managers are rebuilt on each design change, and a pagination listener is bound to
     * whichever one is current when it is made.
     */
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Reassigned on every request, because each request builds its own Retrofit instance.
     */
    public NewsListInterface newsListInterface;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TWTextView titleText;
    public String keyword;
    public ImageButton backButton, singleListButton, doubleListButton, gridListButton, mixedListButton;
    /**
     * Busy flag for layout switching. A button tap that rebuilds the list (once results are in)
     * sets it and listADapters clears it, so taps made while a rebuild is pending are ignored.
     * Being static, it is shared by every instance of this activity.
     */
    public static boolean searchListDesign;
    /**
     * Position in the repeating item TYPE sequence; searchItem sets it to -1 so the first item
     * gets 0, and later page loads carry on from the last item instead of restarting.
     */
    public int typeIndex;
    /**
     * The last page asked for, and the load-more listener that asks for the next one. A design
     * change replaces the listener, and the new one carries on after this page.
     */
    public int lastPage;
    private EndlessRecyclerViewScrollistener pageListener;
    /**
     * Stays null until a response brings at least one item, so null means there is nothing to lay
     * out; searchItem and every design button test it before rebuilding the list.
     */
    public ArrayList<NewsList> newsList;
    public Realm realm;
    public ImageView mastedSearchImage, mastedSearchImageAlt;
    /**
     * Holds at most one entry: each data element that carries mastedAds replaces the list with a
     * new one holding just that ad.
     */
    public ArrayList<MastedAds> mastedAdsList;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with the matching
        // dark or white styles.
        setTheme(SharedPreferencesUtil.getNightMode(SearchActivity.this) ? org.prinovia.android.R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(SearchActivity.this) ? org.prinovia.android.R.layout.activity_search_dark : R.layout.activity_search_white);
        realm = io.realm.Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; KEYWORD itself may be absent, and then no search runs.
        keyword = getIntent().getExtras().getString("KEYWORD");
        titleText = findViewById(org.prinovia.android.R.id.txt_search);
        progressBar = findViewById(org.prinovia.android.R.id.progress_search);
        backButton = findViewById(org.prinovia.android.R.id.search_back_icon);
        recyclerView = findViewById(org.prinovia.android.R.id.recyclerview_search);
        singleListButton = findViewById(org.prinovia.android.R.id.img_single_search_list);
        doubleListButton = findViewById(org.prinovia.android.R.id.img_double_search_list);
        gridListButton = findViewById(org.prinovia.android.R.id.img_grid_search_list);
        mixedListButton = findViewById(org.prinovia.android.R.id.img_mixed_search_list);
        mastedSearchImage = findViewById(org.prinovia.android.R.id.img_masted_search);
        mastedSearchImageAlt = findViewById(org.prinovia.android.R.id.img_masted_searchss);
        LinearLayout statusBar = findViewById(org.prinovia.android.R.id.ll_statüs_bar);
        RelativeLayout rlvList = findViewById(org.prinovia.android.R.id.rlv_list);

        // The spinner is tinted white on the dark layout and black on the white one; SRC_IN keeps
        // the drawable's shape and replaces only its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        // The Calendar's GMT zone does not affect the output: getTime returns a zone-free instant,
        // and the "z" pattern prints the formatter's own default zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("z");  //GMT+03:00
        // Only the literal "GMT" is stripped, so "GMT+03:00" becomes "+03:00"; a zone printed as a
        // short name without GMT passes through unchanged. This offset text travels through the
        // methods below in the parameter called size.
        String timeZoneLocal = date.format(currentLocalTime).replace("GMT", "");  //+03:00

        SharedPreferences preferences = getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        // An empty string is sent when no token has been stored under "registrationId".
        final String token = preferences.getString("token", "");
        final String language = Locale.getDefault().getLanguage();

        // Buttons are wired before the search starts, so a tap made before results arrive only
        // saves the next design; the rebuild happens once searchItem calls listADapters.
        listDesingClick(language, token, timeZoneLocal);

        // With no keyword, no request is made, the scroll listener is not added and the list stays
        // empty.
        if (keyword != null) {
            titleText.setText(keyword);
            searchItem(keyword, language, token, timeZoneLocal);

            // This listener only reports mastedAds views; paging uses the separate pageListener,
            // which listADapters replaces on each rebuild.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(-1) is false when the list cannot move further up, which
                    // means its first row is fully in view.
                    boolean isAtTop = !recyclerView.canScrollVertically(-1);
                    if (isAtTop && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The report fires each time scrolling settles at the top, so it can
                        // repeat for the same ad; it is skipped until searchItem has stored an ad.
                        if (mastedAdsList != null && mastedAdsList.size() > 0) {
                            Navigation.mastedanalytcs(SearchActivity.this, realm, mastedAdsList, mastedSearchImageAlt, mFirebaseAnalytics);
                        }
                    }
                }
            });
        }

        backClick();
        // Logs a screen view under the fixed name "SearchActivity".
        App.sendAnalicyst(this, "SearchActivity", mFirebaseAnalytics);
    }

    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the list for a design value: thebigList gives a two-column staggered grid, gridList
     * and any other non-empty value a one-column grid, and mixedList or an empty value the
     * two-span mixed grid. Each branch resets the RecyclerView, attaches a fresh adapter over
     * newsList, adds pagination when there are items and clears searchListDesign.
     */
    private void listADapters(String searchDesing, String language, String token, String size, String keyword, String mastedDate) {

        // A null or empty design falls through to the else branch, which builds the same mixed
        // layout as mixedList, so mixed is the default design.
        if (searchDesing != null && !searchDesing.equals("")) {
            if (searchDesing.equals(Request.thebigList)) {

                // Stopping the fling and clearing the recycled pool and child views keeps views
                // bound by the previous adapter and layout from being reused under the new one.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                // Two vertical staggered columns; LinearLayout.VERTICAL and
                // StaggeredGridLayoutManager.VERTICAL are both 1, so the constant means the same
                // orientation here.
                staggeredLayoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);
                newsListAdapter = new NewsListAdapter(newsList, this, MainActivity.mNativeAdsManager, Request.search, MainActivity.nativeCustomTemplateAds, realm);

                recyclerView.setLayoutManager(staggeredLayoutManager);
                // Marked not fixed-size because page loads keep adding items after the adapter is
                // set.
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();

                // Pagination is added only when the first page brought items; it uses the
                // staggered manager, so load-more calls go to pageItemsStag.
                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsStag(language, token, size, keyword, mastedDate);
                }

                // Clears the busy flag set by the button tap, letting the next tap through now
                // that the rebuild is done.
                searchListDesign = false;
            } else if (searchDesing.equals(Request.gridList)) {

                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                // A GridLayoutManager with one span lays out one item per row, like a plain
                // vertical list.
                gridLayoutManager = new GridLayoutManager(this, 1);
                newsListAdapter = new NewsListAdapter(newsList, this, MainActivity.mNativeAdsManager, Request.search, MainActivity.nativeCustomTemplateAds, realm);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();

                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsGrid(language, token, size, keyword, mastedDate);
                }

                searchListDesign = false;
            } else if (searchDesing.equals(Request.mixedList)) {

                // The lookup reads the mixedAdapter field when the grid measures rows, not now, so
                // it sees the adapter assigned below. With two spans, view type 2 takes one span
                // and sits beside another, while every other type takes both spans and fills the
                // row.
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (mixedAdapter.getItemViewType(position) == 2) ? 1 : 2;
                    }
                };

                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                // Two spans, so that the half-width items from the lookup can pair up side by
                // side.
                gridLayoutManager = new GridLayoutManager(this, 2);
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
                mixedAdapter = new NewsMixedAdapters(newsList, this, MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(mixedAdapter);
                mixedAdapter.notifyDataSetChanged();

                if (newsList != null && newsList.size() > 0) {
                    // The mixed grid is a GridLayoutManager, so it pages through
                    // paginationListItemsGrid and pageItemsGrid, and pageItemsGrid adds to
                    // mixedAdapter for this design.
                    paginationListItemsGrid(language, token, size, keyword, mastedDate);
                }

                searchListDesign = false;
            } else {

                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                gridLayoutManager = new GridLayoutManager(this, 1);
                newsListAdapter = new NewsListAdapter(newsList, this, MainActivity.mNativeAdsManager, Request.search, MainActivity.nativeCustomTemplateAds, realm);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();

                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsGrid(language, token, size, keyword, mastedDate);
                }

                searchListDesign = false;
            }
        } else {
            // Same layout as the mixedList branch; an unset design shows the mixed grid.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (mixedAdapter.getItemViewType(position) == 2) ? 1 : 2;
                }
            };

            recyclerView.stopScroll();
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();

            gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            mixedAdapter = new NewsMixedAdapters(newsList, this, MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setAdapter(mixedAdapter);
            mixedAdapter.notifyDataSetChanged();

            if (newsList != null && newsList.size() > 0) {
                paginationListItemsGrid(language, token, size, keyword, mastedDate);
            }

            searchListDesign = false;
        }
    }

    /**
     * Shows the one design button that matches the stored design and wires all four. Each tap
     * stores the next design in the cycle thebigList, gridList, mixedList, singleList and back to
     * thebigList, swaps the visible button, and rebuilds the list through listADapters when
     * results exist.
     */
    private void listDesingClick(final String language, final String token, final String size) {

        // Read once here to pick the visible button; each tap writes a new value, and listADapters
        // and the page loaders read it again.
        final String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        // Captured once when the buttons are wired and sent with every page request started after
        // a design change; searchItem formats its own value separately, so the two can differ by a
        // minute.
        final String mastedDate = sdf.format(new Date());

        // The visible button names the current design: thebigList shows the double button,
        // gridList shows grid, mixedList shows mixed and singleList shows single.
        if (!searchDesing.equals("")) {
            if (searchDesing.equals(Request.thebigList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            } else if (searchDesing.equals(Request.gridList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);
            } else if (searchDesing.equals(Request.mixedList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);
            } else if (searchDesing.equals(Request.singleList)) {
                singleListButton.setVisibility(View.VISIBLE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            }
        } else {
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.VISIBLE);
        }

        // Single button: moves from singleList to thebigList and shows the double button next.
        singleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored while a rebuild is pending. The flag is set only when there is
                // a list to rebuild, so with newsList still null taps just cycle the stored design
                // and leave the flag false.
                if (!searchListDesign) {
                    searchListDesign = newsList != null;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.VISIBLE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);

                    SharedPreferences preferences = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(Request.design, Request.thebigList);
                    // apply() updates the in-memory preferences at once, so the read just below
                    // already returns thebigList even though the disk write happens later.
                    editor.apply();

                    if (newsList != null) {
                        String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
                        listADapters(searchDesing, language, token, size, keyword, mastedDate);
                    }
                }
            }
        });

        // Double button: moves from thebigList to gridList and shows the grid button next.
        doubleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!searchListDesign) {
                    searchListDesign = newsList != null;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.VISIBLE);
                    mixedListButton.setVisibility(View.GONE);

                    SharedPreferences preferences = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(Request.design, Request.gridList);
                    editor.apply();

                    if (newsList != null) {
                        String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
                        listADapters(searchDesing, language, token, size, keyword, mastedDate);
                    }
                }
            }
        });

        // Grid button: moves from gridList to mixedList and shows the mixed button next.
        gridListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!searchListDesign) {
                    searchListDesign = newsList != null;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.VISIBLE);

                    SharedPreferences preferences = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(Request.design, Request.mixedList);
                    editor.apply();

                    if (newsList != null) {
                        String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
                        listADapters(searchDesing, language, token, size, keyword, mastedDate);
                    }
                }
            }
        });

        // Mixed button: moves from mixedList, or from an unset design, to singleList and shows the
        // single button next.
        mixedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!searchListDesign) {
                    searchListDesign = newsList != null;
                    singleListButton.setVisibility(View.VISIBLE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);

                    SharedPreferences preferences = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(Request.design, Request.singleList);
                    editor.apply();

                    if (newsList != null) {
                        String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
                        listADapters(searchDesing, language, token, size, keyword, mastedDate);
                    }
                }
            }
        });
    }

    /**
     * Fetches one further page at lastIndex and appends each item to the adapter that the stored
     * design uses. It is reached only from the listener set up by paginationListItemsGrid.
     */
    private void pageItemsGrid(final String language, final String token, int lastIndex, final String size, final String keyword, final String mastedDate) {

        // Read when the request is made; the callback below uses this value to choose between
        // mixedAdapter and newsListAdapter.
        String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
        // Each call builds a new OkHttpClient and Retrofit instance; nothing is shared with
        // searchItem or the other page loader.
        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(org.prinovia.android.R.string.news_base_url)).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        newsListInterface = retrofit.create(NewsListInterface.class);
        // Same arguments as the first search in searchItem, except that lastIndex replaces the
        // fixed 0 page index.
        Call<Data> callback = newsListInterface.getNewsList(getString(org.prinovia.android.R.string.header_token), language, token, lastIndex, size, " ", " ", keyword, mastedDate);
        callback.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // An empty body or a null data list adds nothing, and no error is shown for it.
                if (response.body() != null && response.body().data != null) {
                    for (int i = 0; i < response.body().data.size(); i++) {
                        // Entries with null or empty haberler are skipped and do not advance
                        // typeIndex.
                        if (response.body().data.get(i).haberler != null && response.body().data.get(i).haberler.size() > 0) {
                            for (int a = 0; a < response.body().data.get(i).haberler.size(); a++) {
                                // item type cycles through 0..4
                                if (typeIndex >= 0 && typeIndex < 4) {
                                    typeIndex++;
                                } else {
                                    typeIndex = 0;
                                }

                                // String.valueOf turns the wrapped fields into text; an object
                                // field that is null becomes the four-letter text "null", not a
                                // null reference.
                                NewsList list = new NewsList();
                                list.setTYPE(typeIndex);
                                list.setReklamId(String.valueOf(response.body().data.get(i).haberler.get(a).reklamID));
                                list.setBaslik(response.body().data.get(i).haberler.get(a).baslik);
                                list.setDetay(String.valueOf(response.body().data.get(i).haberler.get(a).detay));
                                list.setDetayVarMi(response.body().data.get(i).haberler.get(a).detayVarMi);
                                list.setHaberID(response.body().data.get(i).haberler.get(a).haberID);
                                list.setIcerik(response.body().data.get(i).haberler.get(a).icerik);
                                list.setKategoriAdi(response.body().data.get(i).haberler.get(a).kategoriAdi);
                                list.setKategoriID(response.body().data.get(i).haberler.get(a).kategoriID);
                                list.setKaynakAdi(response.body().data.get(i).haberler.get(a).kaynakAdi);
                                list.setKaynakID(response.body().data.get(i).haberler.get(a).kaynakID);
                                list.setKaynakLogo(response.body().data.get(i).haberler.get(a).kaynakLogo);
                                list.setLike(response.body().data.get(i).haberler.get(a).like);
                                list.setLink(response.body().data.get(i).haberler.get(a).link);
                                list.setRenk(String.valueOf(response.body().data.get(i).haberler.get(a).renk));
                                list.setResim(response.body().data.get(i).haberler.get(a).resim);
                                list.setSpot(response.body().data.get(i).haberler.get(a).spot);
                                list.setTarih(response.body().data.get(i).haberler.get(a).tarih);
                                list.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(a).tarih2));
                                list.setUnlike(response.body().data.get(i).haberler.get(a).unlike);
                                list.setWebView(response.body().data.get(i).haberler.get(a).webView);
                                list.setKareImg(String.valueOf(response.body().data.get(i).haberler.get(a).kare));
                                list.setDikdörtgenImg(String.valueOf(response.body().data.get(i).haberler.get(a).dikdortgen));

                                // Mixed or unset designs add to mixedAdapter; every other design
                                // adds to newsListAdapter, the one listADapters attached for it.
                                if (searchDesing != null && !searchDesing.equals("")) {
                                    if (searchDesing.equals(Request.mixedList)) {
                                        mixedAdapter.add(list);
                                    } else {
                                        newsListAdapter.add(list);
                                    }
                                } else {
                                    mixedAdapter.add(list);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
            }
        });
    }

    /**
     * Loads one further page for the staggered thebigList layout, giving items their TYPE in the
     * same way as pageItemsGrid.
     */
    private void pageItemsStag(final String language, final String token, int lastIndex, final String size, final String keyword, final String mastedDate) {
        String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(org.prinovia.android.R.string.news_base_url)).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        newsListInterface = retrofit.create(NewsListInterface.class);
        Call<Data> callback = newsListInterface.getNewsList(getString(org.prinovia.android.R.string.header_token), language, token, lastIndex, size, " ", " ", keyword, mastedDate);
        callback.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int i = 0; i < response.body().data.size(); i++) {
                        if (response.body().data.get(i).haberler != null && response.body().data.get(i).haberler.size() > 0) {
                            for (int a = 0; a < response.body().data.get(i).haberler.size(); a++) {
                                if (typeIndex >= 0 && typeIndex < 4) {
                                    typeIndex++;
                                } else {
                                    typeIndex = 0;
                                }

                                NewsList list = new NewsList();
                                list.setTYPE(typeIndex);
                                list.setBaslik(response.body().data.get(i).haberler.get(a).baslik);
                                list.setReklamId(String.valueOf(response.body().data.get(i).haberler.get(a).reklamID));
                                list.setDetay(String.valueOf(response.body().data.get(i).haberler.get(a).detay));
                                list.setDetayVarMi(response.body().data.get(i).haberler.get(a).detayVarMi);
                                list.setHaberID(response.body().data.get(i).haberler.get(a).haberID);
                                list.setIcerik(response.body().data.get(i).haberler.get(a).icerik);
                                list.setKategoriAdi(response.body().data.get(i).haberler.get(a).kategoriAdi);
                                list.setKategoriID(response.body().data.get(i).haberler.get(a).kategoriID);
                                list.setKaynakAdi(response.body().data.get(i).haberler.get(a).kaynakAdi);
                                list.setKaynakID(response.body().data.get(i).haberler.get(a).kaynakID);
                                list.setKaynakLogo(response.body().data.get(i).haberler.get(a).kaynakLogo);
                                list.setLike(response.body().data.get(i).haberler.get(a).like);
                                list.setLink(response.body().data.get(i).haberler.get(a).link);
                                list.setRenk(String.valueOf(response.body().data.get(i).haberler.get(a).renk));
                                list.setResim(response.body().data.get(i).haberler.get(a).resim);
                                list.setSpot(response.body().data.get(i).haberler.get(a).spot);
                                list.setTarih(response.body().data.get(i).haberler.get(a).tarih);
                                list.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(a).tarih2));
                                list.setUnlike(response.body().data.get(i).haberler.get(a).unlike);
                                list.setWebView(response.body().data.get(i).haberler.get(a).webView);
                                list.setKareImg(String.valueOf(response.body().data.get(i).haberler.get(a).kare));
                                list.setDikdörtgenImg(String.valueOf(response.body().data.get(i).haberler.get(a).dikdortgen));

                                // Always newsListAdapter, because only the thebigList branch sets
                                // up the staggered listener that leads here.
                                newsListAdapter.add(list);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
            }
        });
    }


    /**
     * Attaches a load-more listener bound to the current gridLayoutManager, in place of the one
     * before it. Its page number, counted on from lastPage, becomes lastIndex for pageItemsGrid.
     */
    private void paginationListItemsGrid(final String language, final String token, final String size, final String keyword, final String mastedDate) {
        // Removes the listener a previous rebuild added so only one load-more listener is active;
        // on the first rebuild pageListener is null and nothing is removed.
        recyclerView.removeOnScrollListener(pageListener);
        // Captured so the new listener's own page count is added to the pages already loaded, not
        // counted from zero again.
        final int pagesBefore = lastPage;
        pageListener = new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // For example, if three pages were loaded before a design change and the new
                // listener reports page 1, the request goes out for index 4 and lastPage becomes
                // 4.
                lastPage = pagesBefore + page;
                pageItemsGrid(language, token, lastPage, size, keyword, mastedDate);
            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }

    /**
     * Same as paginationListItemsGrid but bound to the staggered manager and loading through
     * pageItemsStag.
     */
    private void paginationListItemsStag(final String language, final String token, final String size, final String keyword, final String mastedDate) {
        // Drops the listener attached by the last rebuild so the old and new designs never both
        // trigger loads.
        recyclerView.removeOnScrollListener(pageListener);
        final int pagesBefore = lastPage;
        pageListener = new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                lastPage = pagesBefore + page;
                pageItemsStag(language, token, lastPage, size, keyword, mastedDate);
            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }


    /**
     * Runs the first request (page index 0), collects its items into newsList and its mastedAds
     * entry into mastedAdsList, then lays out the list through listADapters, or shows an error
     * dialog when no items arrive.
     */
    private void searchItem(final String keyword, final String language, final String token, final String size) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        final String mastedDate = sdf.format(new Date());

        // Resetting these before the request makes the first item TYPE 0 and makes later pages
        // count on from 0.
        typeIndex = -1;
        lastPage = 0;

        progressBar.setVisibility(View.VISIBLE);

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(getString(org.prinovia.android.R.string.news_base_url)).addConverterFactory(GsonConverterFactory.create()).build();
        newsListInterface = retrofit.create(NewsListInterface.class);
        // The page index is fixed at 0 here; later pages come from the pagination listeners with
        // lastPage.
        Call<Data> callback = newsListInterface.getNewsList(getString(org.prinovia.android.R.string.header_token), language, token, 0, size, " ", " ", keyword, mastedDate);
        callback.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int i = 0; i < response.body().data.size(); i++) {

                        // When several data entries carry mastedAds, each one replaces the list,
                        // so only the last stays; its image is loaded into mastedSearchImage.
                        if (response.body().data.get(i).mastedAds != null) {
                            if (SearchActivity.this != null) {
                                if (mastedAdsList != null) {
                                    mastedAdsList.clear();
                                }
                                mastedAdsList = new ArrayList<>();

                                MastedAds list = new MastedAds();
                                list.setLink(response.body().data.get(i).mastedAds.link);
                                list.setImage(response.body().data.get(i).mastedAds.image);
                                list.setId(response.body().data.get(i).mastedAds.id);
                                mastedAdsList.add(list);

                                Navigation.mastedLoading(SearchActivity.this, realm, response.body().data.get(i).mastedAds.image, response.body().data.get(i).mastedAds.id, response.body().data.get(i).mastedAds.link, mastedSearchImage, 0, mFirebaseAnalytics);
                            }
                        }

                        if (response.body().data.get(i).haberler != null && response.body().data.get(i).haberler.size() > 0) {
                            // Created lazily, so newsList stays null when no entry has items; that
                            // null selects the error dialog below.
                            if (newsList == null) {
                                newsList = new ArrayList<>();
                            }
                            for (int x = 0; x < response.body().data.get(i).haberler.size(); x++) {
                                // Trace from the reset value: -1 is outside 0..3 and becomes 0,
                                // then 0 to 1, 1 to 2, 2 to 3, 3 to 4, and 4 wraps to 0, so TYPE
                                // runs 0,1,2,3,4,0,1,...
                                if (typeIndex >= 0 && typeIndex < 4) {
                                    typeIndex++;
                                } else {
                                    typeIndex = 0;
                                }
                                NewsList list = new NewsList();
                                list.setTYPE(typeIndex);
                                list.setBaslik(response.body().data.get(i).haberler.get(x).baslik);
                                list.setDetayVarMi(response.body().data.get(i).haberler.get(x).detayVarMi);
                                list.setHaberID(response.body().data.get(i).haberler.get(x).haberID);
                                list.setDetay(String.valueOf(response.body().data.get(i).haberler.get(x).detay));
                                list.setReklamId(String.valueOf(response.body().data.get(i).haberler.get(x).reklamID));
                                list.setIcerik(response.body().data.get(i).haberler.get(x).icerik);
                                list.setKategoriAdi(response.body().data.get(i).haberler.get(x).kategoriAdi);
                                list.setKategoriID(response.body().data.get(i).haberler.get(x).kategoriID);
                                list.setKaynakAdi(response.body().data.get(i).haberler.get(x).kaynakAdi);
                                list.setKaynakID(response.body().data.get(i).haberler.get(x).kaynakID);
                                list.setKaynakLogo(response.body().data.get(i).haberler.get(x).kaynakLogo);
                                list.setLike(response.body().data.get(i).haberler.get(x).like);
                                list.setLink(response.body().data.get(i).haberler.get(x).link);
                                list.setRenk(String.valueOf(response.body().data.get(i).haberler.get(x).renk));
                                list.setResim(response.body().data.get(i).haberler.get(x).resim);
                                list.setSpot(response.body().data.get(i).haberler.get(x).spot);
                                list.setTarih(response.body().data.get(i).haberler.get(x).tarih);
                                list.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(x).tarih2));
                                list.setUnlike(response.body().data.get(i).haberler.get(x).unlike);
                                list.setWebView(response.body().data.get(i).haberler.get(x).webView);
                                list.setKareImg(String.valueOf(response.body().data.get(i).haberler.get(x).kare));
                                list.setDikdörtgenImg(String.valueOf(response.body().data.get(i).haberler.get(x).dikdortgen));
                                newsList.add(list);
                            }
                        }
                    }
                }
                // Any item makes newsList non-null and leads to the layout for the stored design;
                // with none, the no-results dialog is shown.
                if (newsList != null) {
                    String searchDesing = getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, "");
                    listADapters(searchDesing, language, token, size, keyword, mastedDate);

                } else {
                    // The request URL and the text "null" go to the dialog in place of an
                    // exception message, since the call itself succeeded.
                    AlertDialog.showErrorDialog(SearchActivity.this, SearchActivity.this.getString(org.prinovia.android.R.string.aramaSonuc), token, String.valueOf(call.request().url()), "null");
                }

                // Hidden on this path whether items arrived or not, and after the list or the
                // dialog has been set up.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // A network or parse failure hides the spinner and shows the same dialog, this
                // time with the exception's message and the request URL.
                progressBar.setVisibility(View.GONE);
                AlertDialog.showErrorDialog(SearchActivity.this, SearchActivity.this.getString(org.prinovia.android.R.string.aramaSonuc), token, call.request().url().toString(), t.getMessage());
            }
        });
    }
}
