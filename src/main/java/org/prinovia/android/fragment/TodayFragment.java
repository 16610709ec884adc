/*
 * Shows a paged list of news items in a RecyclerView, fetched from the getMostRead endpoint of a
 * Retrofit service. onCreateView opens a Realm instance and, when the device is online, calls
 * listItems, which requests page 0. Its callback turns each returned item into a NewsList, records
 * any masted ad, and hands the list to listADapters. listADapters reads a saved design choice to
 * pick one of three layouts and adapters, then attaches an endless-scroll listener whose
 * onLoadMore fetches later pages through pageItemsGrid or pageItemsStag and appends them to the
 * installed adapter. The newsType counter is a field shared by all these callbacks, so item types
 * keep cycling across pages.
 */
package org.prinovia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.MostReadActivity;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.MastedAds;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.u131nterface.ReadInterface;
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
 * The fields are shared between the lifecycle methods and the asynchronous Retrofit callbacks,
 * which run later and use whatever layout manager and adapter were last installed.
 */
public class TodayFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the page number.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public NewsListAdapter newsListAdapter;
    /**
     * Replaced by a fresh list in each response that carries items; listADapters passes the list
     * current at that moment to the new adapter.
     */
    public ArrayList<NewsList> newsList;
    /**
     * Holds at most one masted ad, from the latest response element that had one; the top-of-list
     * scroll listener reports only when it is non-empty.
     */
    public ArrayList<MastedAds> mastedAdsList;
    /**
     * Type given to each built item; it starts at -1 so the first item gets 0, then cycles 0, 1,
     * 2, 3, 4, 0 through the first page and every later page.
     */
    public int newsType;
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Page index of the first request; listItems sets it to 0, and later pages use the scroll
     * listener's page number instead.
     */
    private int currentPage;
    public ReadInterface readInterface;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Opened in onCreateView and closed in onDestroyView; it is also handed to the adapters and
     * the Navigation helpers.
     */
    public Realm realm;
    /**
     * Set only in the mixed-list branches; both span-size lookups and pageItemsGrid dereference
     * it, so they depend on one of those branches having run.
     */
    public NewsMixedAdapters mixedAdapters;


    /**
     * Stores the page number in the arguments, which the system keeps when it re-creates the
     * fragment.
     */
    public static TodayFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        TodayFragment fragment = new TodayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // This instance pairs with the close in onDestroyView, so each created view opens and
        // releases one instance.
        realm = Realm.getDefaultInstance();

        recyclerView = view.findViewById(R.id.recyclerview_read);
        progressBar = view.findViewById(R.id.read_progress);
        // Tints the spinner white in night mode and black otherwise, based on the saved night-mode
        // setting.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(getActivity()) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        if (getActivity() != null) {
            // Offline, no request is made and no scroll listener is added; the dialog is shown and
            // the list stays empty until the view is created again.
            if (Connectivity.isConnected(getActivity())) {
                listItems();
                // Added before any pagination listener; every scroll listener added to the view
                // receives each scroll event.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // canScrollVertically(-1) is false only at the top of the list, so the
                        // masted analytics call runs when scrolling stops at the top and an ad has
                        // been loaded.
                        if (!recyclerView.canScrollVertically(-1)) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (mastedAdsList != null && mastedAdsList.size() > 0) {
                                    Navigation.mastedanalytcs(getActivity(), realm, mastedAdsList, MostReadActivity.img_masted_mostreadss, mFirebaseAnalytics);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the instance obtained in onCreateView.
        realm.close();
    }


    /**
     * Resets the list and paging state, then requests page 0 and builds the first page from the
     * response. Setting newsType to -1 makes the first item's type 0. The callback checks isAdded
     * first because it may arrive after the fragment is detached, when getActivity returns null
     * and getString throws.
     */
    private void listItems() {

        progressBar.setVisibility(View.VISIBLE);
        newsType = -1;
        currentPage = 0;
        // Stopping the scroll and clearing the recycled pool keeps view holders made for an
        // earlier adapter or layout from being reused.
        recyclerView.stopScroll();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();
        // Only the Date passes from this GMT calendar to the formatter, which formats in the
        // device's default zone; GMT is then stripped from the short zone name, so a name such as
        // GMT+03:00 is sent as +03:00.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        Calendar c = Calendar.getInstance(tz, Locale.getDefault());
        SimpleDateFormat df = new SimpleDateFormat("z");
        String tzAlphaId = df.format(c.getTime()).replace("GMT", "");
        // Token saved under registrationId; an empty string is sent when none is stored.
        String getToken = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        String language = Locale.getDefault().getLanguage();
        OkHttpClient okHttpClient = new OkHttpClient();
        // A new client and Retrofit service are built for each request, and the paging methods
        // overwrite readInterface the same way.
        readInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ReadInterface.class);
        // Requests page currentPage, which is 0 here, with the header token, device language,
        // saved token and zone string.
        Call<Data> call = readInterface.getMostRead(getString(R.string.header_token), language, 1, currentPage, getToken, tzAlphaId);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (!isAdded()) return;
                if (response.body() != null && response.body().data != null) {
                    for (int a = 0; a < response.body().data.size(); a++) {
                        // For each response element with a masted ad, the list is replaced by a
                        // one-item list and the ad is loaded, so with several such elements the
                        // list keeps only the last.
                        if (response.body().data.get(a).mastedAds != null && getActivity() != null) {
                            if (mastedAdsList != null) {
                                mastedAdsList.clear();
                            }
                            mastedAdsList = new ArrayList<>();
                            MastedAds mastedAds = new MastedAds();
                            mastedAds.setLink(response.body().data.get(a).mastedAds.link);
                            mastedAds.setImage(response.body().data.get(a).mastedAds.image);
                            mastedAds.setId(response.body().data.get(a).mastedAds.id);
                            mastedAdsList.add(mastedAds);
                            Navigation.mastedLoading(getActivity(),
                                    realm,
                                    response.body().data.get(a).mastedAds.image,
                                    response.body().data.get(a).mastedAds.id,
                                    response.body().data.get(a).mastedAds.link,
                                    MostReadActivity.img_masted_mostread,
                                    0,
                                    mFirebaseAnalytics);
                        }

                        // Each element with items replaces newsList and rebuilds the adapter
                        // through listADapters, so with several such elements the screen shows the
                        // last one's items.
                        if (response.body().data.get(a).haberler != null && response.body().data.get(a).haberler.size() > 0) {
                            newsList = new ArrayList<>();
                            for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {
                                // Worked cycle: from -1 the first item gets 0, then 1, 2, 3 and 4;
                                // at 4 the test fails and it wraps to 0.
                                if (newsType >= 0 && newsType < 4) {
                                    newsType++;
                                } else {
                                    newsType = 0;
                                }
                                // This local shadows the field, which is why the field is reached
                                // as TodayFragment.this.newsList below.
                                NewsList newsList = new NewsList();
                                newsList.setTYPE(newsType);
                                newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
                                // String.valueOf turns a null value into the text null rather than
                                // throwing.
                                newsList.setDetay(String.valueOf(response.body().data.get(a).haberler.get(b).detay));
                                newsList.setDetayVarMi(response.body().data.get(a).haberler.get(b).detayVarMi);
                                newsList.setReklamId(String.valueOf(response.body().data.get(a).haberler.get(b).reklamID));
                                newsList.setHaberID(response.body().data.get(a).haberler.get(b).haberID);
                                newsList.setIcerik(response.body().data.get(a).haberler.get(b).icerik);
                                newsList.setKategoriAdi(response.body().data.get(a).haberler.get(b).kategoriAdi);
                                newsList.setKategoriID(response.body().data.get(a).haberler.get(b).kategoriID);
                                newsList.setKaynakAdi(response.body().data.get(a).haberler.get(b).kaynakAdi);
                                newsList.setKaynakID(response.body().data.get(a).haberler.get(b).kaynakID);
                                newsList.setKaynakLogo(response.body().data.get(a).haberler.get(b).kaynakLogo);
                                newsList.setLike(response.body().data.get(a).haberler.get(b).like);
                                newsList.setLink(response.body().data.get(a).haberler.get(b).link);
                                newsList.setRenk(String.valueOf(response.body().data.get(a).haberler.get(b).renk));
                                newsList.setResim(response.body().data.get(a).haberler.get(b).resim);
                                newsList.setSpot(response.body().data.get(a).haberler.get(b).spot);
                                newsList.setTarih(response.body().data.get(a).haberler.get(b).tarih);
                                newsList.setTarih2(String.valueOf(response.body().data.get(a).haberler.get(b).tarih2));
                                newsList.setUnlike(response.body().data.get(a).haberler.get(b).unlike);
                                newsList.setWebView(response.body().data.get(a).haberler.get(b).webView);
                                newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(b).kare));
                                newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(b).dikdortgen));
                                TodayFragment.this.newsList.add(newsList);
                            }
                            if (TodayFragment.this.newsList != null) {
                                listADapters(getToken, language, tzAlphaId);
                            }
                        }
                    }
                }
                // Reached on every attached response, including a null or empty body, so the
                // spinner is hidden in each of those cases.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                if (!isAdded()) return;
                // The error dialog receives the saved token, the request URL and the exception
                // message.
                AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası), getToken, call.request().url().toString(), t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses layout and adapter from the design saved under Request.design. mixedList gives a
     * two-column grid with NewsMixedAdapters, thebigList a two-column vertical staggered grid with
     * NewsListAdapter, any other non-empty value a one-column grid with NewsListAdapter, and an
     * empty value falls back to the mixed grid. Each branch attaches the matching pagination
     * listener when there are items and clears MostReadActivity.mostReadDesign.
     */
    private void listADapters(String getToken, String language, String tzAlphaId) {
        String design = getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");
        if (design != null && !design.equals("")) {
            if (design.equals(Request.mixedList)) {
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View type 2 takes one of the two spans, so two such items sit side by
                        // side; every other type spans both columns.
                        return mixedAdapters.getItemViewType(position) == 2 ? 1 : 2;
                    }
                };
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                // Two spans; the lookup above decides per position how many each item takes.
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
                mixedAdapters = new NewsMixedAdapters(newsList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(mixedAdapters);
                mixedAdapters.notifyDataSetChanged();
                // Paging is attached only when the first page had items, and it uses the grid
                // manager set just above.
                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsGrid(language, getToken, tzAlphaId);
                }
                MostReadActivity.mostReadDesign = false;
            } else if (design.equals(Request.thebigList)) {
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                // Two vertical columns whose items keep their own heights instead of lining up in
                // rows.
                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                newsListAdapter = new NewsListAdapter(newsList, getActivity(), MainActivity.mNativeAdsManager, Request.mostRead, MainActivity.nativeCustomTemplateAds, realm);
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
                if (newsList != null && newsList.size() > 0) {
                    // This branch needs its own listener bound to staggeredLayoutManager, which
                    // pageItemsStag pairs with.
                    paginationListItemsStag(language, getToken, tzAlphaId);
                }
                MostReadActivity.mostReadDesign = false;
            } else {
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                // One span, so every item takes the full width.
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                newsListAdapter = new NewsListAdapter(newsList, getActivity(), MainActivity.mNativeAdsManager, Request.mostRead, MainActivity.nativeCustomTemplateAds, realm);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsGrid(language, getToken, tzAlphaId);
                }
                MostReadActivity.mostReadDesign = false;
            }
        } else {
            // Fallback when no design has been saved: the same mixed two-column setup as the
            // mixedList branch.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mixedAdapters.getItemViewType(position) == 2 ? 1 : 2;
                }
            };
            recyclerView.stopScroll();
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            mixedAdapters = new NewsMixedAdapters(newsList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setAdapter(mixedAdapters);
            mixedAdapters.notifyDataSetChanged();
            if (newsList != null && newsList.size() > 0) {
                paginationListItemsGrid(language, getToken, tzAlphaId);
            }
            MostReadActivity.mostReadDesign = false;
        }
    }

    /**
     * Fetches one later page for the grid layouts, with gridingPage supplied by the scroll
     * listener. Only the first response element is read and masted ads are not handled here. Each
     * item continues the shared newsType cycle and is appended to the adapter the saved design
     * selects.
     */
    private void pageItemsGrid(String language, String getToken, int gridingPage, String tzAlphaId) {
        // Read on each page so items go to the same kind of adapter that listADapters installed
        // for this design.
        String design = getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");
        OkHttpClient okHttpClient = new OkHttpClient();
        readInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ReadInterface.class);
        Call<Data> call = readInterface.getMostRead(getString(R.string.header_token), language, 1, gridingPage, getToken, tzAlphaId);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int a = 0; a < response.body().data.size(); a++) {
                        // The a == 0 test limits paging to the first element's items.
                        if (a == 0 && response.body().data.get(a).haberler != null && response.body().data.get(a).haberler.size() > 0) {
                            // The field gets a new list, but items reach the screen only through
                            // the adapter's add method below.
                            newsList = new ArrayList<>();
                            for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {
                                if (newsType >= 0 && newsType < 4) {
                                    newsType++;
                                } else {
                                    newsType = 0;
                                }
                                NewsList newsList = new NewsList();
                                newsList.setTYPE(newsType);
                                newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
                                newsList.setDetay(String.valueOf(response.body().data.get(a).haberler.get(b).detay));
                                newsList.setDetayVarMi(response.body().data.get(a).haberler.get(b).detayVarMi);
                                newsList.setHaberID(response.body().data.get(a).haberler.get(b).haberID);
                                newsList.setIcerik(response.body().data.get(a).haberler.get(b).icerik);
                                newsList.setKategoriAdi(response.body().data.get(a).haberler.get(b).kategoriAdi);
                                newsList.setKategoriID(response.body().data.get(a).haberler.get(b).kategoriID);
                                newsList.setKaynakAdi(response.body().data.get(a).haberler.get(b).kaynakAdi);
                                newsList.setKaynakID(response.body().data.get(a).haberler.get(b).kaynakID);
                                newsList.setKaynakLogo(response.body().data.get(a).haberler.get(b).kaynakLogo);
                                newsList.setLike(response.body().data.get(a).haberler.get(b).like);
                                newsList.setLink(response.body().data.get(a).haberler.get(b).link);
                                newsList.setRenk(String.valueOf(response.body().data.get(a).haberler.get(b).renk));
                                newsList.setResim(response.body().data.get(a).haberler.get(b).resim);
                                newsList.setSpot(response.body().data.get(a).haberler.get(b).spot);
                                newsList.setTarih(response.body().data.get(a).haberler.get(b).tarih);
                                newsList.setTarih2(String.valueOf(response.body().data.get(a).haberler.get(b).tarih2));
                                newsList.setUnlike(response.body().data.get(a).haberler.get(b).unlike);
                                newsList.setWebView(response.body().data.get(a).haberler.get(b).webView);
                                newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(b).kare));
                                newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(b).dikdortgen));
                                // Same branching as listADapters: mixedList and an empty value go
                                // to mixedAdapters, and any other value, including the one-column
                                // layout, to newsListAdapter.
                                if (design != null && !design.equals("")) {
                                    if (design.equals(Request.mixedList)) {
                                        mixedAdapters.add(newsList);
                                    } else {
                                        newsListAdapter.add(newsList);
                                    }
                                } else {
                                    mixedAdapters.add(newsList);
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
     * Staggered counterpart of pageItemsGrid; it reads only the first element's items and appends
     * each one to newsListAdapter, the adapter installed by the thebigList branch.
     */
    private void pageItemsStag(String language, String getToken, int stagingPage, String tzAlphaId) {
        getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");
        OkHttpClient okHttpClient = new OkHttpClient();
        readInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ReadInterface.class);
        Call<Data> call = readInterface.getMostRead(getString(R.string.header_token), language, 1, stagingPage, getToken, tzAlphaId);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int a = 0; a < response.body().data.size(); a++) {
                        if (a == 0 && response.body().data.get(a).haberler != null && response.body().data.get(a).haberler.size() > 0) {
                            newsList = new ArrayList<>();
                            for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {
                                // Continues the same 0 to 4 cycle from wherever the previous page
                                // left newsType.
                                if (newsType >= 0 && newsType < 4) {
                                    newsType++;
                                } else {
                                    newsType = 0;
                                }
                                NewsList newsList = new NewsList();
                                newsList.setTYPE(newsType);
                                newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
                                newsList.setDetay(String.valueOf(response.body().data.get(a).haberler.get(b).detay));
                                newsList.setDetayVarMi(response.body().data.get(a).haberler.get(b).detayVarMi);
                                newsList.setHaberID(response.body().data.get(a).haberler.get(b).haberID);
                                newsList.setIcerik(response.body().data.get(a).haberler.get(b).icerik);
                                newsList.setKategoriAdi(response.body().data.get(a).haberler.get(b).kategoriAdi);
                                newsList.setKategoriID(response.body().data.get(a).haberler.get(b).kategoriID);
                                newsList.setKaynakAdi(response.body().data.get(a).haberler.get(b).kaynakAdi);
                                newsList.setKaynakID(response.body().data.get(a).haberler.get(b).kaynakID);
                                newsList.setKaynakLogo(response.body().data.get(a).haberler.get(b).kaynakLogo);
                                newsList.setLike(response.body().data.get(a).haberler.get(b).like);
                                newsList.setLink(response.body().data.get(a).haberler.get(b).link);
                                newsList.setRenk(String.valueOf(response.body().data.get(a).haberler.get(b).renk));
                                newsList.setResim(response.body().data.get(a).haberler.get(b).resim);
                                newsList.setSpot(response.body().data.get(a).haberler.get(b).spot);
                                newsList.setTarih(response.body().data.get(a).haberler.get(b).tarih);
                                newsList.setTarih2(String.valueOf(response.body().data.get(a).haberler.get(b).tarih2));
                                newsList.setUnlike(response.body().data.get(a).haberler.get(b).unlike);
                                newsList.setWebView(response.body().data.get(a).haberler.get(b).webView);
                                newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(b).kare));
                                newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(b).dikdortgen));
                                newsListAdapter.add(newsList);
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
     * Adds an endless-scroll listener bound to gridLayoutManager; the page number it reports is
     * passed straight to the request as the page index.
     */
    private void paginationListItemsGrid(final String language, final String getToken, final String tzAlphaId) {
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsGrid(language, getToken, page, tzAlphaId);
            }
        });
    }

    /**
     * Same as paginationListItemsGrid but bound to the staggered manager, so loading is driven by
     * that layout's positions.
     */
    private void paginationListItemsStag(final String language, final String getToken, final String tzAlphaId) {
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsStag(language, getToken, page, tzAlphaId);
            }
        });
    }
}
