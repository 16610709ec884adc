/*
 * Shows notification news rows fetched over Retrofit in one of four stored designs, cycled with
 * toolbar buttons, plus a mastedAds image whose analytics fire when the list rests at its top.
 * onCreate binds views and design buttons. listItems then asks for page 0, turns each row into a
 * NewsList with a rotating type and calls listADapters, which installs the layout manager, adapter
 * and load-more listener for the design stored in SharedPreferences. Later pages come through
 * pageItemsGrid or pageItemsStag and are appended to the current adapter. newsList, listType,
 * lastPage and the static notificationListDesign flag carry state between these steps.
 */
package org.prinovia.android.activity;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.MastedAds;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.u131nterface.NotificationListInterface;
import org.prinovia.android.u131nterfaceModels.Data;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.EndlessRecyclerViewScrollistener;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationListActivity extends AppCompatActivity {
    /**
     * Analytics handle used for the screen log and for the mastedAds loading and analytics calls.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    /**
     * Only one of the two adapters is attached at a time. listADapters picks it by design, and the
     * page loaders must append to that same one, or new rows land in an adapter that is not on
     * screen.
     */
    public NewsListAdapter newsListAdapter;
    public NewsMixedAdapters mixedAdapter;
    public ProgressBar progressBar;
    /**
     * Null until the first response that carries rows, and while it is null design taps only save
     * the new design. Both adapters are built over this same list.
     */
    public ArrayList<NewsList> newsList;
    /**
     * Reassigned with a freshly built Retrofit service on every request.
     */
    public NotificationListInterface notificationApi;
    /**
     * The two layout managers; the load-more listener is bound to whichever one listADapters
     * created last for the current design.
     */
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public Realm realm;
    public ImageView mastedImageView;
    /**
     * Holds at most one mastedAds entry, taken from the last response entry that carried one. The
     * top-of-list scroll check sends analytics only when it is non-empty.
     */
    public ArrayList<MastedAds> mastedAdsList;
    public ImageView mastedAnalyticsImageView;
    public ImageButton singleListButton, doubleListButton, gridListButton, mixedListButton;
    /**
     * Blocks design-button taps while a re-layout is pending. A tap that rebuilds the list (once
     * rows are loaded) sets it to true, and only listADapters sets it back to false. Because it is
     * static, it is shared by every instance of this screen.
     */
    public static boolean notificationListDesign = false;
    /**
     * Type of the last row built, or -1 before any. listItems resets it but the page loaders do
     * not, so the 0..4 rotation runs on unbroken across pages.
     */
    public int listType;
    /**
     * The last page asked for, and the load-more listener that asks for the next one. A design
     * change replaces the listener, and the new one carries on after this page.
     */
    public int lastPage;
    /**
     * The load-more listener now attached. It is removed before each replacement, so at most one
     * listener added by these methods is active.
     */
    private EndlessRecyclerViewScrollistener pageListener;
    public Toolbar toolbar;

    /**
     * Order matters here. The theme is set before the layout is inflated, voidIds runs before
     * anything that uses the view fields, and the design buttons are wired before listItems starts
     * the first request, so a tap during loading is already handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme must run before setContentView so the inflated views take the night or day
        // theme. The same night flag also picks the layout itself.
        setTheme(SharedPreferencesUtil.getNightMode(NotificationListActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(NotificationListActivity.this) ? R.layout.activity_notificaitonlist_dark : R.layout.activity_notificaitonlist_light);
        // One Realm instance for this screen, handed to both adapters and to the Navigation calls.
        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        voidIds();
        // Produces the device's time zone offset as text. The Calendar's GMT zone is lost in
        // getTime, because a Date holds no zone, so the format uses the default zone. A zone
        // printed as GMT+03:00 becomes +03:00, while one printed with a short name keeps that
        // name.
        Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        DateFormat date = new SimpleDateFormat("z");
        String currentDate = date.format(currentTime).replace("GMT", "");
        // Device token from the registrationId preferences, or an empty string if none was ever
        // saved. It is sent with every request and shown in the error dialog.
        SharedPreferences sharedPreferences = NotificationListActivity.this.getSharedPreferences("registrationId", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        String lang = Locale.getDefault().getLanguage();
        // lang, token and currentDate are captured by the button listeners and passed from there
        // to listADapters and the load-more listeners, so they stay as computed here for the life
        // of the screen.
        listDesingClick(lang, token, currentDate);
        listItems();
        // Sends mastedAds analytics each time scrolling settles while the list cannot move further
        // up, which means it is at its very top, and only once an ad has been loaded. Scrolling
        // that stops mid-list sends nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(-1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mastedAdsList != null && mastedAdsList.size() > 0) {
                            Navigation.mastedanalytcs(NotificationListActivity.this, realm, mastedAdsList, mastedAnalyticsImageView, mFirebaseAnalytics);
                        }
                    }
                }
            }
        });
        // Logs this screen once per onCreate.
        App.sendAnalicyst(this, "NotificationListActivity", mFirebaseAnalytics);
    }

    /**
     * Binds views to fields, makes the toolbar the action bar and wires the back button. It must
     * run before listDesingClick and listADapters, which use these fields.
     */
    private void voidIds() {
        backButton = findViewById(R.id.notifi_back_icon);
        recyclerView = findViewById(R.id.notification_recyclerview);
        progressBar = findViewById(R.id.progress_notificationlist);
        SearchView searchView = findViewById(R.id.searchView);
        toolbar = findViewById(R.id.toolbar);
        singleListButton = findViewById(R.id.img_single_notification_list);
        doubleListButton = findViewById(R.id.img_double_notification_list);
        gridListButton = findViewById(R.id.img_grid_notification_list);
        mixedListButton = findViewById(R.id.img_mixed_notification_list);
        mastedImageView = findViewById(R.id.img_masted_notification);
        mastedAnalyticsImageView = findViewById(R.id.img_masted_notifications);
        LinearLayout linearLayout = findViewById(R.id.ll_statüs_bar);
        RelativeLayout relativeLayout = findViewById(R.id.ll_tab_list);
        setSupportActionBar(toolbar);
        backClick();
        // Tints the spinner white in night mode and black otherwise. SRC_IN paints the chosen
        // color only where the drawable draws, so its shape is kept.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationListActivity.this) ?
                getResources().getColor(R.color.white) : getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    private void backClick() {
        // The on-screen back button behaves exactly like the system back press.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Rebuilds the list for the design stored now, rereading it on every call so it reflects the
     * latest tap. mixedList, or nothing stored, gives a two-span grid with NewsMixedAdapters.
     * thebigList gives a two-column staggered grid. Any other value, gridList and singleList
     * included, gives a one-column grid with NewsListAdapter. Each path tears down the old views,
     * installs a new manager and adapter over newsList, adds load-more once rows exist and clears
     * notificationListDesign.
     */
    private void listADapters(String lang,String token,String date) {
        SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
        String design = sharedPreferences.getString(Request.design, "");
        if (design != null && !design.equals("")) {
            if (design.equals(Request.mixedList)) {
                // In the two-span grid, rows whose view type is 2 take one span, so two sit side
                // by side, and every other row fills both spans. For example, view types 0, 2, 2,
                // 3 lay out as one full row, one shared row and one full row. mixedAdapter is read
                // when layout asks for it, after the assignment below, not when the lookup is
                // built.
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (mixedAdapter.getItemViewType(position) == 2) ? 1 : 2;
                    }
                };
                // Stop any fling, drop pooled views built by the previous adapter and detach the
                // current children. The new manager and adapter then start from no views instead
                // of reusing ones laid out for another design.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                // A fresh manager per rebuild carries the two spans and the lookup above. The
                // load-more listener is later bound to this exact instance.
                gridLayoutManager = new GridLayoutManager(NotificationListActivity.this, 2);
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
                mixedAdapter = new NewsMixedAdapters(newsList, NotificationListActivity.this, MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(mixedAdapter);
                mixedAdapter.notifyDataSetChanged();
                // Load-more is added only when there is at least one row. An empty first page
                // leaves this rebuild without a new pagination listener.
                if (newsList != null &&newsList.size()>0){
                    paginationListItemsGrid(lang,token,date);
                }
                notificationListDesign = false;
            }  else if (design.equals(Request.thebigList)) {
                // thebigList uses two staggered vertical columns where each cell keeps its own
                // height. It is paged by pageItemsStag, which always appends to newsListAdapter.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                newsListAdapter = new NewsListAdapter(newsList, NotificationListActivity.this, MainActivity.mNativeAdsManager, Request.notification, MainActivity.nativeCustomTemplateAds, realm);
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
                if (newsList != null &&newsList.size()>0){
                    paginationListItemsStag(lang,token,date);
                }
                notificationListDesign = false;
            } else {
                // Every remaining stored value ends here with a single column. pageItemsGrid then
                // sees a design other than mixedList and appends to newsListAdapter.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();
                gridLayoutManager = new GridLayoutManager(NotificationListActivity.this, 1);
                newsListAdapter = new NewsListAdapter(newsList, NotificationListActivity.this, MainActivity.mNativeAdsManager, Request.notification, MainActivity.nativeCustomTemplateAds, realm);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                recyclerView.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
                if (newsList != null &&newsList.size()>0){
                    paginationListItemsGrid(lang,token,date);
                }
                notificationListDesign = false;

            }
        } else {
            // Nothing stored yet, so this uses the same mixed two-span layout as mixedList. That
            // matches the mixed button listDesingClick shows and the mixedAdapter that
            // pageItemsGrid appends to for an empty design.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (mixedAdapter.getItemViewType(position) == 2) ? 1 : 2;
                }
            };
            recyclerView.stopScroll();
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();
            gridLayoutManager = new GridLayoutManager(NotificationListActivity.this, 2);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            mixedAdapter = new NewsMixedAdapters(newsList, NotificationListActivity.this, MainActivity.mNativeAdsManager, MainActivity.unifiedNativeAdsss, realm);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setAdapter(mixedAdapter);
            mixedAdapter.notifyDataSetChanged();
            if (newsList != null &&newsList.size()>0){
                paginationListItemsGrid(lang,token,date);
            }
            notificationListDesign = false;
        }

    }

    /**
     * Shows only the button that names the stored design, then wires each button to save the next
     * design in the cycle singleList, thebigList, gridList, mixedList and back to singleList. Each
     * tap shows that design's button and rebuilds the list. For the four known values the visible
     * button always matches what is stored. A stored value outside them leaves the buttons'
     * visibility untouched.
     */
    private void listDesingClick(String lang, String token, String date) {
        SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
        String design = sharedPreferences.getString(Request.design, "");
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
            // With no design stored the mixed button is shown, the same design listADapters falls
            // back to.
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.VISIBLE);
        }

        // Example: with singleList stored, a tap here saves thebigList, shows the double button
        // and, once rows exist, rebuilds as the staggered two-column list.
        singleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set only when newsList exists, because only then does listADapters
                // run and clear it. Before the first rows arrive it stays false, so repeated taps
                // just keep cycling the saved design, and the first response builds with whichever
                // design was saved last.
                if (!notificationListDesign) {
                    notificationListDesign = newsList != null;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.VISIBLE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);
                    // apply updates the in-memory preferences at once, so listADapters just below
                    // already reads the new design even if the disk write is still pending.
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.thebigList);
                    editor.apply();
                    if (newsList!=null){
                        listADapters(lang,token,date);
                    }
                }
            }
        });

        // Moves thebigList to gridList and shows the grid button; listADapters then builds a
        // one-column grid.
        doubleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notificationListDesign) {
                    notificationListDesign = newsList != null;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.VISIBLE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.gridList);
                    editor.apply();
                    if (newsList!=null){
                        listADapters(lang,token,date);
                    }

                }
            }
        });
        // Moves gridList to mixedList and shows the mixed button; the rebuild uses the two-span
        // mixed grid.
        gridListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notificationListDesign) {
                    notificationListDesign = newsList != null;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.VISIBLE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.mixedList);
                    editor.apply();
                    if (newsList!=null){
                        listADapters(lang,token,date);
                    }
                }
            }
        });
        // Moves mixedList, or an unset design, to singleList and shows the single button; the
        // rebuild takes the one-column path.
        mixedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notificationListDesign) {
                    notificationListDesign = newsList != null;
                    singleListButton.setVisibility(View.VISIBLE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Request.design, Request.singleList);
                    editor.apply();
                    if (newsList!=null){
                        listADapters(lang,token,date);
                    }
                }
            }
        });
    }
    /**
     * Loads page 0 from scratch. It resets listType to -1 so the first row gets type 0, resets
     * lastPage and empties newsList if it exists, then requests the list and hands the rows to
     * listADapters. The spinner stays up until a response or a failure comes back.
     */
    private void listItems() {
        progressBar.setVisibility(View.VISIBLE);
        listType = -1;
        lastPage = 0;
        if (newsList != null) {
            newsList.clear();
        }
        // Same lang, token and offset text as worked out in onCreate; these copies feed the
        // request and the listADapters calls below.
        Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        DateFormat date = new SimpleDateFormat("z");
        String currentDate = date.format(currentTime).replace("GMT", "");
        SharedPreferences sharedPreferences = NotificationListActivity.this.getSharedPreferences("registrationId", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        String lang = Locale.getDefault().getLanguage();
        // A new client and Retrofit service are built for each request. The base URL and the key
        // sent with the call both come from string resources.
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient);

        notificationApi = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build().create(NotificationListInterface.class);
        String key = getString(R.string.header_token);
        // Page 0 is the first page; load-more requests later pages, counting on from lastPage.
        Call<Data> call = notificationApi.getNotificationList(key, lang, 0, token, currentDate);
        // On Android, Retrofit delivers these callbacks on the main thread, which is what lets
        // them change views and adapters directly.
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // Retrofit gives a null body for a non-2xx reply. In that case only the spinner is
                // hidden, newsList gets no rows and no adapter is built.
                if (response.body() != null) {
                    if (response.body().data != null) {
                        // Every entry in data is processed. Each entry with rows adds them to
                        // newsList and rebuilds the adapters, so the rows of every entry stay on
                        // screen.
                        for (int index = 0; index < response.body().data.size(); index++) {
                            // An entry with mastedAds replaces mastedAdsList with a one-item list
                            // and shows the image through Navigation.mastedLoading, passing its
                            // image, id, link and target view. With several such entries, the last
                            // one wins.
                            if (response.body().data.get(index).mastedAds != null) {
                                if (NotificationListActivity.this != null) {
                                    if (mastedAdsList != null) {
                                        mastedAdsList.clear();
                                    }
                                    mastedAdsList = new ArrayList<>();
                                    MastedAds mastedAd = new MastedAds();
                                    mastedAd.setLink(response.body().data.get(index).mastedAds.link);
                                    mastedAd.setImage(response.body().data.get(index).mastedAds.image);
                                    mastedAd.setId(response.body().data.get(index).mastedAds.id);
                                    mastedAdsList.add(mastedAd);
                                    Navigation.mastedLoading(NotificationListActivity.this, realm, response.body().data.get(index).mastedAds.image, response.body().data.get(index).mastedAds.id, response.body().data.get(index).mastedAds.link, mastedImageView, 0, mFirebaseAnalytics);
                                }
                            }
                            // Entries with no rows add nothing and trigger no rebuild.
                            if (response.body().data.get(index).haberler != null &&
                                    response.body().data.get(index).haberler.size() > 0) {
                                // newsList is created only when the first rows arrive, which is
                                // also what unlocks design rebuilds.
                                if (newsList == null) {
                                    newsList = new ArrayList<>();
                                }
                                for (int i = 0; i < response.body().data.get(index).haberler.size(); i++) {

                                    // item type cycles through 0..4
                                    if (listType >= 0 && listType < 4) {
                                        // Trace from listType -1: -1 fails the first test, so the
                                        // first row gets 0. The next rows get 1, 2, 3 and 4. At 4
                                        // the test fails again, and the sixth row gets 0.
                                        listType++;
                                    } else {
                                        listType = 0;
                                    }
                                    NewsList news = new NewsList();
                                    news.setTYPE(listType);
                                    news.setReklamId(String.valueOf(response.body().data.get(index).haberler.get(i).reklamID));
                                    news.setBaslik(response.body().data.get(index).haberler.get(i).baslik);
                                    news.setDetay(String.valueOf(response.body().data.get(index).haberler.get(i).detay));
                                    news.setDetayVarMi(response.body().data.get(index).haberler.get(i).detayVarMi);
                                    news.setHaberID(response.body().data.get(index).haberler.get(i).haberID);
                                    news.setIcerik(response.body().data.get(index).haberler.get(i).icerik);
                                    news.setKategoriAdi(response.body().data.get(index).haberler.get(i).kategoriAdi);
                                    news.setKategoriID(response.body().data.get(index).haberler.get(i).kategoriID);
                                    news.setKaynakAdi(response.body().data.get(index).haberler.get(i).kaynakAdi);
                                    news.setKaynakID(response.body().data.get(index).haberler.get(i).kaynakID);
                                    news.setKaynakLogo(response.body().data.get(index).haberler.get(i).kaynakLogo);
                                    news.setLike(response.body().data.get(index).haberler.get(i).like);
                                    news.setLink(response.body().data.get(index).haberler.get(i).link);
                                    news.setRenk(String.valueOf(response.body().data.get(index).haberler.get(i).renk));
                                    news.setResim(response.body().data.get(index).haberler.get(i).resim);
                                    news.setSpot(response.body().data.get(index).haberler.get(i).spot);
                                    news.setTarih(response.body().data.get(index).haberler.get(i).tarih);
                                    news.setTarih2(String.valueOf(response.body().data.get(index).haberler.get(i).tarih2));
                                    news.setUnlike(response.body().data.get(index).haberler.get(i).unlike);
                                    news.setWebView(response.body().data.get(index).haberler.get(i).webView);
                                    news.setKareImg(String.valueOf(response.body().data.get(index).haberler.get(i).kare));
                                    news.setDikdörtgenImg(String.valueOf(response.body().data.get(index).haberler.get(i).dikdortgen));
                                    newsList.add(news);
                                }
                                // With two entries carrying rows, the list is rebuilt twice. Each
                                // rebuild replaces the load-more listener, and both count from
                                // lastPage 0.
                                if (newsList != null) {
                                    listADapters(lang,token,currentDate);
                                }
                            }
                        }
                    }
                }
                // Hidden after every response, whether or not it carried rows.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // Shows the service error text together with the token, the request URL and the
                // exception message, then hides the spinner.
                AlertDialog.showErrorDialog(NotificationListActivity.this, getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches one further page for the grid designs and appends its rows one by one to the adapter
     * on screen. Rows go to mixedAdapter when the stored design is mixedList or empty, and to
     * newsListAdapter otherwise, as listADapters chose. Only the first data entry is read, so
     * mastedAds in later pages is not shown. The design is read once, when the request starts.
     */
    private void pageItemsGrid(String lang, String token, int pageNumber, String date) {
        SharedPreferences sharedPreferences = getSharedPreferences(Request.notificationList, MODE_PRIVATE);
        String design = sharedPreferences.getString(Request.design, "");
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient);

        notificationApi = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build().create(NotificationListInterface.class);
        String key = getString(R.string.header_token);
        // Same endpoint as page 0, with the page number from onLoadMore and the lang, token and
        // date captured when the screen was set up.
        Call<Data> call = notificationApi.getNotificationList(key, lang, pageNumber, token, date);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // As on page 0, a null body leaves the list unchanged.
                if (response.body() != null) {
                    if (response.body().data != null) {
                        for (int index = 0; index < response.body().data.size(); index++) {
                            // Only index 0 contributes rows; later entries are looped over but
                            // skipped.
                            if (index == 0) {
                                if (response.body().data.get(index).haberler != null && response.body().data.get(index).haberler.size() > 0) {
                                    for (int i = 0; i < response.body().data.get(index).haberler.size(); i++) {
                                        // listType carries on from the last row already built.
                                        // Example: if page 0 had 7 rows typed 0, 1, 2, 3, 4, 0, 1,
                                        // this page's first row gets 2.
                                        if (listType >= 0 && listType < 4) {
                                            listType++;
                                        } else {
                                            listType = 0;
                                        }
                                        NewsList news = new NewsList();
                                        news.setTYPE(listType);
                                        news.setReklamId(String.valueOf(response.body().data.get(index).haberler.get(i).reklamID));
                                        news.setBaslik(response.body().data.get(index).haberler.get(i).baslik);
                                        news.setDetayVarMi(response.body().data.get(index).haberler.get(i).detayVarMi);
                                        news.setHaberID(response.body().data.get(index).haberler.get(i).haberID);
                                        news.setDetay(String.valueOf(response.body().data.get(index).haberler.get(i).detay));
                                        news.setIcerik(response.body().data.get(index).haberler.get(i).icerik);
                                        news.setKategoriAdi(response.body().data.get(index).haberler.get(i).kategoriAdi);
                                        news.setKategoriID(response.body().data.get(index).haberler.get(i).kategoriID);
                                        news.setKaynakAdi(response.body().data.get(index).haberler.get(i).kaynakAdi);
                                        news.setKaynakID(response.body().data.get(index).haberler.get(i).kaynakID);
                                        news.setKaynakLogo(response.body().data.get(index).haberler.get(i).kaynakLogo);
                                        news.setLike(response.body().data.get(index).haberler.get(i).like);
                                        news.setLink(response.body().data.get(index).haberler.get(i).link);
                                        news.setRenk(String.valueOf(response.body().data.get(index).haberler.get(i).renk));
                                        news.setResim(response.body().data.get(index).haberler.get(i).resim);
                                        news.setSpot(response.body().data.get(index).haberler.get(i).spot);
                                        news.setTarih(response.body().data.get(index).haberler.get(i).tarih);
                                        news.setTarih2(String.valueOf(response.body().data.get(index).haberler.get(i).tarih2));
                                        news.setUnlike(response.body().data.get(index).haberler.get(i).unlike);
                                        news.setWebView(response.body().data.get(index).haberler.get(i).webView);
                                        news.setKareImg(String.valueOf(response.body().data.get(index).haberler.get(i).kare));
                                        news.setDikdörtgenImg(String.valueOf(response.body().data.get(index).haberler.get(i).dikdortgen));
                                        // This choice must match the adapter listADapters attached
                                        // for this design, or the row goes to an adapter that is
                                        // not on screen.
                                        if (design != null && !design.equals("")) {
                                            if (design.equals(Request.mixedList)) {
                                                mixedAdapter.add(news);
                                            } else {
                                                newsListAdapter.add(news);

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

            @Override
            public void onFailure(Call<Data> call, Throwable t) {

            }
        });
    }

    /**
     * Same paging as pageItemsGrid, but for the staggered thebigList design. Every row goes to
     * newsListAdapter, and the design is not reread.
     */
    private void pageItemsStag(String lang, String token, int pageNumber, String date) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient);
        notificationApi = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build().create(NotificationListInterface.class);
        String key = getString(R.string.header_token);
        Call<Data> call = notificationApi.getNotificationList(key, lang, pageNumber, token, date);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.body() != null) {
                    if (response.body().data != null) {
                        for (int index = 0; index < response.body().data.size(); index++) {
                            if (index == 0) {
                                if (response.body().data.get(index).haberler != null && response.body().data.get(index).haberler.size() > 0) {
                                    for (int i = 0; i < response.body().data.get(index).haberler.size(); i++) {
                                        // Same rotation as the other loaders, continued from the
                                        // last row built.
                                        if (listType >= 0 && listType < 4) {
                                            listType++;
                                        } else {
                                            listType = 0;
                                        }
                                        NewsList news = new NewsList();
                                        news.setTYPE(listType);
                                        news.setReklamId(String.valueOf(response.body().data.get(index).haberler.get(i).reklamID));
                                        news.setBaslik(response.body().data.get(index).haberler.get(i).baslik);
                                        news.setDetay(String.valueOf(response.body().data.get(index).haberler.get(i).detay));
                                        news.setDetayVarMi(response.body().data.get(index).haberler.get(i).detayVarMi);
                                        news.setHaberID(response.body().data.get(index).haberler.get(i).haberID);
                                        news.setIcerik(response.body().data.get(index).haberler.get(i).icerik);
                                        news.setKategoriAdi(response.body().data.get(index).haberler.get(i).kategoriAdi);
                                        news.setKategoriID(response.body().data.get(index).haberler.get(i).kategoriID);
                                        news.setKaynakAdi(response.body().data.get(index).haberler.get(i).kaynakAdi);
                                        news.setKaynakID(response.body().data.get(index).haberler.get(i).kaynakID);
                                        news.setKaynakLogo(response.body().data.get(index).haberler.get(i).kaynakLogo);
                                        news.setLike(response.body().data.get(index).haberler.get(i).like);
                                        news.setLink(response.body().data.get(index).haberler.get(i).link);
                                        news.setRenk(String.valueOf(response.body().data.get(index).haberler.get(i).renk));
                                        news.setResim(response.body().data.get(index).haberler.get(i).resim);
                                        news.setSpot(response.body().data.get(index).haberler.get(i).spot);
                                        news.setTarih(response.body().data.get(index).haberler.get(i).tarih);
                                        news.setTarih2(String.valueOf(response.body().data.get(index).haberler.get(i).tarih2));
                                        news.setUnlike(response.body().data.get(index).haberler.get(i).unlike);
                                        news.setWebView(response.body().data.get(index).haberler.get(i).webView);
                                        news.setKareImg(String.valueOf(response.body().data.get(index).haberler.get(i).kare));
                                        news.setDikdörtgenImg(String.valueOf(response.body().data.get(index).haberler.get(i).dikdortgen));
                                        // Appended straight to the adapter attached by the
                                        // thebigList branch of listADapters.
                                        newsListAdapter.add(news);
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
     * Pages through the grid manager that was current when this was called, in place of the
     * listener before it, counting on from lastPage. lang, token and date are the values captured
     * when the screen was set up.
     */
    private void paginationListItemsGrid(String lang, String token, String date) {
        // Detaches the previous load-more listener first, so a listener bound to an old layout
        // manager stops asking for pages after a design change.
        recyclerView.removeOnScrollListener(pageListener);
        // Captured at install time; onLoadMore adds the page the listener reports to it. Example:
        // after a design change with lastPage 3, a reported page 1 requests page 4 and a reported
        // page 2 requests page 5.
        final int pagesBefore = lastPage;
        pageListener = new EndlessRecyclerViewScrollistener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Stores the page being requested so the next pagination install counts on from
                // it. listItems is the only place that sets it back to 0.
                lastPage = pagesBefore + page;
                pageItemsGrid(lang, token, lastPage, date);
            }
        };
        // Only from here on does the new listener react, and it reacts to scrolls measured by the
        // manager it was built with.
        recyclerView.addOnScrollListener(pageListener);
    }

    /**
     * Staggered counterpart of paginationListItemsGrid. It is bound to staggeredLayoutManager and
     * loads through pageItemsStag.
     */
    private void paginationListItemsStag(String lang, String token, String date) {
        recyclerView.removeOnScrollListener(pageListener);
        final int pagesBefore = lastPage;
        pageListener = new EndlessRecyclerViewScrollistener(staggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Same page arithmetic as the grid listener: the page count at install time plus
                // the page this listener reports.
                lastPage = pagesBefore + page;
                pageItemsStag(lang, token, lastPage, date);
            }
        };
        recyclerView.addOnScrollListener(pageListener);
    }

}
