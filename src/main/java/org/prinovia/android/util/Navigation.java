/*
 * Static helpers that open DetailActivity with an article's fields packed as Intent extras, and
 * log promotion events to Firebase Analytics. They also show a masthead image and count its
 * displays and clicks in Realm Display records keyed by id. mastedLoading and mastedanalytcs both
 * load the image with Glide with caching off. Each then adds one to the show count for that id in
 * a Realm transaction, or creates the record with a count of 1. Every Realm write goes through the
 * caller's Realm instance, so it must be open and used on its own thread.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.prinovia.android.activity.DetailActivity;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.MastedAds;

public class Navigation {



    /**
     * Each argument becomes an extra under a fixed key string, and the receiving activity must
     * read it with the same key and type. Integer and Boolean arguments are boxed, so a null
     * becomes a null extra, and getIntExtra or getBooleanExtra then returns its default value.
     */
    public static void clickDetails(Context activity, String id, String get_title, String get_spot, String get_image, String get_content, String get_sourceLogo, String get_sourceName, String link, Integer webView, Integer get_sourceID, String get_date, String get_timeago, Integer like, Integer unlike, String kategoriAdi,Integer kategoriID, String renk,Boolean hasDetail) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("haberID", id);
        intent.putExtra("baslik", get_title);
        intent.putExtra("spot", get_spot);
        intent.putExtra("resim", get_image);
        intent.putExtra("icerik", get_content);
        intent.putExtra("kaynakLogo", get_sourceLogo);
        intent.putExtra("kaynakAdi", get_sourceName);
        intent.putExtra("link", link);
        intent.putExtra("webView", webView);
        intent.putExtra("kaynakID", get_sourceID);
        intent.putExtra("tarih", get_date);
        intent.putExtra("tarih2", get_timeago);
        intent.putExtra("like", like);
        intent.putExtra("unlike", unlike);
        intent.putExtra("kategoriAdi", kategoriAdi);
        intent.putExtra("kategoriID", kategoriID);
        intent.putExtra("renk", renk);
        intent.putExtra("DetayVarMi", hasDetail);
        activity.startActivity(intent);
    }

    /**
     * Builds one bundle with the promotion id, name and content type, and logs it under one of two
     * events.
     */
    public static void firebasePromotion(FirebaseAnalytics mFirebaseAnalytics, String promoID,String promoName,String cntType, String action) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.PROMOTION_ID, promoID);
        params.putString(FirebaseAnalytics.Param.PROMOTION_NAME, promoName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, cntType);

        // Only the exact string "displayed" logs VIEW_PROMOTION; any other value, such as "click",
        // logs SELECT_PROMOTION. action must be non-null, because equals is called on it.
        if (action.equals("displayed")) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, params);
        } else {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, params);
        }
    }

    /**
     * Shows and counts the masthead only when pos is 0, image is non-null and not a single space,
     * and imageView is non-null. The click listener below is attached for any pos when imageView
     * is non-null.
     */
    public static void mastedLoading(Context activity, Realm realm, String image, int ID, String link, ImageView imageView, int pos, FirebaseAnalytics mFirebaseAnalytics) {
        if (pos == 0) {
            if (image != null) {
                if (!image.equals(" ")) {
                    if (imageView!=null){
                        imageView.setVisibility(View.VISIBLE);
                        // Disk and memory caches are both skipped, so every call fetches the image
                        // again. Both listener methods return false, which leaves Glide to set the
                        // drawable or the failure placeholder itself.
                        Glide.with(activity).load(image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageView);
                        // The promotion name logged is the image URL string.
                        firebasePromotion(mFirebaseAnalytics, String.valueOf(ID), image, "masthead", "displayed");
                        // If several records share this id, only the first in the results is
                        // updated.
                        RealmResults<Display> movieList = realm.where(Display.class).equalTo("id", ID).findAll();
                        if (movieList.size() > 0) {
                            // Read, increment and write happen inside one transaction, e.g. a show
                            // count of 4 becomes 5; with no record, a new one starts at 1.
                            realm.beginTransaction();
                            movieList.get(0).setShow_Count(movieList.get(0).getShow_Count() + 1);
                            realm.commitTransaction();
                        } else {
                            realm.beginTransaction();
                            Display mDisplay = realm.createObject(Display.class);
                            mDisplay.setId(ID);
                            mDisplay.setShow_Count(1);
                            realm.commitTransaction();
                        }
                    }
                }
            }
        }

        // Attached whenever imageView is non-null, whatever pos or image are. A click raises both
        // counts, e.g. shows 5 and clicks 2 become 6 and 3, or creates the record at 1 and 1.
        if (imageView != null) imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs at click time, so it sees records written after the listener was
                // set; realm, ID, image and link are captured from this call.
                RealmResults<Display> movieList = realm.where(Display.class).equalTo("id", ID).findAll();
                firebasePromotion(mFirebaseAnalytics, String.valueOf(ID), image, "masthead", "click");
                if (movieList.size() > 0) {
                    realm.beginTransaction();
                    movieList.get(0).setShow_Count(movieList.get(0).getShow_Count() + 1);
                    movieList.get(0).setClick_Count(movieList.get(0).getClick_Count() + 1);
                    realm.commitTransaction();
                } else {
                    realm.beginTransaction();
                    Display mDisplay = realm.createObject(Display.class);
                    mDisplay.setId(ID);
                    mDisplay.setShow_Count(1);
                    mDisplay.setClick_Count(1);
                    realm.commitTransaction();
                }
                // Opens the link in any app that handles ACTION_VIEW; Uri.parse does not validate
                // the string, and startActivity throws if no app matches.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Uses only the first element of mastedAds, which must therefore be non-empty when imageView
     * is non-null. Unlike mastedLoading, it checks neither pos nor a blank image, attaches no
     * click listener, and logs the display event after the Realm update.
     */
    public static void mastedanalytcs(Context activity, Realm realm, ArrayList<MastedAds> mastedAds, ImageView imageView, FirebaseAnalytics mFirebaseAnalytics) {
        if (imageView!=null){
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(mastedAds.get(0).getImage()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);

            // Same counting as in mastedLoading: raise the first matching record's show count, or
            // create a record with a count of 1.
            RealmResults<Display> movieList = realm.where(Display.class).equalTo("id", mastedAds.get(0).getId()).findAll();
            if (movieList.size() > 0) {
                realm.beginTransaction();
                movieList.get(0).setShow_Count(movieList.get(0).getShow_Count() + 1);
                realm.commitTransaction();
            } else {
                realm.beginTransaction();
                Display mDisplay = realm.createObject(Display.class);
                mDisplay.setId(mastedAds.get(0).getId());
                mDisplay.setShow_Count(1);
                realm.commitTransaction();

            }

            firebasePromotion(mFirebaseAnalytics, String.valueOf(mastedAds.get(0).getId()), mastedAds.get(0).getImage(), "masthead", "displayed");

        }
    }
}
