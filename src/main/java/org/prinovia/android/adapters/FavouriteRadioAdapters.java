/*
 * Lists favourite radio stations and lets each row toggle its favourite record in Realm and start,
 * pause or resume playback through MainActivity's shared media player. When a row is bound, it
 * reads the station name and link saved in the "play" SharedPreferences file to choose its play or
 * pause icon. It also looks up its id in Realm to choose its favourite icon. Playback taps also
 * update RadioActivity's pause icon and MusicService's notification, so those static members must
 * exist before a row is tapped. After a favourite change, the list adapter held by
 * AllradioFragment is refreshed if it exists.
 */
package org.prinovia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.RadioActivity;
import org.prinovia.android.fragment.AllradioFragment;
import org.prinovia.android.models.FavouriteRadio;
import org.prinovia.android.service.MusicService;
import org.prinovia.android.service.PlaybackStatus;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class FavouriteRadioAdapters extends RecyclerView.Adapter {

    /**
     * Must stay open while rows are bound or tapped; every favourite read and write goes through
     * it.
     */
    public Realm realm;
    private List<FavouriteRadio> arrayList;
    private LayoutInflater mInflater;
    private Activity context;

    /**
     * Static, so the values are shared by every instance. indexPlayer holds the last row whose
     * play button was tapped, or -1 if none; MusicService steps it for back and next.
     */
    public static int index = -1;
    public static int indexPlayer = -1;

    public FavouriteRadioAdapters(ArrayList<FavouriteRadio> arrayList, Activity context, Realm realm) {
        this.arrayList = arrayList;
        this.context = context;
        this.realm = realm;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the same list object the constructor received, then binds every row again.
     */
    public void addAll(ArrayList<FavouriteRadio> fArrayList) {
        arrayList.addAll(fArrayList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TWTextView nameText;
        public ImageButton selectButton;
        public ImageButton pauseIcon;
        public ProgressBar playProgress;

        public ViewHolder(View v) {
            super(v);
            pauseIcon = v.findViewById(R.id.pause_icon);
            nameText = v.findViewById(R.id.txt_radio_name);
            selectButton = v.findViewById(R.id.button_select_radio);
            playProgress = v.findViewById(R.id.play_progress);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v;
        v = mInflater.inflate(SharedPreferencesUtil.getNightMode(context)? R.layout.adapter_radio_list_dark
                : R.layout.adapter_radio_list_light, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused at the position it was
        // created for.
        return position;

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FavouriteRadio favouriteRadio = arrayList.get(position);
        ViewHolder radioHolder = (ViewHolder) holder;
        // Checks the store rather than the row object, so a station counts as a favourite only
        // while a record with its id exists.
        final RealmResults findRadio = realm.where(FavouriteRadio.class).equalTo("id", favouriteRadio.getId()).findAll();
        radioHolder.nameText.setText(favouriteRadio.getName());

        // These hold the name and link last saved for playback. Both must match this station for
        // the row to be treated as the current one.
        SharedPreferences sharedPre = context.getSharedPreferences("play", Context.MODE_PRIVATE);
        String kaynakAdi = sharedPre.getString("kaynakAdi", "");
        String stringRing = sharedPre.getString("link", "");

        // Only a matching row that is playing shows the pause icon.
        if (kaynakAdi.equals(favouriteRadio.getName()) && stringRing.equals(favouriteRadio.getStreamLink())) {
            if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                radioHolder.pauseIcon.setImageResource(R.drawable.pause);
            } else {
                radioHolder.pauseIcon.setImageResource(R.drawable.play);
            }
        } else {
            radioHolder.pauseIcon.setImageResource(R.drawable.play);
        }

        if (findRadio != null && findRadio.size() > 0) {
            radioHolder.selectButton.setImageResource(R.drawable.interest);
            if (SharedPreferencesUtil.getNightMode(context))
                radioHolder.selectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_select_dark));
            else
                radioHolder.selectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_select_white));
        } else {

            radioHolder.selectButton.setImageResource(R.drawable.delete);
            radioHolder.selectButton.setBackgroundDrawable(SharedPreferencesUtil.getNightMode(context)?context.getResources().getDrawable(R.drawable.button_unselected_dark):context.getResources().getDrawable(R.drawable.button_unselected));
        }

        radioHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looked up again at tap time, since the bind-time result may be out of date.
                final RealmResults findRadio = realm.where(FavouriteRadio.class).equalTo("id", favouriteRadio.getId()).findAll();
                if (findRadio != null && findRadio.size() > 0) {
                    realm.beginTransaction();
                    findRadio.deleteAllFromRealm();
                    realm.commitTransaction();
                    // The row leaves the list as soon as its record is deleted. Example: removing
                    // row 2 of 5 leaves 4 rows, and rows from position 2 on are bound again, so
                    // their listeners capture their new positions.
                    arrayList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, arrayList.size());

                } else {
                    realm.beginTransaction();
                    // The new record copies every field this row displays or plays from, so later
                    // lookups by id find it.
                    FavouriteRadio newItem = realm.createObject(FavouriteRadio.class);
                    newItem.setCountryId(favouriteRadio.getCountryId());
                    newItem.setId(favouriteRadio.getId());
                    newItem.setImageLink(favouriteRadio.getImageLink());
                    newItem.setName(favouriteRadio.getName());
                    newItem.setStreamLink(favouriteRadio.getStreamLink());
                    realm.commitTransaction();
                    radioHolder.selectButton.setImageResource(R.drawable.interest);
                    radioHolder.selectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_selected));

                }
                // The other radio list shows the same favourite state, so it is bound again after
                // either change. This is skipped when that list has not been created.
                if (AllradioFragment.radioListAdapter != null) {
                    AllradioFragment.radioListAdapter.notifyDataSetChanged();
                }

            }
        });


        radioHolder.pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set on every tap, including a pause or resume of the station already loaded.
                indexPlayer = position;
                String dataSource = MainActivity.getDataSource();
                if (dataSource != null) {
                    // The same stream is already loaded, so the tap only pauses or resumes it. It
                    // then updates the three places that show the state: RadioActivity's icon, the
                    // notification and this row.
                    if (dataSource.equals(favouriteRadio.getStreamLink())) {
                        if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                            MainActivity.mediaPlayer.pause();
                            RadioActivity.pause_icon.setImageResource(R.drawable.play);
                            MusicService.notificationManager.startNotify(PlaybackStatus.PAUSED);
                            ((ViewHolder) holder).pauseIcon.setImageResource(R.drawable.play);
                        } else if (MainActivity.mediaPlayer != null) {
                            MainActivity.mediaPlayer.start();
                            RadioActivity.pause_icon.setImageResource(R.drawable.pause);
                            ((ViewHolder) holder).pauseIcon.setImageResource(R.drawable.pause);
                            MusicService.notificationManager.startNotify(PlaybackStatus.PLAYING);
                        }
                    } else {
                        // A different stream goes to playRadio together with this row's progress
                        // bar and icon.
                        MainActivity.playRadio(favouriteRadio.getName(), favouriteRadio.getStreamLink(), favouriteRadio.getImageLink(), ((ViewHolder) holder).playProgress, ((ViewHolder) holder).pauseIcon);
                    }
                } else {
                    // No data source means nothing is loaded yet, so playback starts the same way
                    // as for a different stream.
                    MainActivity.playRadio(favouriteRadio.getName(), favouriteRadio.getStreamLink(), favouriteRadio.getImageLink(), ((ViewHolder) holder).playProgress, ((ViewHolder) holder).pauseIcon);
                }
            }
        });

    }
}
