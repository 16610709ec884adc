/*
 * Shows the favourite news saved in the local Realm store in a RecyclerView, with four switchable
 * layouts and a title search. On each resume, listItems reads every FavouriteNews newest first,
 * copies each into a plain NewsList tagged with a repeating type, and calls listADapters.
 * listADapters picks a layout manager and adapter from the design string stored in the preferences
 * file named by Request.favouriteNews. One layout button is visible at a time; tapping it saves
 * the next design in the cycle and rebuilds the list once data exists. Search text filters
 * newsList into whichever adapters have been created, and the Realm opened in onCreate is shared
 * with the adapters until onDestroy closes it.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import org.prinovia.android.R;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.FavouriteNews;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.SharedPreferencesUtil;

public class FavouriteNewsActivity extends Activity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Stays null until listItems first runs, and afterwards always holds the full unfiltered
     * favourites, so every search filters from the complete set rather than from an earlier
     * result.
     */
    public ArrayList <NewsList> newsList;
    public Realm realm;
    /**
     * Once the design has been switched, listAdapter and mixedAdapter can both be non-null,
     * because a rebuild replaces only the adapter it needs and leaves the other field set.
     */
    public NewsListAdapter listAdapter;
    public NewsMixedAdapters mixedAdapter;
    public ImageButton backIcon,singleListButton,doubleListButton,gridListButton,mixedListButton;
    public SearchView searchView;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the night or day style applies to the views
        // of the matching layout as they are inflated.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activity_favourite_news_dark : R.layout.activity_favourite_news_light);

        // This instance stays open for the activity's lifetime because the adapters built in
        // listADapters receive it; onDestroy closes it.
        realm = Realm.getDefaultInstance();

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        recyclerView = findViewById(R.id.favourite_recyclerview);
        progressBar = findViewById(R.id.progress_favourite);

        searchView = findViewById(R.id.searchView_favourite);
        singleListButton = findViewById(R.id.img_single_favourite_list);
        doubleListButton = findViewById(R.id.img_double_favourite_list);
        gridListButton = findViewById(R.id.img_grid_favourite_list);
        mixedListButton = findViewById(R.id.img_mixed_favourite_list);

        LinearLayout statusBarLayout = findViewById(R.id.ll_statüs_bar);
        RelativeLayout listLayout = findViewById(R.id.rlv_list_);

        // Tints the indeterminate spinner white in night mode and black otherwise, so it contrasts
        // with the chosen layout.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        backClick();

        searchItems();

        // This only sets button visibility and click handlers; no list is built here, because
        // onCreate does not call listItems and data is first loaded in onResume.
        listDesingClick();

        App.sendAnalicyst(this,"FavouriteNewsActivity",mFirebaseAnalytics);
    }

    /**
     * Reloading on every resume covers the first load and also picks up any Realm changes made
     * while the activity was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        listItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here pairs with getDefaultInstance in onCreate; the adapters hold the same
        // instance, so it must not be used after this point.
        realm.close();
    }

    private void backClick(){
        backIcon = findViewById(R.id.favourite_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on the title. An empty query matches every
     * title, so clearing the search box shows the full list again; for example, the query "Eko"
     * keeps a title containing "ekonomi".
     */
    private ArrayList<NewsList> filter(ArrayList<NewsList> models, String query) {
        query = query.toLowerCase();

        final ArrayList<NewsList> filteredModelList = new ArrayList<>();
        for (NewsList model : models) {
            final String text = model.getBaslik().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void listADapters(){

        // The design is read fresh from preferences on each call, so a value written with apply()
        // just before is already visible here, since apply updates the in-memory preferences at
        // once.
        SharedPreferences sharedPreferences = getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE);
        String design_ = sharedPreferences.getString(Request.design,"");

        // An empty string, which is what a never-saved design returns, falls to the final else and
        // gets the same mixed layout as Request.mixedList.
        if (design_ != null && !design_.equals("")){

            if (design_.equals(Request.mixedList)){
                // In the mixed grid of two spans, items whose view type is 2 take one span, so two
                // sit side by side; every other type takes both spans and fills the row.
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(final int position) {
                        return mixedAdapter.getItemViewType(position) == 2 ? 1 : 2;
                    }
                };

                // Stopping the scroll and clearing the recycled pool and child views before
                // swapping the layout manager keeps view holders made for the old adapter from
                // being reused by the new one.
                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                gridLayoutManager=new GridLayoutManager(this,2);
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

                // The ad sources come from static fields on MainActivity, so this screen shares
                // whatever ad objects MainActivity holds when the rebuild happens.
                mixedAdapter = new NewsMixedAdapters(newsList,this,MainActivity.mNativeAdsManager,MainActivity.unifiedNativeAdsss,realm);
                recyclerView.setLayoutManager(gridLayoutManager);

                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);

                recyclerView.setAdapter(mixedAdapter);
                mixedAdapter.notifyDataSetChanged();

            }else if (design_.equals(Request.thebigList)){

                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                listAdapter = new NewsListAdapter(newsList,this,MainActivity.mNativeAdsManager, Request.favourite,MainActivity.nativeCustomTemplateAds,realm);
                recyclerView.setLayoutManager(staggeredLayoutManager);

                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);

                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();

            }else {

                recyclerView.stopScroll();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.removeAllViews();

                staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                listAdapter = new NewsListAdapter(newsList,this,MainActivity.mNativeAdsManager, Request.favourite,MainActivity.nativeCustomTemplateAds,realm);
                recyclerView.setLayoutManager(staggeredLayoutManager);

                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);

                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();

            }


        }else {

            final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    return mixedAdapter.getItemViewType(position) == 2 ? 1 : 2;
                }
            };

            recyclerView.stopScroll();
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();

            gridLayoutManager=new GridLayoutManager(this,2);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

            mixedAdapter = new NewsMixedAdapters(newsList,this,MainActivity.mNativeAdsManager,MainActivity.unifiedNativeAdsss,realm);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.setHasFixedSize(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

            recyclerView.setAdapter(mixedAdapter);
            mixedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each button stands for the current design, and tapping it advances the cycle singleList,
     * thebigList, gridList, mixedList and back to singleList. The button for the new design is
     * shown and the other three are hidden.
     */
    private void listDesingClick(){
        SharedPreferences sharedPreferences = getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE);
        String design = sharedPreferences.getString(Request.design,"");

        // A saved value that matches none of the four constants changes no visibility, so the
        // buttons keep whatever the layout file declares.
        if (!design.equals("")){

            if (design.equals(Request.thebigList)){
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            }else if (design.equals(Request.gridList)){
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);
            }else if (design.equals(Request.mixedList)){
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);
            }else if (design.equals(Request.singleList)){
                singleListButton.setVisibility(View.VISIBLE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);
            }

        }else {
            singleListButton.setVisibility(View.GONE);
            doubleListButton.setVisibility(View.GONE);
            gridListButton.setVisibility(View.GONE);
            mixedListButton.setVisibility(View.VISIBLE);
        }


        // The single button is visible while the design is singleList; tapping it moves to
        // thebigList and reveals the double button.
        singleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.VISIBLE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);

                SharedPreferences sharedPreferences = getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString(Request.design,Request.thebigList);
                editor.apply();

                // newsList stays null until listItems has run, so a tap before that only saves
                // the design.
                if (newsList != null){
                    listADapters();
                }

            }
        });

        // The double button is visible while the design is thebigList; tapping it saves gridList,
        // which listADapters shows as one column.
        doubleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.VISIBLE);
                mixedListButton.setVisibility(View.GONE);


                SharedPreferences sharedPreferences = getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString(Request.design,Request.gridList);
                editor.apply();

                if (newsList != null){
                    listADapters();
                }

            }
        });

        // The grid button is visible while the design is gridList; tapping it moves to mixedList,
        // the two-span grid.
        gridListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleListButton.setVisibility(View.GONE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.VISIBLE);


                SharedPreferences sharedPreferences = getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString(Request.design,Request.mixedList);
                editor.apply();

                if (newsList != null){
                    listADapters();
                }

            }
        });

        // The mixed button is visible while the design is mixedList or unset; tapping it saves
        // singleList and brings the cycle back to the single button.
        mixedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleListButton.setVisibility(View.VISIBLE);
                doubleListButton.setVisibility(View.GONE);
                gridListButton.setVisibility(View.GONE);
                mixedListButton.setVisibility(View.GONE);


                SharedPreferences sharedPreferences = getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString(Request.design,Request.singleList);
                editor.apply();

                if (newsList != null){
                    listADapters();
                }
            }
        });

    }

    private void listItems(){
        progressBar.setVisibility(View.VISIBLE);
        // Sorting on "tarih" descending puts the newest favourites first, and that order carries
        // into newsList and from there into every filtered result.
        RealmResults<FavouriteNews> favouriteNews = realm.where(FavouriteNews.class).sort("tarih", Sort.DESCENDING).findAll();

        if (favouriteNews != null){
            if (favouriteNews.size() > 0){

                // Starting at -1 makes the first item take the else branch and become type 0.
                // Trace: items 0 to 4 get types 0, 1, 2, 3, 4, and at item 5 tip is 4, which fails
                // tip < 4 and resets it to 0.
                int tip = -1;

                // A new list is built on each resume instead of being appended to, so a favourite
                // removed since the last pass no longer appears.
                newsList = new ArrayList<>();

                for (int i = 0; i < favouriteNews.size(); i++) {
                    // item types cycle through 0..4
                    if (tip >= 0 && tip < 4) {
                        tip++;
                    }else {
                        tip = 0;
                    }
                    // Each Realm object is copied field by field into a plain NewsList, and filter
                    // and the adapters work on those copies rather than on the live results.
                    NewsList newsListss = new NewsList();
                    // The type set here is what NewsMixedAdapters reports through getItemViewType;
                    // in the mixed layout, items of type 2 take half the row width.
                    newsListss.setTYPE(tip);
                    newsListss.setBaslik(favouriteNews.get(i).getBaslik());
                    newsListss.setDetayVarMi(favouriteNews.get(i).getDetayVarMi());
                    newsListss.setHaberID(favouriteNews.get(i).getHaberID());
                    newsListss.setIcerik(favouriteNews.get(i).getIcerik());
                    newsListss.setKategoriAdi(favouriteNews.get(i).getKategoriAdi());
                    newsListss.setKategoriID(favouriteNews.get(i).getKategoriID());
                    newsListss.setKaynakAdi(favouriteNews.get(i).getKaynakAdi());
                    newsListss.setKaynakID(favouriteNews.get(i).getKaynakID());
                    newsListss.setKaynakLogo(favouriteNews.get(i).getKaynakLogo());
                    newsListss.setLike(favouriteNews.get(i).getLike());
                    newsListss.setLink(favouriteNews.get(i).getLink());
                    newsListss.setRenk(favouriteNews.get(i).getRenk());
                    newsListss.setResim(favouriteNews.get(i).getResim());
                    newsListss.setSpot(favouriteNews.get(i).getSpot());
                    newsListss.setTarih(favouriteNews.get(i).getTarih());
                    newsListss.setTarih2(favouriteNews.get(i).getTarih2());
                    newsListss.setUnlike(favouriteNews.get(i).getUnlike());
                    newsListss.setWebView(favouriteNews.get(i).getWebView());


                    newsList.add(newsListss);

                }

                // Adapters are rebuilt from the favourites found. With none, they are rebuilt
                // empty, so nothing the previous pass set stays shown, and the dialog appears.
                listADapters();

            }else {
                // Setting an empty list and rebuilding clears rows left over from an earlier pass
                // before the no-record dialog appears.
                newsList = new ArrayList<>();
                listADapters();
                AlertDialog.errorDialog(this,getString(R.string.kayıtyok));
            }
        }else {
            AlertDialog.errorDialog(this,getString(R.string.kayıtyok));
        }

        // The query, the copy loop and the adapter rebuild all run inside this same call, so the
        // bar is hidden again before the method returns.
        progressBar.setVisibility(View.GONE);
    }

    private void searchItems(){

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On a focus change in either direction, the search box gets the rounded
                // background matching night mode.
                Drawable backg = getResources().getDrawable(SharedPreferencesUtil.getNightMode(FavouriteNewsActivity.this) ? R.drawable.corner_dark : R.drawable.corner_white);
                searchView.setBackground(backg);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView carry out its own close behaviour after the
                // background is made transparent.
                searchView.setBackgroundColor(getResources().getColor(R.color.transparant));
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.setBackgroundColor(getResources().getColor(R.color.transparant));
                // Returning false leaves submit handling to SearchView; the list is already
                // filtered as the text changes, so submit only resets the background.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Each adapter that exists gets its own filtered copy of the full newsList,
                // including an adapter that is no longer attached after a design switch.
                if (listAdapter != null){
                    final ArrayList<NewsList> filteredModelList = filter(newsList, s);
                    listAdapter.setSearchResult(filteredModelList);
                }

                if (mixedAdapter != null){
                    final ArrayList<NewsList> filteredModelList = filter(newsList, s);
                    mixedAdapter.setSearchResult(filteredModelList);
                }

                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
    }
}
