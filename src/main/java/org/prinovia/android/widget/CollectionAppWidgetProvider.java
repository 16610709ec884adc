/*
 * Home-screen widget provider that shows a news list and refreshes it on demand. onUpdate builds
 * each widget's views: the logo opens the splash screen, the list is fed through
 * MyWidgetRemoteViewsService, item taps fill a template that opens the detail screen, and the
 * refresh button sends ACTION_REFRESH_MANUAL back here. onReceive answers that action with
 * sendREquest, which reads the registered sources from Realm, fetches news with Retrofit and fills
 * the static list in MyWidgetRemoteViewsFactory. Refresh broadcasts then come back as
 * ACTION_APPWIDGET_UPDATE and make the list reload; both classes share that static Realm, list and
 * service.
 */
package org.prinovia.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.activity.NotificationDetailActivity;
import org.prinovia.android.activity.SplashActivity;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.u131nterface.NewsListInterface;
import org.prinovia.android.u131nterfaceModels.Data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CollectionAppWidgetProvider extends AppWidgetProvider {

    public static final String EXTRA_LABEL = "TASK_TEXT";
    /**
     * Replaced for every widget id in onUpdate, so it holds only the last views built.
     */
    public RemoteViews views;

    private Class<? extends AppWidgetProvider> getAppWidgetProvider() {
        return CollectionAppWidgetProvider.class;
    }

    private void sendREquest(Context context) {

        // Closing the previous shared Realm first keeps a single open instance across refreshes.
        // The list is cleared before any request, so earlier items are dropped even if the call
        // later fails.
        if (MyWidgetRemoteViewsFactory.realm != null) MyWidgetRemoteViewsFactory.realm.close();
        MyWidgetRemoteViewsFactory.realm = Realm.getDefaultInstance();
        MyWidgetRemoteViewsFactory.mNewsList.clear();

        String hareketti = "-1";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        // Current local time as dd-MM-yyyy HH:mm, sent as the last request argument.
        String date1 = simpleDateFormat.format(new Date());

        Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat zone = new SimpleDateFormat("z");
        String timezoneWithStringTimezoneValue = zone.format(d);
        // A Date holds only an instant, so the "z" formatter uses the device zone and not the
        // Calendar's GMT zone. A zone without a short name formats as, for example, "GMT+03:00",
        // and removing "GMT" leaves "+03:00"; a named zone such as "CET" passes through unchanged.
        String offset_formatted = timezoneWithStringTimezoneValue.replace("GMT","");

        // A missing token is sent as an empty string.
        String token = context.getSharedPreferences("registrationId", Context.MODE_PRIVATE)
                .getString("token","");

        RealmResults<RegisteredResource> resourceRealmResults = MyWidgetRemoteViewsFactory.realm.where(RegisteredResource.class)
                .findAll();
        // With no registered sources no request is made, and the list stays empty.
        if (resourceRealmResults != null && resourceRealmResults.size() > 0) {
            // starts as null so the leading "null," can be stripped below
            String kaynaklar = null;
            for (int i = 0; i < resourceRealmResults.size(); i++) {
                // Example: IDs 5 and 9 build "null,5,9", and the replace below turns that into
                // "5,9".
                kaynaklar +=","+ resourceRealmResults.get(i).getKaynakID();
            }
            kaynaklar= kaynaklar.replace("null,", "");

            OkHttpClient httpClient;
            // A new client and Retrofit service are built on every refresh, and the service is
            // kept in the shared static field.
            httpClient = new OkHttpClient.Builder().build();
            String laguages = Locale.getDefault().getLanguage();

            MyWidgetRemoteViewsFactory.newsListInterface = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.news_base_url))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(NewsListInterface.class);
            // The call is enqueued, so sendREquest returns at once; on Android, Retrofit delivers
            // the callback on the main thread.
            Call<Data> request = MyWidgetRemoteViewsFactory.newsListInterface.getNewsList(context.getString(R.string.header_token),
                    laguages, token, 0, offset_formatted, hareketti,
                    kaynaklar, "", date1);
            request.enqueue(new Callback<Data>() {
                @Override
                public void onResponse(Call<Data> call, Response<Data> response) {
                    // A response with no body or no data adds nothing and sends no refresh.
                    if (response.body()!=null&&response.body().data!=null){
                    for (int i=0;i<response.body().data.size();i++){
                        if (response.body().data.get(i).haberler!=null&&response.body().data.get(i).haberler.size()>0){
                            Request.newsListArrayList = new ArrayList<>();
                            for (int j=0;j<response.body().data.get(i).haberler.size();j++){
                                // Items whose haberID is "-1", "-2" or "-3" are skipped; haberID
                                // must be non-null, since equals is called on it.
                                if (!response.body().data.get(i).haberler.get(j).haberID.equals("-1")&&
                                        !response.body().data.get(i).haberler.get(j).haberID.equals("-2")&&
                                        !response.body().data.get(i).haberler.get(j).haberID.equals("-3")){
                                ListItem newsItem = new ListItem();
                                newsItem.setBaslik(response.body().data.get(i).haberler.get(j).baslik);
                                newsItem.setDetayVarMi(response.body().data.get(i).haberler.get(j).detayVarMi);
                                newsItem.setHaberID(response.body().data.get(i).haberler.get(j).haberID);
                                newsItem.setIcerik(response.body().data.get(i).haberler.get(j).icerik);
                                newsItem.setKategoriAdi(response.body().data.get(i).haberler.get(j).kategoriAdi);
                                // When the source is a null object, String.valueOf stores the text
                                // "null" instead of null.
                                newsItem.setKategoriID(String.valueOf(response.body().data.get(i).haberler.get(j).kategoriID));
                                newsItem.setKaynakAdi(response.body().data.get(i).haberler.get(j).kaynakAdi);
                                newsItem.setKaynakID(String.valueOf(response.body().data.get(i).haberler.get(j).kaynakID));
                                newsItem.setKaynakLogo(response.body().data.get(i).haberler.get(j).kaynakLogo);
                                newsItem.setLike(String.valueOf(response.body().data.get(i).haberler.get(j).like));
                                newsItem.setLink(response.body().data.get(i).haberler.get(j).link);
                                newsItem.setRenk(String.valueOf(response.body().data.get(i).haberler.get(j).renk));
                                newsItem.setResim(response.body().data.get(i).haberler.get(j).resim);
                                newsItem.setSpot(response.body().data.get(i).haberler.get(j).spot);
                                newsItem.setTarih(response.body().data.get(i).haberler.get(j).tarih);
                                newsItem.setTarih2(String.valueOf(response.body().data.get(i).haberler.get(j).tarih2));
                                newsItem.setUnlike(String.valueOf(response.body().data.get(i).haberler.get(j).unlike));
                                newsItem.setWebView(String.valueOf(response.body().data.get(i).haberler.get(j).webView));
                                MyWidgetRemoteViewsFactory.mNewsList.add(newsItem);
                                }
                                    // The refresh is sent at a group's final item, kept or left
                                    // out, so the list view redraws once per group.
                                    if (j==response.body().data.get(i).haberler.size()-1){
                                        sendRefreshBroadcast(context);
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
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE straight to this provider without widget ids. onReceive then
     * reloads the list data, and the base class finds no ids and does not call onUpdate.
     */
    public static void sendRefreshBroadcast(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(new ComponentName(context, CollectionAppWidgetProvider.class));
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every intent delivered here must carry an action, since equals is called on it.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, CollectionAppWidgetProvider.class);
            // Marks the listView data stale for every instance of this widget, so the system asks
            // the list factory to reload it.
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.listView);
        }  else if (action.equals("ACTION_REFRESH_MANUAL")) {
            sendREquest(context);
        }
        // super runs after the custom handling, so standard widget broadcasts still reach onUpdate
        // and the other callbacks.
        super.onReceive(context, intent);
    }

    @Override

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Each widget id gets its own views, but all of them get pending intents built from the
        // same request codes and intents.
        for (int i = 0; i < appWidgetIds.length; i++) {
            int currentWidgetId = appWidgetIds[i];
            views = new RemoteViews(context.getPackageName(),
                    R.layout.layout_widget_news_list);


            Intent intent = new Intent(context, SplashActivity.class);
            // Request code 0 with no flags reuses a matching PendingIntent that already exists.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.widget_logo, pIntent);


            Intent adapter = new Intent(context,
                    MyWidgetRemoteViewsService.class);
            views.setRemoteAdapter(R.id.listView, adapter);
            // Set up the pending intent template that will be used to fill in intents for each individual item in the collection.
            Intent clickTemplateIntent = new Intent(context, NotificationDetailActivity.class);
            // TaskStackBuilder puts the detail screen's declared parent under it for Back, and
            // each list item fills its own extras into this template.
            PendingIntent clickPendingIntentTemplate = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(clickTemplateIntent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.listView, clickPendingIntentTemplate);



            Intent i2 = new Intent(context, CollectionAppWidgetProvider.class);
            i2.setAction("ACTION_REFRESH_MANUAL");
            // The refresh button sends an explicit broadcast to this provider, which onReceive
            // routes to sendREquest.
            PendingIntent pi4 = PendingIntent.getBroadcast(context, 0,
                    i2, 0);
            views.setOnClickPendingIntent(R.id.widget_refresh, pi4);


            // Each rebuild hides the loading indicator and shows the refresh button.
            views.setViewVisibility(R.id.widget_loading, View.GONE);
            views.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
            appWidgetManager.updateAppWidget(currentWidgetId, views);

        }

    }

}
