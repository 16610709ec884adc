/*
 * Runs the main screen of a news app: category tabs in a ViewPager, a sliding side menu over the
 * same category list, a search bar, a list-design toggle, native ad loading and radio streaming.
 * The category list lives in the static Request.categorysSourceArrayList; onCreate builds the tabs
 * from it when it is filled and otherwise fetches it through Retrofit, and a fetch that returns
 * categories rebuilds the pager and menu. Many views are kept in static fields that voidIDs fills
 * during onCreate. The static methods playRadio, refreshLeftMenuItems and categoryLeft read those
 * fields and currentActivity, so they depend on onCreate having run. A single static MediaPlayer,
 * shared with other screens, plays one stream at a time, and MusicService's notification reports
 * its state.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.adapters.PagerAdapters;
import org.prinovia.android.adapters.SlidingMenuAdapter;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.fragment.AllradioFragment;
import org.prinovia.android.models.CategoryTab;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.service.MediaNotificationManager;
import org.prinovia.android.service.MusicService;
import org.prinovia.android.service.PlaybackStatus;
import org.prinovia.android.slidingmenu.SlidingMenu;
import org.prinovia.android.u131nterface.TabCategoryInterface;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWEditText;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Acts as the listener for the Facebook native-ad manager created in onCreate and
 * arrayListControl. It also implements the GoogleApiClient connection callbacks, whose handlers
 * below only log or do nothing.
 */
