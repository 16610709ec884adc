/*
 * Shows the setup list of countries fetched from the news service and lets the user go on once at
 * least one source is stored in Realm. onCreate picks theme and layout, opens Realm and reads the
 * push token from the "registrationId" preferences. Only when online does it start the fetch and
 * attach the start handler; offline it shows a dialog instead. countryNews builds a Retrofit
 * client and enqueues the request, then maps each returned country into a CountryNews and attaches
 * the adapter. The start row checks the stored RegisteredResource rows before calling
 * Request.getListItem, and onDestroy closes the Realm opened in onCreate.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.material.widget.RelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.adapters.CountryListAdapter;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.CountryNews;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.u131nterface.CountryNewsInterface;
import org.prinovia.android.u131nterfaceModels.Country;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.Connectivity;
import org.prinovia.android.util.LinearLayoutManagerWrapper;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SetupActivity extends Activity {

    /**
     * token defaults to an empty string when none is stored. language holds the default locale's
     * code, such as "en".
     */
    public String token, language;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public CountryListAdapter countryAdapter;
    public ArrayList<CountryNews> countryNewsList;
    public static boolean change = false;
    public CountryNewsInterface countryNewsService;
    public RelativeLayout startLayout;
private FirebaseAnalytics mFirebaseAnalytics;

    
    public Realm realm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(SharedPreferencesUtil.getNightMode(SetupActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(SetupActivity.this) ? R.layout.activity_setup_dark : R.layout.activity_setup_light);

        realm = Realm.getDefaultInstance();

        // The language code is passed both to the country request and to Request.getListItem.
        language = Locale.getDefault().getLanguage();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        voidIds();

        SharedPreferences preferences = getSharedPreferences("registrationId", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");

        // startClick is only called when connected, so offline the start row has no click handler.
        if (Connectivity.isConnected(SetupActivity.this)) {
            countryNews(language, token);
            startClick();

            App.sendAnalicyst(this,"SetupActivity",mFirebaseAnalytics);

        } else {
            AlertDialog.showNoInternetConnectionDialog(SetupActivity.this, null);
        }

    }


    private void countryNews(String language, final String token) {

        progressBar.setVisibility(View.VISIBLE);

        // Empties the previous list if there is one; a successful response then replaces it with a
        // new list.
        if (countryNewsList != null){
            countryNewsList.clear();
        }

        OkHttpClient okClient = new OkHttpClient();
        // A new OkHttp client and Retrofit instance are built on each call, using the base URL
        // from resources and Gson to parse the response body.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.news_base_url)).addConverterFactory(GsonConverterFactory.create()).client(okClient).build();
        countryNewsService = retrofit.create(CountryNewsInterface.class);

        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views.
        countryNewsService.countryNews(getString(R.string.header_token), language, token).enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {

                // If the body or its countries are null, no new list is built and no adapter is
                // set, but the progress bar is still hidden below.
                if (response != null && response.body() != null) {

                    if (response.body().countries != null) {

                        countryNewsList = new ArrayList<>();

                        // Copies each country's fields into a CountryNews, keeping the order of
                        // the response.
                        for (int i = 0; i < response.body().countries.size(); i++) {

                            CountryNews countryNews = new CountryNews();
                            countryNews.setFlag(response.body().countries.get(i).flag);
                            countryNews.setUlkeID(response.body().countries.get(i).ulkeID);
                            countryNews.setUlkeAdi(response.body().countries.get(i).ulkeAdi);
                            countryNews.setSiraNo(response.body().countries.get(i).siraNo);
                            countryNews.setKaynakCount(response.body().countries.get(i).kaynakCount);
                            countryNews.setKategoriCount(response.body().countries.get(i).kategoriCount);
                            countryNews.setBayrak(response.body().countries.get(i).bayrak);
                            countryNewsList.add(countryNews);
                        }
                    }

                    // With zero countries no adapter is attached, so nothing new appears in the
                    // list.
                    if (countryNewsList != null && countryNewsList.size() > 0) {

                        countryAdapter = new CountryListAdapter(countryNewsList, SetupActivity.this);

                        LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(SetupActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManagerWrapper);


                        // Turns off nested scrolling for the list, so a scrolling parent in the
                        // layout handles the scroll.
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                        recyclerView.setAdapter(countryAdapter);
                        countryAdapter.notifyDataSetChanged();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // The error dialog gets the error text, the token, the requested URL and the
                // failure message.
                AlertDialog.showErrorDialog(SetupActivity.this, getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
            }
        });
    }

    private void startClick(){
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continues only when Realm holds at least one RegisteredResource; otherwise an
                // error dialog shows the kaynak string.
                RealmResults<RegisteredResource> sourceRealmResults = realm.where(RegisteredResource.class).findAll();

                if (sourceRealmResults != null && sourceRealmResults.size() > 0) {

                    progressBar.setVisibility(View.VISIBLE);

                    Request.getListItem(SetupActivity.this, language, token, realm, true);

                }
                else{
                    AlertDialog.errorDialog(SetupActivity.this,getString(R.string.kaynak));
                }

            }
        });
    }

    private void voidIds (){

        progressBar = findViewById(R.id.setup_progress);
        recyclerView = findViewById(R.id.recyclerview_setup);
        ImageView iconSetup = findViewById(R.id.splash_icon);
        TWTextView click = findViewById(R.id.txt_addsource);
        TWTextView click1 = findViewById(R.id.txt_addsourcess);
        TWTextView click2 = findViewById(R.id.txt_addsourced);
        startLayout = findViewById(R.id.relative_start);
        // Tints the spinner white in night mode and black otherwise; SRC_IN swaps the drawable's
        // colour and keeps its shape.
        Drawable TrendProgressDrawable = progressBar.getIndeterminateDrawable();

        if (SharedPreferencesUtil.getNightMode(this)){
            TrendProgressDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        }
        else {
            TrendProgressDrawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate so this activity's instance is released.
        realm.close();
    }
}
