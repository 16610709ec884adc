/*
 * Shows a paged news list from the remote most-read endpoint in a RecyclerView, laid out by a
 * saved design preference. When the view is created online, listItems requests page 0, turns each
 * response entry's haberler into NewsList rows, loads the masted ad and calls listADapters, which
 * installs the layout manager and adapter and attaches an endless-scroll listener. That listener
 * calls pageItemsGrid or pageItemsStag to fetch the page it names and append rows to the adapter
 * listADapters set. The newsType counter runs on across pages, and the Realm opened in
 * onCreateView goes to the adapters and is closed in onDestroyView.
 */
package org.prinovia.android.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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

public class YesterdayFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the page index.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Adapter for the staggered and single-column designs; it stays null until listADapters picks
     * one of those designs, so rows can only be appended to it after the first page is shown.
     */
    public NewsListAdapter listAdapter;
    /**
     * Holds only the rows of the most recently converted batch: each batch replaces it with a
     * fresh list, and this is the list handed to a new adapter in listADapters.
     */
    public ArrayList<NewsList> newsList;
    /**
     * Adapter for the mixed design, also used when no design is stored; the span lookup reads its
     * view types, so it must be assigned before the grid lays out.
     */
    public NewsMixedAdapters mixedAdapter;
    public ReadInterface readApi;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Opened in onCreateView and closed in onDestroyView; the adapters and Navigation calls
     * receive this instance, so they must not use it after the view is destroyed.
     */
    public Realm realm;
    /**
     * Holds at most one masted ad, from the last response entry that carried one; the scroll
     * listener reports it only when the list is non-empty.
     */
    public ArrayList<MastedAds> mastedAdsList;
    /**
     * Rotating row type from 0 to 4 given to each row; listItems resets it to -1, and later pages
     * carry it on so the pattern continues without restarting.
     */
    public int newsType;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Page index sent with the first request; listItems sets it to 0, and later pages use the
     * number supplied by the scroll listener instead.
     */
    private int currentPage;

    /**
     * Builds the fragment with its page index in the arguments Bundle, which the framework keeps
     * when it recreates the fragment through the no-argument constructor.
     */
    public static YesterdayFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        YesterdayFragment fragment = new YesterdayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = (View) inflater.inflate(
                R.layout.fragment_layout, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Realm instance for this view's lifetime, paired with the close in onDestroyView.
        realm = Realm.getDefaultInstance();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_read);
        progressBar = (ProgressBar) view.findViewById(R.id.read_progress);

        // SRC_IN replaces the spinner's colour with white in night mode or black otherwise,
        // keeping its shape from the drawable's alpha.
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (SharedPreferencesUtil.getNightMode(getActivity())) {
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        }

        // When offline, no request is made and only a dialog is shown; the list stays empty until
        // the view is created again.
        if (getActivity() != null) {
            if (Connectivity.isConnected(getActivity())) {
                // The first page is requested before the scroll listener is added; the listener
                // reads mastedAdsList, which stays null until that response arrives, so scrolls
                // before then report nothing.
                listItems();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Reports the masthead ad once the list is idle at its top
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
        // Closes the instance opened in onCreateView; a recreated view opens a new one, so opens
        // and closes stay balanced per view.
        realm.close();
    }

    /**
     * Rebuilds the list for the current design preference and shows newsList. The design is read
     * from the Request.mostReadFragment preferences file: an empty value or Request.mixedList
     * gives a two-column grid with NewsMixedAdapters, Request.thebigList gives a two-column
     * staggered grid with NewsListAdapter, and any other value gives a one-column grid with
     * NewsListAdapter. The two grid variants page through pageItemsGrid, the staggered one through
     * pageItemsStag.
     */
    private void listADapters(final String lang, final String deviceToken, final String timeZone) {
        final String designs = getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");
        if (designs != null && !designs.equals("")) {
            if (designs.equals(Request.mixedList)) {
                // With two spans, rows whose adapter view type is 2 take one span, so two of them
                // sit side by side; every other row takes both spans and fills the width. For view
                // types 0,2,2,1 the grid shows one full row, a pair, then another full row.
                GridLayoutManager.SpanSizeLookup spanSizeLookupI = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (mixedAdapter.getItemViewType(position) == 2) {

                            return 1;

                        } else {

                            return 2;

                        }

                    }
                };
                // Stops any fling and drops recycled holders and child views before the layout
                // manager and adapter are swapped, so holders built for the old adapter are not
                // reused by the new one.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(spanSizeLookupI);
                mixedAdapter = new NewsMixedAdapters(newsList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);
                recyclerView.setLayoutManager(gridLayoutManager);
                // The item count grows as pages are appended, so the RecyclerView cannot treat its
                // size as fixed.
                recyclerView.setHasFixedSize(false);
                // Lets the list handle its own scrolling without passing nested scroll events to a
                // parent.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(mixedAdapter);
                mixedAdapter.notifyDataSetChanged();
                // Paging is attached only when the first batch has rows; listItems calls this
                // method only after filling newsList with at least one row.
                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsGrid(lang, deviceToken, timeZone);
                }

            } else if (designs.equals(Request.thebigList)) {
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                // Two vertical columns of varying height.
                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // Request.mostRead and MainActivity's native ad sources are passed to the adapter
                // unchanged.
                listAdapter = new NewsListAdapter(newsList, getActivity(), MainActivity.mNativeAdsManager, Request.mostRead, MainActivity.nativeCustomTemplateAds, realm);
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsStag(lang, deviceToken, timeZone);
                }

            } else {
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                // Kept in gridLayoutManager, as a one-span grid acting as a plain vertical list,
                // because paginationListItemsGrid builds its scroll listener from that field.
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                listAdapter = new NewsListAdapter(newsList, getActivity(), MainActivity.mNativeAdsManager, Request.mostRead, MainActivity.nativeCustomTemplateAds, realm);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
                if (newsList != null && newsList.size() > 0) {
                    paginationListItemsGrid(lang, deviceToken, timeZone);
                }

            }
        } else {
            // Same mixed grid as the Request.mixedList branch, used when no design has been saved
            // yet, so the mixed layout is the default.
            GridLayoutManager.SpanSizeLookup spanSizeLookupI = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mixedAdapter.getItemViewType(position) == 2) {

                        return 1;

                    } else {

                        return 2;

                    }

                }
            };
            recyclerView.stopScroll();
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookupI);
            mixedAdapter = new NewsMixedAdapters(newsList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setAdapter(mixedAdapter);
            mixedAdapter.notifyDataSetChanged();
            if (newsList != null && newsList.size() > 0) {
                paginationListItemsGrid(lang, deviceToken, timeZone);
            }

        }
    }

    /**
     * Loads the first page and shows it. It resets newsType and currentPage, clears the list's
     * views, builds a Retrofit client on the news_base_url string resource with Gson parsing, and
     * enqueues getMostRead; the callback converts the response on the main thread and hands each
     * batch to listADapters.
     */
    private void listItems() {
        progressBar.setVisibility(View.VISIBLE);
        // -1 makes the first row's type 0, since the increment branch needs a value of at least 0.
        newsType = -1;
        currentPage = 0;
        recyclerView.stopScroll();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();
        String timeZone = null;
        // getTime gives an instant, so the calendar's GMT zone has no effect; the "z" pattern
        // prints the short name of the device's default zone. When that name has offset form such
        // as GMT+03:00, dropping "GMT" leaves +03:00 to send to the server.
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date mGMTDate = mCalendar.getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("z");
        timeZone = timeFormat.format(mGMTDate).replace("GMT", "");
        // Device token read from the "registrationId" preferences file and sent as a request
        // parameter.
        final String token = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        final String lang = Locale.getDefault().getLanguage();
        String url = getString(R.string.news_base_url);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(url);

        // A new Retrofit client is built for every request, and the readApi field is overwritten
        // each time.
        readApi = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build().create(ReadInterface.class);
        String _Token = getString(R.string.header_token);
        // Arguments in order: the header token string resource, the device language code such as
        // "en", the constant 2, page 0, the stored device token and the offset computed above.
        Call<Data> callApi = readApi.getMostRead(_Token, lang, 2, currentPage, token, timeZone);
        // Copied into a final local so the anonymous callback can capture it.
        final String finalTimeZone = timeZone;
        callApi.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // The response may arrive after the fragment has been detached, when getActivity
                // and getString would fail, so the result is dropped.
                if (!isAdded()) return;
                if (response.body() != null && response.body().data != null) {
                    // Every entry of data is examined; an entry may carry a masted ad, a batch of
                    // haberler, or both.
                    for (int i = 0; i < response.body().data.size(); i++) {
                        if (response.body().data.get(i).mastedAds != null) {
                            if (getActivity() != null) {
                                if (mastedAdsList != null) {
                                    mastedAdsList.clear();
                                }
                                // The list is replaced, not appended to, so after the loop it
                                // holds only the ad from the last entry that had one.
                                mastedAdsList = new ArrayList<MastedAds>();
                                MastedAds mastedAds = new MastedAds();
                                mastedAds.setLink(response.body().data.get(i).mastedAds.link);
                                mastedAds.setImage(response.body().data.get(i).mastedAds.image);
                                mastedAds.setId(response.body().data.get(i).mastedAds.id);
                                mastedAdsList.add(mastedAds);
                                // Loads the ad into MostReadActivity.img_masted_mostread with its
                                // image, id and link; the scroll listener later passes the same
                                // list together with img_masted_mostreadss.
                                Navigation.mastedLoading(getActivity(), realm, response.body().data.get(i).mastedAds.image, response.body().data.get(i).mastedAds.id, response.body().data.get(i).mastedAds.link,
                                        MostReadActivity.img_masted_mostread, 1, mFirebaseAnalytics);
                            }
                        }
                        if (response.body().data.get(i).haberler != null) {
                            if (response.body().data.get(i).haberler.size() > 0) {
                                // Each non-empty batch replaces newsList and triggers
                                // listADapters, so if several entries carry haberler the adapter
                                // is rebuilt each time and the last batch is what stays on screen.
                                newsList = new ArrayList<NewsList>();
                                for (int j = 0; j < response.body().data.get(i).haberler.size(); j++) {
                                    // The type cycles 0,1,2,3,4,0: at 4 the increment test fails
                                    // and it wraps to 0. Seven rows starting from -1 get
                                    // 0,1,2,3,4,0,1.
                                    if (newsType >= 0 && newsType < 4) {
                                        newsType++;
                                    } else {
                                        newsType = 0;
                                    }
                                    NewsList news = new NewsList();
                                    news.setTYPE(newsType);
                                    news.setBaslik(response.body().data.get(i).haberler.get(j).baslik);
                                    // String.valueOf turns detay, reklamID, renk, tarih2, kare and
                                    // dikdortgen into text; for a null object it yields the
                                    // four-letter string "null".
                                    news.setDetay(String.valueOf(response.body().data.get(i).haberler.get(j).detay));
                                    news.setDetayVarMi(response.body().data.get(i).haberler.get(j).detayVarMi);
                                    news.setReklamId(String.valueOf(response.body().data.get(i).haberler.get(j).reklamID));
                                    news.setHaberID(response.body().data.get(i).haberler.get(j).haberID);
                                    news.setIcerik(response.body().data.get(i).haberler.get(j).icerik);
                                    news.setKategoriAdi(response.body().data.get(i).haberler.get(j).kategoriAdi);
                                    news.setKategoriID(response.body().data.get(i).haberler.get(j).kategoriID);
                                    news.setKaynakAdi(response.body().data.get(i).haberler.get(j).kaynakAdi);
                                    news.setKaynakID(response.body().data.get(i).haberler.get(j).kaynakID);
                                    news.setKaynakLogo(response.body().data.get(i).haberler.get(j).kaynakLogo);
                                    news.setLike(response.body().data.get(i).haberler.get(j).like);
                                    news.setLink(response.body().data.get(i).haberler.get(j).link);
                                    news.setRenk(String.valueOf(response.body().data.get(i).haberler.get(j).renk));
                                    news.setResim(response.body().data.get(i).haberler.get(j).resim);
                                    news.setSpot(response.body().data.get(i).haberler.get(j).spot);
                                    news.setTarih(response.body().data.get(i).haberler.get(j).tarih);
                                    news.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(j).tarih2));
                                    news.setUnlike(response.body().data.get(i).haberler.get(j).unlike);
                                    news.setWebView(response.body().data.get(i).haberler.get(j).webView);
                                    news.setKareImg(String.valueOf(response.body().data.get(i).haberler.get(j).kare));

                                    news.setDikdörtgenImg(String.valueOf(response.body().data.get(i).haberler.get(j).dikdortgen));
                                    newsList.add(news);
                                }
                                if (newsList != null) {
                                    listADapters(lang, token, finalTimeZone);
                                }
                            }
                        }
                    }
                }
                // Runs for every response, including a null body from an error status, so the
                // spinner is hidden whenever the server answers.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                if (!isAdded()) return;
                // Shows the service-error text together with the device token, the request URL and
                // the exception message.
                AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches one further page for the two grid designs and appends its rows to the live adapter.
     * Unlike listItems, it reads only the first entry of data and ignores any masted ad in it.
     */
    private void pageItemsGrid(String lang, final String deviceToken, int currentPage, final String timeZone) {
        // The design is read again when the request starts and captured for the callback, which
        // uses it to choose the adapter the rows go to.
        final String designs = getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");
        String url = getString(R.string.news_base_url);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(url);

        readApi = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build().create(ReadInterface.class);
        String _Token = getString(R.string.header_token);
        Call<Data> callApi = readApi.getMostRead(_Token, lang, 2, currentPage, deviceToken, timeZone);
        callApi.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int i = 0; i < response.body().data.size(); i++) {
                        // Only entry 0 is read; any further entries in a page response are
                        // skipped.
                        if (i == 0) {
                            if (response.body().data.get(i).haberler != null) {
                                if (response.body().data.get(i).haberler.size() > 0) {
                                    // Rebuilt for each page, but rows go straight to the adapter,
                                    // so newsList does not collect them.
                                    newsList = new ArrayList<NewsList>();
                                    for (int j = 0; j < response.body().data.get(i).haberler.size(); j++) {
                                        // Continues the counter left by earlier pages; if the
                                        // previous page ended on type 2, this page starts at 3.
                                        if (newsType >= 0 && newsType < 4) {
                                            newsType++;
                                        } else {
                                            newsType = 0;
                                        }
                                        NewsList news = new NewsList();
                                        news.setTYPE(newsType);
                                        news.setBaslik(response.body().data.get(i).haberler.get(j).baslik);
                                        news.setDetayVarMi(response.body().data.get(i).haberler.get(j).detayVarMi);
                                        news.setDetay(String.valueOf(response.body().data.get(i).haberler.get(j).detay));
                                        news.setHaberID(response.body().data.get(i).haberler.get(j).haberID);
                                        news.setIcerik(response.body().data.get(i).haberler.get(j).icerik);
                                        news.setKategoriAdi(response.body().data.get(i).haberler.get(j).kategoriAdi);
                                        news.setKategoriID(response.body().data.get(i).haberler.get(j).kategoriID);
                                        news.setKaynakAdi(response.body().data.get(i).haberler.get(j).kaynakAdi);
                                        news.setKaynakID(response.body().data.get(i).haberler.get(j).kaynakID);
                                        news.setKaynakLogo(response.body().data.get(i).haberler.get(j).kaynakLogo);
                                        news.setLike(response.body().data.get(i).haberler.get(j).like);
                                        news.setLink(response.body().data.get(i).haberler.get(j).link);
                                        news.setRenk(String.valueOf(response.body().data.get(i).haberler.get(j).renk));
                                        news.setResim(response.body().data.get(i).haberler.get(j).resim);
                                        news.setSpot(response.body().data.get(i).haberler.get(j).spot);
                                        news.setTarih(response.body().data.get(i).haberler.get(j).tarih);
                                        news.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(j).tarih2));
                                        news.setUnlike(response.body().data.get(i).haberler.get(j).unlike);
                                        news.setWebView(response.body().data.get(i).haberler.get(j).webView);
                                        news.setKareImg(String.valueOf(response.body().data.get(i).haberler.get(j).kare));

                                        news.setDikdörtgenImg(String.valueOf(response.body().data.get(i).haberler.get(j).dikdortgen));
                                        // Request.mixedList or an empty design appends to
                                        // mixedAdapter, and any other value to listAdapter,
                                        // matching the adapter listADapters installed for that
                                        // design.
                                        if (designs != null && !designs.equals("")) {
                                            if (designs.equals(Request.mixedList)) {

                                                mixedAdapter.add(news);

                                            } else {

                                                listAdapter.add(news);

                                            }
                                        } else {
                                            mixedAdapter.add(news);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A failed page request leaves the list unchanged and shows nothing.
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
            }
        });
    }

    /**
     * Staggered-design counterpart of pageItemsGrid: it fetches the given page and appends rows
     * from the first data entry straight to listAdapter, without reading the design preference.
     */
    private void pageItemsStag(String lang, final String deviceToken, int currentPage, final String timeZone) {
        String url = getString(R.string.news_base_url);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(url);

        readApi = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build().create(ReadInterface.class);
        String _Token = getString(R.string.header_token);
        Call<Data> callApi = readApi.getMostRead(_Token, lang, 2, currentPage, deviceToken, timeZone);
        callApi.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null && response.body().data != null) {
                    for (int i = 0; i < response.body().data.size(); i++) {
                        if (i == 0) {
                            if (response.body().data.get(i).haberler != null) {
                                if (response.body().data.get(i).haberler.size() > 0) {
                                    newsList = new ArrayList<NewsList>();
                                    for (int j = 0; j < response.body().data.get(i).haberler.size(); j++) {
                                        // Same 0 to 4 rotation as the other loaders, continuing
                                        // from the current newsType.
                                        if (newsType >= 0 && newsType < 4) {
                                            newsType++;
                                        } else {
                                            newsType = 0;
                                        }
                                        NewsList news = new NewsList();
                                        news.setTYPE(newsType);
                                        news.setBaslik(response.body().data.get(i).haberler.get(j).baslik);
                                        news.setDetayVarMi(response.body().data.get(i).haberler.get(j).detayVarMi);
                                        news.setHaberID(response.body().data.get(i).haberler.get(j).haberID);
                                        news.setIcerik(response.body().data.get(i).haberler.get(j).icerik);
                                        news.setDetay(String.valueOf(response.body().data.get(i).haberler.get(j).detay));
                                        news.setKategoriAdi(response.body().data.get(i).haberler.get(j).kategoriAdi);
                                        news.setKategoriID(response.body().data.get(i).haberler.get(j).kategoriID);
                                        news.setKaynakAdi(response.body().data.get(i).haberler.get(j).kaynakAdi);
                                        news.setKaynakID(response.body().data.get(i).haberler.get(j).kaynakID);
                                        news.setKaynakLogo(response.body().data.get(i).haberler.get(j).kaynakLogo);
                                        news.setLike(response.body().data.get(i).haberler.get(j).like);
                                        news.setLink(response.body().data.get(i).haberler.get(j).link);
                                        news.setRenk(String.valueOf(response.body().data.get(i).haberler.get(j).renk));
                                        news.setResim(response.body().data.get(i).haberler.get(j).resim);
                                        news.setSpot(response.body().data.get(i).haberler.get(j).spot);
                                        news.setTarih(response.body().data.get(i).haberler.get(j).tarih);
                                        news.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(j).tarih2));
                                        news.setUnlike(response.body().data.get(i).haberler.get(j).unlike);
                                        news.setWebView(response.body().data.get(i).haberler.get(j).webView);
                                        news.setKareImg(String.valueOf(response.body().data.get(i).haberler.get(j).kare));

                                        news.setDikdörtgenImg(String.valueOf(response.body().data.get(i).haberler.get(j).dikdortgen));
                                        // listAdapter must already be the NewsListAdapter that
                                        // listADapters set for the big-list design.
                                        listAdapter.add(news);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // As in pageItemsGrid, a failure leaves the list unchanged.
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
            }
        });
    }

    /**
     * Attaches an endless-scroll listener built on the current gridLayoutManager; each page number
     * it reports is sent as the page index of a pageItemsGrid request.
     */
    private void paginationListItemsGrid(final String lang, final String deviceToken, final String timeZone) {
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsGrid(lang, deviceToken, page, timeZone);
            }
        });
    }

    /**
     * Staggered counterpart: the listener watches staggeredLayoutManager and routes each page
     * number it reports to pageItemsStag.
     */
    private void paginationListItemsStag(final String lang, final String deviceToken, final String timeZone) {
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsStag(lang, deviceToken, page, timeZone);
            }
        });
    }
}
