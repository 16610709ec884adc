/*
 * Shows the news-source categories for one country, fetched from the news API by search query and
 * country, and lets the user clear all registered sources or continue. onCreate reads the country
 * and the query from the intent extras and the registration token from preferences, then voidIds
 * binds the views, installs the listeners and starts the request. Each response is copied into
 * SearchSource models and shown through a new SearchSourceAdapter that shares this activity's
 * Realm. The RegisteredResource rows in Realm set the bottom button's label, which is refreshed in
 * onResume and after a delete.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.material.widget.RelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.adapters.SearchSourceAdapter;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.models.SearchSource;
import org.prinovia.android.u131nterface.SearchSourceInterface;
import org.prinovia.android.u131nterfaceModels.SourceCategory;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.LinearLayoutManagerWrapper;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWEditText;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchSourceActivity extends Activity {

    public Realm realm;
    public ImageButton backButton;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static so the static bottomClickBars can set it; it always holds the newest instance's view,
     * so voidIds must run before bottomClickBars does.
     */
    public static TWTextView addSourceText;
    public static RelativeLayout goLayout;
    public android.widget.RelativeLayout searchLayout;
    public RelativeLayout deleteLayout;
    public ImageView flagImage;
    public ProgressBar progressBar;
    public ArrayList<SearchSource> sources;
    public ArrayList<SearchSource.Kaynaklar> sourceItems;
    public TWTextView countryText;
    public RecyclerView recyclerView;
    public String countryName, countryId, countryFlag, searchQuery, token, languageCode;
    public SearchSourceAdapter adapter;
    public LinearLayoutManagerWrapper layoutManager;
    public SearchSourceInterface searchSourceApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses the light or dark
        // setup theme.
        setTheme(SharedPreferencesUtil.getNightMode(SearchSourceActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(SearchSourceActivity.this) ? R.layout.activity_addsource_dark : R.layout.activity_addsource_light);
        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SearchSourceActivity.this);

        // Only the language part of the default locale is sent, e.g. "en" for en_US.
        languageCode = Locale.getDefault().getLanguage();
        // The launching intent must carry extras; getExtras returning null would make onCreate
        // throw here.
        countryName = getIntent().getExtras().getString("countryName");
        countryId = getIntent().getExtras().getString("countryId");
        countryFlag = getIntent().getExtras().getString("countryFlag");
        searchQuery = getIntent().getExtras().getString("search");
        // The token is empty when no registration token is stored.
        token = getSharedPreferences("registrationId", MODE_PRIVATE).getString("token", "");
        voidIds();
        App.sendAnalicyst(SearchSourceActivity.this, "SearchSourceActivity", mFirebaseAnalytics);
    }

    @Override
    public void onResume() {
        super.onResume();
        // voidIds ran in onCreate, so addSourceText is bound here. The label and the list are
        // refreshed on each return so changes to Realm made while the activity was paused are
        // shown.
        bottomClickBars(realm, SearchSourceActivity.this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void voidIds() {
        ImageView iconImage = findViewById(R.id.splash_icon_addsource);
        flagImage = findViewById(R.id.imageview_adsource_flag);
        deleteLayout = findViewById(R.id.relative_delete);
        goLayout = findViewById(R.id.rlv_add_source_go);
        addSourceText = findViewById(R.id.txt_addsource_kynkseç);
        TWTextView deleteText = findViewById(R.id.txt_delete_addsource);
        countryText = findViewById(R.id.textview_country_addsource);
        TWTextView categoryText = findViewById(R.id.textview_category_addsource);
        recyclerView = findViewById(R.id.addsource_recyclerview);
        progressBar = findViewById(R.id.progress_addsource);
        backButton = findViewById(R.id.back_buttonn_addsource);
        TWEditText search_text = findViewById(R.id.search_text);
        ImageButton search_ = findViewById(R.id.search_);
        searchLayout = findViewById(R.id.rlv_search_source);

        Drawable drawable = progressBar.getIndeterminateDrawable();
        // Tints the spinner white in night mode and black otherwise.
        drawable.setColorFilter(SharedPreferencesUtil.getNightMode(SearchSourceActivity.this) ? getResources().getColor(R.color.white):getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        // Glide loads the flag given by countryFlag asynchronously into the image view.
        Glide.with(SearchSourceActivity.this).load(countryFlag).into(flagImage);
        countryText.setText(countryName);
        searchLayout.setVisibility(View.GONE);
        // Click listeners are installed before the request starts, so the buttons work while the
        // list is still loading.
        deleteAllSource();
        backClicck();
        startListItems();
        listItems(searchQuery, countryId, token);
    }

    private void backClicck() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchSourceActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Three stored RegisteredResource rows give "3 " followed by the letsgo string; with none, the
     * label falls back to the kaynak string.
     */
    public static void bottomClickBars(Realm realm, Context context) {
        RealmResults<RegisteredResource> realmResults = realm.where(RegisteredResource.class).findAll();
        if (realmResults.size() > 0) {
            addSourceText.setText(String.valueOf(realmResults.size()) + " " + context.getString(R.string.letsgo));
        } else {
            addSourceText.setText(context.getString(R.string.kaynak));
        }
    }

    private void deleteAllSource() {
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Every RegisteredResource is removed in a single transaction. The adapter is then
                // redrawn, and the label is recomputed by the same rule as bottomClickBars.
                RealmResults<RegisteredResource> realmResults = realm.where(RegisteredResource.class).findAll();
                realm.beginTransaction();
                realmResults.deleteAllFromRealm();
                realm.commitTransaction();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (realmResults.size() > 0) {
                    addSourceText.setText(String.valueOf(realmResults.size()) + " " + getString(R.string.letsgo));
                } else {
                    addSourceText.setText(getString(R.string.kaynak));
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void listItems(String searchQuery, String countryId, final String token) {
        // The spinner stays visible until onResponse or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (sources != null) {
            sources.clear();
        }

        // A new OkHttpClient and Retrofit service are built on each call, with the base URL taken
        // from the news_base_url resource.
        OkHttpClient okClient = new OkHttpClient();

        searchSourceApi =
                new Retrofit.Builder()
                        .baseUrl(getString(R.string.news_base_url))
                        .client(okClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(SearchSourceInterface.class);

        Call<List<SourceCategory>> call;
        // The arguments are, in order: the header_token resource, the language code, the search
        // query, the country id and the registration token.
        call = searchSourceApi.getSourceCategory(getString(R.string.header_token), languageCode, searchQuery, countryId, token);
        // enqueue sends the request in the background; on Android, Retrofit delivers the callbacks
        // on the main thread, so they may touch views.
        call.enqueue(new Callback<List<SourceCategory>>() {
            @Override
            public void onResponse(Call<List<SourceCategory>> call, Response<List<SourceCategory>> response) {
                // A null body, as for a non-success status, hides the spinner and shows the error
                // dialog, with the status in place of a failure message.
                if (response.body() != null) {
                    // Each SourceCategory becomes one SearchSource with its fields copied and a
                    // fresh list of Kaynaklar. Two categories with 3 and 1 sources give a sources
                    // list of size 2, holding lists of 3 and 1, and the sourceItems field is left
                    // pointing at the last category's list.
                    sources = new ArrayList<>();

                    for (SourceCategory sourceCategory : response.body()) {
                        SearchSource searchSource = new SearchSource();
                        searchSource.setKategoriAdi(sourceCategory.kategoriAdi);
                        searchSource.setKategoriID(sourceCategory.kategoriID);
                        searchSource.setKaynakCount(sourceCategory.kaynakCount);
                        searchSource.setRenk(sourceCategory.renk);
                        searchSource.setSiraNo(sourceCategory.siraNo);
                        searchSource.setUlkeID(sourceCategory.ulkeID);

                        sourceItems = new ArrayList<>();
                        // Every category in the body is expected to carry a kaynaklar list, which
                        // is walked by index and copied field by field.
                        for (int i = 0; i < sourceCategory.kaynaklar.size(); i++) {
                            SearchSource.Kaynaklar kaynak = new SearchSource.Kaynaklar();
                            kaynak.setKategoriAdi(sourceCategory.kaynaklar.get(i).kategoriAdi);
                            kaynak.setKategoriID(sourceCategory.kaynaklar.get(i).kategoriID);
                            kaynak.setKaynakAdi(sourceCategory.kaynaklar.get(i).kaynakAdi);
                            kaynak.setKaynakID(sourceCategory.kaynaklar.get(i).kaynakID);
                            kaynak.setLogo(sourceCategory.kaynaklar.get(i).logo);
                            kaynak.setSiraNo(sourceCategory.kaynaklar.get(i).siraNo);
                            kaynak.setUlkeID(sourceCategory.kaynaklar.get(i).ulkeID);
                            // Carries the server's followed flag for each source into the model
                            // handed to the adapter.
                            kaynak.setFollowed(sourceCategory.kaynaklar.get(i).isFollowed);
                            sourceItems.add(kaynak);
                        }
                        searchSource.setKaynaklar(sourceItems);
                        sources.add(searchSource);
                    }
                    if (sources != null) {
                        // The adapter and layout manager are rebuilt on every response. false
                        // means the list is not reversed.
                        adapter = new SearchSourceAdapter(sources, SearchSourceActivity.this, realm, countryName, countryFlag);
                        layoutManager = new LinearLayoutManagerWrapper(SearchSourceActivity.this, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The error dialog gets the title string, the token, the request URL and the
                    // HTTP status code.
                    AlertDialog.showErrorDialog(SearchSourceActivity.this, getString(R.string.servisHatası), token, call.request().url().toString(), String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<SourceCategory>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A transport failure, such as no network, shows the same dialog, with the
                // throwable's message in place of a status code.
                AlertDialog.showErrorDialog(SearchSourceActivity.this, getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
            }
        });
    }

    /**
     * Continuing needs at least one registered resource: with some stored, the spinner is shown
     * and Request.getListItem is called with the flag true; with none, an error dialog shows the
     * kaynak string and nothing else happens.
     */
    private void startListItems() {
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealmResults<RegisteredResource> realmResults = realm.where(RegisteredResource.class).findAll();
                if (realmResults != null && realmResults.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    Request.getListItem(SearchSourceActivity.this, languageCode, token, realm, true);
                } else {
                    AlertDialog.errorDialog(SearchSourceActivity.this, getString(R.string.kaynak));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Closes the Realm instance opened in onCreate; nothing may use realm after this,
        // including the adapter that was given it.
        super.onDestroy();
        realm.close();
    }
}
