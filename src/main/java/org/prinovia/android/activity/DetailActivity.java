/*
 * Shows one news item, either as a native article built from a server detail response or as a web
 * page loaded from a link. onCreate calls voidID to bind views and copy the intent extras, then,
 * when online, either calls nativeSetup (fetch the detail, fill newsList, then render it with
 * loadingItems or fall back to webViewSetup) or goes straight to webViewSetup with the link extra.
 * newsList.get(0) is the shared state: the favourite, share and social handlers read it when it is
 * filled and fall back to the extra-backed fields otherwise. One Realm instance, opened in
 * onCreate and closed in onDestroy, stores favourites and the banner display and click counts.
 * Tapping a related item calls nativeSetup again, so the screen reloads in place instead of
 * starting a new activity.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.FavouriteNews;
import org.prinovia.android.models.NewsDetail;
import org.prinovia.android.u131nterface.DetailInterface;
import org.prinovia.android.u131nterface.NewsReadInterface;
import org.prinovia.android.u131nterfaceModels.Detail;
import org.prinovia.android.u131nterfaceModels.NewsRead;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.Connectivity;
import org.prinovia.android.util.DetailImageView;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailActivity extends Activity {
    /**
     * Passed to App.sendAnalicyst and to every Navigation promotion call, so all analytics from
     * this screen go through this one instance.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Opened in onCreate and closed in onDestroy; every query and transaction here runs on the
     * main thread through it, so asynchronous callbacks must not reach it after the activity is
     * destroyed.
     */
    public Realm realm;
    /**
     * Null until a detail response carries news; rebuilt from each such response, and only element
     * 0 is ever read. Readers outside loadingItems check null and size before using it.
     */
    public ArrayList<NewsDetail> newsList;
    /**
     * Replaced for each news item that has related entries; each NewsDetail keeps its own
     * reference, so this field ends up holding only the last list built.
     */
    public ArrayList<NewsDetail.relatedNews> relatedNewsList;
    /**
     * Copied from intent extras in voidID; these are the fallback data when no server detail
     * exists, e.g. the favourite record, the shared link and the web link.
     */
    public String sourceName, content, link, date, spot, imageUrl, categoryName, color, date2, title, newsId;
    /**
     * webViewFlag comes from the "webView" int extra and is only written into a favourite record.
     */
    public int sourceId, likeCount, unlikeCount, categoryId, webViewFlag;
    public ImageButton favouriteButton, shareButton, backButton,facebookButton,twitterButton,messengerButton,whatsappButton;
    public RelativeLayout socialTabLayout, admobContainer;
    public ScrollView scrollView;
    public LinearLayout relatedNewsContainer, relatedNewsVisibilityLayout;
    public com.rey.material.widget.RelativeLayout sourceClickLayout;
    public LinearLayout nativeLayout;

    public WebView webView;
    private CustomWebViewClient webViewClient;

    public ProgressBar progressBar;
    public LinearLayout webViewLayout;
    public TWTextView sourceTextView, timeTextView, titleTextView, contentTextView;
    public WebView newsWebView;
    public DetailImageView newsImageView ;
    /**
     * From the "DetayVarMi" extra; onCreate uses it to choose between fetching the detail (true)
     * and loading link directly (false).
     */
    public boolean hasDetail;
    public ImageView mastedAdImageView, nativeBannerImageView;

    /**
     * Rebuilt on every nativeSetup call together with a new Retrofit and OkHttpClient.
     */
    public DetailInterface detailService;
    /**
     * Rebuilt on every setnewsRead call, the same way detailService is.
     */
    public NewsReadInterface newsReadService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated layout resolves its
        // attributes against it; night mode picks both the theme and the dark or light layout.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(DetailActivity.this) ? R.layout.activity_detail_dark : R.layout.activity_detail_light);

        // voidID must run after setContentView, because it calls findViewById, and before the
        // branch below, because it fills hasDetail, newsId and link.
        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        voidID();

        // Offline, only the no-connection dialog and the back button are set up: nothing is
        // fetched and the favourite and share buttons get no listeners.
        if (Connectivity.isConnected(DetailActivity.this)) {
            // The initialization result is ignored; the listener is empty.
            MobileAds.initialize(DetailActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            if (hasDetail){
                nativeSetup(newsId);
            }else {
                webViewSetup(link);
            }

            App.sendAnalicyst(DetailActivity.this,DetailActivity.class.getSimpleName(),mFirebaseAnalytics);
            shareNews();

            // nativeSetup answers asynchronously, so newsList is normally still null here and this
            // binds the favourite button to newsId from the extras; loadingItems rebinds it later
            // with the server id.
            if (newsList != null && newsList.size() > 0){
                favouriteNews(newsList.get(0).getHaberID());
            }else {
                favouriteNews(newsId);
            }
            Request.reportAds(DetailActivity.this,realm);
        }else {
            AlertDialog.showNoInternetConnectionDialog(DetailActivity.this,null);
        }

        // Set in both branches, so an offline user can still leave the screen.
        backClick();
    }

    /**
     * Delegates to onBackPressed so the back icon behaves exactly like the system back key.
     */
    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.onBackPressed();
            }
        });
    }


    /**
     * Binds views, applies the visibility preferences and copies the intent extras. The activity
     * must be started with extras, because getExtras() is dereferenced on every line below without
     * a check.
     */
    private void voidID() {
        scrollView = findViewById(R.id.scrolview_detail);
        webViewLayout = findViewById(R.id.detail_linear_webview);
        nativeLayout = findViewById(R.id.detail_linear_native);
        webView = findViewById(R.id.detail_webview);
        progressBar = findViewById(R.id.progress_detail);
        backButton = findViewById(R.id.detail_back_icon);
        relatedNewsContainer = findViewById(R.id.ll_add_related_news);
        favouriteButton = findViewById(R.id.detail_favourite);
        shareButton = findViewById(R.id.detail_share);
        admobContainer = findViewById(R.id.rlv_admob);
        LinearLayout positionLayout = findViewById(R.id.ll_poisition_sıfır);
        relatedNewsVisibilityLayout = findViewById(R.id.linear_related_visibilty);

        sourceClickLayout = findViewById(R.id.rlv_source_clicks);
        newsWebView = findViewById(R.id.detail_haber);
        sourceTextView = findViewById(R.id.detail_kaynak);
        timeTextView = findViewById(R.id.detail_time);
        titleTextView = findViewById(R.id.detail_title);
        contentTextView = findViewById(R.id.detail_content);
        newsImageView = findViewById(R.id.image_detail);
        socialTabLayout = findViewById(R.id.detail_rlv_social_tab);
        facebookButton = findViewById(R.id.iv_facebook_detail);
        twitterButton = findViewById(R.id.iv_twitter_detail);
        messengerButton = findViewById(R.id.iv_messenger_detail);
        whatsappButton = findViewById(R.id.iv_whatsapp_detail);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        mastedAdImageView = findViewById(R.id.img_masted_detail);
        nativeBannerImageView = findViewById(R.id.img_native_banner_);

        // A true preference hides the element: getSocialIcon true hides the social tab,
        // getNewsImage true hides the main image, and loadingItems then skips loading that image.
        socialTabLayout.setVisibility(SharedPreferencesUtil.getSocialIcon(DetailActivity.this) ? View.GONE : View.VISIBLE);
        newsImageView.setVisibility(SharedPreferencesUtil.getNewsImage(DetailActivity.this) ? View.GONE : View.VISIBLE);


        // Keys must match the sender's putExtra names. A missing key gives null for strings, 0 for
        // ints and false for booleans, so a missing "DetayVarMi" sends the screen down the
        // web-view path.
        newsId = getIntent().getExtras().getString("haberID");
        title = getIntent().getExtras().getString("baslik");
        spot = getIntent().getExtras().getString("spot");
        imageUrl = getIntent().getExtras().getString("resim");
        content = getIntent().getExtras().getString("icerik");
        sourceName = getIntent().getExtras().getString("kaynakAdi");
        link = getIntent().getExtras().getString("link");
        sourceId = getIntent().getExtras().getInt("kaynakID");
        date = getIntent().getExtras().getString("tarih");
        date2 = getIntent().getExtras().getString("tarih2");
        likeCount = getIntent().getExtras().getInt("like");
        unlikeCount = getIntent().getExtras().getInt("unlike");
        categoryName = getIntent().getExtras().getString("kategoriAdi");
        categoryId = getIntent().getExtras().getInt("kategoriID");
        color = getIntent().getExtras().getString("renk");
        hasDetail = getIntent().getExtras().getBoolean("DetayVarMi");
        webViewFlag = getIntent().getExtras().getInt("webView");

        // Both containers start hidden; webViewSetup or the detail response handler later makes
        // exactly one visible.
        webViewLayout.setVisibility(View.GONE);

        nativeLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar while a page loads and keeps link navigation inside this WebView.
     */
    public class CustomWebViewClient extends WebViewClient {
        /**
         * Private, so instances are created only from this activity (in webViewSetup).
         */
        private CustomWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar can be hidden between loads by the detail response handler, so each new page
            // start shows it again.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar once the page finishes; onPageStarted shows it again for the next
            // navigation.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Shows the web container, hides the native one, loads url and reports the read. Called from
     * onCreate (no detail), from the response handler when detayVarMi is false, and from the
     * source row click, so each call sends another read report for the current newsId.
     */
    private void webViewSetup(String url) {

        Drawable drawable = progressBar.getIndeterminateDrawable();
        int color = SharedPreferencesUtil.getNightMode(DetailActivity.this) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.black);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // Shown at once; CustomWebViewClient hides it in onPageFinished.
        progressBar.setVisibility(View.VISIBLE);
        webViewLayout.setVisibility(View.VISIBLE);
        nativeLayout.setVisibility(View.GONE);

        // A new client is created on every call; the previous one is replaced by setWebViewClient.
        webViewClient = new CustomWebViewClient();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);

        // newsId is whatever nativeSetup last stored, so after navigating through related items
        // the read is reported for the item on screen.
        setnewsRead(newsId);
    }

    /**
     * Fetches and renders the detail for haberID; called from onCreate and from related-item
     * clicks.
     */
    private void nativeSetup(String haberID) {
        // Stored first so the read report and favourite binding that follow the response use the
        // item being fetched.
        newsId = haberID;
        Drawable drawable = progressBar.getIndeterminateDrawable();
        int color = SharedPreferencesUtil.getNightMode(DetailActivity.this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // Hidden again at the end of onResponse and in onFailure.
        progressBar.setVisibility(View.VISIBLE);

        // Emptied before the request. If the new response has no news, the list stays empty, the
        // render check below fails, the old views stay on screen, and the share and favourite
        // handlers fall back to the extra-backed fields.
        if (newsList != null)
            newsList.clear();

        String language = Locale.getDefault().getLanguage();
        SharedPreferences prefs = getSharedPreferences("registrationId", MODE_PRIVATE);
        final String token = prefs.getString("token", "");
        // d is an instant, so the GMT calendar does not change the output: "z" formats in the
        // formatter's own zone, the device default. For a device whose short zone name is
        // GMT+03:00 the code sent is +03:00; a named zone such as EET passes through unchanged.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        Calendar c = Calendar.getInstance(tz, Locale.getDefault());
        Date d = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("z");
        String getZoneCode = sdf.format(d).replace("GMT", "");
        // A fresh client and Retrofit instance per request; nothing is shared between calls.
        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build();
        detailService = retrofit.create(DetailInterface.class);

        // Sends the resource header token, the news id, the stored registration token (empty when
        // none was saved) and the zone code.
        Call<Detail> call = detailService.getUsers(getString(R.string.header_token), haberID, token, getZoneCode);
        call.enqueue(new Callback<Detail>() {
            @Override
            public void onResponse(Call<Detail> call, Response<Detail> response) {
                // A screen left before the answer came has no views to load into, and its realm
                // is closed.
                if (isDestroyed()) {
                    return;
                }
                // Retrofit leaves the body null for an unsuccessful HTTP status, so in that case
                // nothing is rendered and only the progress bar is hidden.
                if (response.body() != null) {
                    // Each data entry may carry news, a banner ad and a masted ad. A new newsList
                    // is created for each entry that has news, so the last such entry wins: with
                    // news in entries 0 and 1, only entry 1's items remain.
                    for (int i = 0; i < response.body().data.size(); i++) {
                        if (response.body().data.get(i).haberler.size() > 0) {
                            newsList = new ArrayList<>();
                            for (int a = 0; a < response.body().data.get(i).haberler.size(); a++) {
                                NewsDetail newsDetail = new NewsDetail();
                                newsDetail.setBaslik(response.body().data.get(i).haberler.get(a).baslik);
                                newsDetail.setReklamId(response.body().data.get(i).haberler.get(a).reklamId);
                                newsDetail.setDetay(response.body().data.get(i).haberler.get(a).detay);
                                newsDetail.setDetayVarMi(response.body().data.get(i).haberler.get(a).detayVarMi);
                                newsDetail.setHaberID(response.body().data.get(i).haberler.get(a).haberID);
                                newsDetail.setIcerik(response.body().data.get(i).haberler.get(a).icerik);
                                newsDetail.setKategoriAdi(response.body().data.get(i).haberler.get(a).kategoriAdi);
                                newsDetail.setKategoriID(response.body().data.get(i).haberler.get(a).kategoriID);
                                newsDetail.setKaynakAdi(response.body().data.get(i).haberler.get(a).kaynakAdi);
                                newsDetail.setKaynakID(response.body().data.get(i).haberler.get(a).kaynakID);
                                newsDetail.setLike(response.body().data.get(i).haberler.get(a).like);
                                newsDetail.setLink(response.body().data.get(i).haberler.get(a).link);
                                newsDetail.setRenk(response.body().data.get(i).haberler.get(a).renk);
                                newsDetail.setResim(response.body().data.get(i).haberler.get(a).resim);
                                newsDetail.setSpot(response.body().data.get(i).haberler.get(a).spot);
                                newsDetail.setTarih(response.body().data.get(i).haberler.get(a).tarih);
                                newsDetail.setTarih2(response.body().data.get(i).haberler.get(a).tarih2);
                                newsDetail.setUnlike(response.body().data.get(i).haberler.get(a).unlike);
                                newsDetail.setWebView(response.body().data.get(i).haberler.get(a).webView);
                                newsDetail.setSharedLink(response.body().data.get(i).haberler.get(a).sharedLink);

                                // The related list is attached only when non-empty; loadingItems
                                // checks getRelatedNews for null and size before building rows.
                                if (response.body().data.get(i).haberler.get(a).ilgiliHaberler.size() > 0) {
                                    relatedNewsList = new ArrayList<>();
                                    for (int b = 0; b < response.body().data.get(i).haberler.get(a).ilgiliHaberler.size(); b++) {
                                        NewsDetail.relatedNews relatedNews = new NewsDetail.relatedNews();
                                        relatedNews.setBaslik(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).baslik);
                                        relatedNews.setDetayVarMi(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).detayVarMi);
                                        relatedNews.setHaberId(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).haberId);
                                        relatedNews.setIcerik(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).icerik);
                                        relatedNews.setLink(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).link);
                                        relatedNews.setReadCount(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).readCount);
                                        relatedNews.setResim(response.body().data.get(i).haberler.get(a).ilgiliHaberler.get(b).resim);
                                        relatedNewsList.add(relatedNews);
                                    }
                                    newsDetail.setRelatedNews(relatedNewsList);
                                }
                                newsList.add(newsDetail);
                            }
                        }

                        // The banner is shown and logged as displayed before the image loads. Disk
                        // and memory caches are skipped, so every display fetches the image again;
                        // both listener methods return false, so Glide still updates the target
                        // normally.
                        if (response.body().data.get(i).ads != null) {
                            nativeBannerImageView.setVisibility(View.VISIBLE);
                            Navigation.firebasePromotion(mFirebaseAnalytics, String.valueOf(response.body().data.get(i).ads.id), response.body().data.get(i).ads.image, "banner", "displayed");
                            Glide.with(DetailActivity.this).load(response.body().data.get(i).ads.image)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(nativeBannerImageView);

                            // The anonymous click listener can capture only effectively final
                            // locals, so the loop index is copied here.
                            final int finalI = i;
                            nativeBannerImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Navigation.firebasePromotion(mFirebaseAnalytics, String.valueOf(response.body().data.get(finalI).ads.id), response.body().data.get(finalI).ads.image, "banner", "click");
                                    // A click raises both show and click counts. The display code
                                    // below runs before any click can arrive and already stores a
                                    // row for this id, so the first branch is the normal path.
                                    // Example: one display and two clicks leave show 3, click 2.
                                    RealmResults<Display> displayAds = realm.where(Display.class).equalTo("id", response.body().data.get(finalI).ads.id).findAll();
                                    if (displayAds.size() > 0) {
                                        realm.beginTransaction();
                                        displayAds.get(0).setShow_Count(displayAds.get(0).getShow_Count() + 1);
                                        displayAds.get(0).setClick_Count(displayAds.get(0).getClick_Count() + 1);
                                        realm.commitTransaction();
                                    } else {
                                        realm.beginTransaction();
                                        Display display = realm.createObject(Display.class);
                                        display.setId(response.body().data.get(finalI).ads.id);
                                        display.setShow_Count(1);
                                        display.setClick_Count(1);
                                        realm.commitTransaction();
                                    }
                                    // Opens the ad link with ACTION_VIEW in whatever app handles
                                    // it.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().data.get(finalI).ads.link));
                                    startActivity(browserIntent);
                                }
                            });
                            // Counts this display: the first display of an id creates a row with
                            // show count 1, later ones add 1, and the click count is left
                            // unchanged.
                            RealmResults<Display> displayAds = realm.where(Display.class).equalTo("id", response.body().data.get(i).ads.id).findAll();
                            if (displayAds.size() > 0) {
                                realm.beginTransaction();
                                displayAds.get(0).setShow_Count(displayAds.get(0).getShow_Count() + 1);
                                realm.commitTransaction();
                            } else {
                                realm.beginTransaction();
                                Display display = realm.createObject(Display.class);
                                display.setId(response.body().data.get(i).ads.id);
                                display.setShow_Count(1);
                                realm.commitTransaction();
                            }
                        }

                        // The masted ad is handled entirely by Navigation.mastedLoading with the
                        // shared realm and position 0.
                        if (response.body().data.get(i).mastedAds != null) {
                            Navigation.mastedLoading(DetailActivity.this, realm, response.body().data.get(i).mastedAds.image, response.body().data.get(i).mastedAds.id, response.body().data.get(i).mastedAds.link, mastedAdImageView, 0, mFirebaseAnalytics);
                        }
                    }
                    // Only the first news item decides the view: detayVarMi true renders the
                    // native article, false loads its link in the web view.
                    if (newsList != null && newsList.size() > 0) {
                        if (newsList.get(0).getDetayVarMi()) {
                            webViewLayout.setVisibility(View.GONE);
                            nativeLayout.setVisibility(View.VISIBLE);
                            loadingItems();
                        } else {
                            webViewSetup(newsList.get(0).getLink());
                        }
                    }
                }
                // Runs even after webViewSetup has just shown the bar;
                // CustomWebViewClient.onPageStarted shows it again once the page begins loading.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Detail> call, Throwable t) {
                // No dialog once the activity is finishing. The error dialog receives the token,
                // the request text and the exception message.
                if (!isFinishing()) {
                    AlertDialog.showErrorDialog(DetailActivity.this, getString(R.string.servisHatası), token, call.request().toString(), t.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Each button sends the title, three spaces and the shared link as plain text to one fixed
     * package, and shows a toast when ActivityNotFoundException is thrown. These handlers read
     * newsList.get(0) without checks and are wired only from loadingItems, after the list was
     * known to be non-empty.
     */
    private void socialClicks() {
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String TEXT_MESSAGE =newsList.get(0).getBaslik();
                final String shareUrl = newsList.get(0).getSharedLink();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, TEXT_MESSAGE +"   "+shareUrl);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(DetailActivity.this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                }
            }
        });

        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String TEXT_MESSAGE =newsList.get(0).getBaslik();
                final String shareUrl = newsList.get(0).getSharedLink();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, TEXT_MESSAGE +"   "+shareUrl);
                intent.setType("text/plain");
                intent.setPackage("com.facebook.orca");
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(DetailActivity.this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
                }
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String TEXT_MESSAGE =newsList.get(0).getBaslik();
                final String shareUrl = newsList.get(0).getSharedLink();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, TEXT_MESSAGE +"   "+shareUrl);
                intent.setType("text/plain");
                intent.setPackage("com.twitter.android");
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(DetailActivity.this, "Please Install Twitter", Toast.LENGTH_LONG).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String TEXT_MESSAGE =newsList.get(0).getBaslik();
                final String shareUrl = newsList.get(0).getSharedLink();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, TEXT_MESSAGE +"   "+shareUrl);
                intent.setType("text/plain");
                intent.setPackage("com.facebook.katana");
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(DetailActivity.this, "Please Install Facebook", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Reads newsList when clicked, not when bound, so a single binding follows later reloads. With
     * server data it shares "title - sharedLink"; otherwise, e.g. on the direct web-view path, it
     * shares only the link extra.
     */
    private void shareNews() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsList != null && newsList.size() > 0){
                    testShared(newsList.get(0).getBaslik() +" - "+  newsList.get(0).getSharedLink());
                }else {
                    testShared(link);
                }
            }
        });
    }

    /**
     * Wraps the text in a chooser so the user picks the target app each time.
     */
    private void testShared(String shareUrl) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                shareUrl);

        startActivity(Intent.createChooser(sharingIntent, "Title of the dialog the system will open"));
    }

    /**
     * Builds one ACTION_SEND text intent per installed handler, skipping the activity class named
     * below. At least one handler must remain, because remove(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public void share(String shareBody) {
        List<Intent> targetedShareIntents = new ArrayList<>();

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
            targetedShare.setType("text/plain");

            // Read before the branch and applied again at the end, so every kept intent is
            // restricted to the package of its handler.
            String packageName = info.activityInfo.packageName;

            // Do not share to twitter's direct message
            if (!info.activityInfo.name.equals("com.twitter.android.DMActivity")) {
                targetedShare.setPackage(info.activityInfo.packageName);

                // Only this activity class also gets an explicit component; all other handlers are
                // targeted by package alone.
                if (info.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity")) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, shareBody);
                    targetedShare.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                } else {
                    targetedShare
                            .putExtra(Intent.EXTRA_TEXT, shareBody);
                }
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }
        }
        // The first intent becomes the chooser's base target and the rest go in
        // EXTRA_INITIAL_INTENTS, so each handler appears as its own entry.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Renders newsList.get(0) into the native views, adds the ad, builds the related rows and
     * rebinds the favourite, share and social buttons. Precondition: newsList is non-empty; it is
     * called only from the response handler after that check.
     */
    private void loadingItems() {
        // Clearing first keeps a reload through a related item from stacking old related rows or a
        // second ad view.
        relatedNewsContainer.removeAllViews();
        admobContainer.removeAllViews();
        // Scrolls to the top so a reloaded article starts from its header.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // No load when the image is hidden by preference; a load failure hides the view so no
        // empty frame is left.
        if (!this.isFinishing() && newsImageView!=null){
            if (newsImageView.getVisibility() == View.VISIBLE) {
                Glide.with(DetailActivity.this).load(newsList.get(0).getResim()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        newsImageView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(newsImageView);
            }
        }


        // An empty value behaves like "normal". A value matching none of the strings leaves the
        // sizes as the layout or an earlier call set them. Each step changes every size by 3:
        // small 9/9/17/12 dip and 13 web font, normal 12/12/20/15 and 16, large 15/15/23/18 and
        // 19.
        SharedPreferences prefs = getSharedPreferences("lettersize", MODE_PRIVATE);
        String letterSize = prefs.getString("id", "");
        if (letterSize.equals("")) {
            sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            newsWebView.getSettings().setDefaultFontSize(16);
        }
        else if (letterSize.equals(getString(R.string.kücük))) {
            sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            newsWebView.getSettings().setDefaultFontSize(13);
        }
        else if (letterSize.equals(getString(R.string.normal))) {
            sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            newsWebView.getSettings().setDefaultFontSize(16);
        }
        else if (letterSize.equals(getString(R.string.büyük))) {
            sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            newsWebView.getSettings().setDefaultFontSize(19);
        }

        sourceTextView.setText(newsList.get(0).getKaynakAdi());
        timeTextView.setText(newsList.get(0).getTarih());
        titleTextView.setText(newsList.get(0).getBaslik());
        contentTextView.setText(newsList.get(0).getSpot());
        // Sets the detail HTML after the default font size above, so the chosen size applies to
        // the rendered body.
        setupWebviewNative(newsList.get(0).getDetay(), newsWebView);

        // Reklam ids "-1" and "-2" both add a banner; any other id, or null, adds none and leaves
        // admobContainer empty.
        if (newsList.get(0).getReklamId() != null) {
            if (newsList.get(0).getReklamId().equals("-1")) {
                bannerAdsAdmob(DetailActivity.this, admobContainer);
            } else if (newsList.get(0).getReklamId().equals("-2")) {
                bannerAdsAdmob(DetailActivity.this, admobContainer);
            }
        }

        // Opens the original link in the web view, which hides the native container and sends
        // another read report.
        sourceClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewSetup(newsList.get(0).getLink());
            }
        });

        if (newsList.get(0).getRelatedNews() != null && newsList.get(0).getRelatedNews().size() > 0) {
            relatedNewsVisibilityLayout.setVisibility(View.VISIBLE);
            // Rows are appended in response order below the header views.
            for (int i = 0; i < newsList.get(0).getRelatedNews().size(); i++) {
                relatedNewsItems(relatedNewsContainer, newsList.get(0).relatedNews.get(i));
            }
        } else {
            relatedNewsVisibilityLayout.setVisibility(View.GONE);
        }
        // Rebinds the favourite button to the server's id, replacing the binding onCreate made
        // with the extra.
        favouriteNews(newsList.get(0).getHaberID());
        shareNews();
        socialClicks();
    }

    /**
     * Inflates one row for a related item. A tap reloads this same screen through nativeSetup, so
     * back then leaves the screen rather than returning to the previous article.
     */
    private void relatedNewsItems(ViewGroup parent, NewsDetail.relatedNews relatedNews) {
        View view = View.inflate(this, SharedPreferencesUtil.getNightMode(DetailActivity.this)?R.layout.adapter_detail_dark:R.layout.adapter_detail_light, null);
        TextView itemTitle = (TWTextView) view.findViewById(R.id.haber_detay);
        ImageView itemImage = view.findViewById(R.id.single_item_image);
        CardView cardView = view.findViewById(R.id.grid_cardview);
        LinearLayout linearLayout = view.findViewById(R.id.linear_related_news);

        // The image preference hides both the image and its card; a failed load hides only the
        // card.
        itemImage.setVisibility(SharedPreferencesUtil.getNewsImage(DetailActivity.this) ? View.GONE : View.VISIBLE);
        cardView.setVisibility(SharedPreferencesUtil.getNewsImage(DetailActivity.this) ? View.GONE : View.VISIBLE);

        itemTitle.setText(relatedNews.getBaslik());
        if (!this.isFinishing()){
            if (itemImage.getVisibility() == View.VISIBLE) {
                Glide.with(this).load(relatedNews.getResim()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        cardView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(itemImage);
            }
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeSetup(relatedNews.getHaberId());
            }
        });
        parent.addView(view);
    }

    /**
     * Colors the star from whether a favourite with haberID exists and binds a toggle. Saved uses
     * R.color.starts; not saved uses white in night mode and black otherwise.
     */
    private void favouriteNews(final String haberID) {
        RealmResults<FavouriteNews> favouriteNews = realm.where(FavouriteNews.class).equalTo("haberID", haberID).findAll();
        if (favouriteNews != null && favouriteNews.size() > 0) {
            favouriteButton.setColorFilter(ContextCompat.getColor(DetailActivity.this, SharedPreferencesUtil.getNightMode(DetailActivity.this) ? R.color.starts : R.color.starts), PorterDuff.Mode.SRC_IN);
        } else {
            int color = ContextCompat.getColor(DetailActivity.this, SharedPreferencesUtil.getNightMode(DetailActivity.this) ? R.color.white : R.color.black);
            favouriteButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried again on each click so the toggle reflects the stored state at that
                // moment, not at binding time. Every row with this id is deleted together, so
                // duplicates disappear in one tap.
                RealmResults<FavouriteNews> results = realm.where(FavouriteNews.class).equalTo("haberID", haberID).findAll();
                if (results != null && results.size() > 0) {
                    realm.beginTransaction();
                    results.deleteAllFromRealm();
                    realm.commitTransaction();
                    int color = ContextCompat.getColor(DetailActivity.this, SharedPreferencesUtil.getNightMode(DetailActivity.this) ? R.color.white : R.color.black);
                    favouriteButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                } else {

                    // Server data is saved when available, otherwise the intent extras. The server
                    // branch stores newsList's own id, which matches haberID because loadingItems
                    // binds with that same id.
                    if (newsList != null && newsList.size() > 0) {
                        realm.beginTransaction();
                        FavouriteNews haber = realm.createObject(FavouriteNews.class);
                        haber.setBaslik(newsList.get(0).getBaslik());
                        haber.setDetayVarMi(newsList.get(0).getDetayVarMi());
                        haber.setHaberID(newsList.get(0).getHaberID());
                        haber.setIcerik(newsList.get(0).getIcerik());
                        haber.setKategoriAdi(newsList.get(0).getKategoriAdi());
                        haber.setKategoriID(newsList.get(0).getKategoriID());
                        haber.setKaynakAdi(newsList.get(0).getKaynakAdi());
                        haber.setKaynakID(newsList.get(0).getKaynakID());
                        haber.setLike(newsList.get(0).getLike());
                        haber.setLink(newsList.get(0).getLink());
                        haber.setRenk(newsList.get(0).getRenk());
                        haber.setResim(newsList.get(0).getResim());
                        haber.setSpot(newsList.get(0).getSpot());
                        haber.setTarih(newsList.get(0).getTarih());
                        haber.setTarih2(newsList.get(0).getTarih2());
                        haber.setUnlike(newsList.get(0).getUnlike());
                        haber.setWebView(newsList.get(0).getWebView());
                        realm.commitTransaction();
                    } else {
                        realm.beginTransaction();
                        FavouriteNews haber = realm.createObject(FavouriteNews.class);
                        haber.setBaslik(title);
                        haber.setDetayVarMi(hasDetail);
                        haber.setHaberID(haberID);
                        haber.setIcerik(content);
                        haber.setKategoriAdi(categoryName);
                        haber.setKategoriID(categoryId);
                        haber.setKaynakAdi(sourceName);
                        haber.setKaynakID(sourceId);
                        // Only the extras branch sets this explicitly; the server branch leaves
                        // the field at the model's default.
                        haber.setKaynakLogo(null);
                        haber.setLike(likeCount);
                        haber.setLink(link);
                        haber.setRenk(color);
                        haber.setResim(imageUrl);
                        haber.setSpot(spot);
                        haber.setTarih(date);
                        haber.setTarih2(date2);
                        haber.setUnlike(unlikeCount);
                        haber.setWebView(webViewFlag);
                        realm.commitTransaction();
                    }


                    favouriteButton.setColorFilter(ContextCompat.getColor(DetailActivity.this, SharedPreferencesUtil.getNightMode(DetailActivity.this) ? R.color.starts : R.color.starts), PorterDuff.Mode.SRC_IN);
                }
            }
        });
    }

    /**
     * Reports the item as read. Success and failure are both ignored; the token is empty when none
     * was stored.
     */
    private void setnewsRead(String haberID) {
        SharedPreferences prefs = getSharedPreferences("registrationId", MODE_PRIVATE);
        final String token = prefs.getString("token", "");
        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).build();
        newsReadService = retrofit.create(NewsReadInterface.class);

        Call<NewsRead> call = newsReadService.getNewsRead(getString(R.string.header_token), haberID, token);
        call.enqueue(new Callback<NewsRead>() {
            @Override
            public void onResponse(Call<NewsRead> call, Response<NewsRead> response) {

            }

            @Override
            public void onFailure(Call<NewsRead> call, Throwable t) {
            }
        });
    }


    /**
     * Adds a medium-rectangle ad view, centered horizontally, to relativeLayout and loads it. The
     * container's visibility then follows the result: hidden when the load fails, shown when it
     * succeeds.
     */
    public void bannerAdsAdmob(Context context, RelativeLayout relativeLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        relativeLayout.addView(adView);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                relativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wraps the body HTML in a page themed for the current mode and loads it with a null base URL.
     * The body is concatenated as markup without escaping, so the server's detail HTML renders
     * exactly as sent.
     */
    private void setupWebviewNative(String body, WebView FooterWebview) {
        FooterWebview.getSettings().setJavaScriptEnabled(true);
        FooterWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        FooterWebview.getSettings().setUseWideViewPort(true);
        // The background is set on the view itself because the generated page sets no background
        // color.
        int color = SharedPreferencesUtil.getNightMode(DetailActivity.this) ? getResources().getColor(R.color.blackBackground) : getResources().getColor(R.color.whiteBackground);
        FooterWebview.setBackgroundColor(color);
        // Links get the same color and no underline, so they read like body text. The bundled font
        // is loaded from the app's assets folder.
        String fontColor=SharedPreferencesUtil.getNightMode(DetailActivity.this)?"#FFFFFF":"#575757";
        FooterWebview.loadDataWithBaseURL(null, "<html>\n" +
                "<head>\n" +
                "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>" +
                "<style type=\"text/css\">body{color:"+fontColor+";}a{color:"+fontColor+"; text-decoration:none;}" +
                "@font-face {\n" +
                "    font-family: Poppins-Regular;\n" +
                "    src: url(\"file:///android_asset/fonts/Poppins-Regular.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: Poppins-Regular; color: " + fontColor + ";" +
                "    line-height: 16pt;\n" +
                "    margin-left: 0;\n" +
                "    margin-right: 0;\n" +
                "    margin-bottom: 0;\n" +
                "    padding-left: 0;\n" +
                "    padding-right: 0;\n" +
                "    padding-bottom: 0;\n" +
                "}\n" +
                "img {\n" +
                "    display: block;\n" +
                "    width: 100% !important;\n" +
                "    height: auto !important;\n" +
                "}" +
                "iframe {\n" +
                "    display: block;\n" +
                "    width: 100% !important;\n" +
                "    height: auto !important;\n" +
                "}" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                body + "</body>\n" +
                "</html>", "text/html", "UTF-8", null);
    }

    /**
     * Closes the realm opened in onCreate. A detail response that arrives afterwards returns early
     * through isDestroyed instead of writing to the closed realm.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
