/*
 * Shows the sources of one category in one country, chosen by the intent extras, and lets the user
 * start once at least one source is registered. onCreate reads the extras and the stored token,
 * then calls voidID, which binds views. When online, voidID also runs listItems, fills the counter
 * and wires the start and delete buttons. listItems fetches a list of SourceCategory over Retrofit
 * and copies each into a CategorysSource with nested Source items. It then hands these and the
 * Realm to CategorySourceAdapter. The counter text and start button are static so bottomClickBars
 * can refresh the counter from elsewhere, and onDestroy clears them only when this instance still
 * owns them.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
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
import org.prinovia.android.adapters.CategorySourceAdapter;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.u131nterface.CategorySourceInterface;
import org.prinovia.android.u131nterfaceModels.SourceCategory;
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

public class CategoryActivity extends Activity {
    public Realm realm;
    public String languageCode;
    /**
     * Read from the intent extras in onCreate; categoryId and countryId go into the request, and
     * flagUrl is loaded into flagImage.
     */
    public String categoryId, countryId, flagUrl;
    public String countryName;
    /**
     * Stored registration token, or "" when none was saved; it is sent with the request and
     * included in error dialogs.
     */
    public String token;

    //RECYCLERVIEW
    public RecyclerView recyclerView;
    //OTHER MEMBERS
    public ArrayList<CategorysSource> categorySources;
    public CategorySourceAdapter sourceAdapter;
    /**
     * Reassigned for every category while a response is parsed, so afterwards it refers only to
     * the last category's sources.
     */
    public ArrayList<CategorysSource.Source> sources;
    //IMAGEVIEW
    public ImageView flagImage;
    private FirebaseAnalytics mFirebaseAnalytics;
    //TEXTS
    public TWTextView countryTextView;
    /**
     * Static so bottomClickBars can update the counter from outside. It refers to the views of
     * whichever instance last ran voidID, until that instance is destroyed.
     */
    public static TWTextView sourceCountText;
    //RELATIVE LAYOUT
    public com.rey.material.widget.RelativeLayout deleteLayout;
    /**
     * Static for the same reason as sourceCountText, and cleared together with it in onDestroy.
     */
    public static com.rey.material.widget.RelativeLayout startLayout;
    //PROGRESS VIEW
    public ProgressBar progressBar;
    //BACK BUTONS
    public ImageButton backButton;
    /**
     * Rebuilt on every listItems call.
     */
    public CategorySourceInterface categorySourceApi;

    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Precondition: sourceCountText must be bound by a live instance, or this throws
     * NullPointerException. With 3 stored RegisteredResource rows, the text becomes "3 " followed
     * by R.string.letsgo; with none, it shows R.string.kaynak alone.
     */
    public static void bottomClickBars(Realm realm, Context context) {
        RealmResults<RegisteredResource> allSources = realm.where(RegisteredResource.class).findAll();
        if (allSources.size() > 0) {
            sourceCountText.setText(String.valueOf(allSources.size()) + " " + context.getString(R.string.letsgo));
        } else {
            sourceCountText.setText(context.getString(R.string.kaynak));
        }
    }

    /**
     * Attaches a handler that removes every RegisteredResource from the Realm and refreshes the
     * counter.
     */
    private void deleteAllSource() {
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                RealmResults<RegisteredResource> allSources = realm.where(RegisteredResource.class).findAll();
                // Realm writes must run inside a transaction; deleting outside one throws.
                realm.beginTransaction();
                allSources.deleteAllFromRealm();
                realm.commitTransaction();
                // The adapter stays null until the first successful response arrives.
                if (sourceAdapter != null) {
                    sourceAdapter.notifyDataSetChanged();
                }
                // The counter is rebuilt from the same query results after the delete.
                if (allSources.size() > 0) {
                    sourceCountText.setText(String.valueOf(allSources.size()) + " " + getString(R.string.letsgo));
                } else {
                    sourceCountText.setText(getString(R.string.kaynak));
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lists from an earlier call are cleared in place, which also empties the data any existing
     * adapter holds until a new response replaces it.
     */
    private void listItems() {
        progressBar.setVisibility(View.VISIBLE);

        if (categorySources != null) {
            categorySources.clear();
        }
        if (sources != null) {
            sources.clear();
        }

        //RETROFIT
        OkHttpClient okHttpClient = new OkHttpClient();
        // Each call builds a new client and Retrofit instance, using the base URL from resources.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.news_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        categorySourceApi = retrofit.create(CategorySourceInterface.class);

        // Arguments in order: the header token from resources, category, country, stored token and
        // the device language.
        Call<List<SourceCategory>> call = categorySourceApi.getcategorySource(getString(R.string.header_token), categoryId, countryId, token, languageCode);

        call.enqueue(new Callback<List<SourceCategory>>() {
            @Override
            public void onResponse(Call<List<SourceCategory>> call, Response<List<SourceCategory>> response) {

                // A null body, as with an unsuccessful HTTP status, adds no new items and only
                // hides the progress bar.
                if (response.body() != null) {
                    categorySources = new ArrayList<>();
                    for (SourceCategory sourceCategory : response.body()) {
                        CategorysSource newCategorySource = new CategorysSource();
                        newCategorySource.setKategoriAdi(sourceCategory.kategoriAdi);
                        newCategorySource.setKategoriID(sourceCategory.kategoriID);
                        newCategorySource.setKaynakCount(sourceCategory.kaynakCount);
                        newCategorySource.setRenk(sourceCategory.renk);
                        newCategorySource.setSiraNo(sourceCategory.siraNo);
                        newCategorySource.setUlkeID(sourceCategory.ulkeID);

                        // Each category gets its own fresh list, so no two categories share a
                        // Source list.
                        sources = new ArrayList<>();
                        for (int i = 0; i < sourceCategory.kaynaklar.size(); i++) {
                            CategorysSource.Source newKaynaklar = new CategorysSource.Source();
                            newKaynaklar.setKategoriAdi(sourceCategory.kaynaklar.get(i).kategoriAdi);
                            newKaynaklar.setKategoriID(sourceCategory.kaynaklar.get(i).kategoriID);
                            newKaynaklar.setKaynakAdi(sourceCategory.kaynaklar.get(i).kaynakAdi);
                            newKaynaklar.setKaynakID(sourceCategory.kaynaklar.get(i).kaynakID);
                            newKaynaklar.setLogo(sourceCategory.kaynaklar.get(i).logo);
                            newKaynaklar.setSiraNo(sourceCategory.kaynaklar.get(i).siraNo);
                            newKaynaklar.setUlkeID(sourceCategory.kaynaklar.get(i).ulkeID);
                            newKaynaklar.setFollowed(sourceCategory.kaynaklar.get(i).isFollowed);

                            sources.add(newKaynaklar);
                        }

                        newCategorySource.setKaynaklar(sources);
                        categorySources.add(newCategorySource);
                    }

                    if (categorySources != null) {
                        // Every successful response installs a new adapter and layout manager,
                        // with nested scrolling turned off for the list.
                        sourceAdapter = new CategorySourceAdapter(CategoryActivity.this, categorySources, realm);
                        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(CategoryActivity.this, RecyclerView.VERTICAL, false);

                        recyclerView.setLayoutManager(linearLayoutManager);
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                        recyclerView.setAdapter(sourceAdapter);
                        sourceAdapter.notifyDataSetChanged();
                    }
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<SourceCategory>> call, Throwable t) {
                // Reports the failure with the token, the request URL and the exception message.
                AlertDialog.showErrorDialog(CategoryActivity.this, getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starting is allowed only when at least one source is registered; otherwise a warning reuses
     * the R.string.kaynak text.
     */
    private void startClick() {
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RealmResults<RegisteredResource> allSources = realm.where(RegisteredResource.class).findAll();
                if (allSources != null && allSources.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Passes the same language and token used for the list, plus the Realm and a
                    // true flag.
                    Request.getListItem(CategoryActivity.this, languageCode, token, realm, true);
                } else {
                    AlertDialog.showWarningDialog(CategoryActivity.this, getString(R.string.kaynak));
                }
            }
        });
    }

    private void voidID() {
        ImageView iconImage = findViewById(R.id.splash_icon_addsource);
        flagImage = findViewById(R.id.imageview_adsource_flag);
        deleteLayout = findViewById(R.id.relative_delete);
        TWTextView deleteText = findViewById(R.id.txt_delete_addsource);
        countryTextView = findViewById(R.id.textview_country_addsource);
        TWTextView categoryTextView = findViewById(R.id.textview_category_addsource);
        recyclerView = findViewById(R.id.addsource_recyclerview);
        progressBar = findViewById(R.id.progress_addsource);
        sourceCountText = findViewById(R.id.txt_addsource_kynkseç);
        startLayout = findViewById(R.id.rlv_add_source_go);
        backButton = findViewById(R.id.back_buttonn_category);

        // SRC_IN replaces the spinner's colour while keeping its shape: white in night mode, black
        // otherwise.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this)?getResources().getColor(R.color.white):getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        Glide.with(this)
                .load(flagUrl)
                .into(flagImage);
        countryTextView.setText(countryName);

        // When offline, the list, counter, start and delete handlers are all skipped, and only the
        // back button is wired.
        if (Connectivity.isConnected(CategoryActivity.this)) {
            listItems();

            // The counter is set from Realm straight away, without waiting for the pending
            // request.
            bottomClickBars(realm, CategoryActivity.this);
            startClick();
            deleteAllSource();
        } else {
            AlertDialog.showNoInternetConnectionDialog(CategoryActivity.this, null);
        }
        backClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SharedPreferencesUtil.getNightMode(CategoryActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite );
        setContentView(SharedPreferencesUtil.getNightMode(CategoryActivity.this) ? R.layout.activity_category_dark : R.layout.activity_category_light);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        realm = Realm.getDefaultInstance();

        // Only the language part of the default locale, such as "en" for en_US, is sent to the
        // server.
        languageCode = Locale.getDefault().getLanguage();

        // getExtras must not be null, so the activity has to be started with these extras.
        categoryId = getIntent().getExtras().getString("categoryId");
        countryId = getIntent().getExtras().getString("ulkeId");
        flagUrl = getIntent().getExtras().getString("flagIcon");
        String categoryName = getIntent().getExtras().getString("kategoriName");
        countryName = getIntent().getExtras().getString("ulkeName");
        String categoryColor = getIntent().getExtras().getString("categoryColor");
        String categoryCount = getIntent().getExtras().getString("categoryCount");
        SharedPreferences tokenPreference = getSharedPreferences("registrationId", MODE_PRIVATE);
        token = tokenPreference.getString("token", "");

        App.sendAnalicyst(this,countryName,mFirebaseAnalytics);
        voidID();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
        // The static views are let go unless a newer instance has bound its own.
        if (startLayout == findViewById(R.id.rlv_add_source_go)) {
            startLayout = null;
            sourceCountText = null;
        }
    }
}
