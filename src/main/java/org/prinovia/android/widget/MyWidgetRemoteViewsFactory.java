/*
 * Supplies the rows of a home-screen collection widget from news fetched over the network.
 * onCreate reads the registered resources from Realm, joins their IDs into a comma-separated
 * string and enqueues a Retrofit request; the callback fills the shared static list and broadcasts
 * a refresh through CollectionAppWidgetProvider. getCount and getViewAt then read that list,
 * building each row's source, time, headline and image, plus a fill-in intent carrying the item's
 * category, link, detail flag and ID. When no resources are registered, onCreate returns before
 * any request and the list stays empty.
 */
package org.prinovia.android.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.u131nterface.NewsListInterface;
import org.prinovia.android.u131nterfaceModels.Data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    /**
     * Static and synchronized because the Retrofit callback adds items on another thread while the
     * widget host reads them through getCount and getViewAt. Every factory instance shares this
     * one list, so onCreate or onDestroy in any instance empties it for all.
     */
    public static List<ListItem> mNewsList = Collections.synchronizedList(new ArrayList<ListItem>());
    public static Realm realm;
    public static NewsListInterface newsListInterface;

    public  MyWidgetRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
    }

    /*
     *Initialize data source.
     */
    @Override
    public void onCreate() {
        // realm is static, so each factory that runs onCreate replaces the instance stored by the
        // previous one.
        realm = Realm.getDefaultInstance();
        // Emptied first, so the widget shows no rows until the new response arrives and the
        // refresh broadcast is sent.
        mNewsList.clear();
        String lang = Locale.getDefault().getLanguage();
        Date localTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        // The "z" pattern formats with the formatter's own default time zone, not the GMT calendar
        // above, so this yields the device zone's short name.
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("z");
        String timeZone = timeZoneFormat.format(localTime);

        SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        // Current moment as day-month-year hours:minutes in the device's default zone.
        String bookingDate = postFormater.format(new Date());

        // Strips the "GMT" prefix, so "GMT+03:00" becomes "+03:00"; a name without "GMT" passes
        // through unchanged.
        String zone = timeZone.replace("GMT", "");
        SharedPreferences sharedPref = mContext.getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token has been stored.
        String regId = sharedPref.getString("token", "");

        String kaynakList = null;
        RealmResults<RegisteredResource> resourceList = realm.where(RegisteredResource.class).findAll();
        // IDs 3, 7 and 12 give "3,7,12". The first ID goes through string concatenation, so a null
        // ID becomes the text "null". An empty result set ends onCreate here without any request.
        if (resourceList != null && resourceList.size() > 0) {
            for (int i = 0; i < resourceList.size(); i++)
                kaynakList = (kaynakList == null) ? "" + (resourceList.get(i).getKaynakID()) : kaynakList + "," + (resourceList.get(i).getKaynakID());
        } else return;
        // Drops each "null" entry followed by a comma, so "null,7,12" becomes "7,12".
        kaynakList = kaynakList.replace("null,", "");
        Log.e("responsekaynakId", kaynakList);

        OkHttpClient httpClient = new OkHttpClient();

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(mContext.getString(R.string.news_base_url)).client(httpClient);
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        newsListInterface = retrofit.create(NewsListInterface.class);
        // enqueue runs the call asynchronously, so onCreate returns before any item exists; the
        // host only sees the items once the refresh broadcast makes it query again.
        newsListInterface.getNewsList(mContext.getString(R.string.header_token), lang, regId,0,zone,"-1",kaynakList,"",bookingDate).enqueue(new retrofit2.Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, final Response<Data> response) {
                Log.e("response", "response");
                // A null body or null data adds nothing and sends no refresh.
                if (response.body() != null && response.body().data != null) {
                    for (int i = 0; i < response.body().data.size(); i++) {
                        // Groups whose haberler is null or empty are skipped entirely and send no
                        // refresh.
                        if (response.body().data.get(i).haberler != null && response.body().data.get(i).haberler.size() > 0) {
                            Request.newsListArrayList= new ArrayList<>();
                            for (int j = 0; j < response.body().data.get(i).haberler.size(); j++) {
                                // Items whose haberID is "-1", "-2" or "-3" are not added,
                                // although they still count toward reaching the last index of
                                // their group.
                                if (!response.body().data.get(i).haberler.get(j).haberID.equals("-1") && !response.body().data.get(i).haberler.get(j).haberID.equals("-2") && !response.body().data.get(i).haberler.get(j).haberID.equals("-3")) {
                                    ListItem newsItem = new ListItem();
                                    newsItem.setBaslik(response.body().data.get(i).haberler.get(j).baslik);
                                    newsItem.setDetayVarMi(response.body().data.get(i).haberler.get(j).detayVarMi);
                                    newsItem.setHaberID(response.body().data.get(i).haberler.get(j).haberID);
                                    newsItem.setIcerik(response.body().data.get(i).haberler.get(j).icerik);
                                    newsItem.setKategoriAdi(response.body().data.get(i).haberler.get(j).kategoriAdi);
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
                                    mNewsList.add(newsItem);
                                }
                                // The refresh is sent at the last item of a group, kept or
                                // skipped.
                                if (j == response.body().data.get(i).haberler.size() -1 )
                                    CollectionAppWidgetProvider.sendRefreshBroadcast(mContext);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // Failure is only logged; the list stays as cleared in onCreate.
                Log.e("response", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onDestroy() {
        // In onDestroy() you should tear down anything that was setup for your data source,
        // eg. cursors, connections, etc.
        if (mNewsList!=null)
        mNewsList.clear();
    }

    @Override
    public int getCount() {
        // Read fresh on every query, so it reflects however many items the callback has added so
        // far.
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Returning null makes the host show its default loading view for this row. The row is
        // taken once, under the list's lock, as the main thread may change the list meanwhile.
        ListItem item;
        synchronized (mNewsList) {
            if (position == AdapterView.INVALID_POSITION ||
                    mNewsList == null || mNewsList.size() <= position) {
                return null;
            }
            item = mNewsList.get(position);
        }
        RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                R.layout.widget_view);
        // Source name, time text and headline fill the three text views of the row layout.
        rv.setTextViewText(R.id.text_kaynak_widget, (item.getKaynakAdi()));
        rv.setTextViewText(R.id.text_dakika_widget, item.getTarih());
        rv.setTextViewText(R.id.haber_detay_widget, item.getBaslik());
        // getImageBitmap also places the same bitmap on single_item_image in this rv; when loading
        // fails it returns null and both image views get null.
        rv.setImageViewBitmap(R.id.img_widget, getImageBitmap(mContext, item.getResim(), rv));

        Intent fillInIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("kategori", item.getKategoriAdi());
        extras.putString("webview", item.getLink());
        // The detail flag travels as its string form, e.g. "true".
        extras.putString("detayVarmı", String.valueOf(item.getDetayVarMi()));
        extras.putString("newsId", item.getHaberID());
        fillInIntent.putExtras(extras);
        // Make it possible to distinguish the individual on-click
        // action of a given item
        rv.setOnClickFillInIntent(R.id.linearAdlayout, fillInIntent);

        return rv;
    }

    /*
        *This allows for the use of a custom loading view which appears between the time that
         *{@link #getViewAt(int)} is called and returns. If null is returned, a default loading
         *view will be used.
    */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;

    }

    @Override
    public long getItemId(int position) {
        // The position itself is the ID, so with hasStableIds true an ID is tied to a row
        // position, not to a particular news item.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Empty: the list changes only through the callback started in onCreate.
     */
    @Override
    public void onDataSetChanged() {
    }



    /**
     * Blocks the calling thread until Glide loads and decodes the image with a 512 by 512 target
     * size. Any exception, such as a failed download or bad URL, is printed and null is returned.
     */
    private Bitmap getImageBitmap(Context context, String imageUrl, RemoteViews rv) {

        Bitmap theBitmap = null;
        try {
            theBitmap = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit(512, 512)
                    .get();
            rv.setImageViewBitmap(R.id.single_item_image, theBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theBitmap;
    }
}
