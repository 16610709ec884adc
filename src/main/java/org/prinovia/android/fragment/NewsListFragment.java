/*
 * Shows one category's news in a RecyclerView. The news comes from a Retrofit endpoint, queried
 * with the category and a comma-joined list of its source ids. onCreate reads the category, the
 * sources and the tab position from the arguments and opens a Realm instance. onCreateView starts
 * the first load, and swipe-to-refresh repeats it. listItems fetches page 0 and retries through
 * nullListMethod when an entry carries no news. It turns each item into a NewsList inside the
 * shared Request.newsListArrayList and picks an adapter and layout manager from the saved design
 * preference. That choice also installs an endless-scroll listener, whose later pages
 * pageItemsGrid or pageItemsStag append to the adapter just built. The itemType field is one
 * counter shared by all these paths, so item types keep cycling from the first page into later
 * ones.
 */
package org.prinovia.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.CategorysSource;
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

public class NewsListFragment extends Fragment {
    /**
     * Holds the single banner ad from the latest response entry that carried one. The scroll
     * listener in onCreateView reads it when the list returns to its top; until a response fills
     * it, the listener does nothing.
     */
    public ArrayList<MastedAds> mastedAdsList;
    /**
     * recyclerView, progressBar and swipeRefreshLayout are looked up in onCreateView. Every load
     * method touches them, so none of those methods may run before onCreateView has set them.
     */
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The layout managers are kept as fields so the pagination helpers can hand the current one to
     * the endless-scroll listener. gridLayoutManager serves the one-column and two-column designs,
     * and staggeredGridLayoutManager the staggered one.
     */
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * itemType is the running type counter for built items, reset to -1 before each fresh load and
     * carried on through later pages. position is the value passed to newInstance and is forwarded
     * to Navigation.mastedLoading with each banner.
     */
    public int itemType, position;
    /**
     * Category id from the arguments. A null or empty value stops onCreateView from loading
     * anything; the refresh listener also reads this field each time it fires.
     */
    public String categoryId;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Only one of the two adapters is built per load, according to the design preference. Later
     * pages are appended to whichever one matches the preference at the time the page arrives.
     */
    public NewsListAdapter newsListAdapter;
    public NewsMixedAdapters newsMixedAdapters;
    /**
     * Reassigned on every request, because each request builds its own Retrofit instance and
     * creates the interface from it.
     */
    public NewsListInterface newsListInterface;
    /**
     * Sources of the category; their ids are joined into the comma list sent with every request of
     * this fragment.
     */
    public ArrayList<CategorysSource.Source> categorysSourceList;
    /**
     * Opened in onCreate and closed in onDestroy. The adapters and the Navigation helpers receive
     * this same instance, so none of them may use it after onDestroy.
     */
    public Realm realm;
    /**
     * The load-more listener of the current list; a reload takes it off before adding its own.
     */
    private EndlessRecyclerViewScrollistener pageListener;

    /**
     * Stores the category id, the source list and the position in a Bundle under the keys that
     * onCreate reads back. onCreate reads getArguments directly, so the fragment needs these
     * arguments to be set.
     */
    public static NewsListFragment newInstance(String kategoriID, ArrayList<CategorysSource.Source> categorysSourceList, int position) {

        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("kategoriID", kategoriID);
        // The list goes in as a Serializable, so its elements must be Serializable too for the
        // arguments to be saved with the fragment state.
        args.putSerializable("categorysSourceArrayList", categorysSourceList);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment opens its own Realm instance here and owns it until onDestroy closes it.
        realm = Realm.getDefaultInstance();
        position = getArguments().getInt("position");
        categoryId = getArguments().getString("kategoriID");
        // The cast is unchecked. It holds because newInstance stores an ArrayList of sources under
        // this same key.
        categorysSourceList = (ArrayList<CategorysSource.Source>) getArguments().getSerializable("categorysSourceArrayList");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newslist, container, false);
        // The analytics instance is passed on to the banner loading and to the top-of-list
        // analytics call below.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        recyclerView = rootView.findViewById(R.id.recyclerview_fragment);
        progressBar = rootView.findViewById(R.id.progres_fragment);
        swipeRefreshLayout = rootView.findViewById(R.id.fragment_newslist_refresh);


