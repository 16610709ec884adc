/*
 * Lets the user pick news sources for one country, given by the countryName, countryId and
 * countryFlag intent extras. On start it fetches that country's source categories from the news
 * service with Retrofit. It copies them into Categorys objects, each with its own Kaynaklar list,
 * and shows them through SourceListAdapter, which shares this activity's Realm. Chosen sources are
 * stored in Realm as RegisteredResource rows: the bottom label counts them, the delete button
 * clears them all, and the go button passes them on through Request.getListItem. The search field
 * opens SearchSourceActivity with the same country extras, and onResume refreshes the count and
 * the list whenever the screen returns.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import org.prinovia.android.adapters.SourceListAdapter;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.Categorys;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.u131nterface.CategoryNewsInterface;
import org.prinovia.android.u131nterfaceModels.SourceCategory;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.Connectivity;
import org.prinovia.android.util.LinearLayoutManagerWrapper;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWEditText;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddSourceActivity extends Activity {
    public ArrayList<Categorys> categories;
    public ArrayList<Categorys.Kaynaklar> sources;
    public CategoryNewsInterface newsInterface;
    public LinearLayoutManagerWrapper layoutManager;
    public String languageCode;
    public Realm realm;
    public static RelativeLayout goLayout;
    public RelativeLayout deleteLayout;
    public ProgressBar progressBar;
    /**
     * Static, like goLayout, so the static bottomClickBars can reach it without an instance; it
     * holds the view of the most recently created AddSourceActivity.
     */
    public static TWTextView bottomText;
    public TWTextView countryText;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public SourceListAdapter sourceAdapter;
    /**
     * token is the saved registration token; the three country values are copied from the
     * launching intent in onCreate.
     */
    public String token,countryId,countryName,countryFlag;
    public TWEditText searchText;
    public ImageButton searchButton;
    public ImageView flagImage;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activity_addsource_dark : R.layout.activity_addsource_light);
        // Opened here and closed in onDestroy; the adapter and Request.getListItem receive this
        // same instance, so neither may use it after the activity is destroyed.
        realm = Realm.getDefaultInstance();
        languageCode = Locale.getDefault().getLanguage();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        countryName = getIntent().getExtras().getString("countryName");
        countryId = getIntent().getExtras().getString("countryId");
        countryFlag = getIntent().getExtras().getString("countryFlag");
        // The views must be found before listItems runs, because the fetch uses progressBar and
        // recyclerView.
        voidIds();
        SharedPreferences preferences = getSharedPreferences("registrationId", MODE_PRIVATE);
        // A missing token falls back to an empty string, which is still sent with the requests.
        token = preferences.getString("token", "");
        App.sendAnalicyst(this,countryName,mFirebaseAnalytics);
        // Without a connection nothing is fetched, and only the no-connection dialog appears.
        if (Connectivity.isConnected(this)) listItems();
        else AlertDialog.showNoInternetConnectionDialog(AddSourceActivity.this, null);
    }
    /**
     * Builds a fresh Retrofit client on each call and asks for the source categories by language
     * code, token and country id; the list is filled only once the asynchronous response arrives.
     */
    private void listItems() {
        progressBar.setVisibility(View.VISIBLE);
        // Clears the results of an earlier fetch before a new one starts.
        if (categories != null && categories.size() > 0) categories.clear();
        if (sources != null) sources.clear();
        OkHttpClient client = new OkHttpClient();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(getString(R.string.news_base_url)).client(client);
        newsInterface = builder.addConverterFactory(GsonConverterFactory.create()).build().create(CategoryNewsInterface.class);
        // Retrofit on Android delivers this callback on the main thread, so the handlers can touch
        // views directly.
        newsInterface.getSourceCategory(getString(R.string.header_token),languageCode, token,countryId).enqueue(new Callback<List<SourceCategory>>() {
            @Override
            public void onResponse(Call<List<SourceCategory>> call, final Response<List<SourceCategory>> response) {
                // A null body, as Retrofit gives for an error status, skips building the list and
                // only hides the spinner.
                if (response.body() != null) {
                    categories = new ArrayList<>();
                    for (SourceCategory sourceCategory : response.body()) {
                        Categorys categorys = new Categorys();
                        categorys.setKategoriAdi(sourceCategory.kategoriAdi);
                        categorys.setKategoriID(sourceCategory.kategoriID);
                        categorys.setKaynakCount(sourceCategory.kaynakCount);
                        categorys.setRenk(sourceCategory.renk);
                        categorys.setSiraNo(sourceCategory.siraNo);
                        categorys.setUlkeID(sourceCategory.ulkeID);
                        // A new list for each category, so every Categorys keeps its own Kaynaklar
                        // and the next category does not add to them.
                        sources = new ArrayList<>();
                        for (int i = 0; i < sourceCategory.kaynaklar.size(); i++) {
                            Categorys.Kaynaklar kaynaklar = new Categorys.Kaynaklar();
                            kaynaklar.setKategoriAdi(sourceCategory.kaynaklar.get(i).kategoriAdi);
                            kaynaklar.setKategoriID(sourceCategory.kaynaklar.get(i).kategoriID);
                            kaynaklar.setKaynakAdi(sourceCategory.kaynaklar.get(i).kaynakAdi);
                            kaynaklar.setKaynakID(sourceCategory.kaynaklar.get(i).kaynakID);
                            kaynaklar.setLogo(sourceCategory.kaynaklar.get(i).logo);
                            kaynaklar.setSiraNo(sourceCategory.kaynaklar.get(i).siraNo);
                            kaynaklar.setUlkeID(sourceCategory.kaynaklar.get(i).ulkeID);
                            kaynaklar.setFollowed(sourceCategory.kaynaklar.get(i).isFollowed);
                            sources.add(kaynaklar);
                        }
                        categorys.setKaynaklar(sources);
                        categories.add(categorys);
                    }
                    // The adapter is attached only when at least one category came back; an empty
                    // response leaves the list as it was.
                    if (categories != null && categories.size() > 0) {
                        sourceAdapter = new SourceListAdapter(categories, AddSourceActivity.this, realm,countryName,countryFlag);
                        layoutManager = new LinearLayoutManagerWrapper(AddSourceActivity.this, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                        recyclerView.setAdapter(sourceAdapter);
                        sourceAdapter.notifyDataSetChanged();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<List<SourceCategory>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // On failure the dialog receives the token, the full request URL and the error
                // message.
                AlertDialog.showErrorDialog(AddSourceActivity.this, getString(R.string.servisHatası), token, call.request().url().toString(), t.getMessage());
            }
        });
    }
    /**
     * Label rule: with 3 stored RegisteredResource rows it reads "3 " followed by the letsgo
     * string, and with none it shows the kaynak prompt. It is static so code holding only a Realm
     * and a Context can refresh the label through the static bottomText.
     */
    public static void bottomClickBars(Realm realm,Context context){
        RealmResults<RegisteredResource> realmResults = realm.where(RegisteredResource.class).findAll();
        if(realmResults.size() > 0){
            bottomText.setText(realmResults.size()+ " "+ context.getString(R.string.letsgo));
        }else bottomText.setText(context.getString(R.string.kaynak));
    }
    @Override
    public void onResume() {
        super.onResume();
        bottomClickBars(realm,this);
        if(sourceAdapter != null) sourceAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance taken with getDefaultInstance in onCreate.
        realm.close();
    }
    /**
     * Finds the views, tints the spinner, fills the country header and attaches every click
     * listener. The listeners read fields such as realm and token only when clicked, and by then
     * onCreate has set them.
     */
    private void voidIds() {
        ImageView icon = findViewById(R.id.splash_icon_addsource);
        flagImage = findViewById(R.id.imageview_adsource_flag);
        deleteLayout = findViewById(R.id.relative_delete);
        goLayout = findViewById(R.id.rlv_add_source_go);
        bottomText = findViewById(R.id.txt_addsource_kynkseç);
        TWTextView deleteText = findViewById(R.id.txt_delete_addsource);
        countryText = findViewById(R.id.textview_country_addsource);
        TWTextView categoryText = findViewById(R.id.textview_category_addsource);
        recyclerView = findViewById(R.id.addsource_recyclerview);
        progressBar = findViewById(R.id.progress_addsource);
        backButton= findViewById(R.id.back_buttonn_addsource);
        searchText = findViewById(R.id.search_text);
        searchButton = findViewById(R.id.search_);

        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this)?getResources().getColor(R.color.white):getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        // Glide loads the image from the countryFlag value asynchronously into the header.
        Glide.with(this).load(countryFlag).into(flagImage);
        countryText.setText(countryName);
        deleteAllSource();
        backClicck();
        startListItems();
        searchSource();
    }
    private void searchSource(){
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchT = searchText.getText().toString();
                // The empty check uses the untrimmed text, while the length check trims it. For
                // example, "" shows the search toast, while "   " and "ab " both trim to fewer
                // than 3 characters and show the searchC toast.
                if(searchT.toString().equals("")){
                    hideKeyboard();
                    Toast.makeText(AddSourceActivity.this, getString(R.string.search), Toast.LENGTH_SHORT).show();
                }else if(searchT.trim().length() < 3){
                    hideKeyboard();
                    Toast.makeText(AddSourceActivity.this, getString(R.string.searchC), Toast.LENGTH_SHORT).show();
                } else{
                    // The field is cleared only when the search is accepted, and the untrimmed
                    // text is forwarded together with the country extras.
                    searchText.setText("");
                    hideKeyboard();
                    startActivity(new Intent(AddSourceActivity.this, SearchSourceActivity.class).putExtra("search",searchT).putExtra("countryFlag",countryFlag).putExtra("countryId",countryId).putExtra("countryName",countryName));
                }
            }
        });
    }
    private void startListItems() {
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored sources are checked at click time: if any exist, the spinner is shown
                // and Request.getListItem carries on with them (passing true); otherwise an error
                // dialog shows the kaynak prompt.
                RealmResults<RegisteredResource> realmResults = realm.where(RegisteredResource.class).findAll();
                if (realmResults != null && realmResults.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    Request.getListItem(AddSourceActivity.this, languageCode, token, realm,true);
                } else AlertDialog.errorDialog(AddSourceActivity.this, getString(R.string.kaynak));
            }
        });
    }
    private void backClicck() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void deleteAllSource() {
       deleteLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               progressBar.setVisibility(View.VISIBLE);
               RealmResults<RegisteredResource> realmResults = realm.where(RegisteredResource.class)
                       .findAll();
               // A bulk delete must run inside a write transaction, because Realm rejects writes
               // made outside one.
               realm.beginTransaction();
               realmResults.deleteAllFromRealm();
               realm.commitTransaction();
               if(sourceAdapter != null) sourceAdapter.notifyDataSetChanged();
               // The label is recomputed from the same result set after the delete, using the same
               // rule as bottomClickBars.
               if(realmResults.size() > 0){
                   bottomText.setText(realmResults.size()+ " "+ getString(R.string.letsgo));
               }else bottomText.setText(getString(R.string.kaynak));
               progressBar.setVisibility(View.GONE);
           }
       });
    }
    /**
     * getCurrentFocus returns null when no view has focus. The resulting exception is caught and
     * only logged, so hiding the keyboard never crashes the click handler. The soft input mode
     * then keeps the keyboard hidden.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.d("hideKeyboard",e.toString());
        }
    }
}
