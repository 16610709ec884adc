/*
 * Binds a list of news items, sponsored items and ad slots to RecyclerView rows, choosing one of
 * four view types per position from the item's id and TYPE. getItemViewType picks the type,
 * onCreateViewHolder inflates the night or day layout for it, and onBindViewHolder fills the row.
 * For news rows, onBindViewHolder wires the tap to the detail screen; for sponsored rows, it
 * counts each show in Realm and wires the tap to openSponsored. UnifiedNativeViewHolder fills
 * Google ad rows from the shared ad list. The item list, the ad list and the Realm instance all
 * come from the caller and are read on every bind.
 */
package org.prinovia.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.SponsoredDetailActivity;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

/**
 * The "mixed" news design: an item of TYPE 0 is a wide big-picture row, and the rest (TYPE 1 to 4,
 * which the callers cycle through) are half-width grid cells, two to a row. Callers lay it out in a two-column GridLayoutManager whose SpanSizeLookup gives view
 * type 2 one column and every other type both, so TYPE_GRID must stay 2 and be the only half type.
 * Ids "-1" and "-2" mark Google and Facebook ad slots, "-3" a sponsored item, as in
 * NewsListAdapter. A "-1" slot shows a Google ad only while the ad list holds one; every other ad
 * slot becomes an empty, zero-height row.
 */
public class NewsMixedAdapters extends RecyclerView.Adapter {
    /**
     * Only the first three values have a branch in onCreateViewHolder; any other value falls
     * through to the empty row there, so TYPE_NO_AD needs no branch of its own.
     */
    private static final int TYPE_BIG = 1;
    private static final int TYPE_GRID = 2;
    private static final int TYPE_GOOGLE_ADS = 3;
    private static final int TYPE_NO_AD = 4;

    /**
     * Used by countDisplay for its own transactions; it has to be open and belong to the thread
     * that binds rows, since a Realm instance is tied to its thread.
     */
    public Realm realm;
    private List<NewsList> arrayList;
    private Context context;
    /**
     * The caller's list is read on every getItemViewType and bind, so ads added to it change which
     * "-1" slots show an ad after the next full refresh.
     */
    private List<UnifiedNativeAd> unifiedNativeAds;

    /**
     * The list is kept, not copied, so add() appends to the caller's list. adsManager is not kept:
     * Facebook slots show no ad in this design.
     */
    public NewsMixedAdapters(ArrayList<NewsList> arrayList, Context context, NativeAdsManager adsManager,
                             ArrayList<UnifiedNativeAd> unifiedNativeAds, Realm realm) {
        this.arrayList = arrayList;
        this.context = context;
        this.unifiedNativeAds = unifiedNativeAds;
        this.realm = realm;
    }

    public void add(NewsList newsList) {
        arrayList.add(newsList);
        // A full refresh rather than an insert notice, so every visible row is rebound and each
        // visible sponsored row counts another show.
        notifyDataSetChanged();
    }

