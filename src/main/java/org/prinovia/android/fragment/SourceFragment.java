/*
 * Loads a news feed for one source and category into a RecyclerView and keeps extending it while
 * the user scrolls. listItems builds a Retrofit service, requests page 0 and turns each returned
 * item into a NewsList. It then picks a layout manager and adapter from the design value stored in
 * shared preferences: a mixed two-column grid, a staggered two-column grid, or a single column.
 * Finally it attaches a load-more listener whose callbacks request later pages with the same
 * language, token, time zone and timestamp, and append the items to whichever adapter is showing.
 * The viewType field is shared by the first load and every page load, so item types keep cycling
 * across pages, and swipe-to-refresh reruns the whole first load.
 */
package org.prinovia.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.SourceListActivity;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.MastedAds;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.u131nterface.NewsListInterface;
import org.prinovia.android.u131nterfaceModels.Data;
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
 * Must be created through newInstance, because onCreate reads sourceId and categoryId from the
 * arguments bundle.
 */
public class SourceFragment extends Fragment {
    /**
     * Its layout manager and adapter are replaced on every full load, while page loads only append
     * to the adapter already set.
     */
    public RecyclerView recyclerView;
    /**
     * Adapter for the staggered design and for any non-empty design other than the mixed one; page
     * loads append to it in those cases.
     */
    public  NewsListAdapter newsListAdapter;
    /**
     * Grid manager of the current mixed layout (two spans) or single-column layout (one span); the
     * grid load-more listener is bound to it.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Two-column vertical staggered manager created for the big-list design; the staggered
     * load-more listener is bound to it.
     */
    public StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Adapter for the mixed design, also used when no design is stored; the span lookup asks it
     * for each position's view type.
     */
    public NewsMixedAdapters mixedAdapter;
    /**
     * Items of the latest full load; each response entry that carries items gets a fresh list, and
     * the newly built adapter receives it.
     */
    public ArrayList<NewsList> newsLists;
    /**
     * Retrofit service, rebuilt before every request, whether first page or later page.
     */
    public NewsListInterface newsListInterface;
    /**
     * Read once from the arguments in onCreate and sent unchanged with every page request.
     */
    public String sourceId, categoryId;
    public ProgressBar progressBar;
    /**
     * Opened in onCreate and handed to both adapters and to the Navigation calls.
     */
    public Realm realm;
    public SwipeRefreshLayout swipeRefreshLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds at most one entry, from the last response entry that carried an ad; the scroll-to-top
     * analytics call fires only when it is non-empty.
     */
    public ArrayList<MastedAds> mastedAdsList;
    /**
     * Layout type given to the next item: -1 right after a reset, then cycling 0 to 4 across the
     * first load and every appended page.
     */
    public int viewType;
    /**
     * The load-more listener of the current list; a reload takes it off before adding its own.
     */
    private EndlessRecyclerViewScrollistener pageListener;
    /**
     * Arguments are attached by newInstance rather than passed here, so the system can rebuild the
     * fragment with the same bundle.
     */
    public SourceFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both ids under the keys sourceId and categoryId, the same keys onCreate reads back;
     * either id may be null and is passed on to the request unchanged.
     */
    public static SourceFragment newInstance(String sourceId, String categoryId) {
        SourceFragment fragment = new SourceFragment();
        Bundle args = new Bundle();
        args.putString("sourceId", sourceId);
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm instance is opened before any view exists, so it is ready when adapters are
        // built in the response callback.
        realm = Realm.getDefaultInstance();
        // getArguments() returns null when the fragment was made with the bare constructor instead
        // of newInstance, and this line then throws.
        sourceId = getArguments().getString("sourceId");
        categoryId = getArguments().getString("categoryId");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the returned view is attached to the container by the
        // fragment machinery.
        View view = inflater.inflate(R.layout.fragment_source, container, false);
        recyclerView =  view.findViewById(R.id.recyclerview_source_);
        progressBar = view.findViewById(R.id.progres_source);
        swipeRefreshLayout = view.findViewById(R.id.swipe_source);
        // Analytics handle shared by the Navigation calls for the first-page ad and for the
        // scroll-to-top event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Tints the spinner white in night mode and black otherwise, so it stays visible on either
        // background.
        if (SharedPreferencesUtil.getNightMode(getActivity())) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {

            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        if(getActivity()!=null) {
            // Without a connection nothing is requested and no refresh or scroll listener is
            // attached; the fragment only shows a dialog and stays empty.
            if (Connectivity.isConnected(getActivity())) {
                listItems(sourceId, categoryId);
                swipeRefresList();
                // This listener is separate from pageListener, so reloads that swap the load-more
                // listener leave it in place.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // canScrollVertically(-1) is false only at the very top of the list;
                        // combined with the idle state, this fires once the user has scrolled back
                        // to the top and stopped.
                        if (!recyclerView.canScrollVertically(-1)) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // mastedAdsList is filled only by a first-page response, so
                                // nothing is sent before that arrives or when no entry carried an
                                // ad.
                                if (mastedAdsList != null) {
                                    if (mastedAdsList.size() > 0) {
                                        Navigation.mastedanalytcs(getActivity(), realm, mastedAdsList,SourceListActivity.img_masted_sourcess,mFirebaseAnalytics);
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                AlertDialog.showNoInternetConnectionDialog(getActivity(), null);
            }
        }
        return view;
    }

    /**
     * Each pull reruns the full first load: viewType is reset, the adapter and load-more listener
     * are replaced, and paging restarts from page 0.
     */
    private void swipeRefresList() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Uses the ids stored in onCreate, so a refresh always reloads the same
                        // source and category.
                        listItems(sourceId, categoryId);
                        // The swipe indicator is hidden at once instead of on response; the
                        // progress bar shown by listItems stays visible while the request runs.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Runs the first-page load. It clears the current list, gathers the request parameters and
     * sends page 0. On response it builds the items, chooses the layout from the stored design and
     * attaches the matching load-more listener.
     */
    private void listItems(String sourceId, final String categoryId) {
        // The timestamp uses the default zone and the pattern day-month-year hours:minutes. It is
        // taken once here and reused by every later page request of this load.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        // The spinner stays visible until the response or failure callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Existing adapters are notified before the views are torn down below; they keep their old
        // items until an adapter is replaced in the response.
        if (mixedAdapter != null)
            mixedAdapter.notifyDataSetChanged();
        if (newsListAdapter != null)
            newsListAdapter.notifyDataSetChanged();
        // Resetting to -1 gives the first item of the new load type 0, because the cycle below
        // maps any value outside 0..3 to 0.
        viewType=-1;

        // Stopping the scroll, dropping cached view holders and removing child views clears the
        // old layout before a different adapter or layout manager may be set.
        recyclerView.stopScroll();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();
        // The Calendar's zone does not change the instant of the Date it returns; only the
        // formatter below decides which zone name is printed.
        final Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        // The z pattern names the device's default zone, so a name such as GMT+03:00 becomes
        // +03:00 once GMT is removed; a zone printed as an abbreviation passes through unchanged.
        final String timeZone = new SimpleDateFormat("z").format(currentTime).replace("GMT", "");
        SharedPreferences shared = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        // Falls back to an empty token when none has been stored under registrationId.
        final String token = (shared.getString("token", ""));
        final String language = Locale.getDefault().getLanguage();
        // A new client and Retrofit service are built for this call; the base URL and the header
        // value come from string resources.
        OkHttpClient okHttpClient = new OkHttpClient();
        newsListInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NewsListInterface.class);
        // A final copy, so the anonymous callback can hand the same timestamp to the pagination
        // setup.
        final String finalCurrentDateandTime = currentDateandTime;
        // Page 0 is the first page; the empty string fills one request parameter and is sent the
        // same way for every later page.
        newsListInterface.getNewsList(getString(R.string.header_token), language, token,
                0, timeZone, categoryId, sourceId, "", currentDateandTime).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // A missing body or missing data list skips all processing, and the spinner is
                // still hidden at the end of the method.
                if (response.body() != null)
                    if (response.body().data != null) {
                        // Each entry of data is checked in order for an ad and for a news list,
                        // independently of each other.
                        for (int m = 0; m < response.body().data.size(); m++) {
                            // While the fragment is attached, each entry with an ad replaces
                            // mastedAdsList with a new one-element list, so only the last such
                            // entry remains.
                            if (response.body().data.get(m).mastedAds != null) {
                                if (getActivity() != null) {
                                    if (mastedAdsList != null) {
                                        mastedAdsList.clear();
                                    }
                                    mastedAdsList = new ArrayList<>();
                                    MastedAds mastedAds = new MastedAds();
                                    mastedAds.setLink(response.body().data.get(m).mastedAds.link);
                                    mastedAds.setImage(response.body().data.get(m).mastedAds.image);
                                    mastedAds.setId(response.body().data.get(m).mastedAds.id);
                                    mastedAdsList.add(mastedAds);
                                    // The ad image, id and link go to Navigation together with the
                                    // activity's static image view, the value 0 and the analytics
                                    // handle.
                                    Navigation.mastedLoading(getActivity(), realm,
                                            response.body().data.get(m).mastedAds.image,
                                            response.body().data.get(m).mastedAds.id,
                                            response.body().data.get(m).mastedAds.link, SourceListActivity.img_masted_source, 0,mFirebaseAnalytics);
                                }

                            }
                            // An entry whose list is null or empty changes nothing on screen.
                            if (response.body().data.get(m).haberler != null) {
                                if (response.body().data.get(m).haberler.size() > 0) {

                                    // Each entry with items gets its own fresh list, and the
                                    // adapter built below receives only that list.
                                    newsLists = new ArrayList<>();

                                    // Example: starting from -1 after a reset, six items get types
                                    // 0, 1, 2, 3, 4, 0, and the next item, even on a later page,
                                    // gets 1.
                                    for (int k = 0; k < response.body().data.get(m).haberler.size(); k++) {
                                        // cycle the item layout type through 0..4
                                        if (viewType >= 0 && viewType < 4)
                                            viewType = viewType+1;
                                        else
                                            viewType = 0;

                                        String baslik, haberID, icerik, kategoriAdi, kaynakAdi, link, resim, spot, tarih, reklamId, tarih2;
                                        Integer kategoriID, kaynakID, like, unlike, webView;
                                        Object kaynakLogo;

                                        final NewsList newsList = new NewsList();

                                        newsList.setTYPE(viewType);

                                        // String.valueOf turns a null reference into the text
                                        // null, so fields copied this way are never null in
                                        // NewsList; fields assigned directly keep null when the
                                        // response lacks them.
                                        reklamId = String.valueOf(response.body().data.get(m).haberler.get(k).reklamID);
                                        newsList.setReklamId(reklamId);

                                        baslik = response.body().data.get(m).haberler.get(k).baslik;
                                        newsList.setBaslik(baslik);

                                        newsList.setDetay(String.valueOf(response.body().data.get(m).haberler.get(k).detay));
                                        newsList.setDetayVarMi(response.body().data.get(m).haberler.get(k).detayVarMi);


                                        haberID = response.body().data.get(m).haberler.get(k).haberID;
                                        newsList.setHaberID(haberID);

                                        icerik = response.body().data.get(m).haberler.get(k).icerik;
                                        newsList.setIcerik(icerik);

                                        kategoriAdi = response.body().data.get(m).haberler.get(k).kategoriAdi;
                                        newsList.setKategoriAdi(kategoriAdi);

                                        kategoriID = response.body().data.get(m).haberler.get(k).kategoriID;
                                        newsList.setKategoriID(kategoriID);

                                        kaynakAdi = response.body().data.get(m).haberler.get(k).kaynakAdi;
                                        newsList.setKaynakAdi(kaynakAdi);

                                        kaynakID = response.body().data.get(m).haberler.get(k).kaynakID;
                                        newsList.setKaynakID(kaynakID);

                                        kaynakLogo = response.body().data.get(m).haberler.get(k).kaynakLogo;
                                        newsList.setKaynakLogo(kaynakLogo);

                                        like = response.body().data.get(m).haberler.get(k).like;
                                        newsList.setLike(like);

                                        link = response.body().data.get(m).haberler.get(k).link;
                                        newsList.setLink(link);
                                        newsList.setRenk(String.valueOf(response.body().data.get(m).haberler.get(k).renk));
                                        resim = response.body().data.get(m).haberler.get(k).resim;
                                        newsList.setResim(resim);

                                        spot = response.body().data.get(m).haberler.get(k).spot;
                                        newsList.setSpot(spot);

                                        tarih = response.body().data.get(m).haberler.get(k).tarih;
                                        newsList.setTarih(tarih);

                                        tarih2 = String.valueOf(response.body().data.get(m).haberler.get(k).tarih2);
                                        newsList.setTarih2(tarih2);

                                        unlike = response.body().data.get(m).haberler.get(k).unlike;
                                        newsList.setUnlike(unlike);

                                        webView = response.body().data.get(m).haberler.get(k).webView;
                                        newsList.setWebView(webView);

                                        newsList.setKareImg(String.valueOf(response.body().data.get(m).haberler.get(k).kare));
                                        newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(m).haberler.get(k).dikdortgen));

                                        newsLists.add(newsList);


                                    }
                                        if (newsLists != null) {
                                            // Guards against a response that arrives after the
                                            // fragment has left its activity, since the
                                            // preferences and adapters below need it.
                                            if (getActivity() != null) {

                                                // The design choice lives under Request.design in
                                                // the Request.sourceFragment preferences. It is read
                                                // fresh on every load, so a change takes effect at
                                                // the next refresh.
                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Request.sourceFragment, Context.MODE_PRIVATE);
                                                String design = sharedPreferences.getString(Request.design, "");
                                                // A missing or empty design falls to the else branch
                                                // below, which builds the same mixed grid as the
                                                // mixed design.
                                                if (design != null && !design.equals("")) {

                                                        if (design.equals(Request.mixedList)) {
                                                            // In the two-span grid, positions whose adapter view
                                                            // type is 2 take one span and sit side by side;
                                                            // every other position takes both spans and fills
                                                            // its row.
                                                            GridLayoutManager.SpanSizeLookup listManger = new GridLayoutManager.SpanSizeLookup() {
                                                                @Override
                                                                public int getSpanSize(int position) {
                                                                    return mixedAdapter.getItemViewType(position) == 2 ? 1 : 2;
                                                                }
                                                            };

                                                            // Clears again right before the new layout manager
                                                            // and adapter are set.
                                                            recyclerView.stopScroll();
                                                            recyclerView.getRecycledViewPool().clear();
                                                            recyclerView.removeAllViews();
                                                            // Two spans, so two type-2 items share a row.
                                                            gridLayoutManager = new GridLayoutManager(getContext(), 2);
                                                            gridLayoutManager.setSpanSizeLookup(listManger);
                                                            // The mixed adapter receives the activity, the two
                                                            // ad objects held as static fields of MainActivity,
                                                            // and the Realm instance.
                                                            mixedAdapter = new NewsMixedAdapters(newsLists, getActivity(), MainActivity.mNativeAdsManager,MainActivity.unifiedNativeAdsss,realm);
                                                            recyclerView.setLayoutManager(gridLayoutManager);
                                                            recyclerView.setHasFixedSize(false);
                                                            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                                            recyclerView.setAdapter(mixedAdapter);
                                                            mixedAdapter.notifyDataSetChanged();
                                                            progressBar.setVisibility(View.GONE);
                                                            if(newsLists!=null) {
                                                                if (newsLists.size() > 0) {
                                                                    // The grid listener binds to gridLayoutManager,
                                                                    // which must already hold the manager created above
                                                                    // for scroll positions to be read correctly.
                                                                    paginationListItemsGrid(language, token, timeZone, sourceId, finalCurrentDateandTime, categoryId);                                                                }
                                                            }

                                                        } else {
                                                            // The big-list design uses a two-column staggered
                                                            // layout with NewsListAdapter, passing
                                                            // Request.source to the adapter.
                                                            if (design.equals(Request.thebigList)) {

                                                                recyclerView.stopScroll();
                                                                recyclerView.getRecycledViewPool().clear();
                                                                recyclerView.removeAllViews();
                                                                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                                                // NewsListAdapter gets the context, the native ads
                                                                // manager, Request.source, the custom template ads
                                                                // from MainActivity and the Realm instance.
                                                                newsListAdapter = new NewsListAdapter(newsLists, getContext(), MainActivity.mNativeAdsManager, Request.source, MainActivity.nativeCustomTemplateAds,realm);
                                                                recyclerView.setLayoutManager(staggeredLayoutManager);
                                                                recyclerView.setHasFixedSize(false);
                                                                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                                                recyclerView.setAdapter(newsListAdapter);
                                                                newsListAdapter.notifyDataSetChanged();
                                                                progressBar.setVisibility(View.GONE);
                                                                if(newsLists!=null) {
                                                                    if (newsLists.size() > 0) {
                                                                        // Staggered layouts need their own listener, bound
                                                                        // to staggeredLayoutManager rather than the grid
                                                                        // manager.
                                                                        paginationListItemsStaggered(language, token, timeZone, sourceId, finalCurrentDateandTime, categoryId);                                                                }
                                                                }
                                                            }
                                                            else {
                                                                // Any other non-empty design value falls through to
                                                                // a single-column list.
                                                                recyclerView.stopScroll();
                                                                recyclerView.getRecycledViewPool().clear();
                                                                recyclerView.removeAllViews();
                                                                // One span, so every item takes a full row.
                                                                gridLayoutManager = new GridLayoutManager(getContext(), 1);
                                                                newsListAdapter = new NewsListAdapter(newsLists, getContext(), MainActivity.mNativeAdsManager, Request.source, MainActivity.nativeCustomTemplateAds,realm);
                                                                recyclerView.setLayoutManager(gridLayoutManager);
                                                                recyclerView.setHasFixedSize(false);
                                                                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                                                recyclerView.setAdapter(newsListAdapter);
                                                                newsListAdapter.notifyDataSetChanged();
                                                                progressBar.setVisibility(View.GONE);
                                                                if(newsLists!=null) {
                                                                    if (newsLists.size() > 0) {
                                                                        // Uses the grid pagination path; its page callback
                                                                        // appends to newsListAdapter here because the design
                                                                        // is not the mixed one.
                                                                        paginationListItemsGrid(language, token, timeZone, sourceId, finalCurrentDateandTime, categoryId);                                                                }
                                                                }
                                                            }

                                                        }
                                                } else {
                                                    // Same mixed grid as the mixed-design branch,
                                                    // reached whenever no design has been saved yet.
                                                    GridLayoutManager.SpanSizeLookup listManger = new GridLayoutManager.SpanSizeLookup() {
                                                        @Override
                                                        public int getSpanSize(int position) {
                                                            return mixedAdapter.getItemViewType(position) == 2 ? 1 : 2;
                                                        }
                                                    };

                                                    recyclerView.stopScroll();
                                                    recyclerView.getRecycledViewPool().clear();
                                                    recyclerView.removeAllViews();
                                                    gridLayoutManager = new GridLayoutManager(getContext(), 2);
                                                    gridLayoutManager.setSpanSizeLookup(listManger);
                                                    mixedAdapter = new NewsMixedAdapters(newsLists, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss,realm);
                                                    recyclerView.setLayoutManager(gridLayoutManager);
                                                    recyclerView.setHasFixedSize(false);
                                                    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                                                    recyclerView.setAdapter(mixedAdapter);
                                                    mixedAdapter.notifyDataSetChanged();
                                                    progressBar.setVisibility(View.GONE);
                                                    if(newsLists!=null) {
                                                        if (newsLists.size() > 0) {
                                                            paginationListItemsGrid(language, token, timeZone, sourceId, finalCurrentDateandTime, categoryId);                                                        }
                                                    }
                                                }
                                            }

                                        }



                                }
                            }

                        }
                    }
                // Runs on every response, including a null body or empty data, so the spinner
                // never stays on after a reply.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // Returns when the fragment is no longer attached, because getString needs an
                // attached fragment and would otherwise throw.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // The dialog receives the localised error text, the token, the requested URL and
                // the throwable's message.
                AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası)
                        , token, call.request().url().toString()
                        , t.getMessage());

            }
        });

    }

    /**
     * Binds a new load-more listener to the grid manager; the first load's parameters are captured
     * so every page request repeats them.
     */
    private void paginationListItemsGrid(final String language, final String token, final String timeZone, final String sourceId, final String finalCurrentDateandTime, final String categoryId) {

        // Removing the previous listener first keeps reloads from stacking listeners, each of
        // which would send its own page requests; on the first load pageListener is still null.
        recyclerView.removeOnScrollListener(pageListener);
        pageListener = new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number comes from the listener and is sent as the page parameter.
                pageItemsGrid(language, token, sourceId, page, timeZone, finalCurrentDateandTime, categoryId);

            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }

    /**
     * Requests one later page and appends its items to the adapter that matches the stored design,
     * without rebuilding the layout.
     */
    private void pageItemsGrid(final String language, final String token, final String sourceId, final int page, final String timeZone, String finalCurrentDateandTime, final String categoryId) {
        final String design;
        // The design is read again when the page is requested rather than taken from the first
        // load.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Request.sourceFragment, Context.MODE_PRIVATE);
        design = sharedPreferences.getString(Request.design, "");
        OkHttpClient okHttpClient = new OkHttpClient();
        newsListInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NewsListInterface.class);
        // Same language, token, time zone, ids and first-load timestamp as page 0; only the page
        // number differs.
        newsListInterface.getNewsList(getString(R.string.header_token), language, token,
                page, timeZone, categoryId, sourceId, "", finalCurrentDateandTime).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // A null body or data list adds nothing and leaves the list as it is.
                if (response.body() != null && response.body().data != null) {
                    for (int m = 0; m < response.body().data.size(); m++) {
                        if (response.body().data.get(m).haberler != null) {
                            if (response.body().data.get(m).haberler.size() > 0) {
                                // viewType continues from where the previous load or page left it,
                                // so the type cycle has no break between pages.
                                for (int k = 0; k < response.body().data.get(m).haberler.size(); k++) {
                                    // cycle the item layout type through 0..4
                                    if (viewType >= 0 && viewType < 4)
                                        viewType = viewType+1;
                                    else
                                        viewType = 0;
                                    String baslik, haberID, icerik, kategoriAdi, kaynakAdi, link, resim, spot, tarih, reclamID, tarih2;
                                    Integer kategoriID, kaynakID, like, unlike, webView;
                                    Object kaynakLogo;
                                    final NewsList newsList = new NewsList();
                                    newsList.setTYPE(viewType);
                                    reclamID = String.valueOf(response.body().data.get(m).haberler.get(k).reklamID);
                                    newsList.setReklamId(reclamID);
                                    baslik = response.body().data.get(m).haberler.get(k).baslik;
                                    newsList.setBaslik(baslik);


                                    newsList.setDetay(String.valueOf(response.body().data.get(m).haberler.get(k).detay));
                                    newsList.setDetayVarMi(response.body().data.get(m).haberler.get(k).detayVarMi);


                                    haberID = response.body().data.get(m).haberler.get(k).haberID;
                                    newsList.setHaberID(haberID);

                                    icerik = response.body().data.get(m).haberler.get(k).icerik;
                                    newsList.setIcerik(icerik);

                                    kategoriAdi = response.body().data.get(m).haberler.get(k).kategoriAdi;
                                    newsList.setKategoriAdi(kategoriAdi);

                                    kategoriID = response.body().data.get(m).haberler.get(k).kategoriID;
                                    newsList.setKategoriID(kategoriID);

                                    kaynakAdi = response.body().data.get(m).haberler.get(k).kaynakAdi;
                                    newsList.setKaynakAdi(kaynakAdi);

                                    kaynakID = response.body().data.get(m).haberler.get(k).kaynakID;
                                    newsList.setKaynakID(kaynakID);

                                    kaynakLogo = response.body().data.get(m).haberler.get(k).kaynakLogo;
                                    newsList.setKaynakLogo(kaynakLogo);

                                    like = response.body().data.get(m).haberler.get(k).like;
                                    newsList.setLike(like);

                                    link = response.body().data.get(m).haberler.get(k).link;
                                    newsList.setLink(link);

                                    newsList.setRenk(String.valueOf(response.body().data.get(m).haberler.get(k).renk));
                                    resim = response.body().data.get(m).haberler.get(k).resim;
                                    newsList.setResim(resim);

                                    spot = response.body().data.get(m).haberler.get(k).spot;
                                    newsList.setSpot(spot);

                                    tarih = response.body().data.get(m).haberler.get(k).tarih;
                                    newsList.setTarih(tarih);

                                    tarih2 = String.valueOf(response.body().data.get(m).haberler.get(k).tarih2);
                                    newsList.setTarih2(tarih2);

                                    unlike = response.body().data.get(m).haberler.get(k).unlike;
                                    newsList.setUnlike(unlike);

                                    webView = response.body().data.get(m).haberler.get(k).webView;
                                    newsList.setWebView(webView);

                                    newsList.setKareImg(String.valueOf(response.body().data.get(m).haberler.get(k).kare));
                                    newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(m).haberler.get(k).dikdortgen));


                                    // Routing mirrors the first load: the mixed design and a
                                    // missing or empty design go to mixedAdapter, any other design
                                    // to newsListAdapter.
                                    if (design != null) {
                                        if (!design.equals("")) {
                                            if (design.equals(Request.mixedList)) {
                                                // Each item is appended as soon as it is built.
                                                mixedAdapter.add(newsList);
                                            } else {
                                                newsListAdapter.add(newsList);

                                            }

                                        } else {
                                            mixedAdapter.add(newsList);

                                        }


                                    } else {

                                        mixedAdapter.add(newsList);

                                    }

                                }

                            }
                        }

                    }
                }
            }

            // A failed page adds no items and shows no message.
            @Override
            public void onFailure(Call<Data> call, Throwable t) {

            }
        });

    }

    /**
     * Staggered counterpart of paginationListItemsGrid, bound to staggeredLayoutManager; it
     * replaces the previous pageListener the same way.
     */
    private void paginationListItemsStaggered(final String language, final String token, final String timeZone, final String sourceId, final String finalCurrentDateandTime, final String categoryId) {

        recyclerView.removeOnScrollListener(pageListener);
        pageListener = new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Pages requested through this listener always go to the staggered loader.
                pageItemsStag(language, token, sourceId, page, timeZone, finalCurrentDateandTime, categoryId);

            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }

    /**
     * Requests a later page for the big-list design; unlike the grid loader, it does not read the
     * design and always appends to newsListAdapter.
     */
    private void pageItemsStag(final String language, final String token, final String sourceId, final int page, final String timeZone, String finalCurrentDateandTime, final String categoryId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        newsListInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NewsListInterface.class);
        // Sends the same language, token, time zone, ids and first-load timestamp as page 0,
        // differing only in the page number.
        newsListInterface.getNewsList(getString(R.string.header_token), language, token,
                page, timeZone, categoryId, sourceId, "", finalCurrentDateandTime).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int m = 0; m < response.body().data.size(); m++) {
                        if (response.body().data.get(m).haberler != null) {
                            if (response.body().data.get(m).haberler.size() > 0) {
                                for (int k = 0; k < response.body().data.get(m).haberler.size(); k++) {
                                    // cycle the item layout type through 0..4
                                    if (viewType >= 0 && viewType < 4)
                                        viewType = viewType+1;
                                    else
                                        viewType = 0;
                                    String baslik, icerik, kategoriAdi, kaynakAdi, link, resim, spot, tarih, reclamID, tarih2;
                                    Boolean detayVarMi;
                                    Integer kategoriID, kaynakID, like, unlike, webView;
                                    Object kaynakLogo;
                                    final NewsList newsList = new NewsList();
                                    newsList.setTYPE(viewType);
                                    reclamID = String.valueOf(response.body().data.get(m).haberler.get(k).reklamID);
                                    newsList.setReklamId(reclamID);
                                    baslik = response.body().data.get(m).haberler.get(k).baslik;
                                    newsList.setBaslik(baslik);


                                    // Same field copy as the first load; detayVarMi is passed
                                    // through as received, possibly null.
                                    detayVarMi = response.body().data.get(m).haberler.get(k).detayVarMi;
                                    newsList.setDetayVarMi(detayVarMi);

                                    newsList.setDetay(String.valueOf(response.body().data.get(m).haberler.get(k).detay));
                                    newsList.setHaberID(response.body().data.get(m).haberler.get(k).haberID);

                                    icerik = response.body().data.get(m).haberler.get(k).icerik;
                                    newsList.setIcerik(icerik);

                                    kategoriAdi = response.body().data.get(m).haberler.get(k).kategoriAdi;
                                    newsList.setKategoriAdi(kategoriAdi);

                                    kategoriID = response.body().data.get(m).haberler.get(k).kategoriID;
                                    newsList.setKategoriID(kategoriID);

                                    kaynakAdi = response.body().data.get(m).haberler.get(k).kaynakAdi;
                                    newsList.setKaynakAdi(kaynakAdi);

                                    kaynakID = response.body().data.get(m).haberler.get(k).kaynakID;
                                    newsList.setKaynakID(kaynakID);

                                    kaynakLogo = response.body().data.get(m).haberler.get(k).kaynakLogo;
                                    newsList.setKaynakLogo(kaynakLogo);

                                    like = response.body().data.get(m).haberler.get(k).like;
                                    newsList.setLike(like);

                                    link = response.body().data.get(m).haberler.get(k).link;
                                    newsList.setLink(link);

                                    newsList.setRenk(String.valueOf(response.body().data.get(m).haberler.get(k).renk));
                                    resim = response.body().data.get(m).haberler.get(k).resim;
                                    newsList.setResim(resim);

                                    spot = response.body().data.get(m).haberler.get(k).spot;
                                    newsList.setSpot(spot);

                                    tarih = response.body().data.get(m).haberler.get(k).tarih;
                                    newsList.setTarih(tarih);

                                    tarih2 = String.valueOf(response.body().data.get(m).haberler.get(k).tarih2);
                                    newsList.setTarih2(tarih2);

                                    unlike = response.body().data.get(m).haberler.get(k).unlike;
                                    newsList.setUnlike(unlike);

                                    webView = response.body().data.get(m).haberler.get(k).webView;
                                    newsList.setWebView(webView);

                                    newsList.setKareImg(String.valueOf(response.body().data.get(m).haberler.get(k).kare));
                                    newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(m).haberler.get(k).dikdortgen));
                                    // Appended to the adapter set up by the big-list branch of
                                    // listItems.
                                    newsListAdapter.add(newsList);

                                }

                            }
                        }

                    }
                }
            }

            // A failed page adds nothing and shows no message.
            @Override
            public void onFailure(Call<Data> call, Throwable t) {

            }
        });

    }
}
