/*
 * Shows a most-read news list in a RecyclerView, loaded page by page from a Retrofit service.
 * onCreateView opens a Realm instance, tints the spinner for night mode and, when online, calls
 * listItems for the first page. listItems turns the response into NewsList rows and hands them to
 * listADapters, which picks a layout manager and adapter from a stored design preference and
 * attaches an endless-scroll listener. Each later page goes through pageItemsGrid or
 * pageItemsStag, which append rows to the adapter already installed. The adapters, layout
 * managers, typeIndex, newsLists and realm are fields shared by all of these steps, and the Realm
 * opened in onCreateView is closed in onDestroyView.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class WeekFragment extends Fragment {

    /**
     * Layout type given to the next row built. It steps 0, 1, 2, 3, 4 and then wraps to 0.
     * listItems sets it to -1 so the first row gets 0, and the page loaders never reset it, so the
     * cycle runs on across the whole list.
     */
    public int typeIndex;


    /**
     * Rows built from the latest batch. A new list is made for each batch, and the adapter built
     * in listADapters is handed the first-load list.
     */
    public ArrayList<NewsList> newsLists;

    /**
     * Holds at most one masted ad, the last one found in the first-page response. The
     * scroll-to-top listener in onCreateView reads it.
     */
    public ArrayList<MastedAds> mastedAdsList;
    public ProgressBar progressBar;
    public static final String ARG_PAGE = "ARG_PAGE";


    /**
     * Created in onCreateView and passed to Navigation both when the ad is loaded and when it is
     * reported.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Page number for the first request only. listItems sets it to 0, and later page numbers come
     * from the endless-scroll listener.
     */
    private int currentPage;

    public RecyclerView recyclerView;
    /**
     * Kept as fields because the pagination methods pass them to the endless-scroll listener after
     * listADapters has built them.
     */
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public NewsListAdapter newsListAdapter;
    public NewsMixedAdapters mixedAdapter;
    /**
     * Rebuilt on every request, each time with a new OkHttpClient and Retrofit instance.
     */
    public ReadInterface newsService;

    /**
     * Opened in onCreateView and closed in onDestroyView. It is also passed to the adapters and to
     * Navigation, so none of them may use it after the view is destroyed.
     */
    public Realm realm;

    /**
     * Empty public constructor, because the framework re-creates fragments through it. Use
     * newInstance to pass a page.
     */
    public WeekFragment() {
    }

    /**
     * Stores the page number in the argument bundle under ARG_PAGE, so it is still there when the
     * framework re-creates the fragment.
     */
    public static WeekFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        WeekFragment fragment = new WeekFragment();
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
        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());


        //Realm Veritabanı
        realm = Realm.getDefaultInstance();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_read);
        progressBar = (ProgressBar) view.findViewById(R.id.read_progress);

        Drawable draw = progressBar.getIndeterminateDrawable();
        // SRC_IN keeps the spinner's shape and replaces its colour: white in night mode, black
        // otherwise.
        if (SharedPreferencesUtil.getNightMode(getActivity())) {
            draw.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            draw.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        }

        // getActivity is null when the fragment is not attached to an activity. In that case
        // nothing is loaded and the bare view is returned.
        if (getActivity() != null) {
            // Without a connection only the no-internet dialog appears. Neither the first load nor
            // any scroll listener is set up, so the list stays empty until the view is created
            // again.
            if (Connectivity.isConnected(getActivity())) {
                listItems();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // canScrollVertically(-1) is false when the list cannot move further up,
                        // meaning it sits at the top. Together with SCROLL_STATE_IDLE this fires
                        // each time a scroll comes to rest at the top, and the stored ad is then
                        // reported.
                        if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mastedAdsList != null && mastedAdsList.size() > 0) {
                                Navigation.mastedanalytcs(getActivity(), realm, mastedAdsList, MostReadActivity.img_masted_mostreadss,mFirebaseAnalytics);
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
        // Pairs with getDefaultInstance in onCreateView, so each created view opens one Realm
        // reference and closes it again.
        realm.close();
    }

    /**
     * Loads page 0 and builds the whole list from it. It resets typeIndex and currentPage, clears
     * the RecyclerView, and sends the request. On success it stores any masted ad and rebuilds the
     * adapter through listADapters. On failure it shows an error dialog. The spinner is shown here
     * and hidden in both callbacks.
     */
    private void listItems() {
        progressBar.setVisibility(View.VISIBLE);
        typeIndex = -1;
        currentPage = 0;

        // Stops any fling and drops cached view holders and child views, so nothing from an
        // earlier layout is reused for the new rows.
        recyclerView.stopScroll();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();


        // SimpleDateFormat formats in the device's default time zone, not in the calendar's GMT
        // zone. Removing "GMT" sends only the offset part: a zone printed as GMT+03:00 is sent as
        // +03:00.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("z");
        String localTime = date.format(currentLocalTime).replace("GMT", "");

        // Registration token saved in the registrationId preferences. An empty string is sent when
        // none is stored, and the same value goes into the error dialog.
        String token = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        final String lng = Locale.getDefault().getLanguage();

        OkHttpClient client = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(client).addConverterFactory(GsonConverterFactory.create()).build();

        newsService = retrofit.create(ReadInterface.class);
        // Arguments go in this order: header token, language code, the fixed 3, page number,
        // device token and time-zone offset. lng, token and localTime are later passed on to every
        // page request, so all pages use the values from the first load.
        Call<Data> newsServiceCall = newsService.getMostRead(
                getString(R.string.header_token),
                lng,
                3,
                currentPage,
                token,
                localTime
        );
        newsServiceCall.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // Returns without touching the UI when the answer arrives after the fragment was
                // removed, because getActivity, getString and the views would no longer be usable.
                if (!isAdded()) return;

                if (response.body() != null && response.body().data != null) {
                    // Walks every entry of data. An entry may carry a masted ad, a news list, both
                    // or neither.
                    for (int a = 0; a < response.body().data.size(); a++) {

                        // An entry with a masted ad replaces the stored list with a new one-item
                        // list. The ad is then loaded through Navigation into MostReadActivity's
                        // static field. If several entries carry ads, the last one is the one
                        // kept.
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

                            Navigation.mastedLoading(getActivity(), realm, response.body().data.get(a).mastedAds.image, response.body().data.get(a).mastedAds.id, response.body().data.get(a).mastedAds.link, MostReadActivity.img_masted_mostread, 1,mFirebaseAnalytics);
                        }

                        if (response.body().data.get(a).haberler != null) {
                            if (response.body().data.get(a).haberler.size() > 0) {
                                // Each entry with news gets a fresh list, and each row in it takes
                                // the next typeIndex value.
                                newsLists = new ArrayList<NewsList>();
                                for (int c = 0; c < response.body().data.get(a).haberler.size(); c++) {

                                    // The increment only happens while typeIndex is 0 to 3; -1 or
                                    // 4 sends it back to 0. Example: after the reset to -1, six
                                    // rows get types 0, 1, 2, 3, 4, 0.
                                    if (typeIndex >= 0 && typeIndex < 4) {
                                        typeIndex++;
                                    } else {
                                        typeIndex = 0;
                                    }

                                    NewsList newsList = new NewsList();
                                    newsList.setTYPE(typeIndex);
                                    newsList.setBaslik(response.body().data.get(a).haberler.get(c).baslik);
                                    // String.valueOf turns these fields into text. A null object
                                    // becomes the four letters "null", not a null reference, so
                                    // the rows hold a string either way.
                                    newsList.setDetay(String.valueOf(response.body().data.get(a).haberler.get(c).detay));
                                    newsList.setDetayVarMi(response.body().data.get(a).haberler.get(c).detayVarMi);

                                    newsList.setReklamId(String.valueOf(response.body().data.get(a).haberler.get(c).reklamID));
                                    newsList.setHaberID(response.body().data.get(a).haberler.get(c).haberID);
                                    newsList.setIcerik(response.body().data.get(a).haberler.get(c).icerik);
                                    newsList.setKategoriAdi(response.body().data.get(a).haberler.get(c).kategoriAdi);
                                    newsList.setKategoriID(response.body().data.get(a).haberler.get(c).kategoriID);
                                    newsList.setKaynakAdi(response.body().data.get(a).haberler.get(c).kaynakAdi);
                                    newsList.setKaynakID(response.body().data.get(a).haberler.get(c).kaynakID);
                                    newsList.setKaynakLogo(response.body().data.get(a).haberler.get(c).kaynakLogo);
                                    newsList.setLike(response.body().data.get(a).haberler.get(c).like);

                                    newsList.setLink(response.body().data.get(a).haberler.get(c).link);

                                    newsList.setRenk(String.valueOf(response.body().data.get(a).haberler.get(c).renk));
                                    newsList.setResim(response.body().data.get(a).haberler.get(c).resim);
                                    newsList.setSpot(response.body().data.get(a).haberler.get(c).spot);
                                    newsList.setTarih(response.body().data.get(a).haberler.get(c).tarih);

                                    newsList.setTarih2(String.valueOf(response.body().data.get(a).haberler.get(c).tarih2));

                                    newsList.setUnlike(response.body().data.get(a).haberler.get(c).unlike);
                                    newsList.setWebView(response.body().data.get(a).haberler.get(c).webView);

                                    newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(c).kare));
                                    newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(c).dikdortgen));

                                    newsLists.add(newsList);
                                }

                                if (newsLists != null) {
                                    // Runs for each entry whose news list is not empty. Every call
                                    // builds a new layout and adapter from that entry's rows, so
                                    // with several such entries the last one is what ends up on
                                    // screen.
                                    listADapters(lng, token, localTime);
                                }
                            }
                        }
                    }
                }
                // Hidden whether or not any rows were found, including when the body or its data
                // is null.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                if (!isAdded()) return;
                // The error dialog receives the token, the full request URL and the exception
                // message, alongside the service-error title.
                AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası),
                        token,
                        call.request().url()+"",
                        t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the layout and adapter from the design string stored under Request.design in the
     * Request.mostReadFragment preferences. mixedList, an empty value or a missing value give a
     * two-column grid with NewsMixedAdapters. thebigList gives a two-column staggered grid with
     * NewsListAdapter. Any other value gives a one-column grid with NewsListAdapter. Once the
     * adapter is set, a non-empty list gets an endless-scroll listener: the staggered one for
     * thebigList and the grid one otherwise.
     */
    private void listADapters(String lng, String token, String localTime) {
        String design = getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");


        // An empty string, which getString returns when nothing is stored, skips this block and
        // falls through to the last branch, which behaves like mixedList.
        if (design != null && !design.equals("")) {
            if (design.equals(Request.mixedList)) {
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // Rows of view type 2 take one of the two columns, so two of them sit side
                        // by side; every other type spans both columns. Example: types 2, 2, 0
                        // give two half-width cells and then one full-width row. mixedAdapter is
                        // read when the lookup runs, which is after it is assigned below.
                        return (mixedAdapter.getItemViewType(position) == 2) ? 1 : 2;
                    }
                };
                // Clears scroll state, cached holders and child views before the layout manager
                // and adapter are swapped, so holders from the old adapter are not recycled into
                // the new one.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
                // The adapter takes the static native-ad fields from MainActivity and the
                // fragment's Realm together with the rows.
                mixedAdapter = new NewsMixedAdapters(newsLists, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss,realm);

                recyclerView.setLayoutManager(gridLayoutManager);
                // The item count grows as pages are appended, so the size is not declared fixed.
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(mixedAdapter);
                mixedAdapter.notifyDataSetChanged();
                if (newsLists != null) {
                    if (newsLists.size() > 0) {
                        paginationListItemsGrid(lng, token, localTime);
                    }
                }
            } else if (design.equals(Request.thebigList)) {
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                // Two vertical columns in which items keep their own heights. This is why this
                // branch paginates through the staggered manager and pageItemsStag.
                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // Request.mostRead tells the adapter which list it serves; this adapter also takes
                // MainActivity's custom template ads.
                newsListAdapter = new NewsListAdapter(newsLists, getActivity(), MainActivity.mNativeAdsManager, Request.mostRead, MainActivity.nativeCustomTemplateAds,realm);

                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
                if (newsLists != null) {
                    if (newsLists.size() > 0) {
                        paginationListItemsStag(lng, token, localTime);
                    }
                }
            } else {
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                // A single column with no span lookup, so every row spans the full width.
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                newsListAdapter = new NewsListAdapter(newsLists, getActivity(), MainActivity.mNativeAdsManager, Request.mostRead, MainActivity.nativeCustomTemplateAds,realm);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
                if (newsLists != null) {
                    if (newsLists.size() > 0) {
                        // This branch appends through pageItemsGrid, which sends rows to
                        // newsListAdapter because the design is neither empty nor mixedList.
                        paginationListItemsGrid(lng, token, localTime);
                    }
                }
            }
        } else {
            // Same setup as the mixedList branch, used when no design has been stored yet.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (mixedAdapter.getItemViewType(position) == 2) ? 1 : 2;
                }
            };
            recyclerView.stopScroll();
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();

            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            mixedAdapter = new NewsMixedAdapters(newsLists, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss,realm);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setAdapter(mixedAdapter);
            mixedAdapter.notifyDataSetChanged();
            if (newsLists != null) {
                if (newsLists.size() > 0) {
                    paginationListItemsGrid(lng, token, localTime);
                }
            }
        }
    }

    /**
     * Fetches one more page and appends its rows to the adapter the current design points to. Only
     * the first data entry is read, and masted ads in page responses are not handled. The design
     * is read again here, so it has to agree with the adapter listADapters installed. mixedList
     * and an empty value send rows to mixedAdapter; any other value sends them to newsListAdapter.
     */
    private void pageItemsGrid(String lng, String token, int page, String localTime) {
        String design = getActivity().getSharedPreferences(Request.mostReadFragment, Context.MODE_PRIVATE).getString(Request.design, "");

        OkHttpClient client = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(client).addConverterFactory(GsonConverterFactory.create()).build();

        newsService = retrofit.create(ReadInterface.class);
        Call<Data> newsServiceCall = newsService.getMostRead(
                getString(R.string.header_token),
                lng,
                3,
                page,
                token,
                localTime
        );
        newsServiceCall.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {

                if (response.body() != null && response.body().data != null) {
                    for (int a = 0; a < response.body().data.size(); a++) {
                        // Only index 0 is processed; any further entries in the page response are
                        // skipped.
                        if (a == 0) {
                            if (response.body().data.get(a).haberler != null) {
                                if (response.body().data.get(a).haberler.size() > 0) {
                                    // newsLists is replaced here as well, but the rows go straight
                                    // into the installed adapter through add rather than through
                                    // this list.
                                    newsLists = new ArrayList<NewsList>();
                                    for (int c = 0; c < response.body().data.get(a).haberler.size(); c++) {

                                        // typeIndex continues from the previous batch, so the type
                                        // cycle runs across page boundaries. Example: if the last
                                        // row so far got type 2, this page starts with 3, 4, 0.
                                        if (typeIndex >= 0 && typeIndex < 4) {
                                            typeIndex++;
                                        } else {
                                            typeIndex = 0;
                                        }

                                        NewsList newsList = new NewsList();
                                        newsList.setTYPE(typeIndex);
                                        newsList.setBaslik(response.body().data.get(a).haberler.get(c).baslik);
                                        newsList.setDetay(String.valueOf(response.body().data.get(a).haberler.get(c).detay));
                                        newsList.setDetayVarMi(response.body().data.get(a).haberler.get(c).detayVarMi);
                                        newsList.setHaberID(response.body().data.get(a).haberler.get(c).haberID);
                                        newsList.setIcerik(response.body().data.get(a).haberler.get(c).icerik);
                                        newsList.setKategoriAdi(response.body().data.get(a).haberler.get(c).kategoriAdi);
                                        newsList.setKategoriID(response.body().data.get(a).haberler.get(c).kategoriID);
                                        newsList.setKaynakAdi(response.body().data.get(a).haberler.get(c).kaynakAdi);
                                        newsList.setKaynakID(response.body().data.get(a).haberler.get(c).kaynakID);
                                        newsList.setKaynakLogo(response.body().data.get(a).haberler.get(c).kaynakLogo);
                                        newsList.setLike(response.body().data.get(a).haberler.get(c).like);
                                        newsList.setLink(response.body().data.get(a).haberler.get(c).link);
                                        newsList.setRenk(String.valueOf(response.body().data.get(a).haberler.get(c).renk));
                                        newsList.setResim(response.body().data.get(a).haberler.get(c).resim);
                                        newsList.setSpot(response.body().data.get(a).haberler.get(c).spot);
                                        newsList.setTarih(response.body().data.get(a).haberler.get(c).tarih);
                                        newsList.setTarih2(String.valueOf(response.body().data.get(a).haberler.get(c).tarih2));
                                        newsList.setUnlike(response.body().data.get(a).haberler.get(c).unlike);
                                        newsList.setWebView(response.body().data.get(a).haberler.get(c).webView);
                                        newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(c).kare));
                                        newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(c).dikdortgen));

                                        // Same choice of adapter as listADapters, apart from the
                                        // staggered case, which loads through pageItemsStag
                                        // instead.
                                        if (design != null && !design.equals("")) {
                                            if (design.equals(Request.mixedList)) {
                                                mixedAdapter.add(newsList);
                                            } else {
                                                newsListAdapter.add(newsList);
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
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {

            }
        });
    }

    /**
     * Same page request and row building as pageItemsGrid, but every row goes to newsListAdapter.
     * On this path that adapter is the staggered one set up for thebigList.
     */
    private void pageItemsStag(String lng, String token, int page, String localTime) {
        OkHttpClient client = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(client).addConverterFactory(GsonConverterFactory.create()).build();

        newsService = retrofit.create(ReadInterface.class);
        Call<Data> newsServiceCall = newsService.getMostRead(
                getString(R.string.header_token),
                lng,
                3,
                page,
                token,
                localTime
        );
        newsServiceCall.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {

                if (response.body() != null && response.body().data != null) {
                    for (int a = 0; a < response.body().data.size(); a++) {
                        // As in pageItemsGrid, only the first data entry of a page is turned into
                        // rows.
                        if (a == 0) {
                            if (response.body().data.get(a).haberler != null) {
                                if (response.body().data.get(a).haberler.size() > 0) {
                                    newsLists = new ArrayList<NewsList>();
                                    for (int c = 0; c < response.body().data.get(a).haberler.size(); c++) {

                                        if (typeIndex >= 0 && typeIndex < 4) {
                                            typeIndex++;
                                        } else {
                                            typeIndex = 0;
                                        }

                                        NewsList newsList = new NewsList();
                                        newsList.setTYPE(typeIndex);
                                        newsList.setBaslik(response.body().data.get(a).haberler.get(c).baslik);
                                        newsList.setDetay(String.valueOf(response.body().data.get(a).haberler.get(c).detay));
                                        newsList.setDetayVarMi(response.body().data.get(a).haberler.get(c).detayVarMi);
                                        newsList.setHaberID(response.body().data.get(a).haberler.get(c).haberID);
                                        newsList.setIcerik(response.body().data.get(a).haberler.get(c).icerik);
                                        newsList.setKategoriAdi(response.body().data.get(a).haberler.get(c).kategoriAdi);
                                        newsList.setKategoriID(response.body().data.get(a).haberler.get(c).kategoriID);
                                        newsList.setKaynakAdi(response.body().data.get(a).haberler.get(c).kaynakAdi);
                                        newsList.setKaynakID(response.body().data.get(a).haberler.get(c).kaynakID);
                                        newsList.setKaynakLogo(response.body().data.get(a).haberler.get(c).kaynakLogo);
                                        newsList.setLike(response.body().data.get(a).haberler.get(c).like);
                                        newsList.setLink(response.body().data.get(a).haberler.get(c).link);
                                        newsList.setRenk(String.valueOf(response.body().data.get(a).haberler.get(c).renk));
                                        newsList.setResim(response.body().data.get(a).haberler.get(c).resim);
                                        newsList.setSpot(response.body().data.get(a).haberler.get(c).spot);
                                        newsList.setTarih(response.body().data.get(a).haberler.get(c).tarih);
                                        newsList.setTarih2(String.valueOf(response.body().data.get(a).haberler.get(c).tarih2));
                                        newsList.setUnlike(response.body().data.get(a).haberler.get(c).unlike);
                                        newsList.setWebView(response.body().data.get(a).haberler.get(c).webView);
                                        newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(c).kare));
                                        newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(c).dikdortgen));

                                        // Appended one row at a time as each row is built, with no
                                        // batch notification afterwards.
                                        newsListAdapter.add(newsList);
                                    }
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
     * Adds an EndlessRecyclerViewScrollistener bound to gridLayoutManager. Each time it asks for
     * more rows, the page number it supplies is fetched through pageItemsGrid, using the language,
     * token and offset captured at the first load.
     */
    private void paginationListItemsGrid(String lng, String token, String localTime) {
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsGrid(lng, token, page, localTime);
            }
        });
    }

    /**
     * Same as paginationListItemsGrid, but the listener is bound to staggeredLayoutManager and
     * loads through pageItemsStag. It must only be called after listADapters has built that
     * manager for thebigList.
     */
    private void paginationListItemsStag(String lng, String token, String localTime) {
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsStag(lng, token, page, localTime);
            }
        });
    }
}
