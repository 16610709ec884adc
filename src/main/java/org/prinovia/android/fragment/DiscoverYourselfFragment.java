/*
 * Shows one category's news feed, filtered to a set of sources, in a RecyclerView whose layout
 * comes from a stored design preference, and appends further pages as the user scrolls.
 * newInstance packs the category, sources and position into arguments, and onCreate reads them
 * back and opens a Realm instance that onDestroy closes. onCreateView joins the source IDs and
 * starts the first load through listItem. It also wires swipe-to-refresh and a scroll listener
 * that reports ad analytics at the top of the list. listItem fetches page 0, builds NewsList
 * items, installs a fresh layout manager and adapter, and replaces the pagination listener. That
 * listener then calls pageItemsGrid or pageItemsStag, which add items straight to the current
 * adapter while continuing the shared itemType counter.
 */
package org.prinovia.android.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.activity.DiscoverYourselfActivity;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.DiscoverCategory;
import org.prinovia.android.models.MastedAds;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.u131nterface.DiscoverInterface;
import org.prinovia.android.u131nterfaceModels.Discover;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.Connectivity;
import org.prinovia.android.util.EndlessRecyclerViewScrollistener;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The first load and the later page callbacks share state through these fields: the itemType
 * counter, the adapters and layout managers that pages are appended through, and the ad list read
 * by the scroll analytics.
 */
public class DiscoverYourselfFragment extends Fragment {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Set to a new list on every response; the adapters are built with the first-load list, and
     * later pages are added through the adapter's add method, not through this field.
     */
    public ArrayList<NewsList> newsList;
    /**
     * Sources read from the arguments; their kaynakID values are joined into one comma-separated
     * string sent with every request.
     */
    public ArrayList<DiscoverCategory.Source> sources;
    /**
     * Created only by the single-column and staggered layouts; pageItemsStag and the non-mixed
     * path of pageItemsGrid append to it.
     */
    public NewsListAdapter newsListAdapter;
    /**
     * Created only by the mixed layout, which is also used when no design is stored; its view
     * types drive the span lookup.
     */
    public NewsMixedAdapters mixedAdapter;
    /**
     * Replaced on each load; the grid pagination listener is built around whichever instance is
     * current.
     */
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Layout type stamped on each item; reset to -1 before page 0 so the first item gets 0, and
     * never reset between pages, so types keep cycling across page boundaries.
     */
    public int itemType;
    /**
     * Rebuilt by every request method before its call is made.
     */
    public DiscoverInterface discoverInterface;

    /**
     * Read from the arguments and passed on when the masted ad is loaded.
     */
    public int position;
    /**
     * onCreateView loads nothing when this is null or empty.
     */
    public String categoryId;
    /**
     * One instance per fragment, opened in onCreate and closed in onDestroy; the adapters and
     * Navigation helpers receive this same instance.
     */
    public Realm realm;
    /**
     * Holds at most one ad, rebuilt from each page-0 response; the top-of-list scroll listener
     * reports analytics only when it is non-empty.
     */
    public ArrayList<MastedAds> mastedAdsList;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The load-more listener of the current load; a reload takes it off before adding its own.
     */
    private EndlessRecyclerViewScrollistener pageListener;


    /**
     * The bundle keys written here must match the ones onCreate reads. The source list is stored
     * as a Serializable, so its elements must be serializable when the bundle is saved.
     */
    public static DiscoverYourselfFragment newInstance(String kategoriID, ArrayList<DiscoverCategory.Source> sources, int position) {
        DiscoverYourselfFragment fragment = new DiscoverYourselfFragment();
        Bundle args = new Bundle();

        args.putString("kategoriID", kategoriID);
        args.putSerializable("sourceArrayList", sources);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments is assumed non-null below, so the fragment must be created with an argument
        // bundle such as the one newInstance builds.
        super.onCreate(savedInstanceState);
        // Paired with the close in onDestroy; every Realm use in this class goes through this
        // instance.
        realm = Realm.getDefaultInstance();
        position = getArguments().getInt("position");
        categoryId = getArguments().getString("kategoriID");
        // Unchecked cast of the list stored by newInstance; a missing key yields null, and
        // onCreateView then skips loading.
        sources = (ArrayList<DiscoverCategory.Source>) getArguments().getSerializable("sourceArrayList");

    }

