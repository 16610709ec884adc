/*
 * Shows radio stations with a name, an image, a favourite button and a play/pause button, and acts
 * on taps. onBindViewHolder reads the favourite state from Realm, and the playing state from the
 * "play" preferences and MainActivity's static player. A favourite tap adds or deletes a
 * FavouriteRadio row. A play tap either toggles the stream already loaded or hands the station to
 * MainActivity.playRadio. The static index and the loadingLink field record the last tapped
 * station for MusicService and for the progress bar.
 */
package org.prinovia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.RadioActivity;
import org.prinovia.android.fragment.AllradioFragment;
import org.prinovia.android.models.FavouriteRadio;
import org.prinovia.android.models.Radio;
import org.prinovia.android.service.MusicService;
import org.prinovia.android.service.PlaybackStatus;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

/**
 * All radios of the chosen country. Each row has the station's image, a favourite toggle stored
 * in Realm and a play/pause button driving MainActivity's shared player, as in FavouriteRadioAdapters.
 */
public class RadioListAdapter extends RecyclerView.Adapter {

    /**
     * Position in AllradioFragment.arrayList of the station last tapped here, or -1 if none.
     * MusicService steps it for its back and next actions, so it stays a position in the full
     * list even while a search shows a filtered one.
     */
    public static int index = -1;

    /**
     * Used on the UI thread, both for the favourite query on each bind and for the toggle
     * transaction.
     */
    public Realm realm;
    private List<Radio> arrayList;
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Stream of the row whose play button was tapped last. Only that row may keep its progress
     * bar, which playRadio shows and hides; every other bind hides it.
     */
    private String loadingLink;

