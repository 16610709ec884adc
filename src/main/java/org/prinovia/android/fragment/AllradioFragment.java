/*
 * Shows the radio stations of a chosen country, fetched from a remote service, and lets the user
 * pick another country or delete every stored favourite radio. onCreateView binds the views, shows
 * the saved country name and, when online, starts listRadioChannel; tapping the country box runs
 * listRadioCountry, which fetches the country list once and keeps it in mCountyArrayList.
 * singeChoiceListCountry then shows a picker, saves the choice under the "RadioCountryNews"
 * preferences and reloads the stations, which read the saved id back from the same preferences.
 * The Realm instance opened in onCreateView is handed to the adapter and closed in onDestroyView.
 */
package org.prinovia.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.material.widget.RelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.RadioActivity;
import org.prinovia.android.adapters.RadioListAdapter;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.FavouriteRadio;
import org.prinovia.android.models.Radio;
import org.prinovia.android.models.RadioCountryList;
import org.prinovia.android.u131nterface.CountryRadioInterface;
import org.prinovia.android.u131nterface.RadioListInterface;
import org.prinovia.android.u131nterfaceModels.CountryRadioList;
import org.prinovia.android.u131nterfaceModels.RadioList;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.Connectivity;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class AllradioFragment extends Fragment {

    public GridLayoutManager mLinearLayoutManager;
    /**
     * Static, so every instance shares it; each successful station response replaces it with a
     * freshly built list.
     */
    public static ArrayList<Radio> arrayList;
    /**
     * Null until the first country response arrives; from then on listRadioCountry reuses it
     * instead of calling the service again, and its order matches the names shown in the dialog.
     */
    public ArrayList<RadioCountryList> mCountyArrayList;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public Realm realm;
    private FirebaseAnalytics mFirebaseAnalytics;
    public RecyclerView mRecyclerView;
    /**
     * Static and rebuilt on each station load; the delete handler notifies it after removing
     * favourites.
     */
    public static RadioListAdapter radioListAdapter;
    public ProgressBar progres_radio_list;
    public RadioListInterface countriesApi;
    public CountryRadioInterface countryRadioApi;
    public RelativeLayout rlv_radio_country;
    public RelativeLayout relative_delete_radios;
    public TWTextView radios_names;
    /**
     * Index preselected in the country dialog, or -1 when no country has been saved.
     */
    private int checkedItems;
    /**
     * Id under which the showcase library records the tutorial sequence below.
     */
    private static final String RADIO_COUNTRY_ID = "RADIO_COUNTRY_ID";

    public AllradioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_allradio, container, false);
        // Opened per view and closed in onDestroyView, so the adapter built with it must not
        // outlive the view.
        realm = Realm.getDefaultInstance();
        mRecyclerView = view.findViewById(R.id.radio_list_recyclerview);
        progres_radio_list = (ProgressBar) view.findViewById(R.id.progres_radio_list);
        rlv_radio_country = view.findViewById(R.id.rlv_radio_country);
        radios_names = view.findViewById(R.id.radios_names);
        relative_delete_radios = (RelativeLayout) view.findViewById(R.id.relative_delete_radios);
        mSwipeRefreshLayout = view.findViewById(R.id.radio_list_refresh);

        // All three night-mode checks pick white on a dark theme and black otherwise.
        progres_radio_list.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(getActivity()) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        rlv_radio_country.setBackgroundDrawable(SharedPreferencesUtil.getNightMode(getActivity()) ? getActivity().getResources().getDrawable(R.drawable.corner_dark) : getActivity().getResources().getDrawable(R.drawable.corner_white));
        radios_names.setTextColor(SharedPreferencesUtil.getNightMode(getActivity()) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));

        // The name, id and index saved by the country picker; an empty name leaves the layout's
        // default text.
        SharedPreferences sp = getActivity().getSharedPreferences("RadioCountryNews", Context.MODE_PRIVATE);
        String stringName = sp.getString("name", "");
        if (!stringName.equals("")) {
            radios_names.setText(stringName);
        }

        if (getActivity() != null) {
            // When offline, no station load starts and the country box gets no click listener, so
            // only the dialog appears; the swipe-refresh listener below is still set.
            if (Connectivity.isConnected(getActivity())) {
                listRadioChannel();
                rlv_radio_country.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listRadioCountry();
                    }
                });
            } else
                AlertDialog.showNoInternetConnectionDialog(getActivity(), null);
        }
        relative_delete_radios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progres_radio_list.setVisibility(View.VISIBLE);
                // Deletes every FavouriteRadio row inside one transaction; with no rows nothing is
                // written and no adapter is notified.
                RealmResults<FavouriteRadio> results = realm.where(FavouriteRadio.class).findAll();
                if (results != null) {
                    if (results.size() > 0) {
                        realm.beginTransaction();
                        results.deleteAllFromRealm();
                        realm.commitTransaction();
                        if (radioListAdapter != null) {
                            radioListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                progres_radio_list.setVisibility(View.GONE);
            }
        });

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // Three steps shown in order, half a second apart; the third targets a static view in
        // RadioActivity, which must already be set when this view is created.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), RADIO_COUNTRY_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(rlv_radio_country, getString(R.string.bilgilendirme), getString(R.string.got_ıt));
        sequence.addSequenceItem(relative_delete_radios, getString(R.string.favourite_radio), getString(R.string.got_ıt));
        sequence.addSequenceItem(RadioActivity.search_Radio, getString(R.string.search_radio), getString(R.string.got_ıt));
        sequence.start();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listRadioChannel();
                // The swipe spinner stops at once; progres_radio_list shows the fetch in progress
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here means any later use of the adapter's Realm reference would fail.
        realm.close();
    }

    /**
     * A new Retrofit client is built on each call; the station list is requested for the saved
     * country id, or a fixed default id when none is saved, along with the stored registration
     * token.
     */
    private void listRadioChannel() {
        progres_radio_list.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RadioCountryNews", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("id", "");

        SharedPreferences prefs = getActivity().getSharedPreferences("registrationId" , Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");

        // No country chosen yet, so the fixed default id is sent.
        if (id.equals("")){
            id = "f226406b23c8459fa21ae06bacd38241";
        }

        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.radio_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        countriesApi = retrofit.create(RadioListInterface.class);

        final String finalId = id;
        // Sends the header token, country id, registration token, device value and the constant
        // "Gather".
        Call<RadioList[]> radioStationsCall = countriesApi.getJsonValues(getString(R.string.header_token), finalId, token , Request.device, "Gather");
        radioStationsCall.enqueue(new Callback<RadioList[]>() {

            @Override
            public void onResponse(Call<RadioList[]> call, Response<RadioList[]> response) {
                // The response can arrive after the fragment is detached, when getActivity() would
                // be null and views stale, so it is dropped.
                if (!isAdded()) return;
                Log.e("radio", String.valueOf(call.request().url()));
                if (response.body() != null) {
                    if (arrayList != null) {
                        arrayList.clear();
                    }
                    arrayList = new ArrayList<>();
                    // Each RadioList is copied field by field into a Radio, keeping the server's
                    // order.
                    for (RadioList item : response.body()) {
                        Radio radio = new Radio();
                        radio.setStreamLink(item.streamLink);
                        radio.setName(item.name);
                        radio.setImageLink(item.imageLink);
                        radio.setId(item.id);
                        radio.setCountryId(item.countryId);
                        arrayList.add(radio);
                    }
                    mRecyclerView.stopScroll();
                    mRecyclerView.getRecycledViewPool();
                    // A new adapter is built per load with the shared Realm and the native ads
                    // held by MainActivity.
                    radioListAdapter = new RadioListAdapter(getActivity(), arrayList, realm, MainActivity.unifiedNativeAdsss);
                    // A span count of 1 makes the grid a single column, like a vertical list.
                    mLinearLayoutManager = new GridLayoutManager(getActivity(), 1);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mRecyclerView.setHasFixedSize(true);
                    ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
                    mRecyclerView.setAdapter(radioListAdapter);
                    radioListAdapter.notifyDataSetChanged();
                }
                // Runs for a null body too, so the spinner never stays on after a reply.
                progres_radio_list.setVisibility(View.GONE); //Radio Listeleme işlemlerinden sonra Progres bar kapatılıyor.
            }

            @Override
            public void onFailure(Call<RadioList[]> call, Throwable throwable) {
                if (!isAdded()) return;
                progres_radio_list.setVisibility(View.GONE);
                // The error dialog gets the token, the request URL and the exception message.
                AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası), token, call.request().url().toString(), throwable.getMessage());
            }
        });
    }

    /**
     * Opens the country picker, using the cached list when present, else fetching countries in the
     * device language, for example "en" for an English locale.
     */
    private void listRadioCountry() {
        progres_radio_list.setVisibility(View.VISIBLE);

        String language = Locale.getDefault().getLanguage();
        // Cache hit: names are copied in list order so dialog indexes line up with
        // mCountyArrayList.
        if (mCountyArrayList != null && mCountyArrayList.size() > 0) {
            List<String> countryList = new ArrayList();
            for (int i = 0; i < mCountyArrayList.size(); i++) {
                countryList.add(mCountyArrayList.get(i).getName());
            }
            if (countryList.size() > 0) {
                singeChoiceListCountry(countryList);
            }
            progres_radio_list.setVisibility(View.GONE);
        } else {
            SharedPreferences prefs = getActivity().getSharedPreferences("registrationId" , Context.MODE_PRIVATE);
            String token = prefs.getString("token", "");

            OkHttpClient client = new OkHttpClient();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(getString(R.string.radio_country_url))
                    .client(client);

            // This builder has no converter factory of its own, so Gson is added here, as the
            // station request adds it.
            countryRadioApi = builder.addConverterFactory(GsonConverterFactory.create()).build().create(CountryRadioInterface.class);

            // Same header, token, device and "Gather" values as the station call, plus the
            // language code.
            Call<CountryRadioList[]> countryRadioCall = countryRadioApi.countryList(getString(R.string.header_token), token , Request.device, "Gather", language);
            countryRadioCall.enqueue(new Callback<CountryRadioList[]>() {

                @Override
                public void onResponse(Call<CountryRadioList[]> call, Response<CountryRadioList[]> response) {
                    if (!isAdded()) return;
                    if (response.body() != null) {
                        if (mCountyArrayList != null) {
                            mCountyArrayList.clear();
                        }
                        List<String> countryList = new ArrayList();

                        // Names are added in the same loop as the countries, so index i of
                        // countryList is the same country as index i of mCountyArrayList.
                        mCountyArrayList = new ArrayList<>();
                        for (CountryRadioList item : response.body()) {
                            RadioCountryList radio = new RadioCountryList();
                            radio.setId(item.id);
                            radio.setName(item.name);
                            countryList.add(item.name);
                            mCountyArrayList.add(radio);
                        }
                        // An empty array shows no dialog; the spinner is still hidden below.
                        if (countryList.size() > 0) {
                            singeChoiceListCountry(countryList);
                        }
                    }
                    progres_radio_list.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<CountryRadioList[]> call, Throwable errorBody) {
                    if (!isAdded()) return;
                    progres_radio_list.setVisibility(View.GONE);
                    AlertDialog.showErrorDialog(getActivity(), getString(R.string.servisHatası), token, call.request().url().toString(), errorBody.getMessage());
                }
            });
        }
    }

    /**
     * Shows a single-choice dialog of country names; picking one saves that country and reloads
     * the stations for it.
     */
    private void singeChoiceListCountry(final List<String> countryList) {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RadioCountryNews", Context.MODE_PRIVATE);
        String select = sharedPreferences.getString("select", "");
        // "select" stores the last picked index as text, e.g. "3" preselects the fourth entry; an
        // empty value gives -1, so nothing is checked.
        if (select.equals("")) {
            checkedItems = -1;
        } else {
            checkedItems = Integer.parseInt(select);
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.bilgilendirme));
        builder.setSingleChoiceItems(countryList.toArray(new String[countryList.size()]), checkedItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The pick is matched by name ignoring case; if two countries share a name, each
                // match saves and reloads, and the last one's values stay.
                for (int i = 0; i < mCountyArrayList.size(); i++) {
                    if (mCountyArrayList.get(i).getName().toUpperCase().equals(countryList.get(which).toUpperCase())) {
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RadioCountryNews", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id", mCountyArrayList.get(i).getId());
                        editor.putString("name", mCountyArrayList.get(i).getName());
                        editor.putString("select", String.valueOf(which));
                        // apply() writes to disk in the background, but the in-memory values
                        // change at once, so listRadioChannel below already reads the new id.
                        editor.apply();
                        radios_names.setText(mCountyArrayList.get(i).getName());
                        listRadioChannel(); //Ülkeye göre filtreleme yapması için.
                    }
                }
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
}
