/*
 * Sets up the app's libraries when the process starts: multidex, Realm with a default
 * configuration, the Facebook SDK and app events, Firebase analytics and Crashlytics, Audience
 * Network ads, and App Center analytics and crashes. sendAnalicyst sends one label to three
 * services: App Center, Firebase as a SELECT_CONTENT event, and Facebook app events.
 */
package org.prinovia.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class App extends MultiDexApplication {


    public static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    public Realm realm;
    private FirebaseAnalytics mAnalytics;
    private FirebaseCrashlytics mCrashlytics;

    /**
     * The caller supplies the FirebaseAnalytics instance. The same label is used as the App Center
     * event name, the Firebase content type and the Facebook event name.
     */
    public static void sendAnalicyst(Activity activity, String label,FirebaseAnalytics mAnalytics) {
        App app = (App) activity.getApplication();


        Analytics.trackEvent(label);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, label);
        mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent(label);

    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Realm.init must run before the configuration and default instance below are built.
        Realm.init(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);



        // Obtain the FirebaseAnalytics instance.
        mCrashlytics = FirebaseCrashlytics.getInstance();
        mAnalytics = FirebaseAnalytics.getInstance(this);


        // If the schema changes and no migration is given, the database file is deleted and
        // recreated, so stored data is lost instead of the open failing.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        // The default instance is opened on the main thread during startup and kept in the realm
        // field.
        realm = Realm.getDefaultInstance();

        AudienceNetworkAds.initialize(this);

        AppCenter.start(this, "YOUR_APP_CENTER_SECRET",
                Analytics.class, Crashes.class);

        String currentLanguage = Locale.getDefault().getLanguage();


    }
}