    /**
     * The ad list is accepted for the caller's sake; this list has no ad rows.
     */
    public RadioListAdapter(Activity context, ArrayList<Radio> arrayList, Realm realm, ArrayList<UnifiedNativeAd> unifiedNativeAds) {
        this.context = context;
        this.arrayList = arrayList;
        this.realm = realm;
        // Taken from the Activity once; onCreateViewHolder reuses it for every row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference with a search result. The result holds the same Radio objects
     * as AllradioFragment.arrayList, which is how index is found again on a tap.
     */
    public void setSearchResult(ArrayList<Radio> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TWTextView nameText;
        public ImageButton selectButton;
        public ImageButton pauseIcon;
        public ProgressBar playProgress;
        public ImageView radioImage;

        public ViewHolder(View v) {
            super(v);
            radioImage = v.findViewById(R.id.img_radio);
            pauseIcon = v.findViewById(R.id.pause_icon);
            nameText = v.findViewById(R.id.txt_radio_name);
            selectButton = v.findViewById(R.id.button_select_radio);
            playProgress = v.findViewById(R.id.play_progress);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = mInflater.inflate(SharedPreferencesUtil.getNightMode(context) ? R.layout.adapter_radio_list_dark
                : R.layout.adapter_radio_list_light, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null search result shows an empty list.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Radio radio = arrayList.get(position);
        final ViewHolder radioHolder = (ViewHolder) holder;
        radioHolder.nameText.setText(radio.getName());
        // Picasso binds its request to this ImageView, so a recycled row's new request replaces
        // the one it had before.
        Picasso.get().load(radio.getImageLink()).into(radioHolder.radioImage);
        // The icon is recomputed on every bind, so after a full refresh only the playing row shows
        // pause.
        radioHolder.pauseIcon.setImageResource(isPlaying(radio) ? R.drawable.pause : R.drawable.play);
        // This only hides: the bar of the station being loaded is left as playRadio set it, and
        // every other row loses it, including a recycled holder that last showed that station.
        if (radio.getStreamLink() == null || !radio.getStreamLink().equals(loadingLink)) {
            radioHolder.playProgress.setVisibility(View.GONE);
        }
        // One Realm query per bind; any FavouriteRadio row with the same id makes the station a
        // favourite.
        showFavourite(radioHolder, realm.where(FavouriteRadio.class).equalTo("id", radio.getId()).findAll().size() > 0);

        radioHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-queried on click, so the tap acts on the current Realm state.
                RealmResults<FavouriteRadio> findRadio = realm.where(FavouriteRadio.class).equalTo("id", radio.getId()).findAll();
                // The state read here decides both the write and the new icon, so the icon is set
                // without a second query.
                boolean wasFavourite = findRadio.size() > 0;
                realm.beginTransaction();
                if (wasFavourite) {
                    // Deletes every row with this id, so duplicates, if any, all go at once.
                    findRadio.deleteAllFromRealm();
                } else {
                    // createObject must run inside the open transaction; all five fields are
                    // copied, so the favourite row holds the station's data on its own.
                    FavouriteRadio newItem = realm.createObject(FavouriteRadio.class);
                    newItem.setCountryId(radio.getCountryId());
                    newItem.setId(radio.getId());
                    newItem.setImageLink(radio.getImageLink());
                    newItem.setName(radio.getName());
                    newItem.setStreamLink(radio.getStreamLink());
                }
                realm.commitTransaction();
                showFavourite(radioHolder, !wasFavourite);
            }
        });

        radioHolder.pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a search shows 3 stations, and the tapped one sits at 5 in the full
                // list, so index becomes 5; if it is not found there, the row's position in the
                // shown list is used.
                int fullPosition = AllradioFragment.arrayList != null ? AllradioFragment.arrayList.indexOf(radio) : -1;
                index = fullPosition >= 0 ? fullPosition : holder.getAdapterPosition();
                // Set before playback starts, so later binds keep this row's progress bar.
                loadingLink = radio.getStreamLink();
                String dataSource = MainActivity.getDataSource();
                // The stream already loaded toggles pause/start; any other stream starts afresh.
                // playRadio saves the station in the "play" preferences once it plays.
                if (dataSource != null && dataSource.equals(radio.getStreamLink()) && MainActivity.mediaPlayer != null) {
                    // The player's current state decides the direction: a running stream is paused
                    // and shows the play icon, while a paused one restarts and shows pause.
                    boolean pause = MainActivity.mediaPlayer.isPlaying();
                    if (pause) {
                        MainActivity.mediaPlayer.pause();
                    } else {
                        MainActivity.mediaPlayer.start();
                    }
                    int icon = pause ? R.drawable.play : R.drawable.pause;
                    // RadioActivity.pause_icon and MusicService.notificationManager are static and
                    // must already be set, or this branch throws; they keep the player screen and
                    // the notification in step with this row.
                    RadioActivity.pause_icon.setImageResource(icon);
                    radioHolder.pauseIcon.setImageResource(icon);
                    MusicService.notificationManager.startNotify(pause ? PlaybackStatus.PAUSED : PlaybackStatus.PLAYING);
                } else {
                    // playRadio gets this row's progress bar and icon so it can update them while
                    // the stream loads.
                    MainActivity.playRadio(radio.getName(), radio.getStreamLink(), radio.getImageLink(), radioHolder.playProgress, radioHolder.pauseIcon);
                }
            }
        });
    }

    /**
     * A row plays when the "play" preferences name its station and stream and the player runs.
     */
    private boolean isPlaying(Radio radio) {
        SharedPreferences sharedPre = context.getSharedPreferences("play", Context.MODE_PRIVATE);
        // Name and stream must both match, which tells apart stations with the same name; the
        // player check shows every row as stopped while the stream is paused.
        return sharedPre.getString("kaynakAdi", "").equals(radio.getName())
                && sharedPre.getString("link", "").equals(radio.getStreamLink())
                && MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying();
    }

    /**
     * A favourite shows the "interest" icon on the selected background, any other station the
     * plus icon on the unselected one, in the night or day variant.
     */
    private void showFavourite(ViewHolder radioHolder, boolean favourite) {
        boolean night = SharedPreferencesUtil.getNightMode(context);
        radioHolder.selectButton.setImageResource(favourite ? R.drawable.interest : R.drawable.plus_icon);
        radioHolder.selectButton.setBackgroundDrawable(context.getResources().getDrawable(favourite
                ? (night ? R.drawable.button_select_dark : R.drawable.button_select_white)
                : (night ? R.drawable.button_unselected_dark : R.drawable.button_unselected)));
    }
}
