/*
 * Feeds a RecyclerView with a mixed list of news items and ad placeholders. Each row's layout
 * comes from a saved list design (grid, single list or big) and from the night mode flag. Rows are
 * NewsList entries, and those whose haber ID is "-1", "-2" or "-3" stand for a Google native ad, a
 * Facebook native ad and a sponsored item. getItemViewType maps each row to a view type,
 * onCreateViewHolder turns that type into one of the inner holder classes, and onBindViewHolder
 * fills the holder according to its class. News rows get text, an image and a click to the detail
 * screen; Google rows take ads in rotation from MainActivity's shared list; Facebook rows draw
 * from a NativeAdsManager; sponsored rows record show and click counts in Realm and Firebase.
 */
package org.prinovia.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.SponsoredDetailActivity;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.util.FcbMediaView;
import org.prinovia.android.util.FcbMediaViewBig;
import org.prinovia.android.util.GridImageView;
import org.prinovia.android.util.HideImageView;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;
import org.prinovia.android.util.WideImageView;

public class NewsListAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder. They must stay
     * distinct so that each type reaches exactly one branch there.
     */
    private static int TYPE_NEWS = 1;
    private static int TYPE_GOOGLE_ADS = 2;
    private static int TYPE_FCB_ADS = 3;
    /**
     * Sponsored rows (haber ID "-3"). Their content is built from the NewsList's own fields rather
     * than from an ad SDK.
     */
    private static int TYPE_NATİVE_ADS = 4;

    public List<NativeCustomTemplateAd> customAds;
    /**
     * Divisor that maps an adapter position to a slot in mAdItems when a Facebook row is bound.
     * With integer division, position 12 maps to slot 12 / 5 = 2.
     */
    private static final int AD_DISPLAY_FREQUENCY = 5;
    /**
     * Source of Facebook native ads. nextNativeAd is called from getItemViewType and again during
     * binding whenever no cached ad covers the slot.
     */
    public NativeAdsManager adsManager;

    /**
     * Index into MainActivity.unifiedNativeAdsss of the Google ad bound most recently. It starts
     * at -1, so the first Google bind advances it to 0. The list, grid and big Google holders all
     * share it.
     */
    private int postn = -1;
    private int startAp = -1;
    /**
     * Realm instance used from the binding and click code to keep per-item Display records, keyed
     * by id, with show and click counters.
     */
    public Realm realm;
    /**
     * Suffix of the SharedPreferences file name read in onCreateViewHolder. This lets each screen
     * that builds this adapter keep its own list design.
     */
    private String className;
    /**
     * The rows to show, held by reference. add and clearItems change the same list object that the
     * constructor or setSearchResult received.
     */
    private List<NewsList> arrayList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Facebook ads fetched so far, in the order they were obtained. Binding reuses the entry at
     * position / AD_DISPLAY_FREQUENCY when the list is long enough to hold it.
     */
    private List<NativeAd> mAdItems;

    /**
     * Holder for a Google unified native ad in the single-list design. The constructor wires every
     * asset view into the UnifiedNativeAdView once, so populateNativeAdView only has to fill them
     * in.
     */
    public class UnifiedNativeViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        public UnifiedNativeViewHolder(View view) {
            super(view);
            // adView is the ad_view child of the inflated row, not necessarily its root. Every
            // lookup below is made inside it.
            adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);

            // The media view is registered as the ad view's media slot; the SDK places the ad's
            // main image or video inside it.
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            // Each setter records which child holds which asset. populateNativeAdView reads them
            // back through the matching getters and casts them to TextView, Button, ImageView or
            // RatingBar, so the layout views must be of those classes or the casts fail.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // The SDK adds its own children to the media view. Any ImageView among them is
            // switched to FIT_XY so that the creative fills the slot instead of keeping its
            // default scale type.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            // Also sets the scale type the media view applies to images it shows itself, so both
            // paths stretch the image to fit.
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        }

        /**
         * Gives onBindViewHolder the wired ad view to pass to populateNativeAdView.
         */
        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Google ad holder for the grid design. The wiring is the same as in UnifiedNativeViewHolder,
     * so the grid layouts must carry the same ad_* ids.
     */
    public class UnifiedNativeGridViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        public UnifiedNativeGridViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);

            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Google ad holder for the big design, wired in the same way. It is paired with the big dark
     * and light layouts in onCreateViewHolder.
     */
    public class UnifiedNativeBigViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        public UnifiedNativeBigViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);

            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Stores the list, the ad sources, Realm and the class name. The Facebook ad cache starts
     * empty and fills as rows request ads.
     */
    public NewsListAdapter(ArrayList<NewsList> arrayListarrayList, Context context,
                           NativeAdsManager adsManager, String className, List<NativeCustomTemplateAd> customAds, Realm realm) {
        this.arrayList = arrayListarrayList;
        this.context = context;
        this.mAdItems = new ArrayList<NativeAd>();
        this.adsManager = adsManager;
        this.className = className;
        this.customAds = customAds;
        this.realm = realm;
        // Keeps an inflater obtained from the given context. onCreateViewHolder inflates with one
        // taken from the parent's context instead.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Copies a Google native ad into a holder's pre-wired ad view. Each optional asset (body, call
     * to action, icon, price, store, star rating, advertiser) is shown only when the ad supplies
     * it and is set to GONE otherwise, because a recycled view may still show a previous ad's
     * values.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeAd.getIcon();
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE explicitly, since an earlier ad without a body may
            // have left this view GONE.
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon is taken from the ad's image object as a drawable. No network load happens
        // here.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Price and store are typically present only on app-install ads. For other ads they return
        // null, and their views collapse.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // The star rating arrives as a Double, and floatValue converts it for the RatingBar. For
        // example, 4.5 shows four and a half stars.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Attaches the ad last, after every asset view has been filled, so that the ad is linked
        // to a fully populated view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Appends one row and rebinds the whole list. notifyDataSetChanged also makes every row
     * recompute its view type.
     */
    public void add(NewsList newsList) {
        arrayList.add(newsList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list. When the list is already empty, nothing is cleared and no redraw is
     * requested.
     */
    public void clearItems() {
        if (arrayList.size() > 0) {
            arrayList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Placeholder rows for ads count as items, since they sit in the same list as the news.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Maps each row to a view type from its haber ID. RecyclerView calls this before creating or
     * reusing a holder for a position, so the holder class that onBindViewHolder later tests
     * follows from it.
     */
    @Override
    public int getItemViewType(int position) {
        // Placeholder rows: "-1" Google ad, "-2" Facebook ad, "-3" sponsored item
        if (arrayList.get(position).getHaberID().equals("-1") && MainActivity.unifiedNativeAdsss != null && MainActivity.unifiedNativeAdsss.size() > 0) {
            return TYPE_GOOGLE_ADS;
        } else if (arrayList.get(position).getHaberID().equals("-2")) {
            // For a "-2" row, the manager is asked for an ad and the result is recorded in
            // mAdItems. A null result, when the manager has nothing to give, turns the row into a
            // news row instead.
            NativeAd nextNativeAd = this.adsManager.nextNativeAd();
            this.mAdItems.add(nextNativeAd);
            if (nextNativeAd != null) {
                return TYPE_FCB_ADS;
            }else{
                return TYPE_NEWS;
            }

        } else if (arrayList.get(position).getHaberID().equals("-3")) {
            // A "-3" row becomes a sponsored row whenever it reaches this check, with no condition
            // on ad availability.
            return TYPE_NATİVE_ADS;
        } else {
            return TYPE_NEWS;
        }


    }


    /**
     * Builds a holder from the view type and the design string saved in the SharedPreferences file
     * named Request.listDesign plus className. The design picks a grid, single-list or big layout,
     * and night mode picks the dark or light variant. That gives six layouts per view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View boundView;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        // Read at each holder creation, so holders made after the saved design changes use the new
        // layout, while holders already built keep theirs.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                Request.listDesign + this.className, Context.MODE_PRIVATE);
        // If no design key is stored, the lookup yields the empty string as its default.
        String design = sharedPrefs.getString(Request.design, "");
        if (viewType == TYPE_NEWS) {

            if(design.equals("")){

            }else if (design.equals(Request.gridList)) { //GRID TASARIM
                // Night mode is also read per holder, so a theme switch affects only the holders
                // created afterwards.
                if (SharedPreferencesUtil.getNightMode(context)) {
                    boundView = inflater.inflate(R.layout.item_list_grid_dark, parent, false);
                } else {
                    boundView = inflater.inflate(R.layout.item_list_grid_white, parent, false);
                }

                // The grid news holder keeps its image container, so a failed load in binding can
                // hide the whole image area.
                holder = new NewsGridViewHolder(boundView);
            } else if (design.equals(Request.singleList)) { //LIST TASARIM
                if (SharedPreferencesUtil.getNightMode(context)) {
                    boundView = inflater.inflate(R.layout.adapter_newslist_dark, parent, false);
                } else {
                    boundView = inflater.inflate(R.layout.adapter_newslist_light, parent, false);
                }
                holder = new NewsViewHolder(boundView);
            } else if (design.equals(Request.thebigList)) {  //BIG TASARIM
                if (SharedPreferencesUtil.getNightMode(context)) {
                    boundView = inflater.inflate(R.layout.item_list_single_dark, parent, false);
                } else {
                    boundView = inflater.inflate(R.layout.item_list_single_white, parent, false);
                }
                holder = new NewsBigViewHolder(boundView);
            }


        }else if(viewType == TYPE_FCB_ADS){
            if(design.equals("")){

            }else if(design.equals(Request.gridList)){ //GRID TASARIM
                final NativeAdLayout fcbNativeAds = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(SharedPreferencesUtil.getNightMode(context) ? R.layout.facebook_native_ad_grid_dark : R.layout.facebook_native_ad_grid_white, parent, false);
                FcbNativeAdsHolderGrid fcbNativeAdsHolderGrid = new FcbNativeAdsHolderGrid(fcbNativeAds);
                holder = fcbNativeAdsHolderGrid;
            }else if(design.equals(Request.singleList)){ //LIST TASARIM
                final NativeAdLayout fcbNativeAds = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(SharedPreferencesUtil.getNightMode(context) ? R.layout.facebook_native_ad_dark : R.layout.facebook_native_ad_white, parent, false);
                FcbNativeAdsHolder fcbNativeAdsHolder = new FcbNativeAdsHolder(fcbNativeAds);
                holder = fcbNativeAdsHolder;
            }else if (design.equals(Request.thebigList)) {  //BIG TASARIM
                final NativeAdLayout fcbNativeAds = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(SharedPreferencesUtil.getNightMode(context) ? R.layout.facebook_native_ad_big_dark : R.layout.facebook_native_ad_big_white, parent, false);
                FcbNativeAdsHolderBig fcbNativeAdsHolderBig = new FcbNativeAdsHolderBig(fcbNativeAds);
                holder = fcbNativeAdsHolderBig;
            }

        }else if(viewType == TYPE_GOOGLE_ADS){
            if(design.equals("")){

            }else if(design.equals(Request.gridList)){ //GRID TASARIM

                if(SharedPreferencesUtil.getNightMode(context)){
                    boundView = inflater.inflate(R.layout.google_native_ad_grid_dark, parent, false);
                }else{
                    boundView = inflater.inflate(R.layout.google_native_ad_grid_light, parent, false);
                }
                holder = new UnifiedNativeGridViewHolder(boundView);
            }else if(design.equals(Request.singleList)){ //LIST TASARIM

                if(SharedPreferencesUtil.getNightMode(context)){
                    boundView = inflater.inflate(R.layout.google_native_ad_dark, parent, false);
                }else{
                    boundView = inflater.inflate(R.layout.google_native_ad_light, parent, false);
                }
                holder = new UnifiedNativeViewHolder(boundView);
            }else if (design.equals(Request.thebigList)) {  //BIG TASARIM
                if(SharedPreferencesUtil.getNightMode(context)){
                    boundView = inflater.inflate(R.layout.google_native_ad_big_dark, parent, false);
                }else{
                    boundView = inflater.inflate(R.layout.google_native_ad_big_light, parent, false);
                }

                holder = new UnifiedNativeBigViewHolder(boundView);
            }

        }else if(viewType == TYPE_NATİVE_ADS){
            if(design.equals("")){

            }else if(design.equals(Request.gridList)){ //GRID TASARIM
                if(SharedPreferencesUtil.getNightMode(context)){
                    boundView = inflater.inflate(R.layout.native_ads_list_grid_dark, parent, false);
                }else{
                    boundView = inflater.inflate(R.layout.native_ads_list_grid_light, parent, false);
                }

                SponsoredGridViewHolder sponsoredGridViewHolder = new SponsoredGridViewHolder(boundView);
                holder = sponsoredGridViewHolder;
            }else if(design.equals(Request.singleList)){ //LIST TASARIM
                if(SharedPreferencesUtil.getNightMode(context)){
                    boundView = inflater.inflate(R.layout.native_ads_list_dark, parent, false);
                }else{
                    boundView = inflater.inflate(R.layout.native_ads_list_light, parent, false);
                }
                SponsoredViewHolder sponsoredViewHolder = new SponsoredViewHolder(boundView);
                holder = sponsoredViewHolder;
            }else if (design.equals(Request.thebigList)) {  //BIG TASARIM
                if(SharedPreferencesUtil.getNightMode(context)){
                    boundView = inflater.inflate(R.layout.native_ads_list_big_dark, parent, false);
                }else{
                    boundView = inflater.inflate(R.layout.native_ads_list_big_light, parent, false);
                }
                SponsoredBigViewHolder sponsoredBigViewHolder = new SponsoredBigViewHolder(boundView);
                holder = sponsoredBigViewHolder;
            }

        }

        // The class of the returned holder is what onBindViewHolder tests with instanceof to
        // decide how to fill it.
        return holder;
    }

    /**
     * Fills a holder according to its class. The first if-chain handles news, Facebook and Google
     * holders, and a separate second chain handles the sponsored holders. newsList is the row at
     * this position, and every branch reads from it or from the shared ad sources.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NewsList newsList = arrayList.get(position);

        if(holder instanceof NewsGridViewHolder){
            final NewsGridViewHolder newsGridViewHolder = (NewsGridViewHolder)holder;
            // A placeholder ID can reach a news holder when its ad was not available (see
            // getItemViewType). Its content area is hidden so that no placeholder fields are
            // shown.
            if(newsList.getHaberID().equals("-1") || newsList.getHaberID().equals("-2")
                    || newsList.getHaberID().equals("-3")) {
                newsGridViewHolder.linear_clicks.setVisibility(View.GONE);

            }
            else {
                // Made visible again because a recycled holder may have been hidden while it was
                // last bound to a placeholder.
                newsGridViewHolder.linear_clicks.setVisibility(View.VISIBLE);
                newsGridViewHolder.haber_detay.setText(newsList.getBaslik());
                newsGridViewHolder.text_kaynak.setText(newsList.getKaynakAdi());
                newsGridViewHolder.text_dakika.setText(newsList.getTarih());
                // When getNewsImage returns true, the image container is hidden. Setting it on
                // every bind also resets a recycled holder that was bound under the other setting.
                newsGridViewHolder.rlv_grid_image_visiblity.setVisibility(SharedPreferencesUtil.getNewsImage(context)? View.GONE: View.VISIBLE);
                newsGridViewHolder.hideImageView.setVisibility(SharedPreferencesUtil.getNewsImage(context) ? View.GONE : View.VISIBLE);
                // A Glide load starts only when the image slot is shown, so hidden slots make no
                // request.
                if (newsGridViewHolder.hideImageView.getVisibility() == View.VISIBLE) {
                    Glide.with(context).load(newsList.getResim()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load hides the whole image container, so the card collapses
                            // to its text. Returning false still lets Glide apply its own failure
                            // handling to the target.
                            newsGridViewHolder.rlv_grid_image_visiblity.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Returning false lets Glide put the drawable into the view as usual.
                            return false;
                        }
                    }).into(newsGridViewHolder.hideImageView);
                }

            }

            // Set on every bind so that a recycled holder opens the item now bound, not the one it
            // showed earlier.
            newsGridViewHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getWebView and getKaynakID are converted with toString and then
                    // Integer.parseInt, so each must hold a decimal integer such as "1". Any other
                    // value throws NumberFormatException inside the click.
                    Navigation.clickDetails(context, newsList.getHaberID(), newsList.getBaslik(), newsList.getSpot(), newsList.getResim(), newsList.getIcerik(), String.valueOf(newsList.getKaynakLogo()),
                            newsList.getKaynakAdi(), newsList.getLink(), Integer.parseInt(newsList.getWebView().toString()),
                            Integer.parseInt(newsList.getKaynakID().toString()), newsList.getTarih(), newsList.getTarih2(), newsList.getLike(), newsList.getUnlike(),
                            newsList.getKategoriAdi(), newsList.getKategoriID(), newsList.getRenk(), newsList.getDetayVarMi()
                    );
                }
            });
        }else if(holder instanceof NewsViewHolder){
            final NewsViewHolder newsViewHolder = (NewsViewHolder)holder;
            // Same placeholder handling as the grid branch. This layout has no image container, so
            // only the content area is hidden.
            if(newsList.getHaberID().equals("-1") || newsList.getHaberID().equals("-2")
                    || newsList.getHaberID().equals("-3")) {
                newsViewHolder.linear_clicks.setVisibility(View.GONE);
            }

            else {
                // Shown again for the same reason as in the grid branch: the holder may have been
                // hidden for a placeholder before.
                newsViewHolder.linear_clicks.setVisibility(View.VISIBLE);
                newsViewHolder.haber_detay.setText(newsList.getBaslik());
                newsViewHolder.text_kaynak.setText(newsList.getKaynakAdi());
                newsViewHolder.text_dakika.setText(newsList.getTarih());
                // Here the image view itself is hidden, since this layout has no separate image
                // container.
                newsViewHolder.hideImageView.setVisibility(SharedPreferencesUtil.getNewsImage(context) ? View.GONE : View.VISIBLE);

                if (newsViewHolder.hideImageView.getVisibility() == View.VISIBLE) {
                    Glide.with(context).load(newsList.getResim()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load hides only the image and leaves the title, source and
                            // time visible.
                            newsViewHolder.hideImageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(newsViewHolder.hideImageView);
                }
            }

            // Opens the same detail screen as the grid branch, with the same arguments.
            newsViewHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.clickDetails(context, newsList.getHaberID(), newsList.getBaslik(), newsList.getSpot(), newsList.getResim(), newsList.getIcerik(), String.valueOf(newsList.getKaynakLogo()),
                            newsList.getKaynakAdi(), newsList.getLink(), Integer.parseInt(newsList.getWebView().toString()),
                            Integer.parseInt(newsList.getKaynakID().toString()), newsList.getTarih(), newsList.getTarih2(), newsList.getLike(), newsList.getUnlike(),
                            newsList.getKategoriAdi(), newsList.getKategoriID(), newsList.getRenk(), newsList.getDetayVarMi()
                    );

                }
            });
        }else if(holder instanceof NewsBigViewHolder){
            // Big design news row. It follows the single-list flow but with a wide image view.
            final NewsBigViewHolder newsBigViewHolder = (NewsBigViewHolder)holder;
            if(newsList.getHaberID().equals("-1") || newsList.getHaberID().equals("-2")
                    || newsList.getHaberID().equals("-3")) {
                newsBigViewHolder.linear_clicks.setVisibility(View.GONE);
            }else {
                newsBigViewHolder.linear_clicks.setVisibility(View.VISIBLE);
                newsBigViewHolder.haber_detay.setText(newsList.getBaslik());
                newsBigViewHolder.text_kaynak.setText(newsList.getKaynakAdi());
                newsBigViewHolder.text_dakika.setText(newsList.getTarih());
                newsBigViewHolder.hideImageView.setVisibility(SharedPreferencesUtil.getNewsImage(context) ? View.GONE : View.VISIBLE);

                if (newsBigViewHolder.hideImageView.getVisibility() == View.VISIBLE) {
                    Glide.with(context).load(newsList.getResim()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure, the wide image is hidden so that the row does not keep
                            // an empty image slot.
                            newsBigViewHolder.hideImageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(newsBigViewHolder.hideImageView);
                }
            }

            newsBigViewHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.clickDetails(context, newsList.getHaberID(), newsList.getBaslik(), newsList.getSpot(), newsList.getResim(), newsList.getIcerik(), String.valueOf(newsList.getKaynakLogo()),
                            newsList.getKaynakAdi(), newsList.getLink(), Integer.parseInt(newsList.getWebView().toString()),
                            Integer.parseInt(newsList.getKaynakID().toString()), newsList.getTarih(), newsList.getTarih2(), newsList.getLike(), newsList.getUnlike(),
                            newsList.getKategoriAdi(), newsList.getKategoriID(), newsList.getRenk(), newsList.getDetayVarMi()
                    );

                }
            });
        }else if(holder instanceof FcbNativeAdsHolder){

            // Facebook row in the list design.
            FcbNativeAdsHolder fcbNativeAdsHolder = (FcbNativeAdsHolder)holder;
            NativeAdsManager listAdsManager = this.adsManager;
            NativeAd ad;

            // Check if an ad exists already for this view, if so, use it instead
            if (mAdItems.size() > fcbNativeAdsHolder.getAdapterPosition() /
                    AD_DISPLAY_FREQUENCY) {
                // The slot is the adapter position divided by AD_DISPLAY_FREQUENCY. Positions 10
                // to 14 all map to slot 2, so the ad there is reused once mAdItems holds at least
                // three entries. Entries added by getItemViewType count toward that size.
                ad = mAdItems.get(fcbNativeAdsHolder.getAdapterPosition() /
                        AD_DISPLAY_FREQUENCY);
            } else {
                // Otherwise a new ad is pulled from the manager and appended, even when it is
                // null.
                ad = listAdsManager.nextNativeAd();
                mAdItems.add(ad);
            }
            // Removes the AdOptions view left by a previous bind of this recycled holder. Without
            // this step, each rebind would stack another one.
            fcbNativeAdsHolder.choicesContainer.removeAllViews();
            // Set the Text.
            if(ad != null){
                // Every text comes from the ad except the fixed sponsored label set below.
                fcbNativeAdsHolder.titleText.setText(ad.getAdvertiserName());
                fcbNativeAdsHolder.bodyText.setText(ad.getAdBodyText());
                fcbNativeAdsHolder.socialContextText.setText(ad.getAdSocialContext());
                fcbNativeAdsHolder.sponsoredLabel.setText("Sponsored");
                fcbNativeAdsHolder.ctaButton.setText(ad.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between ads with and without a call to action.
                fcbNativeAdsHolder.ctaButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // Create the AdChoices view
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, fcbNativeAdsHolder.adLayout);
                // Inserted at index 0 so that the AdChoices view comes first in its container.
                fcbNativeAdsHolder.choicesContainer.addView(adOptionsView, 0);
                // Register the icon, media and CTA button to listen for clicks.
                List<View> adViews = new ArrayList<>();
                adViews.add(fcbNativeAdsHolder.iconView);
                adViews.add(fcbNativeAdsHolder.mediaView);
                adViews.add(fcbNativeAdsHolder.ctaButton);

                // Registers the layout with the SDK. The media and icon views receive the ad's
                // assets, and the three views in adViews become the clickable areas that open the
                // ad.
                ad.registerViewForInteraction(fcbNativeAdsHolder.adLayout, fcbNativeAdsHolder.mediaView, fcbNativeAdsHolder.iconView, adViews);
            }

        }else if(holder instanceof FcbNativeAdsHolderGrid){
            // Facebook row in the grid design. The steps are the same as in the list branch, but
            // the media slot is the SDK's own MediaView.
            FcbNativeAdsHolderGrid fcbNativeAdsHolderGrid = (FcbNativeAdsHolderGrid)holder;
            NativeAdsManager listAdsManager = this.adsManager;
            NativeAd ad;

            // Check if an ad exists already for this view, if so, use it instead
            if (mAdItems.size() > fcbNativeAdsHolderGrid.getAdapterPosition() /
                    AD_DISPLAY_FREQUENCY) {
                ad = mAdItems.get(fcbNativeAdsHolderGrid.getAdapterPosition() /
                        AD_DISPLAY_FREQUENCY);
            } else {
                ad = listAdsManager.nextNativeAd();
                mAdItems.add(ad);
            }
            fcbNativeAdsHolderGrid.choicesContainer.removeAllViews();
            // Set the Text.
            if(ad != null){
                fcbNativeAdsHolderGrid.titleText.setText(ad.getAdvertiserName());
                fcbNativeAdsHolderGrid.bodyText.setText(ad.getAdBodyText());
                fcbNativeAdsHolderGrid.socialContextText.setText(ad.getAdSocialContext());
                fcbNativeAdsHolderGrid.sponsoredLabel.setText("Sponsored");
                fcbNativeAdsHolderGrid.ctaButton.setText(ad.getAdCallToAction());
                fcbNativeAdsHolderGrid.ctaButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // Create the AdChoices view
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, fcbNativeAdsHolderGrid.adLayout);
                fcbNativeAdsHolderGrid.choicesContainer.addView(adOptionsView, 0);
                // Register the icon, media and CTA button to listen for clicks.
                List<View> adViews = new ArrayList<>();
                adViews.add(fcbNativeAdsHolderGrid.iconView);
                adViews.add(fcbNativeAdsHolderGrid.mediaView);
                adViews.add(fcbNativeAdsHolderGrid.ctaButton);

                ad.registerViewForInteraction(fcbNativeAdsHolderGrid.adLayout, fcbNativeAdsHolderGrid.mediaView, fcbNativeAdsHolderGrid.iconView, adViews);
            }

        }else if(holder instanceof FcbNativeAdsHolderBig){
            // Facebook row in the big design. The steps are the same again, but the media slot
            // uses the big media view class.
            FcbNativeAdsHolderBig fcbNativeAdsHolderBig = (FcbNativeAdsHolderBig)holder;
            NativeAdsManager listAdsManager = this.adsManager;
            NativeAd ad;

            // Check if an ad exists already for this view, if so, use it instead
            if (mAdItems.size() > fcbNativeAdsHolderBig.getAdapterPosition() /
                    AD_DISPLAY_FREQUENCY) {
                ad = mAdItems.get(fcbNativeAdsHolderBig.getAdapterPosition() /
                        AD_DISPLAY_FREQUENCY);
            } else {
                ad = listAdsManager.nextNativeAd();
                mAdItems.add(ad);
            }
            fcbNativeAdsHolderBig.choicesContainer.removeAllViews();
            // Set the Text.
            if(ad != null){
                fcbNativeAdsHolderBig.titleText.setText(ad.getAdvertiserName());
                fcbNativeAdsHolderBig.bodyText.setText(ad.getAdBodyText());
                fcbNativeAdsHolderBig.socialContextText.setText(ad.getAdSocialContext());
                fcbNativeAdsHolderBig.sponsoredLabel.setText("Sponsored");
                fcbNativeAdsHolderBig.ctaButton.setText(ad.getAdCallToAction());
                fcbNativeAdsHolderBig.ctaButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // Create the AdChoices view
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, fcbNativeAdsHolderBig.adLayout);
                fcbNativeAdsHolderBig.choicesContainer.addView(adOptionsView, 0);
                // Register the icon, media and CTA button to listen for clicks.
                List<View> adViews = new ArrayList<>();
                adViews.add(fcbNativeAdsHolderBig.iconView);
                adViews.add(fcbNativeAdsHolderBig.mediaView);
                adViews.add(fcbNativeAdsHolderBig.ctaButton);

                ad.registerViewForInteraction(fcbNativeAdsHolderBig.adLayout, fcbNativeAdsHolderBig.mediaView, fcbNativeAdsHolderBig.iconView, adViews);
            }


        }else if(holder instanceof  UnifiedNativeViewHolder){
            // Google ad rows cycle through the shared ad list. postn advances by one per bind and
            // wraps to 0 after the last entry, so with three loaded ads successive binds use
            // entries 0, 1, 2, 0, 1 and so on, whatever the position.
            if(MainActivity.unifiedNativeAdsss!= null && MainActivity.unifiedNativeAdsss.size() > 0){

                // When postn is at or past the last index, it resets to 0. This also covers a list
                // that has shrunk since the previous bind.
                if(postn < MainActivity.unifiedNativeAdsss.size() - 1){
                    postn= postn+1;

                }else{
                    postn = 0;

                }
                // The holder's ad view is filled from the entry at postn after postn has been
                // advanced.
                populateNativeAdView(MainActivity.unifiedNativeAdsss.get(postn), ((UnifiedNativeViewHolder) holder).getAdView());

            }


        }else if(holder instanceof UnifiedNativeBigViewHolder){
            // Same rotation for the big layout. Because postn is shared, binding a big holder
            // moves the list and grid holders along too.
            if(MainActivity.unifiedNativeAdsss!= null && MainActivity.unifiedNativeAdsss.size() > 0){

                if(postn < MainActivity.unifiedNativeAdsss.size() - 1){
                    postn= postn+1;

                }else{
                    postn = 0;
                }
                populateNativeAdView(MainActivity.unifiedNativeAdsss.get(postn), ((UnifiedNativeBigViewHolder) holder).getAdView());

            }

        }else if(holder instanceof UnifiedNativeGridViewHolder){
            // Same rotation for the grid layout.
            if(MainActivity.unifiedNativeAdsss!= null && MainActivity.unifiedNativeAdsss.size() > 0){

                if(postn < MainActivity.unifiedNativeAdsss.size() - 1){
                    postn= postn+1;

                }else{
                    postn = 0;
                }
                populateNativeAdView(MainActivity.unifiedNativeAdsss.get(postn), ((UnifiedNativeGridViewHolder) holder).getAdView());

            }

        }


        // Sponsored row in the list design. On every bind it fills the brand and title, loads the
        // rectangular image, logs a Firebase display event and raises the Realm show counter. On
        // click it logs a click event, raises the click counter and opens the ad.
        if(holder instanceof SponsoredViewHolder){
            final SponsoredViewHolder sponsoredViewHolder = (SponsoredViewHolder)holder;
            sponsoredViewHolder.ads_brandname.setText(newsList.getKaynakAdi());
            sponsoredViewHolder.ads_title.setText(newsList.getBaslik());
            // Caching is turned off both in memory and on disk, so the image is fetched again on
            // every bind.
            Glide.with(context).load(newsList.getDikdörtgenImg())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed load hides only the image and leaves the brand and title.
                    sponsoredViewHolder.hideImageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            })

            .into(sponsoredViewHolder.hideImageView);
            // Logged on each bind, so scrolling the row back into view counts as another display.
            org.prinovia.android.util.Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics,
                    newsList.getReklamId(), newsList.getKaynakAdi(),
                    "native","displayed");
            sponsoredViewHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.prinovia.android.util.Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics,
                            newsList.getReklamId(), newsList.getKaynakAdi(),
                            "native","click");

                    // Counter records are looked up by getReklamId parsed as an int. A non-numeric
                    // id throws NumberFormatException here, before any counting.
                    RealmResults<Display> displays = realm.where(Display.class).equalTo("id",
                            Integer.parseInt(newsList.getReklamId())).findAll();

                    // An existing record has its click count raised inside a write transaction,
                    // since Realm allows managed objects to change only within one. For example, a
                    // stored count of 4 becomes 5.
                    if(displays.size() > 0){
                        realm.beginTransaction();
                        displays.get(0).setClick_Count(displays.get(0).getClick_Count() + 1);
                        realm.commitTransaction();
                    }else{
                        // When no record exists yet, one is created with this id and a click count
                        // of 1.
                        realm.beginTransaction();
                        Display display = realm.createObject(Display.class);
                        display.setId(Integer.parseInt(newsList.getReklamId()));
                        display.setClick_Count(1);
                        realm.commitTransaction();
                    }


                    // The literal string "null" in getDetay means the link opens in whatever app
                    // handles ACTION_VIEW for it. Any other value opens SponsoredDetailActivity
                    // instead.
                    if(newsList.getDetay().equals("null")){
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(newsList.getLink()));
                        context.startActivity(intent);

                    }else{
                        // The detail screen receives the link, the ad id, the rectangular image,
                        // the title, the spot, the detail body, the colour and the brand name as
                        // extras under these keys, so it must read them by the same names.
                        Intent intent = new Intent(context, SponsoredDetailActivity.class);
                        intent.putExtra("url", newsList.getLink());
                        intent.putExtra("reklamId", newsList.getReklamId());
                        intent.putExtra("imageUrl", newsList.getDikdörtgenImg());
                        intent.putExtra("title", newsList.getBaslik());
                        intent.putExtra("spot", newsList.getSpot());
                        intent.putExtra("detay", newsList.getDetay());
                        intent.putExtra("renk", newsList.getRenk());
                        intent.putExtra("brandName", newsList.getKaynakAdi());
                        context.startActivity(intent);
                    }


                }
            });

            // Show counter, updated on each bind. For example, show count 9 becomes 10, or, when
            // this id has no record, a new one is created with show count 1.
            RealmResults<Display> displays = realm.where(Display.class).equalTo("id",
                    Integer.parseInt(newsList.getReklamId())).findAll();

            if(displays.size() > 0){
                realm.beginTransaction();
                displays.get(0).setShow_Count(displays.get(0).getShow_Count() + 1);
                realm.commitTransaction();
            }else{
                realm.beginTransaction();
                Display display = realm.createObject(Display.class);
                display.setId(Integer.parseInt(newsList.getReklamId()));
                display.setShow_Count(1);
                realm.commitTransaction();
            }



        }else if(holder instanceof SponsoredGridViewHolder){
            // Sponsored row in the grid design. It loads the square image and, on failure, hides
            // the whole image container. The Realm show update here comes before the Firebase
            // display event, with the same effect as in the list design.
            final SponsoredGridViewHolder sponsoredGridViewHolder = (SponsoredGridViewHolder)holder;
            sponsoredGridViewHolder.ads_name.setText(newsList.getKaynakAdi());
            sponsoredGridViewHolder.ads_title.setText(newsList.getBaslik());
            Glide.with(context).load(newsList.getKareImg())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            sponsoredGridViewHolder.rlv_grid_image_visiblity.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
            .into(sponsoredGridViewHolder.hideImageView);

            // Same show counting as the list design, keyed by the same parsed id.
            RealmResults<Display> displays = realm.where(Display.class).equalTo("id",
                    Integer.parseInt(newsList.getReklamId())).findAll();

            if(displays.size() > 0){
                realm.beginTransaction();
                displays.get(0).setShow_Count(displays.get(0).getShow_Count() + 1);
                realm.commitTransaction();
            }else{
                realm.beginTransaction();
                Display display = realm.createObject(Display.class);
                display.setId(Integer.parseInt(newsList.getReklamId()));
                display.setShow_Count(1);
                realm.commitTransaction();
            }

            org.prinovia.android.util.Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics,
                    newsList.getReklamId(), newsList.getKaynakAdi(),
                    "native","displayed");
            // Click handling matches the list design, including the Realm click counter and the
            // choice between an external link and the detail screen.
            sponsoredGridViewHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.prinovia.android.util.Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics,
                            newsList.getReklamId(), newsList.getKaynakAdi(),
                            "native","click");

                    RealmResults<Display> displays = realm.where(Display.class).equalTo("id",
                            Integer.parseInt(newsList.getReklamId())).findAll();

                    if(displays.size() > 0){
                        realm.beginTransaction();
                        displays.get(0).setClick_Count(displays.get(0).getClick_Count() + 1);
                        realm.commitTransaction();
                    }else{
                        realm.beginTransaction();
                        Display display = realm.createObject(Display.class);
                        display.setId(Integer.parseInt(newsList.getReklamId()));
                        display.setClick_Count(1);
                        realm.commitTransaction();
                    }


                    if(newsList.getDetay().equals("null")){
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(newsList.getLink()));
                        context.startActivity(intent);

                    }else{
                        Intent intent = new Intent(context, SponsoredDetailActivity.class);
                        intent.putExtra("url", newsList.getLink());
                        intent.putExtra("reklamId", newsList.getReklamId());
                        intent.putExtra("imageUrl", newsList.getDikdörtgenImg());
                        intent.putExtra("title", newsList.getBaslik());
                        intent.putExtra("spot", newsList.getSpot());
                        intent.putExtra("detay", newsList.getDetay());
                        intent.putExtra("renk", newsList.getRenk());
                        intent.putExtra("brandName", newsList.getKaynakAdi());
                        context.startActivity(intent);
                    }


                }
            });
        }else if(holder instanceof SponsoredBigViewHolder){
            // Sponsored row in the big design. It loads the square image into the wide view and
            // hides only that view on failure.
            final SponsoredBigViewHolder sponsoredBigViewHolder = (SponsoredBigViewHolder)holder;
            sponsoredBigViewHolder.ads_name.setText(newsList.getKaynakAdi());
            sponsoredBigViewHolder.ads_title.setText(newsList.getBaslik());
            Glide.with(context).load(newsList.getKareImg())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            sponsoredBigViewHolder.hideImageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
            .into(sponsoredBigViewHolder.hideImageView);

            // Show counting as in the other sponsored designs. It runs on every bind, before the
            // click listener is set.
            RealmResults<Display> displays = realm.where(Display.class).equalTo("id",
                    Integer.parseInt(newsList.getReklamId())).findAll();

            if(displays.size() > 0){
                realm.beginTransaction();
                displays.get(0).setShow_Count(displays.get(0).getShow_Count() + 1);
                realm.commitTransaction();
            }else{
                realm.beginTransaction();
                Display display = realm.createObject(Display.class);
                display.setId(Integer.parseInt(newsList.getReklamId()));
                display.setShow_Count(1);
                realm.commitTransaction();
            }
            org.prinovia.android.util.Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics,
                    newsList.getReklamId(), newsList.getKaynakAdi(),
                    "native","displayed");
            // Click handling identical to the other sponsored designs. The Firebase click event is
            // logged first, then the Realm counter is updated, then the ad is opened.
            sponsoredBigViewHolder.linear_clicks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.prinovia.android.util.Navigation.firebasePromotion(MainActivity.mFirebaseAnalytics,
                            newsList.getReklamId(), newsList.getKaynakAdi(),
                            "native","click");
                    RealmResults<Display> displays = realm.where(Display.class).equalTo("id",
                            Integer.parseInt(newsList.getReklamId())).findAll();

                    if(displays.size() > 0){
                        realm.beginTransaction();
                        displays.get(0).setClick_Count(displays.get(0).getClick_Count() + 1);
                        realm.commitTransaction();
                    }else{
                        realm.beginTransaction();
                        Display display = realm.createObject(Display.class);
                        display.setId(Integer.parseInt(newsList.getReklamId()));
                        display.setClick_Count(1);
                        realm.commitTransaction();
                    }

                    if(newsList.getDetay().equals("null")){
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(newsList.getLink()));
                        context.startActivity(intent);

                    }else{
                        Intent intent = new Intent(context, SponsoredDetailActivity.class);
                        intent.putExtra("url", newsList.getLink());
                        intent.putExtra("reklamId", newsList.getReklamId());
                        intent.putExtra("imageUrl", newsList.getDikdörtgenImg());
                        intent.putExtra("title", newsList.getBaslik());
                        intent.putExtra("spot", newsList.getSpot());
                        intent.putExtra("detay", newsList.getDetay());
                        intent.putExtra("renk", newsList.getRenk());
                        intent.putExtra("brandName", newsList.getKaynakAdi());
                        context.startActivity(intent);
                    }


                }
            });
        }

    }

    /**
     * Replaces the list reference with the given one, without copying it, and rebinds everything.
     * Later add and clearItems calls change this new list.
     */
    public void setSearchResult(ArrayList<NewsList> arrayList){
        this.arrayList= arrayList;
        notifyDataSetChanged();

    }


    /**
     * News holder for the single-list design. Its views are looked up once here, so binding does
     * no view searches.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder{
        public HideImageView hideImageView;
        public TWTextView haber_detay;
        public TWTextView text_kaynak;
        public TWTextView text_dakika;
        public LinearLayout linear_clicks;

        public NewsViewHolder(View itemView){
            super(itemView);
            hideImageView = (HideImageView)itemView.findViewById(R.id.single_item_image);
            haber_detay = (TWTextView)itemView.findViewById(R.id.haber_detay);
            text_kaynak = (TWTextView)itemView.findViewById(R.id.text_kaynak);
            text_dakika = (TWTextView)itemView.findViewById(R.id.text_dakika);
            linear_clicks = (LinearLayout)itemView.findViewById(R.id.linear_clicks);
        }
    }

    /**
     * News holder for the grid design. Besides the card, it keeps the image container so that a
     * failed image load can hide the whole image area.
     */
    public class NewsGridViewHolder extends RecyclerView.ViewHolder{

        public GridImageView hideImageView;
        public TWTextView haber_detay;
        public TWTextView text_kaynak;
        public TWTextView text_dakika;
        public LinearLayout linear_clicks;

        public CardView grid_cardview;
        public RelativeLayout rlv_grid_image_visiblity;

        public NewsGridViewHolder(View itemView){
            super(itemView);
            hideImageView = (GridImageView)itemView.findViewById(R.id.single_item_image);
            haber_detay = (TWTextView)itemView.findViewById(R.id.haber_detay);
            text_kaynak = (TWTextView)itemView.findViewById(R.id.text_kaynak);
            text_dakika = (TWTextView)itemView.findViewById(R.id.text_dakika);
            linear_clicks = (LinearLayout)itemView.findViewById(R.id.linear_clicks);
            grid_cardview = (CardView)itemView.findViewById(R.id.grid_cardview);
            rlv_grid_image_visiblity = (RelativeLayout)itemView.findViewById(R.id.rlv_grid_image_visiblity);
        }
    }

    /**
     * News holder for the big design, with a wide image view and the same text ids as the other
     * news holders.
     */
    public class NewsBigViewHolder extends RecyclerView.ViewHolder{

        public WideImageView hideImageView;
        public TWTextView haber_detay;
        public TWTextView text_kaynak;
        public TWTextView text_dakika;
        public LinearLayout linear_clicks;

        public NewsBigViewHolder(View itemView){
            super(itemView);
            hideImageView = (WideImageView)itemView.findViewById(R.id.single_item_image);
            haber_detay = (TWTextView)itemView.findViewById(R.id.haber_detay);
            text_kaynak = (TWTextView)itemView.findViewById(R.id.text_kaynak);
            text_dakika = (TWTextView)itemView.findViewById(R.id.text_dakika);
            linear_clicks = (LinearLayout)itemView.findViewById(R.id.linear_clicks);
        }
    }

    /**
     * Sponsored holder for the list design. It holds the image, the brand name, the title and the
     * clickable content area that gets the click listener.
     */
    public class SponsoredViewHolder extends RecyclerView.ViewHolder{

        public HideImageView hideImageView;
        public TWTextView ads_brandname;
        public TWTextView ads_title;
        public LinearLayout linear_clicks;

        public SponsoredViewHolder(View itemView){
            super(itemView);
            hideImageView = (HideImageView)itemView.findViewById(R.id.single_item_image);
            ads_brandname = (TWTextView)itemView.findViewById(R.id.ads_brandname);
            ads_title = (TWTextView)itemView.findViewById(R.id.ads_title);
            linear_clicks = (LinearLayout)itemView.findViewById(R.id.linear_clicks);

        }
    }

    /**
     * Sponsored holder for the grid design. Like the grid news holder, it keeps the image
     * container so it can be hidden when a load fails.
     */
    public class SponsoredGridViewHolder extends RecyclerView.ViewHolder{
        public GridImageView hideImageView;
        public TWTextView ads_title;
        public TWTextView ads_name;
        public LinearLayout linear_clicks;

        public CardView grid_cardview;
        public RelativeLayout rlv_grid_image_visiblity;

        public SponsoredGridViewHolder(View itemView){
            super(itemView);
            hideImageView = (GridImageView)itemView.findViewById(R.id.single_item_image);
            ads_title = (TWTextView)itemView.findViewById(R.id.ads_title);
            ads_name = (TWTextView)itemView.findViewById(R.id.ads_name);
            linear_clicks = (LinearLayout)itemView.findViewById(R.id.linear_clicks);
            grid_cardview = (CardView)itemView.findViewById(R.id.grid_cardview);
            rlv_grid_image_visiblity = (RelativeLayout)itemView.findViewById(R.id.rlv_grid_image_visiblity);
        }
    }

    /**
     * Sponsored holder for the big design. ads_name is looked up under the ads_brandname id, the
     * same id the list holder uses for its brand field.
     */
    public class SponsoredBigViewHolder extends RecyclerView.ViewHolder{
        public WideImageView hideImageView;
        public TWTextView ads_title;
        public TWTextView ads_name;
        public LinearLayout linear_clicks;

        public SponsoredBigViewHolder(View itemView){
            super(itemView);
            hideImageView = (WideImageView)itemView.findViewById(R.id.single_item_image);
            ads_title = (TWTextView)itemView.findViewById(R.id.ads_title);
            ads_name = (TWTextView)itemView.findViewById(R.id.ads_brandname);
            linear_clicks = (LinearLayout)itemView.findViewById(R.id.linear_clicks);
        }
    }

    /**
     * Facebook ad holder for the list design. It keeps the NativeAdLayout root because
     * AdOptionsView and registerViewForInteraction both take it.
     */
    public class FcbNativeAdsHolder extends RecyclerView.ViewHolder{
        public NativeAdLayout adLayout;
        public FcbMediaView mediaView;
        public TextView titleText;
        public TextView bodyText;
        public TextView socialContextText;
        public TextView sponsoredLabel;
        public Button ctaButton;
        public com.facebook.ads.MediaView iconView;
        public LinearLayout choicesContainer;

        public FcbNativeAdsHolder(NativeAdLayout view){
            super(view);

            this.adLayout = view;
            // The media slot is the FcbMediaView subclass, found under native_ad_media.
            this.mediaView = (FcbMediaView) view.findViewById(R.id.native_ad_media);
            this.titleText = (TextView) view.findViewById(R.id.native_ad_title);
            this.bodyText = (TextView) view.findViewById(R.id.native_ad_body);
            this.socialContextText = (TextView) view.findViewById(R.id.native_ad_social_context);
            this.sponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);
            this.ctaButton = (Button) view.findViewById(R.id.native_ad_call_to_action);
            // The icon slot is also an SDK MediaView. It is passed to registerViewForInteraction
            // as the icon target.
            this.iconView = (com.facebook.ads.MediaView) view.findViewById(R.id.native_ad_icon);
            // The container that onBindViewHolder clears and refills with an AdOptionsView on each
            // bind.
            this.choicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);

        }


    }

    /**
     * Grid variant of the Facebook holder. Its media slot is the SDK's own MediaView, found under
     * native_ad_media_.
     */
    public class FcbNativeAdsHolderGrid extends RecyclerView.ViewHolder{
        public NativeAdLayout adLayout;
        public com.facebook.ads.MediaView mediaView;
        public TextView titleText;
        public TextView bodyText;
        public TextView socialContextText;
        public TextView sponsoredLabel;
        public Button ctaButton;
        public com.facebook.ads.MediaView iconView;
        public LinearLayout choicesContainer;

        public FcbNativeAdsHolderGrid(NativeAdLayout view){
            super(view);

            this.adLayout = view;
            this.mediaView = (com.facebook.ads.MediaView) view.findViewById(R.id.native_ad_media_);
            this.titleText = (TextView) view.findViewById(R.id.native_ad_title);
            this.bodyText = (TextView) view.findViewById(R.id.native_ad_body);
            this.socialContextText = (TextView) view.findViewById(R.id.native_ad_social_context);
            this.sponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);
            this.ctaButton = (Button) view.findViewById(R.id.native_ad_call_to_action);
            this.iconView = (com.facebook.ads.MediaView) view.findViewById(R.id.native_ad_icon);
            this.choicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);

        }


    }

    /**
     * Big variant of the Facebook holder. Its media slot is FcbMediaViewBig, found under
     * native_ad_media_big.
     */
    public class FcbNativeAdsHolderBig extends RecyclerView.ViewHolder{
        public NativeAdLayout adLayout;
        public FcbMediaViewBig mediaView;
        public TextView titleText;
        public TextView bodyText;
        public TextView socialContextText;
        public TextView sponsoredLabel;
        public Button ctaButton;
        public com.facebook.ads.MediaView iconView;
        public LinearLayout choicesContainer;

        public FcbNativeAdsHolderBig(NativeAdLayout view){
            super(view);

            this.adLayout = view;
            this.mediaView = (FcbMediaViewBig) view.findViewById(R.id.native_ad_media_big);
            this.titleText = (TextView) view.findViewById(R.id.native_ad_title);
            this.bodyText = (TextView) view.findViewById(R.id.native_ad_body);
            this.socialContextText = (TextView) view.findViewById(R.id.native_ad_social_context);
            this.sponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);
            this.ctaButton = (Button) view.findViewById(R.id.native_ad_call_to_action);
            this.iconView = (com.facebook.ads.MediaView) view.findViewById(R.id.native_ad_icon);
            this.choicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);

        }


    }

}