        // These locals refer to the same views as the fields just assigned. The scroll listener
        // below is therefore attached to the same RecyclerView that the load methods use.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_fragment);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progres_fragment);
        // Tints the indeterminate spinner white in night mode and black otherwise. SRC_IN keeps
        // the drawable's shape and replaces its color with the filter color.
        Drawable drawable = progressBar.getIndeterminateDrawable();

        if (SharedPreferencesUtil.getNightMode(getActivity())) {
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        }

        // Nothing loads when the activity is gone, the category id is null or empty, or the source
        // list is null or empty. In all of these cases no refresh or scroll listener is set
        // either, so the list stays empty.
        if (getActivity() != null) {
            if (categoryId != null && !categoryId.equals("")){
                // When offline, only the no-connection dialog is shown. The refresh listener is
                // installed only on the connected path, so in this case pulling down does not
                // start a load.
                if (Connectivity.isConnected(getActivity())) {

                    if (categorysSourceList != null && categorysSourceList.size() > 0) {
                        // Builds the comma list. KaynkakId starts as null, so the first
                        // concatenation produces the text "null" followed by a comma and the first
                        // id. For ids 5 and 7 the loop gives "null,5,7".
                        String KaynkakId = null;
                        for (int i = 0; i < categorysSourceList.size(); i++) {
                            KaynkakId = KaynkakId + "," + categorysSourceList.get(i).getKaynakID();
                        }
                        // Strips the "null," prefix left by starting from null, turning "null,5,7"
                        // into "5,7". String.replace removes every occurrence of that text, not
                        // just the first.
                        KaynkakId = KaynkakId.replace("null,","");
                        // Starts the first load at page 0. The refresh listener captures the same
                        // id list, so every later refresh asks for the same sources.
                        listItems(categoryId,KaynkakId);
                        swipeRefresList(KaynkakId);

                        // Runs the banner analytics when scrolling comes to rest with the list at
                        // its top. canScrollVertically(-1) is false only when no content lies
                        // above the first visible row.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Both conditions must hold. A fling that ends mid-list does not
                                // count, and neither does touching the top while the list is still
                                // moving.
                                if (!recyclerView.canScrollVertically(-1) && newState == recyclerView.SCROLL_STATE_IDLE) {
                                    if (mastedAdsList != null && mastedAdsList.size() > 0) {
                                        Navigation.mastedanalytcs(getActivity(), realm, mastedAdsList, MainActivity.img_musted_mainss, mFirebaseAnalytics);
                                    }

                                }

                            }
                        });
                    }
                } else {
                    AlertDialog.showNoInternetConnectionDialog(getActivity(), null);
                }
            }
        }

        return rootView;
    }

    /**
     * Loads page 0 for the category and sources and rebuilds the list from it. Before the request
     * it resets itemType and clears the recycled views, so the new items start again at type 0. In
     * onResponse it picks the layout and adapter from the design preference and installs
     * pagination for the chosen layout. Entries without news fall back to nullListMethod, which
     * repeats the same request.
     */
    private void listItems(String categoryId, String KaynkakId) {

        // The request carries the current local time as day-month-year hours:minutes. Pagination
        // reuses this same string for every later page of this load rather than taking a new time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        String mDate = dateFormat.format(new Date());
        // The spinner stays visible until onResponse or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (newsMixedAdapters != null) {
            newsMixedAdapters.notifyDataSetChanged();
        }
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }
        // Setting -1 makes the first built item get type 0, because the cycle below only
        // increments the values 0 to 3 and resets everything else to 0.
        itemType = -1;
        recyclerView.stopScroll();
        // Stopping the scroll and dropping cached views keeps views bound to the old list from
        // being reused while the new data is set.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();

        // The formatter below uses the device's default zone, not the Calendar's GMT zone, because
        // a Date carries no zone of its own. zaman therefore holds the device zone's short name
        // with any "GMT" removed, for example an offset such as +03:00 when the name is written in
        // GMT form.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();

        // Telefon Zaman Dilimi
        SimpleDateFormat date = new SimpleDateFormat("z");
        String zaman = date.format(currentLocalTime).replace("GMT", "");

        //TOKENIMIZI ÇEKTIK
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        // An empty string is sent when no token has been saved under this key yet.
        String notificationToken = sharedPreferences.getString("token", "");

        // SSL YETKILERDIRME İŞLEMİ
        OkHttpClient okHttpClient = new OkHttpClient();
        // Language code of the device locale, such as "en". It is sent with this request and with
        // every later page of this load.
        final String diller = Locale.getDefault().getLanguage();

        // RETROFIT BAGLANTI OLUSTURULDU.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //INTERFACE OLUSTURDUK.
        newsListInterface = retrofit.create(NewsListInterface.class);

        //INTERFACE DEN RETROFITI AKTIF EDIP, API ÇAĞIRISI YAPTIK.
        Call<Data> call = newsListInterface.getNewsList(getString(R.string.header_token),
                diller, notificationToken, 0, zaman, categoryId, KaynkakId, "", mDate);
        // On Android, Retrofit delivers these callbacks on the main thread by default, so the
        // callbacks can change views directly.
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // A response that arrives after the fragment was removed is dropped, because
                // getActivity and getString below need an attached fragment.
                if (!isAdded()) return;
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().data != null) {
                            for (int a = 0; a < response.body().data.size(); a++) {
                                // Each entry that carries a banner replaces mastedAdsList with a
                                // one-item list, so when several entries carry one, the last one
                                // wins.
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
                                    // img_musted_mainss and img_masted are static views of
                                    // MainActivity. This path hides the first and shows the second
                                    // before Navigation.mastedLoading loads the banner into
                                    // img_masted.
                                    MainActivity.img_musted_mainss.setVisibility(View.GONE);
                                    MainActivity.img_masted.setVisibility(View.VISIBLE);
                                    Navigation.mastedLoading(getActivity(), realm, response.body().data.get(a).mastedAds.image, response.body().data.get(a).mastedAds.id, response.body().data.get(a).mastedAds.link, MainActivity.img_masted, position, mFirebaseAnalytics);
                                }
                                // Only entries with at least one news item rebuild the list. A
                                // null or empty haberler sends this entry to nullListMethod, so
                                // each such entry starts its own retry request. An empty data list
                                // runs no iteration at all and starts no retry.
                                if (response.body().data.get(a).haberler != null) {
                                    if (response.body().data.get(a).haberler.size() > 0) {

                                        // A new shared list is created for each entry with news,
                                        // and the adapter built below takes that list. With
                                        // several news entries, the adapter set for the last entry
                                        // is the one left on screen.
                                        Request.newsListArrayList = new ArrayList<>();
                                        for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {

                                            // Cycles the item type through 0..4
                                            if (itemType >= 0 && itemType < 4) {
                                                // After the reset to -1, the types run 0, 1, 2, 3,
                                                // 4, 0 and so on, so the sixth item gets type 0
                                                // again. The counter is not reset between entries or
                                                // between pages.
                                                itemType = itemType + 1;
                                            } else {
                                                itemType = 0;
                                            }

                                            //POJO GONDERIYORUZ
                                            NewsList newsList = new NewsList();
                                            newsList.setTYPE(itemType);
                                            newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
                                            // Fields passed through String.valueOf are stored as
                                            // their text form; the other fields are copied as they
                                            // come.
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
                                            Request.newsListArrayList.add(newsList);


                                        }
                                        // The design preference chooses the layout. The mixedList
                                        // value, or no value at all, gives a two-column grid with
                                        // NewsMixedAdapters. thebigList gives a two-column
                                        // staggered grid with NewsListAdapter. Any other value
                                        // gives a one-column grid with NewsListAdapter.
                                        if (Request.newsListArrayList != null && getActivity() != null) {
                                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Request.mainNewsList, Context.MODE_PRIVATE);
                                            String newsListType = sharedPreferences.getString(Request.design, "");

                                            if (newsListType != null && !newsListType.equals("")) {
                                                if (newsListType.equals(Request.mixedList)) {
                                                    // View type 2 takes one of the two spans, so two
                                                    // such items share a row; every other type takes
                                                    // both spans and fills a row alone. The lookup reads
                                                    // the newsMixedAdapters field, which is assigned
                                                    // below before the manager is attached to the view.
                                                    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                                                        @Override
                                                        public int getSpanSize(int position) {
                                                            return newsMixedAdapters.getItemViewType(position) == 2 ? 1 : 2;
                                                        }
                                                    };

                                                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                                    gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

                                                    newsMixedAdapters = new NewsMixedAdapters(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);

                                                    recyclerView.setLayoutManager(gridLayoutManager);
                                                    // setHasFixedSize tells RecyclerView that adapter
                                                    // changes never change the RecyclerView's own size,
                                                    // so it can skip relaying itself out when items
                                                    // change.
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                    recyclerView.setAdapter(newsMixedAdapters);
                                                    newsMixedAdapters.notifyDataSetChanged();
                                                    // Installs the endless-scroll listener on the new
                                                    // grid manager. It carries this load's request
                                                    // values, so later pages ask for the same category,
                                                    // sources, language, zone and date.
                                                    paginationListItemsGrid(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                    MainActivity.newsListDesign = false;
                                                } else if (newsListType.equals(Request.thebigList)) {
                                                    // Staggered design: two vertical columns, with each
                                                    // item keeping its own height. Its pagination goes
                                                    // through pageItemsStag, which always appends to
                                                    // newsListAdapter.
                                                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                                    newsListAdapter = new NewsListAdapter(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, Request.main, MainActivity.nativeCustomTemplateAds, realm);
                                                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                    recyclerView.setAdapter(newsListAdapter);
                                                    newsListAdapter.notifyDataSetChanged();
                                                    paginationListItemsStaggered(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                    MainActivity.newsListDesign = false;
                                                } else {
                                                    // One-column grid. Its pagination goes through
                                                    // pageItemsGrid, which appends to newsListAdapter as
                                                    // long as the preference is still not mixedList and
                                                    // not empty.
                                                    gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                                                    newsListAdapter = new NewsListAdapter(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, Request.main, MainActivity.nativeCustomTemplateAds, realm);
                                                    recyclerView.setLayoutManager(gridLayoutManager);
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                    recyclerView.setAdapter(newsListAdapter);
                                                    newsListAdapter.notifyDataSetChanged();
                                                    paginationListItemsGrid(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                    MainActivity.newsListDesign = false;
                                                }
                                            } else {

                                                // With no saved preference, the list gets the same
                                                // mixed two-column setup as the mixedList branch.
                                                // pageItemsGrid also sends its items to
                                                // newsMixedAdapters when the preference is empty.
                                                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                                                    @Override
                                                    public int getSpanSize(int position) {
                                                        return newsMixedAdapters.getItemViewType(position) == 2 ? 1 : 2;
                                                    }
                                                };

                                                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

                                                newsMixedAdapters = new NewsMixedAdapters(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);

                                                recyclerView.setLayoutManager(gridLayoutManager);
                                                recyclerView.setHasFixedSize(true);
                                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                recyclerView.setAdapter(newsMixedAdapters);
                                                newsMixedAdapters.notifyDataSetChanged();
                                                paginationListItemsGrid(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                MainActivity.newsListDesign = false;

                                            }
                                        }
                                    } else {
                                        // The entry's news list is present but empty, so the whole
                                        // first-page request is tried again.
                                        nullListMethod(categoryId, KaynkakId);
                                    }
                                } else {
                                    nullListMethod(categoryId, KaynkakId);
                                }
                            }
                        } else {
                            // A null data field, a null body (Retrofit leaves the body null on a
                            // non-2xx status) or a null response each start one retry through
                            // nullListMethod.
                            nullListMethod(categoryId, KaynkakId);
                        }
                    } else {
                        nullListMethod(categoryId, KaynkakId);
                    }
                } else {
                    nullListMethod(categoryId, KaynkakId);
                }
                // Runs after every response path, including those that have just started a retry.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // On a network or parsing failure, and only while an activity is present, this
                // hides the spinner and shows an error dialog with the token, the request URL and
                // the error message. No retry is made.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası), notificationToken, call.request().url().toString(), t.getMessage());
                }

            }
        });
    }


    /**
     * Repeats the first-page request of listItems with the same reset and view clearing. It
     * differs in the response: an entry without news, or an empty response, leads to nothing
     * further, so this path issues no request of its own beyond this one. It also loads the banner
     * without switching the two banner images of MainActivity.
     */
    private void nullListMethod(String categoryId, String KaynkakId) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        String mDate = dateFormat.format(new Date());

        // Shown again for the retry. The reset steps that follow match those in listItems.
        progressBar.setVisibility(View.VISIBLE);
        if (newsMixedAdapters != null) {
            newsMixedAdapters.notifyDataSetChanged();
        }
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }
        // Restarting at -1 means the items of the retried response get types from 0 again.
        itemType = -1;
        recyclerView.stopScroll();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();

        // Zone, token and language are read anew, so the retry sends the values that are current
        // at the time of the retry.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();

        // Telefon Zaman Dilimi
        SimpleDateFormat date = new SimpleDateFormat("z");
        String zaman = date.format(currentLocalTime).replace("GMT", "");

        //TOKENIMIZI ÇEKTIK
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        String notificationToken = sharedPreferences.getString("token", "");

        // SSL YETKILERDIRME İŞLEMİ
        OkHttpClient okHttpClient = new OkHttpClient();
        final String diller = Locale.getDefault().getLanguage();

        // RETROFIT BAGLANTI OLUSTURULDU.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //INTERFACE OLUSTURDUK.
        newsListInterface = retrofit.create(NewsListInterface.class);

        //INTERFACE DEN RETROFITI AKTIF EDIP, API ÇAĞIRISI YAPTIK.
        Call<Data> call = newsListInterface.getNewsList(getString(R.string.header_token),
                diller, notificationToken, 0, zaman, categoryId, KaynkakId, "", mDate);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // Same detached-fragment guard as in listItems, for a retry answer that arrives
                // after the fragment has gone.
                if (!isAdded()) return;
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().data != null) {
                            for (int a = 0; a < response.body().data.size(); a++) {
                                // A banner entry replaces mastedAdsList as it does in listItems.
                                // Here, only Navigation.mastedLoading is called for it.
                                if (response.body().data.get(a).mastedAds != null) {
                                    if (mastedAdsList != null) {
                                        mastedAdsList.clear();
                                    }
                                    mastedAdsList = new ArrayList<>();
                                    MastedAds mastedAds = new MastedAds();
                                    mastedAds.setLink(response.body().data.get(a).mastedAds.link);
                                    mastedAds.setImage(response.body().data.get(a).mastedAds.image);
                                    mastedAds.setId(response.body().data.get(a).mastedAds.id);
                                    mastedAdsList.add(mastedAds);
                                    Navigation.mastedLoading(getActivity(), realm, response.body().data.get(a).mastedAds.image, response.body().data.get(a).mastedAds.id, response.body().data.get(a).mastedAds.link, MainActivity.img_masted, position, mFirebaseAnalytics);
                                }
                                // Nothing happens for an entry without news, so each call from
                                // listItems leads to at most this one extra request.
                                if (response.body().data.get(a).haberler != null) {
                                    if (response.body().data.get(a).haberler.size() > 0) {

                                        Request.newsListArrayList = new ArrayList<>();
                                        for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {

                                            // Cycles the item type through 0..4
                                            if (itemType >= 0 && itemType < 4) {
                                                itemType = itemType + 1;
                                            } else {
                                                itemType = 0;
                                            }
                                            //POJO GONDERIYORUZ
                                            NewsList newsList = new NewsList();
                                            newsList.setTYPE(itemType);
                                            newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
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
                                            Request.newsListArrayList.add(newsList);


                                        }
                                        // The layout is chosen by the design preference, exactly
                                        // as in listItems. Each branch also replaces the
                                        // pagination listener with one that carries the retry's
                                        // request values.
                                        if (Request.newsListArrayList != null && getActivity() != null) {
                                            SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences(Request.mainNewsList, Context.MODE_PRIVATE);
                                            String newsListType = sharedPreferences1.getString(Request.design, "");

                                            if (newsListType != null && !newsListType.equals("")) {
                                                if (newsListType.equals(Request.mixedList)) {
                                                    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                                                        @Override
                                                        public int getSpanSize(int position) {
                                                            return newsMixedAdapters.getItemViewType(position) == 2 ? 1 : 2;
                                                        }
                                                    };

                                                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                                    gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

                                                    newsMixedAdapters = new NewsMixedAdapters(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);

                                                    recyclerView.setLayoutManager(gridLayoutManager);
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                    recyclerView.setAdapter(newsMixedAdapters);
                                                    newsMixedAdapters.notifyDataSetChanged();
                                                    paginationListItemsGrid(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                    MainActivity.newsListDesign = false;
                                                } else if (newsListType.equals(Request.thebigList)) {
                                                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                                    newsListAdapter = new NewsListAdapter(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, Request.main, MainActivity.nativeCustomTemplateAds, realm);
                                                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                    recyclerView.setAdapter(newsListAdapter);
                                                    newsListAdapter.notifyDataSetChanged();
                                                    paginationListItemsStaggered(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                    MainActivity.newsListDesign = false;
                                                } else {
                                                    gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                                                    newsListAdapter = new NewsListAdapter(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, Request.main, MainActivity.nativeCustomTemplateAds, realm);
                                                    recyclerView.setLayoutManager(gridLayoutManager);
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                    recyclerView.setAdapter(newsListAdapter);
                                                    newsListAdapter.notifyDataSetChanged();
                                                    paginationListItemsGrid(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                    MainActivity.newsListDesign = false;
                                                }
                                            } else {

                                                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                                                    @Override
                                                    public int getSpanSize(int position) {
                                                        return newsMixedAdapters.getItemViewType(position) == 2 ? 1 : 2;
                                                    }
                                                };

                                                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

                                                newsMixedAdapters = new NewsMixedAdapters(Request.newsListArrayList, getActivity(), MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);

                                                recyclerView.setLayoutManager(gridLayoutManager);
                                                recyclerView.setHasFixedSize(true);
                                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                recyclerView.setAdapter(newsMixedAdapters);
                                                newsMixedAdapters.notifyDataSetChanged();
                                                paginationListItemsGrid(KaynkakId, diller, notificationToken, zaman, categoryId, mDate);
                                                MainActivity.newsListDesign = false;
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
                // Hides the spinner for every response outcome, including an empty one.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // Here the spinner is hidden before the activity check, while the dialog is still
                // shown only when an activity is present.
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası), notificationToken, call.request().url().toString(), t.getMessage());
                }
            }
        });
    }


    /**
     * Fetches one later page for the grid and mixed designs and appends its items one by one to
     * the adapter on screen, continuing the itemType cycle from where the list stopped. The
     * adapter is picked from the design preference as read now. mixedList or no value goes to
     * newsMixedAdapters, and any other value goes to newsListAdapter, so the preference must still
     * name the design the list was built with. Banner data in a page is not read.
     */
    private void pageItemsGrid(String diller, String notificationToken, String categoryId, int page, String zaman, String mDate, String KaynkakId) {

        // Read once per page request, before the call, so a preference change made while the page
        // is loading does not affect this page.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Request.mainNewsList, Context.MODE_PRIVATE);
        String newsListType = sharedPreferences.getString(Request.design, "");

        // SSL YETKILERDIRME İŞLEMİ
        OkHttpClient okHttpClient = new OkHttpClient();

        // RETROFIT BAGLANTI OLUSTURULDU.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //INTERFACE OLUSTURDUK.
        newsListInterface = retrofit.create(NewsListInterface.class);

        //INTERFACE DEN RETROFITI AKTIF EDIP, API ÇAĞIRISI YAPTIK.
        Call<Data> call = newsListInterface.getNewsList(getString(R.string.header_token),
                diller, notificationToken, page, zaman, categoryId, KaynkakId, "", mDate);
        // The page number comes from the scroll listener. Language, token, zone and date are the
        // values captured when the first page of this load was fetched.
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {

                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().data != null) {
                            // Entries without news are skipped. Nothing on this path retries or
                            // clears the list.
                            for (int a = 0; a < response.body().data.size(); a++) {

                                if (response.body().data.get(a).haberler != null) {
                                    if (response.body().data.get(a).haberler.size() > 0) {

                                        for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {

                                            // Cycles the item type through 0..4
                                            if (itemType >= 0 && itemType < 4) {
                                                // Continues from the last item's type. If the list
                                                // ended on type 2, the first item of this page gets
                                                // 3.
                                                itemType = itemType + 1;
                                            } else {
                                                itemType = 0;
                                            }

                                            //POJO GONDERIYORUZ
                                            NewsList newsList = new NewsList();
                                            newsList.setTYPE(itemType);
                                            newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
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
                                            // Each item is handed to the adapter's add as soon as
                                            // it is built, so items keep the order of the
                                            // response.
                                            if (newsListType != null && !newsListType.equals("")) {
                                                if (newsListType.equals(Request.mixedList)) {
                                                    newsMixedAdapters.add(newsList);
                                                } else {
                                                    newsListAdapter.add(newsList);
                                                }
                                            } else {

                                                newsMixedAdapters.add(newsList);

                                            }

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
     * Fetches one later page for the staggered design and appends every item to newsListAdapter,
     * the adapter that design uses. Unlike pageItemsGrid, it does not read the preference. The
     * itemType cycle continues from the previous page.
     */
    private void pageItemsStag(String diller, String notificationToken, String categoryId, int page, String zaman, String mDate, String KaynkakId) {

        // SSL YETKILERDIRME İŞLEMİ
        OkHttpClient okHttpClient = new OkHttpClient();

        // RETROFIT BAGLANTI OLUSTURULDU.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //INTERFACE OLUSTURDUK.
        newsListInterface = retrofit.create(NewsListInterface.class);

        //INTERFACE DEN RETROFITI AKTIF EDIP, API ÇAĞIRISI YAPTIK.
        Call<Data> call = newsListInterface.getNewsList(getString(R.string.header_token),
                diller, notificationToken, page, zaman, categoryId, KaynkakId, "", mDate);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {

                // Logs the page URL at error level, under the tag stagPage, for every response
                // that arrives.
                Log.e("stagPage", String.valueOf(call.request().url()));
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().data != null) {
                            for (int a = 0; a < response.body().data.size(); a++) {
                                if (response.body().data.get(a).haberler != null) {
                                    if (response.body().data.get(a).haberler.size() > 0) {
                                        for (int b = 0; b < response.body().data.get(a).haberler.size(); b++) {

                                            // Cycles the item type through 0..4
                                            if (itemType >= 0 && itemType < 4) {
                                                itemType = itemType + 1;
                                            } else {
                                                itemType = 0;
                                            }

                                            //POJO GONDERIYORUZ
                                            NewsList newsList = new NewsList();
                                            newsList.setTYPE(itemType);

                                            newsList.setBaslik(response.body().data.get(a).haberler.get(b).baslik);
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
                                            newsList.setKareImg(String.valueOf(response.body().data.get(a).haberler.get(b).kare));
                                            newsList.setDikdörtgenImg(String.valueOf(response.body().data.get(a).haberler.get(b).dikdortgen));
                                            // newsListAdapter is set by the staggered branch of
                                            // listItems or nullListMethod before this page's
                                            // listener is installed.
                                            newsListAdapter.add(newsList);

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
     * The page number comes from EndlessRecyclerViewScrollistener and is passed unchanged as the
     * page parameter. The listener watches the gridLayoutManager that is current when it is added,
     * and takes the place of the listener before it.
     */
    private void paginationListItemsGrid(final String KaynkakId, final String diller, final String notificationToken, final String zaman, final String categoryId, final String mDate) {
        // Removing the old listener first keeps a single load-more listener on the view.
        // Otherwise, after a refresh or retry, the old listener, tied to the old manager and
        // request values, would keep requesting pages too.
        recyclerView.removeOnScrollListener(pageListener);
        pageListener = new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pageItemsGrid(diller, notificationToken, categoryId, page, zaman, mDate, KaynkakId);
            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }

    /**
     * Replaces the load-more listener as paginationListItemsGrid does, but binds it to the
     * staggered manager. It must therefore run after staggeredGridLayoutManager has been created
     * for the current load.
     */
    private void paginationListItemsStaggered(final String KaynkakId, final String diller, final String notificationToken, final String zaman, final String categoryId, final String mDate) {
        recyclerView.removeOnScrollListener(pageListener);
        pageListener = new EndlessRecyclerViewScrollistener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                pageItemsStag(diller, notificationToken, categoryId, page, zaman, mDate, KaynkakId);
            }
        };
        recyclerView.addOnScrollListener(pageListener);

    }

    /**
     * Pull-to-refresh reloads page 0 with the source list captured here and the current categoryId
     * field. The swipe spinner is turned off at once, and the progress bar of listItems shows the
     * load instead. SwipeRefreshLayout keeps only one refresh listener, so installing it again
     * replaces the earlier one.
     */
    private void swipeRefresList(final String kaynkakId) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listItems(categoryId, kaynkakId);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, which ends this fragment's ownership of
        // it; the field must not be used after this point.
        realm.close();
    }
}
