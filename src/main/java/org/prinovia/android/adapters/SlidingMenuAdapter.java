/*
 * Builds the side menu as a RecyclerView. Every row can carry the fixed navigation entries and a
 * category header, but the fixed entries are shown only on the first row, and each category
 * expands into its registered sources. Expanding a category calls itemList once per source. Each
 * source row can open SourceListActivity, reveal a delete option, or delete the source's
 * RegisteredResource rows from Realm. A delete clears MainActivity's pager and tabs, drops the
 * source or its whole category from the adapter's lists, and then calls
 * MainActivity.refreshLeftMenuItems. The static clickIcon flag gates every click listener in this
 * adapter, so taps do nothing while it is true.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.RelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.DiscoverYourselfActivity;
import org.prinovia.android.activity.FavouriteNewsActivity;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.MostReadActivity;
import org.prinovia.android.activity.RadioActivity;
import org.prinovia.android.activity.SettingsActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.activity.SourceListActivity;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SlidingMenuAdapter extends RecyclerView.Adapter {
    private List<CategorysSource> arrayList;
    private Activity context;
    private LayoutInflater inflater;
    private Realm realm;
    /**
     * Static, so it is shared by all instances. A delete sets it to block further taps while the
     * menu is rebuilt.
     */
    public static boolean clickIcon;
    /**
     * Overwritten with the category's source count on each itemList call and decremented by a
     * delete, so it holds the count for the most recently expanded category.
     */
    public int sourceCount;

    /**
     * The list reference is kept as is, so a category removed on delete is also removed from the
     * caller's list.
     */
    public SlidingMenuAdapter(ArrayList<CategorysSource> CategorysSource, Activity context, Realm realm) {
        this.arrayList = CategorysSource;
        this.context = context;
        this.realm = realm;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * _position is the source's index in sourceList and arrayListSize is that list's size; both
     * come from the expand loop in onBindViewHolder.
     */
    private void itemList(ViewGroup viewGroup, CategorysSource.Source source, ArrayList<CategorysSource.Source> sourceList, int _position, int arrayListSize) {

        final int position = _position;
        View sourceItems;
     if (SharedPreferencesUtil.getNightMode(context)){
         sourceItems = View.inflate(context, R.layout.items_leftmenu_dark, null);
     } else {
         sourceItems = View.inflate(context, R.layout.items_leftmenu_light, null);
     }

      final ImageButton options = (ImageButton) sourceItems.findViewById(R.id.items_left_menu_options);
        final RelativeLayout delete = (RelativeLayout)sourceItems.findViewById(R.id.relative_delete);
        final TextView sourceName = (TWTextView)sourceItems.findViewById(R.id.textview_source_name);
        final ImageButton deleteButton = (ImageButton)sourceItems.findViewById(R.id.img_delete_button);
        final ImageButton next = (ImageButton)sourceItems.findViewById(R.id.items_left_menu_next);
        final android.widget.RelativeLayout sourceClick = (android.widget.RelativeLayout)sourceItems.findViewById(R.id.relative_click_kaynak);

        sourceName.setText(source.getKaynakAdi());
        // Every row of one category writes the same value here; for a category with three sources,
        // each of its three rows sets it to 3.
        sourceCount = arrayListSize;

        // Source item seçeneklerinin gösterilmesi için tıklanacak iconListener
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // options and next swap visibility with each other: options reveals the delete
                // area and the next arrow, and next hides them and restores options.
                if (!clickIcon) {
                    delete
                            .setVisibility(View.VISIBLE);
                    options.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
            }
        });

        // delete button'unun yanındaki iconun click listener'ı
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!clickIcon) {
                    delete.setVisibility(View.GONE);
                    next.setVisibility(View.GONE);
                    options.setVisibility(View.VISIBLE);
                }
            }
        });


        sourceClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent sourcelist = new Intent(context, SourceListActivity.class);
                    // Sends the whole source list plus this row's index, so the list and its
                    // elements must be Serializable when the intent is marshalled.
                    sourcelist.putExtra("sourceArrayList", sourceList);
                    sourcelist.putExtra("position", position);
                    sourcelist.putExtra("categoryName", source.getKategoriAdi());
                    context.startActivity(sourcelist);
                }
            }
        });
        // sourceItems seçeneklerinden biri olan delete butonuna click listener atanması
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    // The progress bar is a static field on MainActivity and can be null, so it is
                    // shown only when present.
                    if (MainActivity.progressBar_sliding != null) {
                        MainActivity.progressBar_sliding.setVisibility(View.VISIBLE);
                    }

                    // Set before any change, so a tap on any other menu item during the deletion
                    // and refresh is ignored.
                    clickIcon = true;
                    sourceCount--;

                    // Removes every stored RegisteredResource with this kaynakID, then drops the
                    // row's view from its container.
                    RealmResults<RegisteredResource> deleteResource = realm.where(RegisteredResource.class)
                            .equalTo("kaynakID", source.getKaynakID())
                            .findAll();
                    realm.beginTransaction();
                    deleteResource.deleteAllFromRealm();
                    realm.commitTransaction();

                    viewGroup.removeView(sourceItems);

                     /*
                        eğer tıklanan sourceItem son itemsa
                        items'ın bulunduğu kategoriyi de listeden kaldırıp sayfaları temizliyoruz
                     */
                    if (sourceCount == 0) {
                        // Matching uses equals on getKategoriID(), so no category in arrayList may
                        // return null there.
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (arrayList.get(i).getKategoriID().equals(source.getKategoriID())) {
                                arrayList.remove(i);
                                MainActivity.viewpager_main.removeAllViews();
                                MainActivity.tabs__main.removeAllTabs();
                                if (MainActivity.pagerAdapters != null) {
                                    MainActivity.pagerAdapters.clearItems();
                                }

                            }
                        }
                    } else {
                        // Removes this source by the index it had when the category was expanded;
                        // for example, with sources A, B and C, deleting B removes index 1 from
                        // sourceList.
                        sourceList.remove(position);
                        MainActivity.viewpager_main.removeAllViews();
                        MainActivity.tabs__main.removeAllTabs();
                        if (MainActivity.pagerAdapters != null) {
                            MainActivity.pagerAdapters.clearItems();
                        }
                    }
                    // Runs in both branches after the Realm delete and the list changes, so the
                    // rebuilt menu reflects them.
                    MainActivity.refreshLeftMenuItems(context, realm);
                }
            }
        });


        viewGroup.addView(sourceItems);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * firstItems holds the fixed navigation entries, categoryItems holds the category header, and
     * sourceLayout receives the rows built by itemList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryClickIcon;
        public TWTextView categoryName;
        public RelativeLayout addSource, discover, radios, settings, favourites, mostRead, categoryClick;
        public LinearLayout firstItems, sourceLayout, categoryItems;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryClickIcon = (ImageView) itemView.findViewById(R.id.iv_category_click);
            firstItems = (LinearLayout)itemView.findViewById(R.id.slidingmenu_first_items);
            categoryName = (TWTextView) itemView.findViewById(R.id.textview_category_name);
            sourceLayout = (LinearLayout)itemView.findViewById(R.id.ll_sliding_source_);
            categoryItems = (LinearLayout)itemView.findViewById(R.id.linearlayout_category_ıtems);

            mostRead = (RelativeLayout) itemView.findViewById(R.id.rlv_most_read);
            favourites = (RelativeLayout) itemView.findViewById(R.id.rlv_favourites);
            radios = (RelativeLayout) itemView.findViewById(R.id.rlv_radios);
            discover = (RelativeLayout) itemView.findViewById(R.id.rlv_keşfet);
            settings = (RelativeLayout) itemView.findViewById(R.id.rlv_settings);
            addSource = (RelativeLayout) itemView.findViewById(R.id.rlv_add_source);
            categoryClick = (RelativeLayout) itemView.findViewById(R.id.rlv_category_clicck);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CategorysSource categorysSource = arrayList.get(i);

        // Uses the holder's adapter position rather than i, so the fixed entries appear only on
        // the row at position 0.
        if (holder.getAdapterPosition() == 0) {
            viewHolder.firstItems.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstItems.setVisibility(View.GONE);
        }

        // The categoryItems section is hidden for an entry whose kategoriID is "-1"; other entries
        // show their category name.
        if (categorysSource.getKategoriID().equals("-1")) {
            viewHolder.categoryItems.setVisibility(View.GONE);
        } else {
            viewHolder.categoryItems.setVisibility(View.VISIBLE);
            viewHolder.categoryName.setText(categorysSource.getKategoriAdi());
        }

        // The fixed entries below are wired on every row, although they are visible only on the
        // first; each starts its screen unless clickIcon is set.
        viewHolder.addSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent setup = new Intent(context, SetupActivity.class);
                    context.startActivity(setup);
                }
            }
        });

        viewHolder.discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent discover_yourself = new Intent(context, DiscoverYourselfActivity.class);
                    context.startActivity(discover_yourself);

                }
            }
        });

        viewHolder.radios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent radio = new Intent(context, RadioActivity.class);
                    context.startActivity(radio);
                }
            }
        });

        viewHolder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent settings = new Intent(context, SettingsActivity.class);
                    context.startActivity(settings);
                }
            }
        });

        viewHolder.favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent favouritenews = new Intent(context, FavouriteNewsActivity.class);
                    context.startActivity(favouritenews);
                }
            }
        });

        viewHolder.mostRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickIcon) {
                    Intent intent = new Intent(context, MostReadActivity.class);
                    context.startActivity(intent);
                }
            }
        });

       // Always clears the source rows first, so each expand rebuilds them from the current
       // getKaynaklar(), and a collapse leaves nothing behind.
       viewHolder.categoryClick.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (!clickIcon) {
                   viewHolder.sourceLayout.removeAllViews();
                   // The visibility of sourceLayout is the only open or closed state for a
                   // category; it is kept in the view, not in the model.
                   if (viewHolder.sourceLayout.getVisibility() == View.VISIBLE) {
                       viewHolder.categoryClickIcon.setImageResource(R.drawable.next_down);
                       viewHolder.sourceLayout.setVisibility(View.GONE);
                       // The collapsed name colour follows the theme, white in night mode and
                       // R.color.leftmenuclicktextblack otherwise, while the expanded colour is
                       // the same in both themes.
                       if (SharedPreferencesUtil.getNightMode(context)){
                           viewHolder.categoryName.setTextColor(Color.parseColor("#FFFFFF"));
                       } else {
                           viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.leftmenuclicktextblack));
                       }

                   } else {
                       viewHolder.categoryClickIcon.setImageResource(R.drawable.next_up);
                       viewHolder.sourceLayout.setVisibility(View.VISIBLE);
                       viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.leftmenuclicktext));
                       // Passes the full source list with each index, so a later delete can remove
                       // by position or detect that the category has become empty.
                       for (int k = 0 ; k < categorysSource.getKaynaklar().size() ; k++) {
                           itemList(viewHolder.sourceLayout, categorysSource.getKaynaklar().get(k), categorysSource.getKaynaklar(), k , categorysSource.getKaynaklar().size());
                       }
                   }
               }
           }
       });
    }

    /**
     * The theme comes from the night-mode preference when a holder is created; the view type
     * argument is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (SharedPreferencesUtil.getNightMode(context)){
            view = inflater.inflate(R.layout.adapter_slidingmenu_dark, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.adapter_slidingmenu_light, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    /**
     * Each position is its own view type, so a holder and the expanded state kept in its views are
     * never reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