public class MainActivity extends AppCompatActivity implements NativeAdsManager.Listener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Serves twice: as the id of the showcase sequence in onCreate and as the intent-extra key
     * under which the search keyword is passed to SearchActivity.
     */
    public final static String KEYWORD = "KEYWORD";
    /**
     * Recreated on every arrayListControl call as well as in onCreate, so the static field always
     * holds the manager from the most recent request.
     */
    public static NativeAdsManager mNativeAdsManager;
    public static List<NativeAd> ads;
    /**
     * Assigned in onCreate. The static code uses it for service binding, the Retrofit base URL,
     * header token strings, error dialogs and toasts.
     */
    public static Activity currentActivity;
    public static FragmentManager fragmentManager;
    public static ImageView img_masted, img_musted_mainss;
    public static TabLayout tabs__main;
    public static ViewPager viewpager_main;
    public static PagerAdapters pagerAdapters;
    public static ProgressBar progressBar_main_left, progressBar_sliding;
    /**
     * loadNativeAds appends every loaded AdMob native ad here. No method of this class removes
     * entries, so each load adds to what earlier loads left.
     */
    public static ArrayList<UnifiedNativeAd> unifiedNativeAdsss = new ArrayList<>();
    public static ArrayList<NativeCustomTemplateAd> nativeCustomTemplateAds = new ArrayList<>();
    /**
     * dataSource holds the stream URL once a player has prepared and is playing. getTitle holds
     * the title passed to the playRadio call that prepared it.
     */
    public static String dataSource, getTitle;
    /**
     * The one player shared by all screens. Each playRadio call with a URL releases it and
     * replaces it, and onDestroy releases it and sets it to null.
     */
    public static MediaPlayer mediaPlayer;
    public static boolean playedAtLeastOnce = true;
    /**
     * Guards the four design buttons: each click handler acts only while this is false and then
     * sets it true. No method of this class sets it back to false.
     */
    public static boolean newsListDesign;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static boolean playingsss;
    /**
     * Becomes true the first time a stream actually plays. onError uses it to post a paused
     * notification only once a playing notification can have been posted.
     */
    public static boolean radioStarted;
    public static RecyclerView slidingMenuRecyclerView;
    public static SlidingMenuAdapter slidingMenuAdapter;
    public static String firebaseToken;


    /**
     * Passed to bindService in playRadio. With BIND_AUTO_CREATE, binding creates MusicService when
     * it is not running. The connected callback only fetches the service from the binder, and
     * playback code reaches the service's notifications through MusicService.notificationManager.
     */
    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            binder.getService();
        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private AdView mAdView;
    public TWTextView timeText;
    public TabCategoryInterface tabCategoryInterface;
    public Realm realm;
    public ImageButton menuButton, notificationsButton, searchButton, singleListButton, doubleListButton, gridListButton, mixedListButton;
    public RelativeLayout statusBarLayout, topMenuLayout;
    public SlidingMenu slidingMenu;
    /**
     * Set by the completion listener, unless that listener fires while a release is in progress.
     */
    private static boolean audioCompleted;

    private AdLoader adLoader;

    /**
     * Raised just before a player is released and lowered one second later by a posted Runnable.
     * While it is up, the completion listener returns at once, so a release does not count as the
     * audio ending.
     */
    private static boolean releasingMediaPlayer;
    private static Target artworkTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it. Night mode
        // picks both the theme and the dark or light layout.
        if (SharedPreferencesUtil.getNightMode(this)) {
            this.setTheme(R.style.AppSetupThemeBlack);
            setContentView(R.layout.activity_main_dark);

        } else {
            this.setTheme(R.style.AppSetupThemeWhite);
            setContentView(R.layout.activity_main_light);
        }
        // This Realm instance serves the whole activity: it is read when building source ids,
        // passed to the sliding menu adapter and handed to Request.reportAds.
        realm = Realm.getDefaultInstance();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the previous line, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The initialization listener is empty, and the ad loads below are started without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Requests five Facebook native ads. Results arrive through onAdsLoaded or onAdError on
        // this activity.
        mNativeAdsManager = new NativeAdsManager(this, "YOUR_FACEBOOK_PLACEMENT_ID", 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);
        fragmentManager = getSupportFragmentManager();
        loadNativeAds();
        // Runs on its own thread and does not block onCreate.
        deleteTokenHsm();


        // Must be assigned before arrayListControl can run in the else branch below, because that
        // method reads the base URL and header token through this field.
        currentActivity = MainActivity.this;


        // Must run first: listDesingClick, searchItems, setSlidingMenu and the pager setup all use
        // views that voidIDs looks up.
        voidIDs();
        listDesingClick();
        searchItems();


        // The category list is static, so it survives when the activity is recreated. When it is
        // filled the tabs are built at once; otherwise arrayListControl fetches it and builds the
        // tabs when the response arrives.
        if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
            viewpager_main.removeAllViews();
            tabs__main.removeAllTabs();

            // slidingMenuAdapter is passed as it stands at this point. setSlidingMenu, which
            // creates a fresh adapter, runs after the pager is set up.
            pagerAdapters = new PagerAdapters(getSupportFragmentManager(), Request.categorysSourceArrayList, this, slidingMenuAdapter);
            pagerAdapters.notifyDataSetChanged();
            // Keeps only the pages next to the current one alive, so moving further away destroys
            // and later recreates the other pages' fragments.
            viewpager_main.setOffscreenPageLimit(1);
            viewpager_main.setAdapter(pagerAdapters);
            tabs__main.setupWithViewPager(viewpager_main);
            // The list is known to be non-empty here, so tab 0 exists after setupWithViewPager.
            tabs__main.getTabAt(0).select();

            setSlidingMenu();

            // Each page change is sent as a local broadcast with action "onPageSelected" and extra
            // "current_position", for any receiver registered with LocalBroadcastManager.
            viewpager_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    Intent intent = new Intent("onPageSelected");
                    intent.putExtra("current_position", position);
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
        } else {
            arrayListControl();
        }


        App.sendAnalicyst(this, "MainActivity", mFirebaseAnalytics);
        ShowcaseConfig config = new ShowcaseConfig();
        // With an id passed to its constructor, the showcase sequence is recorded as shown and is
        // not repeated on later launches.
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, KEYWORD);

        sequence.setConfig(config);

        // The steps are shown in the order added: menu, notifications, search, then the mixed-list
        // button.
        sequence.addSequenceItem(menuButton,
                getString(R.string.hamburger_info), getString(R.string.got_ıt));
        sequence.addSequenceItem(notificationsButton,
                getString(R.string.notification_ınfo), getString(R.string.got_ıt));
        sequence.addSequenceItem(searchButton,
                getString(R.string.search_news), getString(R.string.got_ıt));
        sequence.addSequenceItem(mixedListButton,
                getString(R.string.liste_görünümü), getString(R.string.got_ıt));

        sequence.start();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(final Task<String> task) {
                // A failed task (no network, no messaging services) has no token to read or send.
                if (!task.isSuccessful()) {
                    return;
                }
                // Stored statically before the two Request calls send the token to the server.
                firebaseToken = task.getResult();
                Request.firebasePush(MainActivity.this);
                Request.firebaseToken(MainActivity.this, task.getResult());
                // Reads the stored registration token, defaulting to the empty string. The log
                // lines only report whether each token is present and never print its value.
                String deviceToken = getSharedPreferences("registrationId", MODE_PRIVATE).getString("token", "");
                Log.e("firebaseToken", "firebase token received");
                Log.e("deviceToken", deviceToken.equals("") ? "no device token" : "device token present");
            }
        });

        // Also called from onPause, so ad reports are sent at startup and on every pause.
        Request.reportAds(this, realm);
        // Resets a static counter in SettingsActivity each time the main screen is created.
        SettingsActivity.switchControls = 0;
    }


    /**
     * Fetches the category list from the server, then builds the pager and sliding menu from it.
     * Every call also creates a new Facebook ad manager and runs loadNativeAds, so each call
     * requests another five ads from each network. The pager and tabs are emptied first, and any
     * previous adapter is cleared, so stale pages do not remain while the request is running.
     */
    private void arrayListControl() {
        mNativeAdsManager = new NativeAdsManager(this, "YOUR_FACEBOOK_PLACEMENT_ID", 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);
        loadNativeAds();
        viewpager_main.removeAllViews();
        tabs__main.removeAllTabs();
        if (pagerAdapters != null) {
            pagerAdapters.clearItems();
        }


        // The device's language code is sent as a request parameter.
        Locale systemLocale = Locale.getDefault();
        String language = systemLocale.getLanguage();
        // The registration token defaults to the empty string when none has been saved.
        SharedPreferences stringSharedPreferences = MainActivity.this.getSharedPreferences("registrationId", MODE_PRIVATE);
        String token = stringSharedPreferences.getString("token", "");
        // Builds a comma-separated list of registered source ids by string concatenation. For ids
        // 12 and 34 the loop yields "null,12,34", because the initial null is appended as the text
        // "null", and the replace below turns it into "12,34". With no registered sources the loop
        // does nothing, the replace is skipped and null is sent.
        RealmResults results = realm.where(RegisteredResource.class).findAll();
        String resultSourceId = null;
        if (results != null || results.size() > 0) {
            for (int c = 0; c < results.size(); c++) {
                resultSourceId = resultSourceId + "," + ((RegisteredResource) results.get(c)).getKaynakID();
            }
        }
        if (results != null && results.size() > 0) {
            resultSourceId = resultSourceId.replace("null,", "");
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date date1 = cal.getTime();
        SimpleDateFormat tz = new SimpleDateFormat("z");
        String zone = tz.format(date1);
        zone = zone.replace("GMT", "");

        // A new OkHttpClient and Retrofit instance are created for each call. The base URL comes
        // from a string resource.
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit.Builder restAdapter = new Retrofit.Builder()
                .baseUrl(currentActivity.getString(R.string.news_base_url))
                .client(okHttpClient);

        tabCategoryInterface = restAdapter.addConverterFactory(GsonConverterFactory.create()).build().create(TabCategoryInterface.class);
        // The last argument is false here and true in categoryLeft; both calls are otherwise built
        // the same way. The callback runs on the main thread, so it can touch views directly.
        tabCategoryInterface.getCategory(currentActivity.getString(R.string.header_token), language, token, resultSourceId, "android", false).enqueue(new Callback<CategoryTab>() {
            @Override
            public void onResponse(Call<CategoryTab> call, Response<CategoryTab> response) {
                // A null response or null body shows the service-error dialog with the token, the
                // request URL and the text "null" as details.
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body() != null) {
                            if (response.body().data != null) {
                                // For each data entry that has categories, the static list is
                                // replaced with a new one and the pager is rebuilt. If entries 0
                                // and 1 both hold categories, the pager is built twice and ends up
                                // showing entry 1's list.
                                for (int i = 0; i < response.body().data.size(); i++) {
                                    if (response.body().data.get(i).kategoriler != null) {
                                        Request.categorysSourceArrayList = new ArrayList<CategorysSource>();
                                        for (int j = 0; j < response.body().data.get(i).kategoriler.size(); j++) {
                                            CategorysSource categorysSource = new CategorysSource();
                                            categorysSource.setKategoriAdi(response.body().data.get(i).kategoriler.get(j).kategoriAdi);
                                            categorysSource.setRenk(response.body().data.get(i).kategoriler.get(j).renk);
                                            categorysSource.setKategoriID(String.valueOf(response.body().data.get(i).kategoriler.get(j).kategoriID));
                                            categorysSource.setKaynakCount(response.body().data.get(i).kategoriler.get(j).kaynakCount);
                                            categorysSource.setUlkeID(response.body().data.get(i).kategoriler.get(j).ulkeID);
                                            // Replaced for each category, so after the loop the
                                            // static field holds only the last category's sources,
                                            // while each CategorysSource keeps a reference to its
                                            // own list.
                                            Request.sourceArrayList = new ArrayList<CategorysSource.Source>();
                                            for (int z = 0; z < response.body().data.get(i).kategoriler.get(j).kaynaklar.size(); z++) {
                                                CategorysSource.Source source = new CategorysSource.Source();
                                                source.setKategoriAdi(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kategoriAdi);
                                                source.setKategoriID(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kategoriID);
                                                source.setKaynakAdi(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kaynakAdi);
                                                source.setKaynakID(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kaynakID);
                                                source.setLogo(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).logo);
                                                Request.sourceArrayList.add(source);
                                            }
                                            categorysSource.setKaynaklar(Request.sourceArrayList);
                                            Request.categorysSourceArrayList.add(categorysSource);
                                        }
                                        // The pager and tabs are rebuilt only when at least one
                                        // category arrived. An empty category list leaves the
                                        // screen as arrayListControl emptied it.
                                        if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
                                            viewpager_main.removeAllViews();
                                            tabs__main.removeAllTabs();
                                            pagerAdapters = new PagerAdapters(MainActivity.this.getSupportFragmentManager(), Request.categorysSourceArrayList, MainActivity.this, slidingMenuAdapter);
                                            pagerAdapters.notifyDataSetChanged();
                                            viewpager_main.setOffscreenPageLimit(1);
                                            viewpager_main.setAdapter(pagerAdapters);
                                            tabs__main.setupWithViewPager(viewpager_main);

                                            tabs__main.getTabAt(0).select();
                                            // Each successful response creates and attaches a new
                                            // SlidingMenu.
                                            setSlidingMenu();

                                        }
                                    }
                                }
                            }
                        } else {
                            AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), "null");
                        }

                    } else {
                        AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), "null");
                    }
                } else {
                    AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), "null");
                }
            }

            @Override
            public void onFailure(Call<CategoryTab> call, Throwable t) {
                // A network or parse failure shows the same dialog, with the throwable's message
                // as the detail.
                AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
            }
        });
    }

    /**
     * Deletes this app's push token with the Huawei HMS push SDK on a new background thread. The
     * app id is read from the AGConnect configuration under "client/app_id", and the scope is
     * "HCM". A failure comes back as ApiException and is only logged.
     */
    private void deleteTokenHsm() {

        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
                    String scope = "HCM";
                    // Delete token by using the deleteToken method.
                    HmsInstanceId.getInstance(MainActivity.this).deleteToken(appId, scope);
                    Log.i("DeleteToken", "token deleted successfully");
                } catch (ApiException e) {
                    Log.e("DeleteToken", "deleteToken failed." + e);
                }
            }

        }.start();

    }

    /**
     * Builds an AdMob loader for unified native ads and asks for five in a single request. Each ad
     * that loads is added to the static list, and a failure is ignored. The loader is kept in a
     * field while the request runs.
     */
    private void loadNativeAds() {


        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Every ad of the batch is kept, also those that arrive while it is still loading.
                unifiedNativeAdsss.add(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), 5);

    }


    /**
     * Loaded Facebook ads are not read here; other code can reach them through the static manager.
     */
    @Override
    public void onAdsLoaded() {

    }

    /**
     * Only logs the error message; no retry is made.
     */
    @Override
    public void onAdError(AdError adError) {
        Log.e("LoadFcbAds", adError.getErrorMessage());
    }

    /**
     * The GoogleApiClient callbacks only log or do nothing.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("connect", "connect");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("faiil", "fail");

    }

    /**
     * Creates a new SlidingMenu, attaches it to this activity and inflates the side-menu layout
     * into it. It then fills the menu's RecyclerView from the static category list. Calling it
     * again replaces the menu, the menu button's listener, the adapter and the static view
     * references.
     */
    public void setSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(0);
        // The second setTouchModeAbove call below overrides this one, so that later value is the
        // one in effect.
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setShadowWidth(6);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setMenu(R.layout.layout_slidingmenu);
        RelativeLayout backgroundBarMenu = slidingMenu.findViewById(R.id.left_menu_background_color);
        progressBar_sliding = slidingMenu.findViewById(R.id.progressBar_main_sliding);
        // SRC_IN keeps the spinner's shape and replaces its color: white in night mode, black
        // otherwise. The background below also follows night mode.
        progressBar_sliding.getIndeterminateDrawable().setColorFilter(

                (SharedPreferencesUtil.getNightMode(this)) ? this.getResources().getColor(R.color.white) : this.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        backgroundBarMenu.setBackgroundColor(Color.parseColor((SharedPreferencesUtil.getNightMode(this)) ? "#14171D" : "#F6F6F6"));
        // Stored statically so categoryLeft can later swap the adapter without rebuilding the
        // menu.
        slidingMenuRecyclerView = slidingMenu.findViewById(R.id.recyclerview_slidingmenu);


        // The listener closes over the slidingMenu field, so it always toggles the most recently
        // attached menu.
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                slidingMenu.toggle();
            }

        });


        if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
            // Clearing the recycled pool and removing the old child views keeps rows made by the
            // previous adapter from being reused by the new one.
            slidingMenuRecyclerView.getRecycledViewPool().clear();
            slidingMenuRecyclerView.removeAllViews();
            slidingMenuAdapter = new SlidingMenuAdapter(Request.categorysSourceArrayList, MainActivity.this, realm);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            slidingMenuRecyclerView.setLayoutManager(mLayoutManager);
            slidingMenuRecyclerView.setHasFixedSize(false);
            // Nested scrolling is turned off so the list does not pass scroll events on to a
            // parent.
            ViewCompat.setNestedScrollingEnabled(slidingMenuRecyclerView, false);
            slidingMenuRecyclerView.setAdapter(slidingMenuAdapter);
            slidingMenuAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Returns the URL of the stream that last reached the playing state, or null before any has.
     */
    public static String getDataSource() {
        return dataSource;
    }

    /**
     * Plays a stream or pauses the current one. It shows the progress bar and binds MusicService;
     * if the player is playing it pauses it and posts a paused notification. With a non-null url
     * it then releases the old player, builds a new one and prepares it asynchronously; the
     * prepared callback starts playback and updates the UI. With a null url only the pause step
     * runs. It must run on a thread with a Looper, because new Handler() needs one.
     * currentActivity must be set, and RadioActivity.txt_select_list is used without a null check.
     */
    public static void playRadio(final String title, final String url, final String url2, ProgressBar progressBar, ImageButton playButton) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        Intent serviceIntent = new Intent(MainActivity.currentActivity, MusicService.class);
        // Binds again on every call through the same static connection.
        MainActivity.currentActivity.bindService(serviceIntent, MainActivity.serviceConnection, BIND_AUTO_CREATE);

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            MusicService.notificationManager.startNotify(PlaybackStatus.PAUSED);
            mediaPlayer.pause();
            if (RadioActivity.pause_icon != null) {
                RadioActivity.pause_icon.setImageResource(R.drawable.play);
            }
            // Clears the saved play record so no station shows as playing while paused.
            SharedPreferencesUtil.clearPlay(MainActivity.currentActivity);
            RadioActivity.txt_select_list.setText(MainActivity.currentActivity.getString(R.string.stoping));
            if (AllradioFragment.radioListAdapter != null) {
                AllradioFragment.radioListAdapter.notifyDataSetChanged();
            }
        }

        if (url != null) {
            try {
                if (mediaPlayer != null) {
                    // Raised before release() so that a completion callback triggered by the
                    // release is ignored.
                    releasingMediaPlayer = true;
                    mediaPlayer.release();
                    mediaPlayer = null;
                    if (RadioActivity.pause_icon != null) {
                        RadioActivity.pause_icon.setImageResource(R.drawable.play);
                    }
                    // Lowers the flag after 1000 ms on the calling thread's Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            releasingMediaPlayer = false;
                        }
                    }, 1000);
                    if (RadioActivity.pause_icon != null) {
                        RadioActivity.pause_icon.setImageResource(R.drawable.play);
                    }
                    SharedPreferencesUtil.clearPlay(MainActivity.currentActivity);
                    RadioActivity.txt_select_list.setText(MainActivity.currentActivity.getString(R.string.stoping));
                    if (AllradioFragment.radioListAdapter != null) {
                        AllradioFragment.radioListAdapter.notifyDataSetChanged();
                    }
                }

                // STREAM_MUSIC routes the stream through the media volume. Parsing the URL into a
                // Uri and turning it back into a string leaves the string unchanged. An
                // IOException from setDataSource is caught below.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(String.valueOf(Uri.parse(url)));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Uses the static field, which still refers to this same player unless
                        // another playRadio call replaced it during preparation.
                        mediaPlayer.start();

                        getTitle = title;

                        // UI updates, the notification and the saved play record happen only once
                        // the player reports that it is playing.
                        if (mp.isPlaying()) {
                            dataSource = url;
                            // Picasso keeps only a weak reference to its target, so the field holds
                            // this one until the artwork has come and the notification is posted.
                            Picasso.get().load(url2).into(artworkTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Both artwork callbacks post the PLAYING notification, so it
                                    // appears only after the image loads or fails. On failure a
                                    // bundled album image is used instead.
                                    MediaNotificationManager.largeIcon = bitmap;
                                    MusicService.notificationManager.startNotify(PlaybackStatus.PLAYING);
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    MediaNotificationManager.largeIcon = BitmapFactory.decodeResource(MainActivity.currentActivity.getResources(),
                                            R.drawable.album_jazz_blues);
                                    MusicService.notificationManager.startNotify(PlaybackStatus.PLAYING);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });

                            // Once set, later errors also post a paused notification.
                            radioStarted = true;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.pause);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (RadioActivity.pause_icon != null) {
                                RadioActivity.pause_icon.setImageResource(R.drawable.pause);
                            }

                            RadioActivity.txt_select_list.setText(MainActivity.currentActivity.getString(R.string.playing));
                            if (title != null && url != null) {
                                // Saves the title and URL so other screens, such as the list
                                // adapter notified below, can mark the current station.
                                SharedPreferencesUtil.setPlay(MainActivity.currentActivity, title, url);
                            }
                            if (RadioActivity.radios_names != null) {
                                RadioActivity.radios_names.setText(title);
                            }
                            if (AllradioFragment.radioListAdapter != null) {
                                AllradioFragment.radioListAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });

                // Only records that playback ended. Completions that fire while a release is in
                // progress are skipped.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (releasingMediaPlayer) {
                            return;
                        }
                        audioCompleted = true;

                    }
                });

                // Resets the play icons, hides the progress bar and shows a service-error toast.
                // Returning false tells MediaPlayer the error was not handled, so the completion
                // listener is called afterwards as well.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.play);
                        }
                        if (RadioActivity.pause_icon != null) {
                            RadioActivity.pause_icon.setImageResource(R.drawable.play);
                        }

                        if (radioStarted) {
                            MusicService.notificationManager.startNotify(PlaybackStatus.PAUSED);
                        }
                        if (AllradioFragment.radioListAdapter != null) {
                            AllradioFragment.radioListAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(MainActivity.currentActivity, MainActivity.currentActivity.getString(R.string.servisHatası), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });


                // Returns at once; the listeners above fire when preparation succeeds or fails.
                mediaPlayer.prepareAsync();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the side menu and tabs from the server for the sources the user has registered. It
     * shows the main progress bar and builds the same comma-separated id list as arrayListControl,
     * then calls categoryLeft. With no registered sources it resets SlidingMenuAdapter.clickIcon
     * and opens SetupActivity instead. progressBar_main_left must already have been set by
     * voidIDs.
     */
    public static void refreshLeftMenuItems(Context context, Realm realm) {


        progressBar_main_left.setVisibility(View.VISIBLE);
        Locale systemLocale = Locale.getDefault();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date date1 = cal.getTime();
        SimpleDateFormat tz = new SimpleDateFormat("z");
        String zone = tz.format(date1);
        String language = systemLocale.getLanguage();
        SharedPreferences stringSharedPreferences = context.getSharedPreferences("registrationId", MODE_PRIVATE);
        String token = stringSharedPreferences.getString("token", "");
        zone = zone.replace("GMT", "");

        RealmResults results = realm.where(RegisteredResource.class).findAll();

        if (results != null && results.size() > 0) {
            String resultSourceId = null;
            for (int c = 0; c < results.size(); c++) {
                resultSourceId = resultSourceId + "," + ((RegisteredResource) results.get(c)).getKaynakID();
            }
            resultSourceId = resultSourceId.replace("null,", "");
            categoryLeft(context, resultSourceId, language, token, realm);
        } else {
            SlidingMenuAdapter.clickIcon = false;
            Intent intent = new Intent(context, SetupActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Sends the category request with the flag set to true and, on success, rebuilds the pager and
     * swaps the side menu's adapter in place, without creating a new SlidingMenu. clickIcon is
     * reset and the progress bars are hidden on success and in onFailure. The null-response
     * branches show only the error dialog.
     */
    public static void categoryLeft(Context context, String resultSourceId, String language, String token, Realm realm) {

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date date1 = cal.getTime();
        SimpleDateFormat tz = new SimpleDateFormat("z");
        String zone = tz.format(date1);
        zone = zone.replace("GMT", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit.Builder restAdapter = new Retrofit.Builder()
                .baseUrl(currentActivity.getString(R.string.news_base_url))
                .client(okHttpClient);

        TabCategoryInterface tabCategoryInterface = restAdapter.addConverterFactory(GsonConverterFactory.create()).build().create(TabCategoryInterface.class);
        tabCategoryInterface.getCategory(currentActivity.getString(R.string.header_token), language, token, resultSourceId, "android", true).enqueue(new Callback<CategoryTab>() {
            @Override
            public void onResponse(Call<CategoryTab> call, Response<CategoryTab> response) {
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body() != null) {
                            if (response.body().data != null) {
                                for (int i = 0; i < response.body().data.size(); i++) {
                                    if (response.body().data.get(i).kategoriler != null) {
                                        Request.categorysSourceArrayList = new ArrayList<CategorysSource>();
                                        for (int j = 0; j < response.body().data.get(i).kategoriler.size(); j++) {
                                            CategorysSource categorysSource = new CategorysSource();
                                            categorysSource.setKategoriAdi(response.body().data.get(i).kategoriler.get(j).kategoriAdi);
                                            categorysSource.setRenk(response.body().data.get(i).kategoriler.get(j).renk);
                                            categorysSource.setKategoriID(String.valueOf(response.body().data.get(i).kategoriler.get(j).kategoriID));
                                            categorysSource.setKaynakCount(response.body().data.get(i).kategoriler.get(j).kaynakCount);
                                            categorysSource.setUlkeID(response.body().data.get(i).kategoriler.get(j).ulkeID);
                                            Request.sourceArrayList = new ArrayList<CategorysSource.Source>();
                                            for (int z = 0; z < response.body().data.get(i).kategoriler.get(j).kaynaklar.size(); z++) {
                                                CategorysSource.Source source = new CategorysSource.Source();
                                                source.setKategoriAdi(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kategoriAdi);
                                                source.setKategoriID(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kategoriID);
                                                source.setKaynakAdi(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kaynakAdi);
                                                source.setKaynakID(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).kaynakID);
                                                source.setLogo(response.body().data.get(i).kategoriler.get(j).kaynaklar.get(z).logo);
                                                Request.sourceArrayList.add(source);
                                            }
                                            categorysSource.setKaynaklar(Request.sourceArrayList);
                                            Request.categorysSourceArrayList.add(categorysSource);
                                        }
                                        if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
                                            viewpager_main.removeAllViews();
                                            tabs__main.removeAllTabs();
                                            // Casts currentActivity to FragmentActivity to get its
                                            // fragment manager; MainActivity meets this because it
                                            // extends AppCompatActivity.
                                            pagerAdapters = new PagerAdapters(((FragmentActivity) MainActivity.currentActivity).getSupportFragmentManager(), Request.categorysSourceArrayList, context, slidingMenuAdapter);
                                            pagerAdapters.notifyDataSetChanged();
                                            viewpager_main.setOffscreenPageLimit(1);
                                            viewpager_main.setAdapter(pagerAdapters);
                                            tabs__main.setupWithViewPager(viewpager_main);
                                            tabs__main.getTabAt(0).select();


                                            // Same swap as in setSlidingMenu, but on the existing
                                            // static RecyclerView. The layout manager is built on
                                            // the activity rather than the application context.
                                            slidingMenuRecyclerView.getRecycledViewPool().clear();
                                            slidingMenuRecyclerView.removeAllViews();
                                            slidingMenuAdapter = new SlidingMenuAdapter(Request.categorysSourceArrayList, MainActivity.currentActivity, realm);
                                            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.currentActivity);
                                            slidingMenuRecyclerView.setLayoutManager(mLayoutManager);
                                            slidingMenuRecyclerView.setHasFixedSize(false);
                                            ViewCompat.setNestedScrollingEnabled(slidingMenuRecyclerView, false);
                                            slidingMenuRecyclerView.setAdapter(slidingMenuAdapter);
                                            slidingMenuAdapter.notifyDataSetChanged();
                                            SlidingMenuAdapter.clickIcon = false;
                                            progressBar_main_left.setVisibility(View.GONE);

                                            if (progressBar_sliding != null) {
                                                progressBar_sliding.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), "null");
                        }
                    } else {
                        AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), "null");
                    }
                } else {
                    AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), "null");
                }

            }

            @Override
            public void onFailure(Call<CategoryTab> call, Throwable t) {
                AlertDialog.showErrorDialog(currentActivity, currentActivity.getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());

                SlidingMenuAdapter.clickIcon = false;
                progressBar_main_left.setVisibility(View.GONE);
                if (progressBar_sliding != null) {
                    progressBar_sliding.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            releasingMediaPlayer = true;
            mediaPlayer.release();
            mediaPlayer = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    releasingMediaPlayer = false;
                }
            }, 1000);
            SharedPreferencesUtil.clearPlay(this);
        }
        super.onDestroy();
    }

    /**
     * Sends ad reports each time the screen is paused.
     */
    public void onPause() {
        super.onPause();
        Request.reportAds(this, realm);
    }

    /**
     * Shows today's date in the device locale's full style, for example with weekday and month
     * name. It also retries the category fetch when the list is still empty, such as after an
     * earlier failed request. On a first launch with an empty list, the request started in
     * onCreate has usually not returned yet, so this sends a second one.
     */
    public void onPostResume() {
        super.onPostResume();
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        dateFormat.setTimeZone(cal.getTimeZone());
        String caldate = dateFormat.format(cal.getTime());
        if (caldate != null && !caldate.equals("")) {
            timeText.setText(caldate);
        }
        if (Request.categorysSourceArrayList == null || Request.categorysSourceArrayList.size() <= 0) {
            arrayListControl();
        }
    }

    /**
     * Looks up the screen's views, storing some in static fields that the static methods read and
     * others in instance fields. It also wires the notifications button to open
     * NotificationListActivity.
     */
    private void voidIDs() {
        menuButton = findViewById(R.id.menu_icon);
        tabs__main = findViewById(R.id.tabs__main);
        viewpager_main = findViewById(R.id.viewpager_main);
        timeText = findViewById(R.id.txt_time_main);
        notificationsButton = findViewById(R.id.notifications_main);
        singleListButton = findViewById(R.id.img_single);
        doubleListButton = findViewById(R.id.img_double);
        gridListButton = findViewById(R.id.img_grid);
        mixedListButton = findViewById(R.id.img_mixed);
        RelativeLayout relativeBanner = findViewById(R.id.rlv_viewpager);
        statusBarLayout = findViewById(R.id.rlv_statüs_bar);
        searchButton = findViewById(R.id.search_main);
        topMenuLayout = findViewById(R.id.relativelayout_topmenu);
        progressBar_main_left = findViewById(R.id.progressBar_main_left);
        img_masted = findViewById(R.id.img_masted_main);
        img_musted_mainss = findViewById(R.id.img_musted_mainss);

        final RelativeLayout relattive_tabs = findViewById(R.id.relattive_tabs);
        final RelativeLayout rlv_tabs__ = findViewById(R.id.rlv_tabs__);
        final RelativeLayout rlv_masted_tabs = findViewById(R.id.rlv_masted_tabs);


        notificationsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationListActivity.class);
                startActivity(intent);

            }

        });

    }


    /**
     * Shows exactly one of the four design buttons according to the saved design and wires each
     * one to move to the next design. A click saves the next design, shows that design's button
     * and rebuilds the pager with a new adapter. Saved singleList shows the single button;
     * clicking it saves thebigList and shows the double button. The double button then saves
     * gridList, the grid button saves mixedList, and the mixed button saves singleList. No saved
     * value is handled like mixedList.
     */
    private void listDesingClick() {


        SharedPreferences stringSharedPreferences = getSharedPreferences(Request.mainNewsList, MODE_PRIVATE);
        String designString = stringSharedPreferences.getString(Request.design, "");

        // An unknown saved value matches no branch and leaves all four buttons as the layout
        // declares them.
        if (!designString.equals("")) {
            if (designString.equals(Request.thebigList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            } else if (designString.equals(Request.gridList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);
            } else if (designString.equals(Request.mixedList)) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);
            } else if (designString.equals(Request.singleList)) {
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

        singleListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!newsListDesign) {
                    newsListDesign = true;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.VISIBLE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences stringSharedPreferences = getSharedPreferences(Request.mainNewsList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = stringSharedPreferences.edit();
                    editor.putString(Request.design, Request.thebigList);
                    // apply() writes the preference asynchronously, while the in-memory value
                    // changes at once for later reads.
                    editor.apply();

                    // The pager is rebuilt only when categories are loaded; the design is saved
                    // either way.
                    if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
                        viewpager_main.removeAllViews();
                        tabs__main.removeAllTabs();
                        pagerAdapters = new PagerAdapters(MainActivity.this.getSupportFragmentManager(), Request.categorysSourceArrayList, MainActivity.this, slidingMenuAdapter);
                        pagerAdapters.notifyDataSetChanged();
                        viewpager_main.setOffscreenPageLimit(1);
                        viewpager_main.setAdapter(pagerAdapters);
                        tabs__main.setupWithViewPager(viewpager_main);
                        tabs__main.getTabAt(0).select();
                    }
                }
            }

        });
        doubleListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!newsListDesign) {
                    newsListDesign = true;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.VISIBLE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences stringSharedPreferences = getSharedPreferences(Request.mainNewsList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = stringSharedPreferences.edit();
                    editor.putString(Request.design, Request.gridList);
                    editor.apply();

                    if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
                        viewpager_main.removeAllViews();
                        tabs__main.removeAllTabs();
                        pagerAdapters = new PagerAdapters(MainActivity.this.getSupportFragmentManager(), Request.categorysSourceArrayList, MainActivity.this, slidingMenuAdapter);
                        pagerAdapters.notifyDataSetChanged();
                        viewpager_main.setOffscreenPageLimit(1);
                        viewpager_main.setAdapter(pagerAdapters);
                        tabs__main.setupWithViewPager(viewpager_main);
                        tabs__main.getTabAt(0).select();
                    }
                }
            }
        });


        gridListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!newsListDesign) {
                    newsListDesign = true;
                    singleListButton.setVisibility(View.GONE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.VISIBLE);
                    SharedPreferences stringSharedPreferences = getSharedPreferences(Request.mainNewsList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = stringSharedPreferences.edit();
                    editor.putString(Request.design, Request.mixedList);
                    editor.apply();

                    if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
                        viewpager_main.removeAllViews();
                        tabs__main.removeAllTabs();
                        pagerAdapters = new PagerAdapters(MainActivity.this.getSupportFragmentManager(), Request.categorysSourceArrayList, MainActivity.this, slidingMenuAdapter);
                        pagerAdapters.notifyDataSetChanged();
                        viewpager_main.setOffscreenPageLimit(1);
                        viewpager_main.setAdapter(pagerAdapters);
                        tabs__main.setupWithViewPager(viewpager_main);
                        tabs__main.getTabAt(0).select();
                    }
                }
            }

        });

        mixedListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!newsListDesign) {
                    newsListDesign = true;
                    singleListButton.setVisibility(View.VISIBLE);
                    doubleListButton.setVisibility(View.GONE);
                    gridListButton.setVisibility(View.GONE);
                    mixedListButton.setVisibility(View.GONE);
                    SharedPreferences stringSharedPreferences = getSharedPreferences(Request.mainNewsList, MODE_PRIVATE);
                    SharedPreferences.Editor editor = stringSharedPreferences.edit();
                    editor.putString(Request.design, Request.singleList);
                    editor.apply();

                    if (Request.categorysSourceArrayList != null && Request.categorysSourceArrayList.size() > 0) {
                        viewpager_main.removeAllViews();
                        tabs__main.removeAllTabs();
                        pagerAdapters = new PagerAdapters(MainActivity.this.getSupportFragmentManager(), Request.categorysSourceArrayList, MainActivity.this, slidingMenuAdapter);
                        pagerAdapters.notifyDataSetChanged();
                        viewpager_main.setOffscreenPageLimit(1);
                        viewpager_main.setAdapter(pagerAdapters);
                        tabs__main.setupWithViewPager(viewpager_main);
                        tabs__main.getTabAt(0).select();
                    }
                }
            }

        });
    }


    /**
     * Wires the search bar: the search button slides the bar down and hides the status bar, and
     * the exit button hides the keyboard and slides the bar back up. Submitting non-empty text
     * opens SearchActivity with the keyword.
     */
    private void searchItems() {

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Animation slideDownAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_down);

                topMenuLayout.setVisibility(View.VISIBLE);
                topMenuLayout.startAnimation(slideDownAnim);
                statusBarLayout.setVisibility(View.GONE);
            }
        });

        com.rey.material.widget.RelativeLayout rlv_exit_search = findViewById(R.id.rlv_exit_search);
        final TWEditText searchText = findViewById(R.id.search_text);
        rlv_exit_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Requesting focus first gives hideKeyboard a focused view, whose window token it
                // needs.
                searchText.requestFocus();
                hideKeyboard();
                Animation slideUpAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
                topMenuLayout.setVisibility(View.GONE);
                statusBarLayout.setVisibility(View.VISIBLE);
                topMenuLayout.startAnimation(slideUpAnim);


            }

        });


        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search and done actions match before the KeyEvent is read, because of
                // short-circuiting; otherwise an Enter key-down also submits.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchTextString = searchText.getText().toString();
                    if (!searchTextString.toString().equals("")) {
                        hideKeyboard();
                        topMenuLayout.clearAnimation();
                        topMenuLayout.setVisibility(View.GONE);
                        statusBarLayout.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(MainActivity.currentActivity, SearchActivity.class);
                        // toUpperCase uses the default locale, so under a Turkish locale "i"
                        // becomes "İ".
                        intent.putExtra(MainActivity.KEYWORD, searchTextString.toUpperCase());
                        // NEW_TASK is set because the intent is started through the static
                        // activity reference.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.currentActivity.startActivity(intent);
                        searchText.setText("");
                    }
                    // Matching actions are reported as handled even when the text is empty, so the
                    // editor does not perform its own default action.
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Hides the soft keyboard for the focused view and keeps it hidden when the window regains
     * focus. If no view has focus, getCurrentFocus returns null and the resulting exception is
     * caught and logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.d("hideKeyboard", e.toString());
        }
    }

}