    /**
     * The first load starts only when the device is online, the fragment has an activity, the
     * category ID is non-empty and there is at least one source. When those hold but the device is
     * offline, only a dialog appears, and neither a refresh nor a scroll listener is registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipe_discover_);
        recyclerView = view.findViewById(R.id.recyclerview_discover_);
        progressBar = view.findViewById(R.id.progres_disccover);
        // Night mode tints the spinner white, otherwise black; SRC_IN keeps the drawable's shape
        // and alpha and replaces only its color.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(getActivity()) ? getResources().getColor(R.color.white) : (getResources().getColor(R.color.black)), PorterDuff.Mode.SRC_IN);
        if (Connectivity.isConnected(getActivity())) {
            if (getActivity() != null) {
                if (categoryId != null && !categoryId.equals("")) {
                    if (sources != null && sources.size() > 0) {
                        String kaynakID = null;
                        // Example: sources with IDs 3 and 7 give "null,3" after the first pass and
                        // "null,3,7" after the second, which the replace below turns into "3,7".
                        for (int i = 0; i < sources.size(); i++) {
                            kaynakID = kaynakID + ",";
                            kaynakID += sources.get(i).getKaynakID();
                        }
                        // drop the leading "null," left by the first iteration
                        kaynakID = kaynakID.replace("null,", "");
                        // The first load and every swipe refresh send the same joined source
                        // string.
                        listItem(categoryId, kaynakID);
                        swipeRefresList(kaynakID);

                        // Added once per view creation; it fires when scrolling comes to rest with
                        // the list unable to scroll further up, meaning it is at the top, and only
                        // if an ad was loaded.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (mastedAdsList != null && mastedAdsList.size() > 0) {
                                        // The analytics helper is given the activity's static ad
                                        // image view together with the fragment's Realm instance.
                                        Navigation.mastedanalytcs(getActivity(), realm, mastedAdsList, DiscoverYourselfActivity.img_masted_discovers, mFirebaseAnalytics);
                                    }
                                }
                            }
                        });
                    }

                }
            }
        } else {
            // The second argument is passed as null; nothing is loaded in this state.
            AlertDialog.showNoInternetConnectionDialog(getActivity(), null);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Adds no behavior beyond the framework call.
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; adapters and helpers given this instance can't
        // read through it after this, because Realm rejects access to a closed instance.
        realm.close();
    }

    /**
     * Each call starts over: it resets itemType, clears the list's views, and on success installs
     * a new layout manager, a new adapter and a new pagination listener. Both onCreateView and
     * swipe refresh call it. The spinner stays visible until a successful response with data has
     * been laid out.
     */
    private void listItem(String categoryId, String kaynakID) {
        progressBar.setVisibility(View.VISIBLE);
        final String kategoriID = categoryId;
        // Taken once per load at minute precision; the same string is passed to every page request
        // of this load, so all pages send one date value.
        final String date = (new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())).format(new Date());
        // Both adapters are null on the first call, so these notifications only run on a refresh,
        // before the views are cleared.
        if (mixedAdapter != null) {
            mixedAdapter.notifyDataSetChanged();
        }
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }
        // -1 falls into the else branch of the cycle, so the first item of page 0 gets type 0.
        itemType = -1;
        // Stopping scroll, emptying the recycled pool and removing child views drops views made
        // for the previous adapter before a new layout is installed.
        recyclerView.stopScroll();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();
        //Get current timezone and offset
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        // Only the instant is passed to this formatter, so it uses the device's default zone
        // rather than the GMT calendar. A zone printed as GMT+03:00 becomes +03:00 after the
        // replace, while a zone with a named abbreviation keeps that name.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("z");
        final String zone = (simpleDateformat.format(rightNow.getTime())).replace("GMT", "");

        // Read from the "registrationId" preferences under "token", with an empty string when
        // absent; it is sent in the request and shown in error dialogs.
        final String kategoryPK = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        // The device language code, sent with every page of this load.
        final String dil = Locale.getDefault().getLanguage();

        // A new client and Retrofit instance are built for every request here and in both page
        // methods, so no connection state is shared between them.
        OkHttpClient client = new OkHttpClient();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        discoverInterface = retrofit.create(DiscoverInterface.class);
        // Page 0 is hard-coded for the first load; later pages take their number from the
        // pagination listener.
        Call<Discover> call = discoverInterface.getNewsList(getString(R.string.header_token), kategoryPK, dil, 0, kategoriID, zone, kaynakID, date);
        // Retrofit on Android delivers these callbacks on the main thread, so they may touch views
        // directly.
        call.enqueue(new Callback<Discover>() {

            @Override
            public void onResponse(Call<Discover> call, Response<Discover> response) {
                // Stops work if the fragment was detached while the request ran; getString and
                // getActivity would otherwise fail or return null.
                if (!isAdded()) return;

                if (response.body() != null) {
                    // The masted ad is handled before the news data, so it still loads when the
                    // data list is empty.
                    if (response.body().mastedAds != null) {
                        if (getActivity() != null) {
                            if (mastedAdsList != null) {
                                mastedAdsList.clear();
                            }
                            mastedAdsList = new ArrayList<>();

                            MastedAds masted = new MastedAds();
                            masted.setLink(response.body().mastedAds.link);
                            masted.setImage(response.body().mastedAds.image);
                            masted.setId(response.body().mastedAds.id);
                            mastedAdsList.add(masted);

                            // Shows the ad in the activity's static image view and passes this
                            // fragment's position and analytics instance.
                            Navigation.mastedLoading(getActivity(), realm, response.body().mastedAds.image, response.body().mastedAds.id, response.body().mastedAds.link, DiscoverYourselfActivity.img_masted_discover, position,mFirebaseAnalytics);
                        }
                    }

                    // A missing or empty data list leads to the same error dialog as a missing
                    // body, and the spinner stays visible.
                    if (response.body().data != null && response.body().data.size() > 0) {
                        newsList = new ArrayList<>();

                        // Trace from -1: the types go 0, 1, 2, 3, 4, then 4 fails the under-4 test
                        // and wraps to 0, so six items get 0, 1, 2, 3, 4, 0.
                        for (int i = 0; i < response.body().data.size(); i++) {
                            // item type cycles through 0..4
                            if (itemType >= 0 && itemType < 4) {
                                itemType++;
                            } else {
                                itemType = 0;
                            }

                            NewsList newsitem = new NewsList();
                            newsitem.setTYPE(itemType);
                            // If these fields are objects, String.valueOf turns a null one into
                            // the text "null" instead of leaving it null.
                            newsitem.setReklamId(String.valueOf(response.body().data.get(i).reklamID));
                            newsitem.setBaslik(response.body().data.get(i).baslik);
                            newsitem.setDetayVarMi(response.body().data.get(i).detayVarMi);
                            newsitem.setHaberID(response.body().data.get(i).haberID);
                            newsitem.setIcerik(response.body().data.get(i).icerik);
                            newsitem.setKategoriAdi(response.body().data.get(i).kategoriAdi);
                            newsitem.setKategoriID(response.body().data.get(i).kategoriID);
                            newsitem.setKaynakAdi(response.body().data.get(i).kaynakAdi);
                            newsitem.setKaynakID(response.body().data.get(i).kaynakID);
                            newsitem.setKaynakLogo(response.body().data.get(i).kaynakLogo);
                            newsitem.setLike(response.body().data.get(i).like);
                            newsitem.setLink(response.body().data.get(i).link);

                            newsitem.setRenk(String.valueOf(response.body().data.get(i).renk));
                            newsitem.setResim(response.body().data.get(i).resim);

                            newsitem.setSpot(response.body().data.get(i).spot);


                            newsitem.setTarih(response.body().data.get(i).tarih);
                            newsitem.setTarih2(String.valueOf(response.body().data.get(i).tarih2));
                            newsitem.setUnlike(response.body().data.get(i).unlike);
                            newsitem.setWebView(response.body().data.get(i).webView);

                            newsitem.setDetay(String.valueOf(response.body().data.get(i).detay));
                            newsitem.setKareImg(String.valueOf(response.body().data.get(i).kare));
                            newsitem.setDikdörtgenImg(String.valueOf(response.body().data.get(i).dikdortgen));


                            newsList.add(newsitem);
                        }

                        if (newsList != null) {


                            // Re-read on every load, so a design changed elsewhere takes effect on
                            // the next refresh; an empty or missing value takes the same mixed
                            // grid as mixedList.
                            String design = getActivity().getSharedPreferences(Request.discoverFragment, Context.MODE_PRIVATE).getString(Request.design, "");
                            if (design != null && !design.equals("")) {
                                if (design.equals(Request.mixedList)) {
                                    GridLayoutManager.SpanSizeLookup mixedLayoutManager = new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                            // In the two-span grid, items with adapter view type 2
                                            // take one span, so two sit side by side, and every
                                            // other type takes the full row.
                                            return mixedAdapter.getItemViewType(position) == 2 ? 1 : 2;
                                        }
                                    };
                                    recyclerView.stopScroll();
                                    recyclerView.getRecycledViewPool().clear();
                                    recyclerView.removeAllViews();
                                    gridLayoutManager = new GridLayoutManager(getContext(), 2);
                                    gridLayoutManager.setSpanSizeLookup(mixedLayoutManager);
                                    // The mixed adapter takes the activity, MainActivity's static
                                    // native-ad objects and the shared Realm, and keeps newsList
                                    // as its backing data.
                                    mixedAdapter = new NewsMixedAdapters(newsList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss,realm);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    recyclerView.setHasFixedSize(false);
                                    // Turning nested scrolling off stops the list from passing its
                                    // scroll to a nested-scrolling parent.
                                    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                    recyclerView.setAdapter(mixedAdapter);
                                    mixedAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    if (newsList != null && newsList.size() > 0) {
                                        // Must run after gridLayoutManager is assigned above,
                                        // because the pagination listener is built around that
                                        // instance.
                                        paginationListItemsGrid(dil, kategoryPK, zone, kategoriID, kaynakID, date);
                                    }
                                    // Each successful layout clears this static activity flag;
                                    // nothing in this class sets it to true.
                                    DiscoverYourselfActivity.discoverDesign = false;
                                } else if (design.equals(Request.thebigList)) {
                                    recyclerView.stopScroll();
                                    recyclerView.getRecycledViewPool().clear();
                                    recyclerView.removeAllViews();
                                    staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                    newsListAdapter = new NewsListAdapter(newsList, getContext(), MainActivity.mNativeAdsManager, Request.discover, MainActivity.nativeCustomTemplateAds,realm);
                                    recyclerView.setLayoutManager(staggeredLayoutManager);
                                    recyclerView.setHasFixedSize(false);
                                    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                    recyclerView.setAdapter(newsListAdapter);
                                    newsListAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    if (newsList != null && newsList.size() > 0) {
                                        paginationListItemsStaggered(dil, kategoryPK, zone, kategoriID, kaynakID, date);
                                    }
                                    DiscoverYourselfActivity.discoverDesign = false;
                                } else {
                                    recyclerView.stopScroll();
                                    recyclerView.getRecycledViewPool().clear();
                                    recyclerView.removeAllViews();
                                    gridLayoutManager = new GridLayoutManager(getContext(), 1);
                                    newsListAdapter = new NewsListAdapter(newsList, getContext(), MainActivity.mNativeAdsManager, Request.discover, MainActivity.nativeCustomTemplateAds,realm);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    recyclerView.setHasFixedSize(false);
                                    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                    recyclerView.setAdapter(newsListAdapter);
                                    newsListAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    if (newsList != null && newsList.size() > 0) {
                                        paginationListItemsGrid(dil, kategoryPK, zone, kategoriID, kaynakID, date);
                                    }
                                    DiscoverYourselfActivity.discoverDesign = false;
                                }
                            } else {
                                GridLayoutManager.SpanSizeLookup mixedLayoutManager = new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        return mixedAdapter.getItemViewType(position) == 2 ? 1 : 2;
                                    }
                                };
                                recyclerView.stopScroll();
                                recyclerView.getRecycledViewPool().clear();
                                recyclerView.removeAllViews();
                                gridLayoutManager = new GridLayoutManager(getContext(), 2);
                                gridLayoutManager.setSpanSizeLookup(mixedLayoutManager);
                                mixedAdapter = new NewsMixedAdapters(newsList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss,realm);
                                recyclerView.setLayoutManager(gridLayoutManager);
                                recyclerView.setHasFixedSize(false);
                                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                recyclerView.setAdapter(mixedAdapter);
                                mixedAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                if (newsList != null && newsList.size() > 0) {
                                    paginationListItemsGrid(dil, kategoryPK, zone, kategoriID, kaynakID, date);
                                }
                                DiscoverYourselfActivity.discoverDesign = false;

                            }
                        }
                    } else {
                        // The dialog gets the title string, the token, the request URL and the
                        // literal text "null" as its message.
                        AlertDialog.showErrorDialog(getActivity(),
                                getString(R.string.servisHatası),
                                kategoryPK,
                                String.valueOf(call.request().url()),
                                "null");
                    }
                } else {
                    AlertDialog.showErrorDialog(getActivity(),
                            getString(R.string.servisHatası),
                            kategoryPK,
                            String.valueOf(call.request().url()),
                            "null");
                }
            }

            @Override
            public void onFailure(Call<Discover> call, Throwable t) {
                // A transport failure shows the same dialog with the exception message, provided
                // the fragment is still attached.
                if (!isAdded()) return;
                AlertDialog.showErrorDialog(getActivity(),
                        getString(R.string.servisHatası),
                        kategoryPK,
                        call.request().url().toString(),
                        t.getMessage());

            }
        });

    }

    /**
     * Fetches one further page with the first load's filters and appends each item to the adapter
     * that the design preference names now. Used for the mixed grid, for the single-column grid,
     * and when no design is stored. Items are added one at a time as they are built.
     */
    private void pageItemsGrid(final String dil, final String token, final String kategoriID, int page, final String zone, final String kaynakID, final String date) {

        // Re-read on every page rather than captured when the list was loaded.
        String design = getActivity().getSharedPreferences(Request.discoverFragment, Context.MODE_PRIVATE).getString(Request.design, "");
        OkHttpClient client = new OkHttpClient();

        discoverInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DiscoverInterface.class);
        Call<Discover> call = discoverInterface.getNewsList(getString(R.string.header_token), token, dil, page, kategoriID, zone, kaynakID, date);
        call.enqueue(new Callback<Discover>() {

            @Override
            public void onResponse(Call<Discover> call, Response<Discover> response) {

                // A missing body or data list adds nothing and shows no dialog.
                if (response.body() != null && response.body().data != null) {


                    newsList = new ArrayList<>();

                    for (int i = 0; i < response.body().data.size(); i++) {
                        // Continues the counter from the previous page: if page 0 ended on type 2,
                        // this page starts at 3.
                        if (itemType >= 0 && itemType < 4) {
                            itemType++;
                        } else {
                            itemType = 0;
                        }

                        NewsList newsitem = new NewsList();
                        newsitem.setTYPE(itemType);
                        newsitem.setReklamId(String.valueOf(response.body().data.get(i).reklamID));
                        newsitem.setBaslik(response.body().data.get(i).baslik);
                        newsitem.setDetayVarMi(response.body().data.get(i).detayVarMi);
                        newsitem.setDetay(String.valueOf(response.body().data.get(i).detay));
                        newsitem.setHaberID(response.body().data.get(i).haberID);
                        newsitem.setIcerik(response.body().data.get(i).icerik);
                        newsitem.setKategoriAdi(response.body().data.get(i).kategoriAdi);
                        newsitem.setKategoriID(response.body().data.get(i).kategoriID);
                        newsitem.setKaynakAdi(response.body().data.get(i).kaynakAdi);
                        newsitem.setKaynakID(response.body().data.get(i).kaynakID);
                        newsitem.setKaynakLogo(response.body().data.get(i).kaynakLogo);
                        newsitem.setLike(response.body().data.get(i).like);
                        newsitem.setLink(response.body().data.get(i).link);
                        newsitem.setRenk(String.valueOf(response.body().data.get(i).renk));
                        newsitem.setResim(response.body().data.get(i).resim);
                        newsitem.setSpot(response.body().data.get(i).spot);
                        newsitem.setTarih(response.body().data.get(i).tarih);
                        newsitem.setTarih2(String.valueOf(response.body().data.get(i).tarih2));
                        newsitem.setUnlike(response.body().data.get(i).unlike);
                        newsitem.setWebView(response.body().data.get(i).webView);
                        newsitem.setKareImg(String.valueOf(response.body().data.get(i).kare));
                        newsitem.setDikdörtgenImg(String.valueOf(response.body().data.get(i).dikdortgen));

                        // mixedList and an empty design go to the mixed adapter; any other design
                        // goes to the list adapter.
                        if (design != null && !design.equals("")) {
                            if (design.equals(Request.mixedList)) {
                                mixedAdapter.add(newsitem);
                            } else {
                                newsListAdapter.add(newsitem);
                            }
                        } else {
                            mixedAdapter.add(newsitem);

                        }
                    }
                }

            }

            // A failed page is dropped without notice.
            @Override
            public void onFailure(Call<Discover> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches one further page for the staggered layout and appends every item to newsListAdapter,
     * which only that layout and the single-column grid create.
     */
    private void pageItemsStag(final String dil, final String token, final String kategoriID, int page, final String zone, final String kaynakID, final String date) {

        OkHttpClient client = new OkHttpClient();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        discoverInterface = retrofit.create(DiscoverInterface.class);
        Call<Discover> call = discoverInterface.getNewsList(getString(R.string.header_token), token, dil, page, kategoriID, zone, kaynakID, date);
        call.enqueue(new Callback<Discover>() {

            @Override
            public void onResponse(Call<Discover> call, Response<Discover> response) {

                // As with the grid pages, a missing body or data list adds nothing.
                if (response.body() != null && response.body().data != null) {


                    newsList = new ArrayList<>();

                    for (int i = 0; i < response.body().data.size(); i++) {
                        // Shares itemType with the first load, so the type cycle carries on across
                        // pages here as well.
                        if (itemType >= 0 && itemType < 4) {
                            itemType++;
                        } else {
                            itemType = 0;
                        }

                        NewsList newsItem = new NewsList();
                        newsItem.setTYPE(itemType);
                        newsItem.setReklamId(String.valueOf(response.body().data.get(i).reklamID));
                        newsItem.setBaslik(response.body().data.get(i).baslik);
                        newsItem.setDetayVarMi(response.body().data.get(i).detayVarMi);
                        newsItem.setDetay(String.valueOf(response.body().data.get(i).detay));
                        newsItem.setHaberID(response.body().data.get(i).haberID);
                        newsItem.setIcerik(response.body().data.get(i).icerik);
                        newsItem.setKategoriAdi(response.body().data.get(i).kategoriAdi);
                        newsItem.setKategoriID(response.body().data.get(i).kategoriID);
                        newsItem.setKaynakAdi(response.body().data.get(i).kaynakAdi);
                        newsItem.setKaynakID(response.body().data.get(i).kaynakID);
                        newsItem.setKaynakLogo(response.body().data.get(i).kaynakLogo);
                        newsItem.setLike(response.body().data.get(i).like);
                        newsItem.setLink(response.body().data.get(i).link);
                        newsItem.setRenk(String.valueOf(response.body().data.get(i).renk));
                        newsItem.setResim(response.body().data.get(i).resim);
                        newsItem.setSpot(response.body().data.get(i).spot);
                        newsItem.setTarih(response.body().data.get(i).tarih);
                        newsItem.setTarih2(String.valueOf(response.body().data.get(i).tarih2));
                        newsItem.setUnlike(response.body().data.get(i).unlike);
                        newsItem.setWebView(response.body().data.get(i).webView);
                        newsItem.setKareImg(String.valueOf(response.body().data.get(i).kare));
                        newsItem.setDikdörtgenImg(String.valueOf(response.body().data.get(i).dikdortgen));
                        // Always the list adapter, whatever the stored design is.
                        newsListAdapter.add(newsItem);

                    }
                }

            }

            // Failures are dropped silently here too.
            @Override
            public void onFailure(Call<Discover> call, Throwable t) {
            }
        });
    }

    /**
     * The listener counts pages; each request repeats the first request's filters and timestamp.
     * It takes the place of the listener of the load before.
     */
    private void paginationListItemsGrid(final String dil, final String token, final String zone, final String kategoriID, final String kaynakID, final String date) {

        // Taking off the previous load's listener keeps one pagination listener per load, so a
        // refresh doesn't leave two listeners firing page requests; pageListener is still null on
        // the first load.
        recyclerView.removeOnScrollListener(pageListener);
        pageListener = new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Every page sends the language, token, zone, sources and date captured from the
                // first request, with only the page number changing.
                pageItemsGrid(dil, token, kategoriID, page, zone, kaynakID, date);


            }
        };
        recyclerView.addOnScrollListener(pageListener);

    }

    /**
     * Same as the grid version, but built around the staggered layout manager and paging through
     * pageItemsStag.
     */
    private void paginationListItemsStaggered(final String dil, final String token, final String zone, final String kategoriID, final String kaynakID, final String date) {
        // Replaces the previous load's listener, including one made by the grid version.
        recyclerView.removeOnScrollListener(pageListener);
        pageListener = new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {


                pageItemsStag(dil, token, kategoriID, page, zone, kaynakID, date);

            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }

    /**
     * Registered once per view; each pull reloads with the source string captured here and the
     * current categoryId field.
     */
    private void swipeRefresList(final String kaynakID) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Rebuilds the whole list from page 0 and replaces the pagination listener.
                listItem(categoryId, kaynakID);
                // The refresh indicator is hidden right away, not when the response arrives; the
                // progress bar shown by listItem marks the ongoing load instead.
                swipeRefreshLayout.setRefreshing(false);


            }
        });
    }

}
