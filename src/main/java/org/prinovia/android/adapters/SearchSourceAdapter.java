/*
 * Renders a list of categories where each row shows the category name, a source count and one
 * add/remove toggle per source, and stores the toggles as RegisteredResource rows in the given
 * Realm. onCreateViewHolder picks a dark or light row layout from the night-mode preference.
 * onBindViewHolder fills the row and calls listItemsSource once per source. listItemsSource looks
 * up Realm by kaynakID to set the button's starting look, and on click it adds or deletes the
 * stored row. Every toggle sets SetupActivity.change and then calls
 * SearchSourceActivity.bottomClickBars. The Realm instance comes from the caller and must stay
 * open while rows are bound and clicked.
 */
package org.prinovia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.CategoryActivity;
import org.prinovia.android.activity.SearchSourceActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.models.SearchSource;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SearchSourceAdapter extends RecyclerView.Adapter {
    /**
     * Categories in display order; the constructor keeps the caller's list reference, so changes
     * the caller makes to that list show here on the next bind.
     */
    private List<SearchSource> arrayList;
    private String color;
    private Context context;
    private LayoutInflater inflater;
    public Realm realm;

    /**
     * Both are passed through unchanged to CategoryActivity as the ulkeName and flagIcon extras.
     */
    private String ulkeName;
    private String bayrak;
     /**
      * The context must be an Activity because listItemsSource casts it to show the warning
      * dialog; the inflater is fetched once here and reused by onCreateViewHolder.
      */
     public SearchSourceAdapter(ArrayList<SearchSource> arrayList, Activity context, Realm realm, String ulkeName, String bayrak) {
        this.arrayList = arrayList;
        this.context = context;
        this.ulkeName = ulkeName;
        this.bayrak = bayrak;
        this.realm = realm;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates one source row, gives its button the registered or unregistered look from a Realm
     * lookup, wires the toggle, and appends the row to viewGroup.
     */
    private void listItemsSource(ViewGroup viewGroup, SearchSource.Kaynaklar kaynaklar, String color) {
        View sourceList;
        // The night-mode preference is read when the row is inflated, so rows already on screen
        // keep their theme until they are rebound.
        if (SharedPreferencesUtil.getNightMode(context)) {
            sourceList = View.inflate(context, R.layout.source_add_layout_dark, null);
        } else {
            sourceList = View.inflate(context, R.layout.source_add_layout_light, null);
        }

        ImageButton add = (ImageButton)sourceList.findViewById(R.id.button_ekle);
        TextView sourceName = (TWTextView)sourceList.findViewById(R.id.textview_source_name);

        // Any match counts as registered, even if more than one row shares this kaynakID.
        RealmResults<RegisteredResource> removeOrAdd = realm.where(RegisteredResource.class)
                .equalTo("kaynakID", kaynaklar.getKaynakID())
                .findAll();

        sourceName.setText(kaynaklar.getKaynakAdi());

        // Registered rows get a white delete icon on the selected background, and others get a
        // grey plus on the unselected background; the click handler sets the same two looks, so
        // both places must change together.
        if (removeOrAdd.size() > 0) {
            add.setImageResource(R.drawable.delete);
            add.setColorFilter(Color.parseColor("#FFFFFF"));
            if (SharedPreferencesUtil.getNightMode(context)) {
                add.setBackground(context.getResources().getDrawable(R.drawable.button_select_dark));
            } else {
                add.setBackground(context.getResources().getDrawable(R.drawable.button_select_white));
            }
        } else {
            add.setImageResource(R.drawable.plus_icon);
            add.setColorFilter(Color.parseColor("#848484"));
            if (SharedPreferencesUtil.getNightMode(context)) {
                add.setBackground(context.getResources().getDrawable(R.drawable.button_unselected_dark));
            } else {
                add.setBackground(context.getResources().getDrawable(R.drawable.button_unselected));
            }
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetupActivity.change = true;
                // The lookup is repeated at click time instead of reusing removeOrAdd, so the
                // toggle follows the stored state at that moment rather than at bind time.
                RealmResults<RegisteredResource>  kontrol = realm.where(RegisteredResource.class)
                        .equalTo("kaynakID", kaynaklar.getKaynakID())
                        .findAll();
                if (kontrol.size() > 0) {
                    realm.beginTransaction();
                    // Deletes every row with this kaynakID, so duplicates are cleared in one tap.
                    kontrol.deleteAllFromRealm();
                    realm.commitTransaction();
                    add.setColorFilter(Color.parseColor("#848484"));
                    add.setImageResource(R.drawable.plus_icon);
                    if (SharedPreferencesUtil.getNightMode(context)) {
                        add.setBackground(context.getResources().getDrawable(R.drawable.button_unselected_dark));
                    } else {
                        add.setBackground(context.getResources().getDrawable(R.drawable.button_unselected));
                    }

                } else {

                    RealmResults<RegisteredResource> contains = realm.where(RegisteredResource.class).findAll();
                    // The cap counts RegisteredResource rows across all sources: with 149 stored
                    // the add goes through and makes 150, and the next add shows the warning and
                    // writes nothing.
                    if (contains.size() < 150) {

                        realm.beginTransaction();
                        // createObject must run inside the open transaction; the new row carries
                        // only kaynakID.
                        RegisteredResource findCurrentKaynakID = realm.createObject(RegisteredResource.class);
                        findCurrentKaynakID.setKaynakID(kaynaklar.getKaynakID());
                        realm.commitTransaction();
                        add.setColorFilter(Color.parseColor("#FFFFFF"));
                        add.setImageResource(R.drawable.delete);
                        if (SharedPreferencesUtil.getNightMode(context)) {
                            add.setBackground(context.getResources().getDrawable(R.drawable.button_select_dark));
                        } else {
                            add.setBackground(context.getResources().getDrawable(R.drawable.button_select_white));
                        }
                        
                    } else {
                        AlertDialog.showWarningDialog((Activity) context, context.getString(R.string.en_cok_yüz));
                    }
                }
                
                // Runs after every click, including a rejected add, so the bottom bar is refreshed
                // from the current Realm contents.
                SearchSourceActivity.bottomClickBars(realm, context);
            }
        });
        viewGroup.addView(sourceList);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views; sourceLayout is the container that listItemsSource fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TWTextView sourceSizeText, categoryText;
        public ImageButton categoryClick;
        public LinearLayout sourceLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            sourceSizeText = (TWTextView)itemView.findViewById(R.id.txt_source_size);
            categoryClick = (ImageButton) itemView.findViewById(R.id.iv_category_click);
            categoryText = (TWTextView)itemView.findViewById(R.id.txt_source_category);
            TextView side = (TextView)itemView.findViewById(R.id.txt_source_line_color);
            sourceLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_source_adapter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        final SearchSource searchSource = arrayList.get(i);
        int kaynakSize = searchSource.getKaynaklar().size();
        // Clears source rows left from an earlier bind of this holder before adding this
        // category's rows; otherwise they would pile up.
        viewHolder.sourceLayout.removeAllViews();
        viewHolder.categoryText.setText(searchSource.getKategoriAdi());
        // Shows getKaynakCount() rather than the size of getKaynaklar(), followed by a space and
        // the localized R.string.fazla text; for example, a count of 12 gives "12 " plus that
        // text.
        viewHolder.sourceSizeText.setText(searchSource.getKaynakCount() + " " + context.getString(R.string.fazla));

        for (int k = 0 ; k < searchSource.getKaynaklar().size() ; k++) {

               listItemsSource(viewHolder.sourceLayout, searchSource.getKaynaklar().get(k), searchSource.getRenk());

        }

        // Opens CategoryActivity for this category. categoryCount is sent as a String, while
        // categoryId and ulkeId keep the types that SearchSource returns.
        viewHolder.categoryClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent sourcelist = new Intent(context, CategoryActivity.class);
                    sourcelist.putExtra("categoryId", searchSource.getKategoriID());
                    sourcelist.putExtra("ulkeId", searchSource.getUlkeID());
                    sourcelist.putExtra("kategoriName", searchSource.getKategoriAdi());
                    sourcelist.putExtra("ulkeName", ulkeName);
                    sourcelist.putExtra("categoryColor", searchSource.getRenk());
                    sourcelist.putExtra("categoryCount", String.valueOf(searchSource.getKaynakCount()));
                    sourcelist.putExtra("flagIcon", bayrak);
                    context.startActivity(sourcelist);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (SharedPreferencesUtil.getNightMode(context)) {
            view = inflater.inflate(R.layout.adapter_sourcelist_dark, viewGroup, false);

        } else {
            view = inflater.inflate(R.layout.adapter_sourcelist_light, viewGroup, false);
        }

        return new ViewHolder(view);
    }

    /**
     * Returning the position makes each position its own view type, so RecyclerView never gives a
     * holder bound at one position to another; onCreateViewHolder ignores the type and picks the
     * layout only by theme.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
