/*
 * Shows a list of categories, each with its own list of sources, and lets the user register or
 * unregister each source in the local Realm store. onBindViewHolder clears a category's container
 * and calls listItemsSource once per source. That method inflates a row, sets its button from
 * whether a RegisteredResource with the source's kaynakID exists, and wires a tap that adds or
 * deletes that record. Each tap also sets SetupActivity.change and calls
 * CategoryActivity.bottomClickBars, so those classes see every change. The realm passed to the
 * constructor must stay open while rows can be bound or tapped.
 */
package org.prinovia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.CategoryActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class CategorySourceAdapter extends RecyclerView.Adapter {

    private List<CategorysSource> arrayList;
    private Context context;

    /**
     * Shared by every row. It is read when a row is built and written inside begin/commit
     * transactions when the row's button is tapped.
     */
    private Realm realm;

    private LayoutInflater inflater;

    public CategorySourceAdapter(Activity context, ArrayList<CategorysSource> arrayList, Realm realm) {
        this.arrayList = arrayList;
        this.context = context;
        this.realm = realm;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TWTextView sourceSizeLabel;
        public TWTextView categoryName;

        public LinearLayout sourceContainer

                ;

        public ViewHolder(View v) {
            super(v);
            sourceSizeLabel = v.findViewById(R.id.txt_source_size);

            ImageButton activityClick = v.findViewById(R.id.iv_category_click);
            categoryName = v.findViewById(R.id.txt_source_category);
            RelativeLayout rlv = v.findViewById(R.id.rlv_search_source);
            TextView lineColor = v.findViewById(R.id.txt_source_line_color);


            sourceContainer = v.findViewById(R.id.linearlayout_source_adapter);

        }
    }


    /**
     * Builds one source row and appends it to parent. The row layout and button backgrounds follow
     * the night-mode setting read at that moment, so a later change of mode only shows once the
     * row is built again.
     */
    private void listItemsSource(ViewGroup parent, final CategorysSource.Source source, String color) {
        View view = View.inflate(context, SharedPreferencesUtil.getNightMode(context)?R.layout.source_add_layout_dark
                : R.layout.source_add_layout_light, null);

        final ImageButton addButton = view.findViewById(R.id.button_ekle);
        final TWTextView textSourceName = view.findViewById(R.id.textview_source_name);

        // Registered state at build time. A size of zero means the source is not registered and
        // the row starts with the plus icon; one or more means it starts with the delete icon.
        final RealmResults findSource = realm.where(RegisteredResource.class).equalTo("kaynakID", source.getKaynakID()).findAll();
        textSourceName.setText(source.getKaynakAdi());

        if (findSource.size() > 0) {
            addButton.setColorFilter(Color.parseColor("#FFFFFF"));
            addButton.setImageResource(R.drawable.delete);

            if(SharedPreferencesUtil.getNightMode(context))
                addButton.setBackground(context.getResources().getDrawable(R.drawable.button_select_dark));
            else
                addButton.setBackground(context.getResources().getDrawable(R.drawable.button_select_white));
        } else {
            addButton.setColorFilter(Color.parseColor("#848484"));
            addButton.setImageResource(R.drawable.plus_icon);

            if(SharedPreferencesUtil.getNightMode(context))
                addButton.setBackground(context.getResources().getDrawable(R.drawable.button_unselected_dark));
            else
                addButton.setBackground(context.getResources().getDrawable(R.drawable.button_unselected));
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before anything else, so it is true even when the tap ends in the limit
                // warning.
                SetupActivity.change = true;

                // Queried again instead of reusing the build-time result, because earlier taps on
                // this row may have added or removed the record since then.
                final RealmResults findSource = realm.where(RegisteredResource.class).equalTo("kaynakID", source.getKaynakID()).findAll();

                if (findSource.size() > 0) {
                    realm.beginTransaction();
                    // Removes every record with this kaynakID, so duplicates are cleared by a
                    // single tap.
                    findSource.deleteAllFromRealm();
                    realm.commitTransaction();
                    addButton.setImageResource(R.drawable.plus_icon);
                    addButton.setColorFilter(Color.parseColor("#848484"));
                    if(SharedPreferencesUtil.getNightMode(context))
                        addButton.setBackground(context.getResources().getDrawable(R.drawable.button_unselected_dark));
                    else
                        addButton.setBackground(context.getResources().getDrawable(R.drawable.button_unselected));

                } else {
                    // Counts every registration in the store, not only those of this category.
                    // Example: with 149 stored, the tap adds a 150th; with 150 stored, the next
                    // tap on an unregistered source shows the warning and writes nothing.
                    final RealmResults registeriedResource = realm.where(RegisteredResource.class).findAll();
                    // at most 150 sources can be registered
                    if (registeriedResource.size() < 150) {
                        realm.beginTransaction();
                        RegisteredResource resource = realm.createObject(RegisteredResource.class);
                        resource.setKaynakID(source.getKaynakID());
                        realm.commitTransaction();
                        addButton.setImageResource(R.drawable.delete);
                        addButton.setColorFilter(Color.parseColor("#FFFFFF"));

                        if(SharedPreferencesUtil.getNightMode(context))
                            addButton.setBackground(context.getResources().getDrawable(R.drawable.button_select_dark));
                        else
                            addButton.setBackground(context.getResources().getDrawable(R.drawable.button_select_white));

                    } else {
                        // The cast holds because the constructor only accepts an Activity.
                        AlertDialog.showWarningDialog((Activity) context, context.getString(R.string.en_cok_yüz));
                    }
                }
                // Runs after every tap, whether a record was added, removed or refused.
                CategoryActivity.bottomClickBars(realm, context);
            }
        });
        parent.addView(view);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = inflater.inflate(SharedPreferencesUtil.getNightMode(context)?R.layout.adapter_category_dark
                : R.layout.adapter_category_light, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView only reuses a holder at the
        // position it was made for.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final CategorysSource categoryItem = arrayList.get(position);
        // Needed because a holder can be bound again. Without it, the rows from the earlier bind
        // would stay and every source would appear twice.
        viewHolder.sourceContainer.removeAllViews();
        viewHolder.categoryName.setText(categoryItem.getKategoriAdi());
        viewHolder.sourceSizeLabel.setText(context.getString(R.string.relatednews));

        for (int i = 0; i < categoryItem.getKaynaklar().size(); i++) {
            listItemsSource(viewHolder.sourceContainer, categoryItem.getKaynaklar().get(i), categoryItem.getRenk());
        }

    }
}
