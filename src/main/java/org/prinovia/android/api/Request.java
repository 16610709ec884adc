/*
 * Gathers the app's shared constants and the network calls made at start-up and in the background.
 * versionControl checks the installed version against the server's list. When the server returns
 * saved sources, versionControl writes them to Realm and calls getListItem, which sends those
 * sources, fills the static category lists and opens MainActivity. reportAds sends the Display
 * counts that the adapters write. firebasePush and firebaseToken apply the "Notifications"
 * preferences to push topics and to the server. Each call builds its own Retrofit instance from
 * the base URL resource, and results arrive in callbacks.
 */
package org.prinovia.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;
import io.realm.RealmResults;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.NewsDetail;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.u131nterface.AdvertisementRead;
import org.prinovia.android.u131nterface.FirebaseTokenInterface;
import org.prinovia.android.u131nterface.TabCategoryInterface;
import org.prinovia.android.u131nterface.VersionInterface;
import org.prinovia.android.u131nterfaceModels.Advertisement;
import org.prinovia.android.u131nterfaceModels.FirebaseToken;
import org.prinovia.android.u131nterfaceModels.SendJsonData;
import org.prinovia.android.u131nterfaceModels.VersionData;
import org.prinovia.android.models.CategoryTab;
import org.prinovia.android.util.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The requests that several screens share, and the names and lists they share.
 */
public class Request {

    /**
     * Sent as the device field with the version and category requests.
     */
    public static final String device = "android";

    // The adapters read a list's design from the preferences file listDesign + their class name,
    // which is the file each screen writes under design.
    public static final String design = "design";
    /**
     * Example: mainNewsList is "listDesignMain".
     */
    public static final String listDesign = "listDesign";
    public static final String main = "Main";
    public static final String search = "Search";
    public static final String notification = "Notification";
    public static final String favourite = "Favourite";
    public static final String source = "Source";
    public static final String discover = "Discover";
    public static final String mostRead = "MostRead";
    public static final String mainNewsList = listDesign + main;
    public static final String searchList = listDesign + search;
    public static final String notificationList = listDesign + notification;
    public static final String favouriteNews = listDesign + favourite;
    public static final String sourceFragment = listDesign + source;
    public static final String discoverFragment = listDesign + discover;
    public static final String mostReadFragment = listDesign + mostRead;
    /**
     * The four design values a list can be set to.
     */
    public static final String singleList = "single";
    public static final String thebigList = "thebig";
    public static final String gridList = "grid";
    public static final String mixedList = "mixed";

    // Push topics, one for each switch of the notification settings.
    public static final String sondakika_topic = "sondakika";
    public static final String gundem_topic = "gundem";
    public static final String spor_topic = "spor";
    public static final String siyaset_topic = "siyaset";
    public static final String tekneloji_topic = "tekneloji";
    public static final String ekonomi_topic = "ekonomi";
    public static final String yasam_topic = "yasam";
    public static final String dünya_topic = "dunya";
    public static final String magazin_topic = "magazin";

    // Placeholders: the app has no Twitter keys of its own here.
    public static final String twitter_apı_key = "TWITTER_API_KEY";
    public static final String twitter_secret_key = "TWITTER_SECRET_KEY";

    /**
     * getListItem replaces this list rather than clearing it, so code holding an older reference
     * still sees the previous content.
     */
    public static ArrayList<CategorysSource> categorysSourceArrayList = new ArrayList<>();
    public static ArrayList<CategorysSource.Source> sourceArrayList = new ArrayList<>();
    public static ArrayList<NewsList> newsListArrayList = new ArrayList<>();
    public static ArrayList<NewsDetail> newsDetailArrayList = new ArrayList<>();
    public static ArrayList<NewsDetail.relatedNews> relatedNewsArrayList = new ArrayList<>();

    /**
     * A new Retrofit and OkHttpClient are built for every request; Retrofit rejects a base URL
     * that does not end with "/".
     */
    private static Retrofit retrofit(Context context) {
        return new Retrofit.Builder().baseUrl(context.getString(R.string.news_base_url))
                .addConverterFactory(GsonConverterFactory.create()).client(new OkHttpClient()).build();
    }

