/*
 * Lists countries, each with its flag, its name and a count of its categories and sources, and
 * opens AddSourceActivity for the country whose row is tapped. The row layout is chosen by the
 * night-mode setting when a holder is created. Glide loads the flag image into the row's image
 * view.
 */
package org.prinovia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.AddSourceActivity;
import org.prinovia.android.models.CountryNews;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class CountryListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CountryNews> arrayList;

    /**
     * The Activity is kept as a Context and used to inflate rows, read strings, load images and
     * start the next screen.
     */
    public CountryListAdapter(ArrayList<CountryNews> arrayList, Activity context) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView country_clicks;
        private ImageView imageview_setup;
        private TWTextView textview_country;
        private TWTextView textview_category;

        public ViewHolder(View v) {
            super(v);
            country_clicks =  v.findViewById(R.id.country_clicks);
            imageview_setup = v.findViewById(R.id.imageview_setup);
            textview_country = v.findViewById(R.id.textview_country);
            textview_category = v.findViewById(R.id.textview_category);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;
        v = inflater.inflate(SharedPreferencesUtil.getNightMode(context) ? R.layout.adapter_countrylist_dark
                : R.layout.adapter_countrylist_light, parent, false);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CountryListAdapter.ViewHolder countryHolder = (ViewHolder) holder;
        final CountryNews country = arrayList.get(position);

        Glide.with(context)
                .load(country.getFlag())
                .into(countryHolder.imageview_setup);

        countryHolder.textview_country.setText(country.getUlkeAdi());

        // Joins the two counts and two string resources with single spaces. Example: 3 categories
        // and 12 sources give "3", the kategori string, "12", then the kaynaks string.
        countryHolder.textview_category.setText(country.getKategoriCount() + " " + context.getString(R.string.kategori) + " " + country.getKaynakCount() + " " + context.getString(R.string.kaynaks));

        countryHolder.country_clicks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The country's name, id and flag travel as extras, so the receiving screen must
                // read the same three keys.
                Intent intent = new Intent(context, AddSourceActivity.class);
                intent.putExtra("countryName", country.getUlkeAdi());
                intent.putExtra("countryId", country.getUlkeID());
                intent.putExtra("countryFlag", country.getFlag());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context, not only from
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });


    }

}
