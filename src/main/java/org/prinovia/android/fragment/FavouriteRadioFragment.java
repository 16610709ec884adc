/*
 * Lists the favourite radios stored in Realm in a vertical list. listItems copies each stored row
 * into a new FavouriteRadio, keeps them in the static favourites list and attaches a fresh adapter
 * that also gets the Realm instance. It runs from onCreateView when the fragment is already
 * visible, from setUserVisibleHint once the view exists, and on swipe-to-refresh. The Realm
 * instance is opened in onCreateView and closed in onDestroyView.
 */
package org.prinovia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.prinovia.android.R;
import org.prinovia.android.adapters.FavouriteRadioAdapters;
import org.prinovia.android.models.FavouriteRadio;
import org.prinovia.android.util.SharedPreferencesUtil;

/**
 * Lists favourite radios stored in Realm. It reloads when it becomes visible (or, made visible
 * before its view exists, when the view is created) and on swipe-to-refresh.
 */
public class FavouriteRadioFragment extends Fragment {

    /**
     * Static, shared by every instance, and replaced on each load that finds rows.
     */
    public static FavouriteRadioAdapters favouriteAdapters;
    public static ArrayList<FavouriteRadio> favourites;
    private FirebaseAnalytics mFirebaseAnalytics;

    public RecyclerView recyclerView;
    public Realm realm;
    public ProgressBar progressBar;
    private SwipeRefreshLayout swipe_favourite_radio;

    public FavouriteRadioFragment() {

    }

    public static FavouriteRadioFragment newInstance() {
        FavouriteRadioFragment fragment = new FavouriteRadioFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite_radio, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Used by listItems and the adapter; closed in onDestroyView.
        realm = Realm.getDefaultInstance();
        recyclerView = view.findViewById(R.id.recycler_favourite_radio);
        progressBar = view.findViewById(R.id.progress_favourite);
        swipe_favourite_radio = view.findViewById(R.id.swipe_favourite_radio);

        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(getActivity()) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);

        swipe_favourite_radio.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listItems();
                // The spinner stops at once because listItems runs synchronously.
                swipe_favourite_radio.setRefreshing(false);
            }
        });
        // Made visible before its view was there: the list loads now.
        if (getUserVisibleHint()) {
            listItems();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    /**
     * Reads every FavouriteRadio row and rebuilds the list and adapter; with no rows, only the
     * view pool and child views are cleared.
     */
    private void listItems() {
        progressBar.setVisibility(View.VISIBLE);
        if (favourites != null) {
            favourites.clear();
        }
        RealmResults<FavouriteRadio> radios = realm.where(FavouriteRadio.class).findAll();
        if (radios.size() > 0) {
            favourites = new ArrayList<>();
            for (int i = 0; i < radios.size(); i++) {
                // Each row is copied into an object made with new, so the list holds plain copies
                // rather than live Realm rows.
                FavouriteRadio radio = new FavouriteRadio();
                radio.setStreamLink(radios.get(i).getStreamLink());
                radio.setName(radios.get(i).getName());
                radio.setImageLink(radios.get(i).getImageLink());
                radio.setId(radios.get(i).getId());
                radio.setCountryId(radios.get(i).getCountryId());
                favourites.add(radio);
            }

            // Clears cached and attached item views before the new adapter is set.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();
            recyclerView.setHasFixedSize(true);
            favouriteAdapters = new FavouriteRadioAdapters(favourites, getActivity(), realm);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
            recyclerView.setLayoutManager(mLinearLayoutManager);
            recyclerView.setAdapter(favouriteAdapters);
            progressBar.setVisibility(View.GONE);
        }else {
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();
            recyclerView.setHasFixedSize(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the views are null; that case is covered by the visibility check in
        // onCreateView.
        if (isVisibleToUser && getView() != null) {
            listItems();
        }
    }
}
