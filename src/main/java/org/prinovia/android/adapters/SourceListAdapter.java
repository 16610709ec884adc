/*
 * Shows a list of categories. Each row has a header with the category name and source count, a
 * button that opens that category's screen, and one inflated child row per source in the category.
 * Each child row has a toggle button whose look shows whether a RegisteredResource record with
 * that source's kaynakID exists in the Realm given to the constructor. Tapping the button deletes
 * that record or creates it inside a transaction, with a cap of 150 records overall, then sets
 * SetupActivity.change and calls AddSourceActivity.bottomClickBars. Night mode from
 * SharedPreferencesUtil is read on each inflate and each style change to choose dark or light
 * layouts and drawables.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.AddSourceActivity;
import org.prinovia.android.activity.CategoryActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.models.Categorys;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SourceListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as given, not copied; its size is the item count and its order
     * is the row order.
     */
    private List<Categorys> arrayList;
    private Context context;

    private LayoutInflater inflater;
    /**
     * ulkeName and bayrak are only passed on as the "ulkeName" and "flagIcon" extras when a
     * category screen is opened.
     */
    private String ulkeName, bayrak;
    /**
     * Every lookup and write in this adapter goes through this instance, including those in click
     * listeners, so it must stay open on the UI thread while the list is shown.
     */
    public Realm realm;

    private String color;


    public SourceListAdapter(ArrayList<Categorys> arrayList, Activity activity, Realm realm, String ulkeName, String bayrak) {
        this.arrayList = arrayList;
        this.context = activity;
        this.ulkeName = ulkeName;
        this.bayrak = bayrak;
        this.realm = realm;

        // Taken from the activity once and used by onCreateViewHolder for every row header.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Builds one child row for a source, sets the starting button state from Realm, wires the
     * toggle, and appends the row to viewGruop.
     */
    private void listItemsSource(ViewGroup viewGruop, final Categorys.Kaynaklar kaynaklarList, String renk) {

        View layout;

        // Night mode is read on each call, so rows built after the setting changes get the new
        // layout, while rows already on screen keep theirs.
        if (SharedPreferencesUtil.getNightMode(context))
            layout = View.inflate(context, R.layout.source_add_layout_dark, null);
        else layout = View.inflate(context, R.layout.source_add_layout_light, null);

        final ImageButton buttonEkle = layout.findViewById(R.id.button_ekle);
        final TextView textSourceName = layout.findViewById(R.id.textview_source_name);
        // Any number of matches above zero counts as registered, so duplicate records for one
        // kaynakID still show a single selected state.
        final RealmResults<RegisteredResource> resources = realm.where(RegisteredResource.class).equalTo("kaynakID", kaynaklarList.getKaynakID()).findAll();

        textSourceName.setText(kaynaklarList.getKaynakAdi());


        // A registered source gets the delete icon tinted white on a selected background; an
        // unregistered one gets the plus icon tinted grey on an unselected background. The click
        // handler sets these same two looks again, so a style change must be made in both places.
        if (resources.size() > 0) {

            buttonEkle.setColorFilter(Color.parseColor("#FFFFFF"));
            buttonEkle.setImageResource(R.drawable.delete);


            if (SharedPreferencesUtil.getNightMode(context))
                buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_select_dark));
            else
                buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_select_white));

        } else {

            buttonEkle.setColorFilter(Color.parseColor("#848484"));
            buttonEkle.setImageResource(R.drawable.plus_icon);

            if (SharedPreferencesUtil.getNightMode(context))
                buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_unselected_dark));
            else
                buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_unselected));
        }


        buttonEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is set before any write, so a refused add when the cap is reached still
                // marks a change.
                SetupActivity.change = true;

                // The query runs again at click time, and deleteAllFromRealm removes every record
                // with this kaynakID, so duplicates are cleared in one tap.
                RealmResults<RegisteredResource> resources = realm.where(RegisteredResource.class).equalTo("kaynakID", kaynaklarList.getKaynakID()).findAll();

                if (resources.size() > 0) {

                    // Realm writes must run inside a transaction; the delete is bracketed by begin
                    // and commit on the same instance.
                    realm.beginTransaction();
                    resources.deleteAllFromRealm();
                    realm.commitTransaction();

                    buttonEkle.setColorFilter(Color.parseColor("#848484"));
                    buttonEkle.setImageResource(R.drawable.plus_icon);

                    if (SharedPreferencesUtil.getNightMode(context))
                        buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_unselected_dark));
                    else
                        buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_unselected));
                } else {

                    // This counts all RegisteredResource records across every source. With 149
                    // stored, the add goes through and makes 150; the next add on any source shows
                    // the warning dialog instead.
                    final RealmResults<RegisteredResource> resource = realm.where(RegisteredResource.class).findAll();
                    if (resource.size() < 150) {

                        realm.beginTransaction();
                        // The new object is created and its kaynakID set inside one transaction,
                        // so it is never committed without an ID.
                        RegisteredResource registeredResource = realm.createObject(RegisteredResource.class);
                        registeredResource.setKaynakID(kaynaklarList.getKaynakID());
                        realm.commitTransaction();

                        buttonEkle.setImageResource(R.drawable.delete);
                        buttonEkle.setColorFilter(Color.parseColor("#FFFFFF"));


                        if (SharedPreferencesUtil.getNightMode(context))
                            buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_select_dark));
                        else
                            buttonEkle.setBackground(context.getResources().getDrawable(R.drawable.button_select_white));


                    } else
                        AlertDialog.showWarningDialog((Activity) context,
                                context.getString(R.string.en_cok_yüz));

                }

                // This runs after every tap, including a refused add, with the adapter's realm and
                // context.
                AddSourceActivity.bottomClickBars(realm, context);
            }
        });

        // The row is only appended here, so the caller must clear the container first;
        // onBindViewHolder does this with removeAllViews.
        viewGruop.addView(layout);
    }


    @Override
    public int getItemCount() {
        // There is one item per category. Source rows are nested views inside it, not separate
        // items.
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;


        final Categorys categoryList = arrayList.get(position);

        int count = categoryList.getKaynaklar().size();

        // A holder may still carry source rows from an earlier bind, and clearing first keeps rows
        // from piling up.
        viewHolder.linearSource.removeAllViews();
        viewHolder.sourCategoryName.setText(categoryList.getKategoriAdi());
        // The count text comes from getKaynakCount, not from the size of getKaynaklar, so it can
        // differ from the number of rows shown below it.
        viewHolder.sourSize.setText(categoryList.getKaynakCount() + " " + context.getString(R.string.fazla));

        // One child row is built per source, in list order, and each runs its own Realm query, so
        // bind cost grows with the number of sources.
        for (int i = 0; i < categoryList.getKaynaklar().size(); i++) {

            listItemsSource(viewHolder.linearSource, categoryList.getKaynaklar().get(i), categoryList.getRenk());
        }


        // The listener is replaced on every bind, so it always opens the category bound at that
        // moment.
        viewHolder.imageCategoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("categoryId", categoryList.getKategoriID());
                intent.putExtra("ulkeId", categoryList.getUlkeID());
                intent.putExtra("kategoriName", categoryList.getKategoriAdi());
                intent.putExtra("ulkeName", ulkeName);
                intent.putExtra("categoryColor", categoryList.getRenk());
                // The count is turned into a String before it is sent, so the receiver must read
                // it as a string extra.
                intent.putExtra("categoryCount", String.valueOf(categoryList.getKaynakCount()));
                intent.putExtra("flagIcon", bayrak);
                context.startActivity(intent);
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view;
        if (SharedPreferencesUtil.getNightMode(context))
            view = inflater.inflate(R.layout.adapter_sourcelist_dark, parent, false);
        else view = inflater.inflate(R.layout.adapter_sourcelist_light, parent, false);

        return new ViewHolder(view);

    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;

    }

    /**
     * Holds the header views and linearSource, the container that listItemsSource fills with
     * source rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TWTextView sourSize;
        public ImageButton imageCategoryList;
        public TWTextView sourCategoryName;
        public LinearLayout linearSource;

        public ViewHolder(View v) {

            super(v);
            // These IDs must exist in both the dark and the light layout, since either one may be
            // passed in.
            sourSize = (TWTextView) v.findViewById(R.id.txt_source_size);
            imageCategoryList = (ImageButton) v.findViewById(R.id.iv_category_click);
            sourCategoryName = (TWTextView) v.findViewById(R.id.txt_source_category);
            TextView lineColor = (TextView) v.findViewById(R.id.txt_source_line_color);
            linearSource = v.findViewById(R.id.linearlayout_source_adapter);
        }

    }

}
