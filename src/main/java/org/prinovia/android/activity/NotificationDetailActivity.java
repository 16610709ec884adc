/*
 * Shows one news article whose id arrives in the "newsId" intent extra, fetching it from the news
 * service and drawing it either natively or as its source web page. onCreate binds the views
 * through voidID and starts listItems, whose Retrofit callback copies the answer into the static
 * Request.newsDetailArrayList; every later helper reads item 0 of that shared list. When
 * detayVarMi is true, loadingItems renders the title, styled HTML body, image, related rows and
 * ads; otherwise webViewSetup loads the article link into a WebView. Tapping a related row calls
 * nativeSetup, which refetches and redraws this same screen. A Realm opened in onCreate and closed
 * in onDestroy holds favourites and ad counters, and both back paths go through tokenControl.
 */
package org.prinovia.android.activity;

import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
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
import org.prinovia.android.u131nterfaceModels.Detail;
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

/**
 * View fields are public and set once by voidID, so voidID must run before any helper, because the
 * helpers use these fields directly.
 */
public class NotificationDetailActivity extends Activity {

    /**
     * A new instance is made on every webViewSetup call; it shows and hides progressBar as pages
     * start and finish.
     */
    private CustomWebViewClient webViewClient;
    public WebView newsWebView;
    /**
     * Filled from item 0 by loadingItems and sized by the "lettersize" preference there.
     */
    public TWTextView sourceText, timeText, titleText, contentText;
    /**
     * Hidden when the news-image preference is true, or when Glide fails to load the article
     * picture.
     */
    public DetailImageView detailImageView;
    public ImageButton facebookButton, twitterButton, messengerButton, whatsappButton;
    /**
     * Holds one inflated row per related item; loadingItems empties it first so a redraw replaces
     * the rows instead of appending to them.
     */
    public LinearLayout relatedNewsLayout;
    public ImageButton shareButton, favouriteButton;
    public RelativeLayout socialTabLayout;
    /**
     * Reassigned by every fetch, because listItems and nativeSetup each build their own Retrofit
     * instance.
     */
    public DetailInterface detailInterface;
    public ProgressBar progressBar;
    /**
     * Receives the AdView from bannerAdsAdmob; its visibility follows that ad's load result.
     */
    public RelativeLayout admobLayout;
    public ScrollView scrollView;
    /**
     * Opened in onCreate and closed in onDestroy; the response callbacks check isDestroyed before
     * writing through it.
     */
    public Realm realm;
    /**
     * Visible only when item 0 has at least one related item.
     */
    public LinearLayout relatedVisibilityLayout;
    public com.rey.material.widget.RelativeLayout sourceClickLayout;
    /**
     * Once an article is shown exactly one of these is visible: webViewLayout for the source page,
     * nativeLayout for the native render; voidID hides both until then.
     */
    public LinearLayout webViewLayout, nativeLayout;
    public ImageButton backButton;
    /**
     * detailWebView loads the article's link, while newsWebView only renders the HTML body string
     * built by setupWebviewNative.
     */
    public WebView detailWebView;
    /**
     * Rebuilt by nativeSetup for each news item, so after a response it holds the related items of
     * the last item processed.
     */
    public ArrayList<NewsDetail.relatedNews> relatedNewsList;
    /**
     * mastedImage is filled by Navigation.mastedLoading; nativeBannerImage shows the image of the
     * response's ads entry and opens its link on tap.
     */
    public ImageView mastedImage, nativeBannerImage;
    /**
     * Created in onCreate and passed to the promotion logging and screen reporting helpers.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The back icon does the same thing as the hardware back key in onKeyDown: it shows the
     * spinner and hands control to tokenControl rather than finishing the activity here.
     */
    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                tokenControl();
            }
        });
    }

    /**
     * Colours the star from whether a FavouriteNews row with this haberID exists, then installs a
     * tap listener that toggles that row.
     */
    private void favouriteNews(final String newsId) {
        RealmResults<FavouriteNews> realmResults = realm.where(FavouriteNews.class).equalTo("haberID", newsId).findAll();
        if (realmResults != null && realmResults.size() > 0) {
            // The starts colour marks a saved article; an unsaved one uses white in night mode and
            // black otherwise.
            favouriteButton.setColorFilter(ContextCompat.getColor(this, R.color.starts), PorterDuff.Mode.SRC_IN);
        } else {
            favouriteButton.setColorFilter(ContextCompat.getColor(this, SharedPreferencesUtil.getNightMode(this) ? R.color.white : R.color.black), PorterDuff.Mode.SRC_IN);
        }

        // setOnClickListener replaces any earlier listener, so the several calls made during one
        // load still leave a single toggle.
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs again on each tap, so the toggle reflects rows added or removed
                // since the listener was set.
                RealmResults<FavouriteNews> realmResults = realm.where(FavouriteNews.class).equalTo("haberID", newsId).findAll();
                if (realmResults != null && realmResults.size() > 0) {
                    // All matching rows are deleted in one transaction, so duplicates saved under
                    // the same haberID are removed together.
                    realm.beginTransaction();
                    realmResults.deleteAllFromRealm();
                    realm.commitTransaction();
                    favouriteButton.setColorFilter(ContextCompat.getColor(NotificationDetailActivity.this, SharedPreferencesUtil.getNightMode(NotificationDetailActivity.this) ? R.color.white : R.color.black), PorterDuff.Mode.SRC_IN);
                } else {
                    // The new row is copied from item 0 of the shared list, not looked up by
                    // newsId; with an empty or null list nothing is saved and the star keeps its
                    // colour.
                    if (Request.newsDetailArrayList != null && Request.newsDetailArrayList.size() > 0) {
                        realm.beginTransaction();
                        // Realm writes must happen inside a transaction, which is why createObject
                        // and every setter sit between beginTransaction and commitTransaction.
                        FavouriteNews favouriteNews = realm.createObject(FavouriteNews.class);
                        favouriteNews.setBaslik(Request.newsDetailArrayList.get(0).getBaslik());
                        favouriteNews.setDetayVarMi(Request.newsDetailArrayList.get(0).getDetayVarMi());
                        favouriteNews.setHaberID(Request.newsDetailArrayList.get(0).getHaberID());
                        favouriteNews.setIcerik(Request.newsDetailArrayList.get(0).getIcerik());
                        favouriteNews.setKategoriAdi(Request.newsDetailArrayList.get(0).getKategoriAdi());
                        favouriteNews.setKategoriID(Request.newsDetailArrayList.get(0).getKategoriID());
                        favouriteNews.setKaynakAdi(Request.newsDetailArrayList.get(0).getKaynakAdi());
                        favouriteNews.setKaynakID(Request.newsDetailArrayList.get(0).getKaynakID());
                        favouriteNews.setLike(Request.newsDetailArrayList.get(0).getLike());
                        favouriteNews.setLink(Request.newsDetailArrayList.get(0).getLink());
                        favouriteNews.setRenk(Request.newsDetailArrayList.get(0).getRenk());
                        favouriteNews.setResim(Request.newsDetailArrayList.get(0).getResim());
                        favouriteNews.setSpot(Request.newsDetailArrayList.get(0).getSpot());
                        favouriteNews.setTarih(Request.newsDetailArrayList.get(0).getTarih());
                        favouriteNews.setTarih2(Request.newsDetailArrayList.get(0).getTarih2());
                        favouriteNews.setUnlike(Request.newsDetailArrayList.get(0).getUnlike());
                        favouriteNews.setWebView(Request.newsDetailArrayList.get(0).getWebView());
                        realm.commitTransaction();
                        favouriteButton.setColorFilter(ContextCompat.getColor(NotificationDetailActivity.this, R.color.starts), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        });
    }

    /**
     * Requests the article by id and routes the answer to the native or web display. The spinner
     * is shown first and hidden by loadingItems, by the page client, or by the error branches.
     */
    private void listItems(String newsId) {
        progressBar.setVisibility(View.VISIBLE);
        String device_lang = Locale.getDefault().getLanguage();
        SharedPreferences preferences = this.getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        // The token falls back to an empty string when none has been stored yet.
        String token = preferences.getString("token", "");
        // getTime returns an instant, so the Calendar's zone has no effect; the formatter uses the
        // default zone. For example, a zone printed as GMT+03:00 becomes +03:00, while a zone
        // printed as an abbreviation is sent unchanged.
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        String tz = new SimpleDateFormat("z").format(date).replace("GMT", "");
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(client);
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        detailInterface = retrofit.create(DetailInterface.class);
        // Sends the header token from resources, the article id, the stored registration token and
        // the zone offset; enqueue runs the call off the main thread and Retrofit delivers the
        // callback on it.
        Call<Detail> call = detailInterface.getUsers(getString(R.string.header_token), newsId, token, tz);
        call.enqueue(new Callback<Detail>() {

            @Override
            public void onResponse(Call<Detail> call, final Response<Detail> response) {

                // A screen left before the answer came has no views to load into, and its realm
                // is closed.
                if (isDestroyed()) {
                    return;
                }
                // A null body, for example from a non-2xx status, falls to the final else branch,
                // which hides the spinner and warns.
                if (response.body() != null) {
                    if (response.body().data != null) {
                        // Each data entry that carries news rebuilds the shared list and redraws
                        // the screen from it, so with several entries the last one is what stays
                        // on screen.
                        for (int s = 0; s < response.body().data.size(); s++) {
                            if ((response.body().data.get(s).haberler != null && response.body().data.get(s).haberler.size() > 0)) {
                                // A fresh list per entry means item 0 is always the first article
                                // of the current entry.
                                Request.newsDetailArrayList = new ArrayList<>();
                                for (int l = 0; l < response.body().data.get(s).haberler.size(); l++) {
                                    NewsDetail detailNews;
                                    detailNews = new NewsDetail();
                                    detailNews.setBaslik(response.body().data.get(s).haberler.get(l).baslik);
                                    detailNews.setReklamId(response.body().data.get(s).haberler.get(l).reklamId);
                                    detailNews.setDetay(response.body().data.get(s).haberler.get(l).detay);
                                    detailNews.setDetayVarMi(response.body().data.get(s).haberler.get(l).detayVarMi);
                                    detailNews.setHaberID(response.body().data.get(s).haberler.get(l).haberID);
                                    detailNews.setIcerik(response.body().data.get(s).haberler.get(l).icerik);
                                    detailNews.setKategoriAdi(response.body().data.get(s).haberler.get(l).kategoriAdi);
                                    detailNews.setKategoriID(response.body().data.get(s).haberler.get(l).kategoriID);
                                    detailNews.setKaynakAdi(response.body().data.get(s).haberler.get(l).kaynakAdi);
                                    detailNews.setKaynakID(response.body().data.get(s).haberler.get(l).kaynakID);
                                    detailNews.setLike(response.body().data.get(s).haberler.get(l).like);
                                    detailNews.setLink(response.body().data.get(s).haberler.get(l).link);
                                    detailNews.setRenk(response.body().data.get(s).haberler.get(l).renk);
                                    detailNews.setResim(response.body().data.get(s).haberler.get(l).resim);
                                    detailNews.setSpot(response.body().data.get(s).haberler.get(l).spot);
                                    detailNews.setTarih(response.body().data.get(s).haberler.get(l).tarih);
                                    detailNews.setTarih2(response.body().data.get(s).haberler.get(l).tarih2);
                                    detailNews.setUnlike(response.body().data.get(s).haberler.get(l).unlike);
                                    detailNews.setWebView(response.body().data.get(s).haberler.get(l).webView);
                                    detailNews.setSharedLink(response.body().data.get(s).haberler.get(l).sharedLink);
                                    // The ilgiliHaberler list must be present; when it is empty,
                                    // relatedNews stays unset and loadingItems then hides the
                                    // related section.
                                    if (response.body().data.get(s).haberler.get(l).ilgiliHaberler.size() > 0) {
                                        // This static list is shared through Request and replaced
                                        // for every article that has related items.
                                        Request.relatedNewsArrayList = new ArrayList<>();
                                        for (int t = 0; t < response.body().data.get(s).haberler.get(l).ilgiliHaberler.size(); t++) {
                                            NewsDetail.relatedNews relatedNewsData;
                                            relatedNewsData = new NewsDetail.relatedNews();
                                            relatedNewsData.setBaslik(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).baslik);
                                            relatedNewsData.setDetayVarMi(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).detayVarMi);
                                            relatedNewsData.setHaberId(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).haberId);
                                            relatedNewsData.setIcerik(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).icerik);
                                            relatedNewsData.setLink(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).link);
                                            relatedNewsData.setReadCount(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).readCount);
                                            relatedNewsData.setResim(response.body().data.get(s).haberler.get(l).ilgiliHaberler.get(t).resim);
                                            Request.relatedNewsArrayList.add(relatedNewsData);
                                        }
                                        detailNews.setRelatedNews(Request.relatedNewsArrayList);
                                    }
                                    Request.newsDetailArrayList.add(detailNews);
                                }

                                if (Request.newsDetailArrayList != null) {
                                    // When detayVarMi is true the article is drawn natively;
                                    // otherwise its link is loaded into the WebView.
                                    if (Request.newsDetailArrayList.get(0).getDetayVarMi()) {
                                        loadingItems();
                                    } else {
                                        if (!Request.newsDetailArrayList.get(0).getDetayVarMi()) {
                                            webViewSetup(Request.newsDetailArrayList.get(0).getLink());
                                        }
                                    }
                                    // The star is bound here as well as inside the display
                                    // helpers, so it is set up even before any tap.
                                    favouriteNews(Request.newsDetailArrayList.get(0).getHaberID());
                                }
                            } else {
                                // An entry without news shows the service warning and then skips
                                // its banner and masthead handling through the continue below.
                                AlertDialog.showWarningDialog(NotificationDetailActivity.this, getString(R.string.servisHatası));
                                // The banner and masthead below need this entry's article.
                                continue;
                            }
                            // Banner and masthead ads are shown only for natively drawn articles;
                            // the web path ignores them.
                            if (response.body().data.get(s).ads != null) {
                                if (Request.newsDetailArrayList.get(0).getDetayVarMi()) {
                                    nativeBannerImage.setVisibility(View.VISIBLE);
                                    // The "displayed" promotion event is logged as soon as the
                                    // banner is requested, before Glide has loaded the image.
                                    Navigation.firebasePromotion(mFirebaseAnalytics, String.valueOf(response.body().data.get(s).ads.id), response.body().data.get(s).ads.image, "banner", "displayed");
                                    // Both Glide listeners return false, so Glide itself still
                                    // places the image or its error drawable into the view.
                                    Glide.with(NotificationDetailActivity.this).load(response.body().data.get(s).ads.image)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                            }).into(nativeBannerImage);
                                    // The index is copied into a final local because the click
                                    // listener runs later and must read the same data entry from
                                    // the response.
                                    final int ads = s;
                                    nativeBannerImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The Display row is keyed by ad id. A click raises
                                            // both the show and click counts by one, or creates
                                            // the row at 1 and 1 when none exists yet.
                                            RealmResults<Display> realmResults = realm.where(Display.class).equalTo("id", response.body().data.get(ads).ads.id).findAll();
                                            Navigation.firebasePromotion(mFirebaseAnalytics, String.valueOf(response.body().data.get(ads).ads.id), response.body().data.get(ads).ads.image, "banner", "click");
                                            if (realmResults.size() > 0) {
                                                realm.beginTransaction();
                                                realmResults.get(0).setShow_Count(realmResults.get(0).getShow_Count() + 1);
                                                realmResults.get(0).setClick_Count(realmResults.get(0).getClick_Count() + 1);
                                                realm.commitTransaction();
                                            } else {
                                                realm.beginTransaction();
                                                Display display = realm.createObject(Display.class);
                                                display.setId(response.body().data.get(ads).ads.id);
                                                display.setShow_Count(1);
                                                display.setClick_Count(1);
                                                realm.commitTransaction();
                                            }
                                            // ACTION_VIEW hands the ad link to whatever app
                                            // handles that URI.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().data.get(ads).ads.link));
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                            if (response.body().data.get(s).mastedAds != null) {
                                if (Request.newsDetailArrayList.get(0).getDetayVarMi()) {
                                    // Loading the masthead image and handling its taps are
                                    // delegated to Navigation.mastedLoading, which gets this
                                    // activity's realm and analytics.
                                    Navigation.mastedLoading(NotificationDetailActivity.this,
                                            realm,
                                            response.body().data.get(s).mastedAds.image,
                                            response.body().data.get(s).mastedAds.id,
                                            response.body().data.get(s).mastedAds.link,
                                            mastedImage,
                                            0,
                                            mFirebaseAnalytics);
                                }
                            }
                        }

                    } else {
                        // A body with null data hides the spinner and shows the same service
                        // warning as a missing body.
                        progressBar.setVisibility(View.GONE);
                        AlertDialog.showWarningDialog(NotificationDetailActivity.this, getString(R.string.servisHatası));
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.showWarningDialog(NotificationDetailActivity.this, getString(R.string.servisHatası));
                }


            }

            @Override
            public void onFailure(Call<Detail> call, Throwable t) {
                // The dialog is skipped while the activity is finishing; otherwise it receives the
                // token, the request URL and the failure message, and the spinner is hidden.
                if (!isFinishing()) {
                    AlertDialog.showErrorDialog(NotificationDetailActivity.this, getString(R.string.servisHatası), token, String.valueOf(call.request().url()), t.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Draws item 0 of the shared list in the native layout: image, text sizes, title, body HTML,
     * ad banner, related rows and the source, favourite, share and social handlers.
     */
    private void loadingItems() {
        webViewLayout.setVisibility(View.GONE);
        nativeLayout.setVisibility(View.VISIBLE);
        // Clearing the old rows matters because nativeSetup redraws this same screen for a related
        // article.
        relatedNewsLayout.removeAllViews();
        // A newly drawn article starts at the top of the scroll view.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // A true news-image preference hides the picture; the Glide load below runs only while the
        // view is visible.
        detailImageView.setVisibility(SharedPreferencesUtil.getNewsImage(NotificationDetailActivity.this) ? View.GONE : View.VISIBLE);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // The spinner is tinted white in night mode and black otherwise.
        drawable.setColorFilter(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        if (!isFinishing()) {
            if (detailImageView != null) {
                if (detailImageView.getVisibility() == View.VISIBLE) {
                    // If the picture fails to load, the view is hidden so no empty frame is left
                    // above the title.
                    Glide.with(NotificationDetailActivity.this).load(Request.newsDetailArrayList.get(0).getResim())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    detailImageView.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(detailImageView);
                }
            }
        }
        // The stored size id picks one of three sets. Empty or normal gives 12, 12, 20 and 15 dip
        // with a web font of 16; small lowers every value by 3 (9, 9, 17, 12 and 13); large raises
        // every value by 3 (15, 15, 23, 18 and 19). Any other value leaves the current sizes as
        // they are.
        SharedPreferences preferences = getSharedPreferences("lettersize", MODE_PRIVATE);
        String id = preferences.getString("id", "");
        if (id.equals("")) {
            sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            newsWebView.getSettings().setDefaultFontSize(16);
        } else {
            if (id.equals(getString(R.string.kücük))) {
                sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                newsWebView.getSettings().setDefaultFontSize(13);
            } else {
                if (id.equals(getString(R.string.normal))) {
                    sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    newsWebView.getSettings().setDefaultFontSize(16);
                } else {
                    if (id.equals(getString(R.string.büyük))) {
                        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        newsWebView.getSettings().setDefaultFontSize(19);
                    }
                }
            }
        }
        sourceText.setText(Request.newsDetailArrayList.get(0).getKaynakAdi());
        timeText.setText(Request.newsDetailArrayList.get(0).getTarih());
        titleText.setText(Request.newsDetailArrayList.get(0).getBaslik());
        contentText.setText(Request.newsDetailArrayList.get(0).getSpot());
        // The body HTML goes into newsWebView, which is separate from the detailWebView used for
        // source pages.
        setupWebviewNative(Request.newsDetailArrayList.get(0).getDetay(), newsWebView);
        // Only the reklamId values "-1" and "-2" request the AdMob banner; a null or any other
        // value adds none.
        if (Request.newsDetailArrayList.get(0).getReklamId() != null) {
            if (Request.newsDetailArrayList.get(0).getReklamId().equals("-1")) {
                bannerAdsAdmob(NotificationDetailActivity.this, admobLayout);
            } else {
                if (Request.newsDetailArrayList.get(0).getReklamId().equals("-2")) {
                    bannerAdsAdmob(NotificationDetailActivity.this, admobLayout);
                }
            }
        }
        // Each related item becomes one row in relatedNewsLayout; with none, the related section
        // is hidden.
        if ((Request.newsDetailArrayList.get(0).getRelatedNews() != null && Request.newsDetailArrayList.get(0).getRelatedNews().size() > 0)) {
            relatedVisibilityLayout.setVisibility(View.VISIBLE);
            for (int z = 0; z < Request.newsDetailArrayList.get(0).getRelatedNews().size(); z++) {
                relatedNewsItems(relatedNewsLayout, Request.newsDetailArrayList.get(0).relatedNews.get(z));
            }
        } else {
            relatedVisibilityLayout.setVisibility(View.GONE);
        }

        // Tapping the source area switches the screen to the web view of the article's original
        // link.
        sourceClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewSetup(Request.newsDetailArrayList.get(0).getLink());
            }
        });
        // The spinner is hidden only after the native render has been set up.
        progressBar.setVisibility(View.GONE);
        // The favourite, share and social handlers are bound after the text is set, so they act on
        // the article now shown.
        favouriteNews(Request.newsDetailArrayList.get(0).getHaberID());
        shareNews();
        socialClicks();
    }

    /**
     * Fetches another article, used when a related row is tapped, with the same request as
     * listItems. It expects data and each haberler list to be present, shows ads for either
     * display path, and picks the display only after every data entry has been read.
     */
    private void nativeSetup(String newsId) {
        String device_lang = Locale.getDefault().getLanguage();
        SharedPreferences preferences = this.getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        String tz = new SimpleDateFormat("z").format(date).replace("GMT", "");
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .client(client);
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        detailInterface = retrofit.create(DetailInterface.class);
        Call<Detail> call = detailInterface.getUsers(getString(R.string.header_token), newsId, token, tz);
        call.enqueue(new Callback<Detail>() {
            @Override
            public void onResponse(Call<Detail> call, final Response<Detail> response) {

                // A screen left before the answer came has no views to load into, and its realm
                // is closed.
                if (isDestroyed()) {
                    return;
                }
                if (response.body() != null) {
                    // Every data entry resets the shared list, so the display choice after the
                    // loop uses the last entry's articles.
                    for (int a = 0; a < response.body().data.size(); a++) {
                        Request.newsDetailArrayList = new ArrayList<>();
                        for (int l = 0; l < response.body().data.get(a).haberler.size(); l++) {
                            NewsDetail detailNews;
                            detailNews = new NewsDetail();
                            detailNews.setBaslik(response.body().data.get(a).haberler.get(l).baslik);
                            detailNews.setDetay(response.body().data.get(a).haberler.get(l).detay);
                            detailNews.setDetayVarMi(response.body().data.get(a).haberler.get(l).detayVarMi);
                            detailNews.setHaberID(response.body().data.get(a).haberler.get(l).haberID);
                            detailNews.setIcerik(response.body().data.get(a).haberler.get(l).icerik);
                            detailNews.setKategoriAdi(response.body().data.get(a).haberler.get(l).kategoriAdi);
                            detailNews.setKategoriID(response.body().data.get(a).haberler.get(l).kategoriID);
                            detailNews.setKaynakAdi(response.body().data.get(a).haberler.get(l).kaynakAdi);
                            detailNews.setKaynakID(response.body().data.get(a).haberler.get(l).kaynakID);
                            detailNews.setLike(response.body().data.get(a).haberler.get(l).like);
                            detailNews.setLink(response.body().data.get(a).haberler.get(l).link);
                            detailNews.setRenk(response.body().data.get(a).haberler.get(l).renk);
                            detailNews.setResim(response.body().data.get(a).haberler.get(l).resim);
                            detailNews.setSpot(response.body().data.get(a).haberler.get(l).spot);
                            detailNews.setTarih(response.body().data.get(a).haberler.get(l).tarih);
                            detailNews.setTarih2(response.body().data.get(a).haberler.get(l).tarih2);
                            detailNews.setUnlike(response.body().data.get(a).haberler.get(l).unlike);
                            detailNews.setWebView(response.body().data.get(a).haberler.get(l).webView);
                            // This list is always set, even when empty, so loadingItems sees size
                            // 0 and hides the related section.
                            relatedNewsList = new ArrayList<>();
                            for (int t = 0; t < response.body().data.get(a).haberler.get(l).ilgiliHaberler.size(); t++) {
                                NewsDetail.relatedNews relatedNewsData;
                                relatedNewsData = new NewsDetail.relatedNews();
                                relatedNewsData.setBaslik(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).baslik);
                                relatedNewsData.setDetayVarMi(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).detayVarMi);
                                relatedNewsData.setHaberId(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).haberId);
                                relatedNewsData.setIcerik(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).icerik);
                                relatedNewsData.setLink(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).link);
                                relatedNewsData.setReadCount(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).readCount);
                                relatedNewsData.setResim(response.body().data.get(a).haberler.get(l).ilgiliHaberler.get(t).resim);
                                relatedNewsList.add(relatedNewsData);
                            }
                            detailNews.setRelatedNews(relatedNewsList);
                            Request.newsDetailArrayList.add(detailNews);
                        }
                        // Unlike listItems, the banner is shown whenever an ads entry exists,
                        // whichever path the article then takes.
                        if (response.body().data.get(a).ads != null) {
                            nativeBannerImage.setVisibility(View.VISIBLE);
                            Glide.with(NotificationDetailActivity.this).load(response.body().data.get(a).ads.image)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(nativeBannerImage);
                            final int ads = a;
                            nativeBannerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Counts show and click the same way as listItems, but logs no
                                    // click promotion event.
                                    RealmResults<Display> realmResults = realm.where(Display.class).equalTo("id", response.body().data.get(ads).ads.id).findAll();
                                    if (realmResults.size() > 0) {
                                        realm.beginTransaction();
                                        realmResults.get(0).setShow_Count(realmResults.get(0).getShow_Count() + 1);
                                        realmResults.get(0).setClick_Count(realmResults.get(0).getClick_Count() + 1);
                                        realm.commitTransaction();
                                    } else {
                                        realm.beginTransaction();
                                        Display display = realm.createObject(Display.class);
                                        display.setId(response.body().data.get(ads).ads.id);
                                        display.setShow_Count(1);
                                        display.setClick_Count(1);
                                        realm.commitTransaction();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().data.get(ads).ads.link));
                                    startActivity(intent);
                                }
                            });
                        }
                        if (response.body().data.get(a).mastedAds != null) {
                            Navigation.mastedLoading(NotificationDetailActivity.this,
                                    realm,
                                    response.body().data.get(a).mastedAds.image,
                                    response.body().data.get(a).mastedAds.id,
                                    response.body().data.get(a).mastedAds.link,
                                    mastedImage,
                                    0,
                                    mFirebaseAnalytics);
                        }
                    }
                    // An empty or null list leaves the current screen as it is.
                    if (Request.newsDetailArrayList != null && Request.newsDetailArrayList.size() > 0) {
                        if (Request.newsDetailArrayList.get(0).getDetayVarMi()) {
                            webViewLayout.setVisibility(View.GONE);
                            nativeLayout.setVisibility(View.VISIBLE);
                            loadingItems();
                        } else {
                            webViewSetup(Request.newsDetailArrayList.get(0).getLink());
                        }
                    }
                }
                // On the web path this hides the spinner that webViewSetup just showed;
                // CustomWebViewClient.onPageStarted shows it again once the page begins loading.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Detail> call, Throwable t) {
                // Same failure handling as listItems: the dialog appears only while the activity
                // is not finishing.
                if (!isFinishing()) {
                    AlertDialog.showErrorDialog(NotificationDetailActivity.this, getString(R.string.servisHatası), token, String.valueOf(call.request().url()), t.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates one related row, sets its title and optional image, appends it to parentLayout and
     * makes a tap load that article through nativeSetup.
     */
    private void relatedNewsItems(ViewGroup parentLayout, final NewsDetail.relatedNews relatedNewsData) {
        // The dark or light row layout follows night mode; inflating with a null root is why the
        // lint warning is suppressed, and the row gets its layout parameters when it is added
        // below.
        @SuppressLint("InflateParams") View view = View.inflate(this, SharedPreferencesUtil.getNightMode(this) ? R.layout.adapter_detail_dark : R.layout.adapter_detail_light, null);
        TWTextView haberDetay = view.findViewById(R.id.haber_detay);
        ImageView singleItemImage = view.findViewById(R.id.single_item_image);
        final CardView cardView = view.findViewById(R.id.grid_cardview);
        LinearLayout linearRelatedNews = view.findViewById(R.id.linear_related_news);
        haberDetay.setText(relatedNewsData.getBaslik());
        if (!isFinishing()) {
            if (singleItemImage != null) {
                // A true news-image preference hides both the image and its card, so the row shows
                // only the title.
                singleItemImage.setVisibility(SharedPreferencesUtil.getNewsImage(this) ? View.GONE : View.VISIBLE);
            }
            if (cardView != null) {
                cardView.setVisibility(SharedPreferencesUtil.getNewsImage(this) ? View.GONE : View.VISIBLE);
            }
            if (cardView != null) {
                if (singleItemImage != null) {
                    if (singleItemImage.getVisibility() == View.VISIBLE) {
                        // The image loads only while it is visible; a failed load hides the whole
                        // card rather than leaving an empty frame.
                        Glide.with(this).load(relatedNewsData.getResim())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        cardView.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady
                                            (Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                             boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(singleItemImage);
                    }
                }

            }
        }
        parentLayout.addView(view);
        // A tap redraws this activity with the related article instead of opening a new screen.
        linearRelatedNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeSetup(relatedNewsData.getHaberId());
            }
        });


    }

    /**
     * Wraps the body fragment in a full HTML page with inline CSS and loads it into the given
     * WebView. Text and links are white in night mode and grey otherwise; the font comes from the
     * app assets; images and iframes fill the width with automatic height; body margins and
     * padding are zero; the viewport turns off user zoom.
     */
    private void setupWebviewNative(String data, WebView newsWebView) {
        newsWebView.getSettings().setJavaScriptEnabled(true);
        newsWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        newsWebView.getSettings().setUseWideViewPort(true);
        // The page background matches the night-mode choice so the WebView does not flash a
        // different colour behind the text.
        newsWebView.setBackgroundColor(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.blackBackground) : getResources().getColor(R.color.whiteBackground));
        final String mimeType = "text/html";
        final String encoding = "UTF-8";
        final String color = SharedPreferencesUtil.getNightMode(this) ? "#FFFFFF" : "#575757";
        // The fragment is inserted into the body as given, so its markup and scripts run with
        // JavaScript enabled.
        String html = "<html>\n<head>\n<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/><style type=\"text/css\">body{color:" + color + ";}a{color:" + color + "; text-decoration:none;}@font-face {\n" +
                "    font-family: Poppins-Regular;\n" +
                "    src: url(\"file:///android_asset/fonts/Poppins-Regular.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: Poppins-Regular; color: " + color + ";" + "    line-height: 16pt;\n" +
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
                data + "</body>\n" +
                "</html>";
        // With a null base URL and history URL, relative links in the fragment have no base to
        // resolve against; the font uses an absolute asset URL for that reason.
        newsWebView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    /**
     * Binds the share button to a system chooser carrying the title and shared link joined by " -
     * "; for example, a title A and a link B produce "A - B". A tap before an article is loaded
     * does nothing.
     */
    private void shareNews() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Request.newsDetailArrayList != null && Request.newsDetailArrayList.size() > 0) {
                    testShared(Request.newsDetailArrayList.get(0).getBaslik() + " - " + Request.newsDetailArrayList.get(0).getSharedLink());
                }
            }
        });
    }

    /**
     * Each of the four buttons sends the title and shared link, separated by three spaces, as
     * plain text to one fixed app package. If that app is not installed, startActivity throws
     * ActivityNotFoundException and a toast asks the user to install it. These listeners read item
     * 0 without a check and are bound only from loadingItems, after the list has been filled.
     */
    private void socialClicks() {

        whatsappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String w_baslik = Request.newsDetailArrayList.get(0).getBaslik();
                String w_link = Request.newsDetailArrayList.get(0).getSharedLink();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, w_baslik + "   " + w_link);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");

                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {

                    Toast.makeText(NotificationDetailActivity.this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                }
            }
        });
        messengerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String w_baslik = Request.newsDetailArrayList.get(0).getBaslik();
                String w_link = Request.newsDetailArrayList.get(0).getSharedLink();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, w_baslik + "   " + w_link);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.orca");

                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {

                    Toast.makeText(NotificationDetailActivity.this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
                }

            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String w_baslik = Request.newsDetailArrayList.get(0).getBaslik();
                String w_link = Request.newsDetailArrayList.get(0).getSharedLink();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, w_baslik + "   " + w_link);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.twitter.android");

                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {

                    Toast.makeText(NotificationDetailActivity.this, "Please Install Twitter", Toast.LENGTH_LONG).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String w_baslik = Request.newsDetailArrayList.get(0).getBaslik();
                String w_link = Request.newsDetailArrayList.get(0).getSharedLink();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, w_baslik + "   " + w_link);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");

                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(NotificationDetailActivity.this, "Please Install Facebook", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Wraps a plain-text ACTION_SEND in the system chooser, so the user picks the target app; the
     * given string becomes EXTRA_TEXT.
     */
    private void testShared(String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareBody = link;
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intent, "Title of the dialog the system will open"));
    }

    /**
     * Binds the view fields from the content layout, so it must run after setContentView; both the
     * dark and light layouts need these ids with matching view types for the casts to succeed.
     */
    private void voidID() {

        scrollView = (ScrollView) findViewById(R.id.scrolview_detail);
        webViewLayout = (LinearLayout) findViewById(R.id.detail_linear_webview);
        nativeLayout = (LinearLayout) findViewById(R.id.detail_linear_native);
        detailWebView = (WebView) findViewById(R.id.detail_webview);

        progressBar = (ProgressBar) findViewById(R.id.progress_detail);
        backButton = (ImageButton) findViewById(R.id.detail_back_icon);
        admobLayout = (RelativeLayout) findViewById(R.id.rlv_admob);
        LinearLayout launcherLayout = findViewById(R.id.ll_poisition_sıfır);
        relatedVisibilityLayout = (LinearLayout) findViewById(R.id.linear_related_visibilty);
        sourceClickLayout = (com.rey.material.widget.RelativeLayout) findViewById(R.id.rlv_source_clicks);
        newsWebView = (WebView) findViewById(R.id.detail_haber);
        sourceText = (TWTextView) findViewById(R.id.detail_kaynak);
        timeText = (TWTextView) findViewById(R.id.detail_time);
        titleText = (TWTextView) findViewById(R.id.detail_title);
        contentText = (TWTextView) findViewById(R.id.detail_content);
        detailImageView = (DetailImageView) findViewById(R.id.image_detail);
        facebookButton = (ImageButton) findViewById(R.id.iv_facebook_detail);
        twitterButton = (ImageButton) findViewById(R.id.iv_twitter_detail);
        messengerButton = (ImageButton) findViewById(R.id.iv_messenger_detail);
        whatsappButton = (ImageButton) findViewById(R.id.iv_whatsapp_detail);
        relatedNewsLayout = (LinearLayout) findViewById(R.id.ll_add_related_news);
        shareButton = (ImageButton) findViewById(R.id.detail_share);
        favouriteButton = (ImageButton) findViewById(R.id.detail_favourite);

        // Both content layouts start hidden, so nothing shows until a response chooses one.
        webViewLayout.setVisibility(View.GONE);
        nativeLayout.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banner_container);
        mastedImage = (ImageView) findViewById(R.id.img_masted_detail);
        nativeBannerImage = (ImageView) findViewById(R.id.img_native_banner_);
        socialTabLayout = (RelativeLayout) findViewById(R.id.detail_rlv_social_tab);
        // A true social-icon preference hides the share tab.
        socialTabLayout.setVisibility(SharedPreferencesUtil.getSocialIcon(this) ? View.GONE : View.VISIBLE);

    }

    /**
     * Shows the source page: the spinner is tinted black whatever the night mode, the web layout
     * replaces the native one, a fresh client is attached, the link is loaded, and favourite and
     * share are bound to item 0. The social buttons are not bound on this path.
     */
    private void webViewSetup(String link) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
        webViewLayout.setVisibility(View.VISIBLE);
        nativeLayout.setVisibility(View.GONE);
        webViewClient = new CustomWebViewClient();
        detailWebView.getSettings().setSupportZoom(true);
        detailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // File access, DOM storage, JavaScript and script-opened windows are enabled so the source
        // page can run as it would in a browser.
        detailWebView.getSettings().setAllowFileAccess(true);
        detailWebView.getSettings().setDomStorageEnabled(true);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(webViewClient);
        detailWebView.loadUrl(link);
        favouriteNews(Request.newsDetailArrayList.get(0).getHaberID());
        shareNews();
    }

    /**
     * Creates a medium-rectangle AdView centred in the container, adds it, and requests an ad. The
     * listener shows the container when an ad loads and hides it on failure; every call adds
     * another AdView to the container.
     */
    public void bannerAdsAdmob(final Context context, final RelativeLayout linearLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        adView.setLayoutParams(params);
        linearLayout.addView(adView);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Loading finishes asynchronously, so a listener attached right after loadAd still
        // receives the result.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the chosen layout inflates with the matching
        // night or day style.
        this.setTheme(SharedPreferencesUtil.getNightMode(NotificationDetailActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        this.setContentView(SharedPreferencesUtil.getNightMode(NotificationDetailActivity.this) ? R.layout.activity_detail_dark : R.layout.activity_detail_light);
        // The realm is opened before any request starts, because the response callbacks write
        // favourites and ad counts through it.
        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        voidID();
        // A request is made only when the device is connected and newsId is neither null nor
        // empty; offline, a no-internet dialog appears and the screen stays empty.
        if (Connectivity.isConnected(this)) {
            Intent intent = getIntent();
            if (intent != null) {
                String newsId = intent.getStringExtra("newsId");
                if (newsId != null && !newsId.equals("")) {
                    listItems(newsId);
                }
            }
            // The initialization callback is empty, so nothing waits for MobileAds before banner
            // requests are made.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
        } else {
            AlertDialog.showNoInternetConnectionDialog(NotificationDetailActivity.this, null);
        }
        backClick();
        // Binding share here means the button already exists before a response; its guard makes
        // early taps do nothing.
        shareNews();
        App.sendAnalicyst(NotificationDetailActivity.this, "NotificationDetailActivity", mFirebaseAnalytics);
        // Request.reportAds is handed this activity's realm at every start.
        Request.reportAds(this, realm);
    }

    /**
     * Back is consumed, returning true so the default finish does not run; it shows the spinner
     * and calls tokenControl instead. Other keys report not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            progressBar.setVisibility(View.VISIBLE);
            tokenControl();
            return true;
        }
        return false;

    }

    /**
     * The realm is closed after the super call; callbacks that arrive later return early through
     * their isDestroyed check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Builds a plain-text intent for every activity that can take ACTION_SEND, skipping the
     * activity named in the first literal and aiming the one named in the second literal at its
     * exact class. The first intent becomes the chooser's main target and the rest are passed as
     * EXTRA_INITIAL_INTENTS, so at least one matching activity must exist for remove(0) to
     * succeed.
     */
    public void share(String sHareBody) {
        List<Intent> targetShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        String packageName;
        for (ResolveInfo resInfo : resInfos) {
            packageName = resInfo.activityInfo.packageName;
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (!resInfo.activityInfo.name.equals("com.twitter.android.DMActivity")) {
                intent.setPackage(resInfo.activityInfo.packageName);

                if (resInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity")) {
                    intent.putExtra(Intent.EXTRA_TEXT, sHareBody);
                    intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, sHareBody);
                }

                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }
        }
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Keeps progressBar in step with page loads and keeps navigation inside the WebView that owns
     * this client.
     */
    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /**
         * Hides the spinner when a page finishes, whether it was started by loadUrl or by a link
         * tap.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the spinner again for each new page, including redirects and the links routed
         * through shouldOverrideUrlLoading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Keep link navigation inside this WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the load was handled here, so it does not also hand
            // the URL to another app.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Reads the stored registration token; when it is empty, the device's ANDROID_ID is stored as
     * the token and used. Either way, Request.versionControl receives the device language, the
     * token and the realm. For example, on a first run with no token the id is saved, and later
     * calls reuse it from the preferences.
     */
    public void tokenControl() {
        String device_lang = Locale.getDefault().getLanguage();
        SharedPreferences sharedPreferences = this.getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        if (!token.equals("")) {
            Request.versionControl(NotificationDetailActivity.this, device_lang, token, realm);
        } else {
            String android_id = Settings.Secure.getString(NotificationDetailActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences preferences = getSharedPreferences("registrationId", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("token", android_id);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so the next read in this process already sees the new token.
            editor.apply();
            Request.versionControl(NotificationDetailActivity.this, device_lang, android_id, realm);
        }
    }


}