    /**
     * Asks whether this app version may run and whether sources are saved for the token. Saved
     * sources become the followed ones and the app goes on to the main screen; with none the user
     * chooses a country first.
     */
    public static void versionControl(final Activity activity, final String lang, final String token, final Realm realm) {
        retrofit(activity).create(VersionInterface.class).versionData(activity.getString(R.string.header_token), lang, token, device).enqueue(new Callback<VersionData>() {
            @Override
            public void onResponse(Call<VersionData> call, Response<VersionData> response) {
                VersionData body = response.body();
                // No body, for example on an error status, shows the service error with the URL
                // and HTTP code, and start-up stops here.
                if (body == null) {
                    AlertDialog.showErrorDialog(activity, activity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), String.valueOf(response.code()));
                    return;
                }
                if (body.data != null) {
                    for (VersionData.Datum datum : body.data) {
                        // A version is required when its require text is "true" in any case and it
                        // is newer than the installed one. For example, a required "2.10" against
                        // an installed "2.9" compares 10 with 9 and stops start-up at the update
                        // dialog.
                        if ("true".equalsIgnoreCase(datum.require) && compareVersions(datum.version, versionName(activity)) > 0) {
                            AlertDialog.showWarningDialog(activity, activity.getString(R.string.update_required));
                            return;
                        }
                    }
                }
                // Saved sources replace all local RegisteredResource rows in one transaction, so
                // the followed list equals the server's; getListItem then reads them back with
                // isSave false, since the list came from the server.
                if (body.source != null && Boolean.TRUE.equals(body.source.hasSource) && body.source.sources != null && body.source.sources.size() > 0) {
                    realm.beginTransaction();
                    realm.where(RegisteredResource.class).findAll().deleteAllFromRealm();
                    for (String id : body.source.sources) {
                        realm.createObject(RegisteredResource.class).setKaynakID(id);
                    }
                    realm.commitTransaction();
                    getListItem(activity, lang, token, realm, false);
                } else {
                    // With no saved sources the user goes to setup, and this activity is finished
                    // so back does not return to it.
                    activity.startActivity(new Intent(activity, SetupActivity.class));
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<VersionData> call, Throwable t) {
                AlertDialog.showErrorDialog(activity, activity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), t.getMessage());
            }
        });
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown version reads as "0", which is below any required version that has a
            // non-zero part.
            return "0";
        }
    }

    /** Compares dotted version numbers part by part; a missing or unreadable part counts as 0. */
    static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; a null version has no parts, so
        // compareVersions(null, "0") gives 0.
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // Runs to the longer length, so "1.2" equals "1.2.0" while "1.2" is below "1.2.1".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            // An unreadable part such as "3-beta" counts as 0, the same as a missing one.
            return 0;
        }
    }

    /**
     * Asks for the categories of the followed sources, keeps them in categorysSourceArrayList and
     * opens the main screen. isSave also saves the followed sources for the token on the server.
     */
    public static void getListItem(final Activity activity, String lang, final String token, Realm realm, boolean isSave) {
        // The followed source ids are joined with commas, for example "4,9,17"; with no rows, the
        // parameter is empty.
        RealmResults<RegisteredResource> results = realm.where(RegisteredResource.class).findAll();
        StringBuilder sources = new StringBuilder();
        for (RegisteredResource resource : results) {
            if (sources.length() > 0) {
                sources.append(",");
            }
            sources.append(resource.getKaynakID());
        }
        retrofit(activity).create(TabCategoryInterface.class).getCategory(activity.getString(R.string.header_token), lang, token, sources.toString(), device, isSave).enqueue(new Callback<CategoryTab>() {
            @Override
            public void onResponse(Call<CategoryTab> call, Response<CategoryTab> response) {
                // A missing body or data shows the service error and leaves the static lists as
                // they were.
                if (response.body() == null || response.body().data == null) {
                    AlertDialog.showErrorDialog(activity, activity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), String.valueOf(response.code()));
                    return;
                }
                for (CategoryTab.Datum datum : response.body().data) {
                    if (datum.kategoriler == null) {
                        continue;
                    }
                    categorysSourceArrayList = new ArrayList<>();
                    for (CategoryTab.Kategoriler kategori : datum.kategoriler) {
                        CategorysSource categorysSource = new CategorysSource();
                        categorysSource.setKategoriAdi(kategori.kategoriAdi);
                        categorysSource.setRenk(kategori.renk);
                        // The numeric category id is stored as text.
                        categorysSource.setKategoriID(String.valueOf(kategori.kategoriID));
                        categorysSource.setKaynakCount(kategori.kaynakCount);
                        categorysSource.setUlkeID(kategori.ulkeID);
                        // Each category gets a fresh source list, which setKaynaklar hands to it.
                        sourceArrayList = new ArrayList<>();
                        if (kategori.kaynaklar != null) {
                            for (CategoryTab.Kaynaklar kaynak : kategori.kaynaklar) {
                                CategorysSource.Source source = new CategorysSource.Source();
                                source.setKategoriAdi(kaynak.kategoriAdi);
                                source.setKategoriID(kaynak.kategoriID);
                                source.setKaynakAdi(kaynak.kaynakAdi);
                                source.setKaynakID(kaynak.kaynakID);
                                source.setLogo(kaynak.logo);
                                sourceArrayList.add(source);
                            }
                        }
                        categorysSource.setKaynaklar(sourceArrayList);
                        categorysSourceArrayList.add(categorysSource);
                    }
                }
                // NEW_TASK with CLEAR_TASK removes every earlier activity, so back from the main
                // screen leaves the app instead of returning to start-up.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onFailure(Call<CategoryTab> call, Throwable t) {
                AlertDialog.showErrorDialog(activity, activity.getString(R.string.servisHatası), token, String.valueOf(call.request().url()), t.getMessage());
            }
        });
    }

    /** Sends the show and click counts of the ads kept in Display. */
    public static void reportAds(Activity activity, Realm realm) {
        // The app token comes from the "registrationId" preferences, with "" as the default.
        String token = activity.getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        ArrayList<SendJsonData> counts = new ArrayList<>();
        for (Display display : realm.where(Display.class).findAll()) {
            counts.add(new SendJsonData(display.getId(), display.getClick_Count(), display.getShow_Count(), token));
        }
        // No Display rows means nothing to send, so no request is made.
        if (counts.isEmpty()) {
            return;
        }
        // The reply is ignored either way, and the Display counts are left as they are.
        retrofit(activity).create(AdvertisementRead.class).report(activity.getString(R.string.header_token), counts).enqueue(new Callback<Advertisement>() {
            @Override
            public void onResponse(Call<Advertisement> call, Response<Advertisement> response) {
            }

            @Override
            public void onFailure(Call<Advertisement> call, Throwable t) {
            }
        });
    }

    /**
     * Each pair is a key in the "Notifications" preferences and the topic it switches; for
     * example, the key "gündem" controls the topic "gundem".
     */
    private static final String[][] TOPICS = {
            {"sondakika", sondakika_topic}, {"gündem", gundem_topic}, {"spor", spor_topic},
            {"siyaset", siyaset_topic}, {"tekneloji", tekneloji_topic}, {"ekonomi", ekonomi_topic},
            {"yasam", yasam_topic}, {"dünya", dünya_topic}, {"magazin", magazin_topic}};

    /**
     * Subscribes to each topic that the "Notifications" preferences leave on ("" counts as on),
     * and unsubscribes from the rest; with notifications off, from all.
     */
    public static void firebasePush(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
        // The master switch bildirim turns every topic off only when it holds "false"; a missing
        // key counts as on.
        boolean all = !preferences.getString("bildirim", "").equals("false");
        for (String[] topic : TOPICS) {
            // Example: with bildirim unset and spor set to "false", eight topics are subscribed
            // and spor is unsubscribed.
            if (all && !preferences.getString(topic[0], "").equals("false")) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic[1]);
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic[1]);
            }
        }
    }

    /** Saves the push token for the app's token, with the topics that are on as tags. */
    public static void firebaseToken(Activity activity, String firebaseToken) {
        SharedPreferences preferences = activity.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
        boolean all = !preferences.getString("bildirim", "").equals("false");
        StringBuilder tags = new StringBuilder();
        for (String[] topic : TOPICS) {
            if (all && !preferences.getString(topic[0], "").equals("false")) {
                // Uses the same rule as firebasePush, so the tags match the subscribed topics; for
                // example, only sondakika and spor on gives "sondakika,spor".
                tags.append(tags.length() > 0 ? "," : "").append(topic[1]);
            }
        }
        String token = activity.getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        // The reply is ignored, and nothing is retried here.
        retrofit(activity).create(FirebaseTokenInterface.class).getFirebase(activity.getString(R.string.header_token), token, tags.toString(), firebaseToken).enqueue(new Callback<FirebaseToken>() {
            @Override
            public void onResponse(Call<FirebaseToken> call, Response<FirebaseToken> response) {
            }

            @Override
            public void onFailure(Call<FirebaseToken> call, Throwable t) {
            }
        });
    }

    /** A client that accepts any certificate and host name. */
    public static class UnsafeOkHttpClient {
        public static OkHttpClient getUnsafeOkHttpClient() {
            try {
                X509TrustManager trustAll = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustAll}, new java.security.SecureRandom());
                SSLSocketFactory factory = sslContext.getSocketFactory();
                return new OkHttpClient.Builder().sslSocketFactory(factory, trustAll).hostnameVerifier((hostname, session) -> true).build();
            } catch (Exception e) {
                // Any failure while setting up the SSL context is rethrown unchecked, so callers
                // need no try block.
                throw new RuntimeException(e);
            }
        }
    }
}