    /** Replaces the list reference, so later add() calls go to this new list. */
    public void setSearchResult(ArrayList<NewsList> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, which setSearchResult can pass in, shows no rows instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad ids are tested first; "-3" is not tested here, so a sponsored item takes the big or
        // grid type from its TYPE like a news item.
        String haberID = arrayList.get(position).getHaberID();
        // A null or empty ad list turns "-1" slots into empty rows, so onBindViewHolder never
        // reaches its modulo with a zero ad count.
        if ("-1".equals(haberID)) {
            return unifiedNativeAds != null && unifiedNativeAds.size() > 0 ? TYPE_GOOGLE_ADS : TYPE_NO_AD;
        } else if ("-2".equals(haberID)) {
            return TYPE_NO_AD;
        }
        // Example: TYPE 0 gives TYPE_BIG (full width), while TYPE 3 gives TYPE_GRID (one of two
        // columns).
        return arrayList.get(position).getTYPE() == 0 ? TYPE_BIG : TYPE_GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Night mode is read when a holder is created, not on bind, so recycled holders keep the
        // theme they were inflated with.
        boolean night = SharedPreferencesUtil.getNightMode(context);
        if (viewType == TYPE_BIG) {
            return new NewsViewHolder(inflater.inflate(night ? R.layout.item_list_single_dark
                    : R.layout.item_list_single_white, parent, false));
        } else if (viewType == TYPE_GRID) {
            return new NewsViewHolder(inflater.inflate(night ? R.layout.item_list_grid_dark
                    : R.layout.item_list_grid_white, parent, false));
        } else if (viewType == TYPE_GOOGLE_ADS) {
            return new UnifiedNativeViewHolder(inflater.inflate(night ? R.layout.google_native_ad_big_dark
                    : R.layout.google_native_ad_big_light, parent, false));
        }
        // Both "-2" slots and "-1" slots without ads land here; the zero-height row still holds
        // its position, so adapter positions stay equal to arrayList indices.
        View empty = new View(parent.getContext());
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // onBindViewHolder recognises this anonymous holder by its being neither named holder
        // type, and leaves it untouched.
        return new RecyclerView.ViewHolder(empty) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NewsList newsList = arrayList.get(position);
        // Ad rows use no field of the NewsList; the ad is picked by position modulo the ad count.
        // For example, with 3 ads, position 7 shows ad 1 and position 9 shows ad 0.
        if (holder instanceof UnifiedNativeViewHolder) {
            // The same position always shows the same ad from the list.
            ((UnifiedNativeViewHolder) holder).populate(unifiedNativeAds.get(position % unifiedNativeAds.size()));
            return;
        }
        if (!(holder instanceof NewsViewHolder)) return;
        final NewsViewHolder newsHolder = (NewsViewHolder) holder;
        // Sponsored items carry their data in the same NewsList fields; they differ in using
        // getKareImg instead of getResim and in showing a blank date.
        final boolean sponsored = "-3".equals(newsList.getHaberID());
        newsHolder.haber_detay.setText(newsList.getBaslik());
        newsHolder.text_kaynak.setText(newsList.getKaynakAdi());
        newsHolder.text_dakika.setText(sponsored ? "" : newsList.getTarih());

        // Sponsored rows always show their square image; news rows follow the "no images" setting.
        boolean showImage = sponsored || !SharedPreferencesUtil.getNewsImage(context);
        // Visibility is set before the load starts, so a recycled row that a failed load had
        // hidden becomes visible again.
        newsHolder.showImage(showImage);
        if (showImage) {
            Glide.with(context).load(sponsored ? newsList.getKareImg() : newsList.getResim())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load hides the picture and its grid frame, so the row
                            // closes up instead of keeping an empty box; returning false still
                            // lets Glide apply its own failure handling to the target.
                            newsHolder.showImage(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into hideImageView as
                            // usual.
                            return false;
                        }
                    }).into(newsHolder.hideImageView);
        } else {
            // Clearing cancels any load still pending for a recycled holder, so an older row's
            // picture cannot arrive in a row that shows none.
            Glide.with(context).clear(newsHolder.hideImageView);
        }

        // Every bind of a sponsored row counts one show and logs one "displayed" event, so
        // rebinding after scrolling or a full refresh counts again.
        if (sponsored) {
            countDisplay(newsList.getReklamId(), false);
            Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics, newsList.getReklamId(), newsList.getKaynakAdi(), "native", "displayed");
        }
        // The listener captures this bind's newsList and sponsored flag and is replaced on every
        // bind, so a recycled row always opens its current item.
        newsHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sponsored) {
                    openSponsored(newsList);
                } else {
                    Navigation.clickDetails(context, newsList.getHaberID(), newsList.getBaslik(), newsList.getSpot(), newsList.getResim(), newsList.getIcerik(), String.valueOf(newsList.getKaynakLogo()),
                            newsList.getKaynakAdi(), newsList.getLink(), newsList.getWebView(),
                            newsList.getKaynakID(), newsList.getTarih(), newsList.getTarih2(), newsList.getLike(), newsList.getUnlike(),
                            newsList.getKategoriAdi(), newsList.getKategoriID(), newsList.getRenk(), newsList.getDetayVarMi());
                }
            }
        });
    }

    /**
     * A detay of "null" (the text) means the sponsor has no detail page, so the link opens outside
     * the app; otherwise SponsoredDetailActivity gets the same extras NewsListAdapter sends.
     */
    private void openSponsored(NewsList newsList) {
        // The click is logged and counted before the Intent is built, so it is recorded even if
        // starting the activity throws.
        Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics, newsList.getReklamId(), newsList.getKaynakAdi(), "native", "click");
        countDisplay(newsList.getReklamId(), true);
        Intent intent;
        // getDetay() must not be null here, or this comparison throws before anything opens.
        if (newsList.getDetay().equals("null")) {
            // ACTION_VIEW leaves the choice of app to the system, for example a browser for an
            // http link.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getLink()));
        } else {
            intent = new Intent(context, SponsoredDetailActivity.class);
            intent.putExtra("url", newsList.getLink());
            intent.putExtra("reklamId", newsList.getReklamId());
            intent.putExtra("imageUrl", newsList.getDikdörtgenImg());
            intent.putExtra("title", newsList.getBaslik());
            intent.putExtra("spot", newsList.getSpot());
            intent.putExtra("detay", newsList.getDetay());
            intent.putExtra("renk", newsList.getRenk());
            intent.putExtra("brandName", newsList.getKaynakAdi());
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so context has to be an Activity for this call to
        // succeed.
        context.startActivity(intent);
    }

    /** One more show or click on the sponsored item's Display row, whose id is the decimal reklamId. */
    private void countDisplay(String reklamId, boolean click) {
        // reklamId must be a decimal integer; anything else throws NumberFormatException here,
        // before the transaction opens.
        int id = Integer.parseInt(reklamId);
        RealmResults<Display> displays = realm.where(Display.class).equalTo("id", id).findAll();
        realm.beginTransaction();
        // Only the first matching row is used, and a new one is created only when none has this
        // id; createObject must run inside the transaction just opened.
        Display display = displays.size() > 0 ? displays.get(0) : realm.createObject(Display.class);
        // On an existing row this rewrites the same id; on a new row it is what lets the next
        // query find it. Example: reklamId "12" with a show count of 4 becomes 5 after one bind.
        display.setId(id);
        if (click) display.setClick_Count(display.getClick_Count() + 1);
        else display.setShow_Count(display.getShow_Count() + 1);
        realm.commitTransaction();
    }

    /** Both news layouts; the big one has no grid container, so rlv_grid_image_visiblity is null there. */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView hideImageView;
        public TWTextView haber_detay;
        public TWTextView text_kaynak;
        public TWTextView text_dakika;
        public LinearLayout linear_clicks;
        /**
         * This view must be null-checked at every use, as showImage does.
         */
        public View rlv_grid_image_visiblity;

        public NewsViewHolder(View itemView) {
            super(itemView);
            hideImageView = itemView.findViewById(R.id.single_item_image);
            haber_detay = itemView.findViewById(R.id.haber_detay);
            text_kaynak = itemView.findViewById(R.id.text_kaynak);
            text_dakika = itemView.findViewById(R.id.text_dakika);
            linear_clicks = itemView.findViewById(R.id.linear_clicks);
            rlv_grid_image_visiblity = itemView.findViewById(R.id.rlv_grid_image_visiblity);
        }

        void showImage(boolean show) {
            // Hides the image itself and, in the grid layout, the frame around it, so a hidden
            // picture leaves no empty box in a grid cell.
            hideImageView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (rlv_grid_image_visiblity != null) {
                rlv_grid_image_visiblity.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Google ad in the big layout: headline, body, call to action, icon and media; the rest hidden. */
    public class UnifiedNativeViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        public UnifiedNativeViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            // The media view is registered with the ad view once, at creation, so populate only
            // has to hand over the ad.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            // populate never fills these asset views, so they are hidden once here; the null check
            // tolerates a layout that lacks one of them.
            for (int id : new int[]{R.id.ad_price, R.id.ad_stars, R.id.ad_store, R.id.ad_advertiser}) {
                View unused = adView.findViewById(id);
                if (unused != null) unused.setVisibility(View.GONE);
            }
        }

        void populate(UnifiedNativeAd nativeAd) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            showText((TextView) adView.getBodyView(), nativeAd.getBody());
            showText((TextView) adView.getCallToActionView(), nativeAd.getCallToAction());
            // Both the visibility and the drawable are reset from the new ad, so a recycled holder
            // never keeps the previous ad's icon.
            adView.getIconView().setVisibility(nativeAd.getIcon() == null ? View.GONE : View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon() == null ? null : nativeAd.getIcon().getDrawable());
            // Last, once every asset view holds this ad's content.
            adView.setNativeAd(nativeAd);
        }

        private void showText(TextView view, String text) {
            // A null text hides the view, and setText(null) leaves it empty, so a recycled holder
            // shows nothing of the previous ad.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }
}
