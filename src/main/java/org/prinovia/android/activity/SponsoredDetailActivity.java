/*
 * Detail screen for one sponsored item. It reads the item's id, link, image, texts and brand from
 * intent extras and shows them. It then records one view and one click for that id in the local
 * Realm Display rows and calls Request.reportAds. onCreate sets the night or day theme and layout,
 * opens the default Realm, and hands all binding and wiring to findView. The user can open the
 * link, share the title and link through a chooser, or send them straight to one of four messaging
 * apps.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rey.material.widget.RelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import org.prinovia.android.R;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.Display;
import org.prinovia.android.util.DetailImageView;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SponsoredDetailActivity extends Activity {

    public ImageButton backButton, shareButton, whatsappButton, messengerButton, twitterButton, facebookButton;
    public DetailImageView detailImage;
    public TWTextView brandNameText, adsTitleText, adsSpotText, adsDetailText;
    public RelativeLayout sourceClicksLayout;

    /**
     * All of these are filled from intent extras in findView and are read later by the click
     * listeners.
     */
    public String url, reklamId, imageUrl, title, spot, description, brandName;
    public Realm realm;

    private void findView() {

        backButton = (ImageButton) findViewById(R.id.detail_back_icon);
        shareButton = (ImageButton) findViewById(R.id.detail_share);
        detailImage = (DetailImageView) findViewById(R.id.image_detail);
        brandNameText = (TWTextView) findViewById(R.id.brand_name);
        adsTitleText = (TWTextView) findViewById(R.id.ads_title);
        adsSpotText = (TWTextView) findViewById(R.id.ads_spot);
        adsDetailText = (TWTextView) findViewById(R.id.ads_detail);
        sourceClicksLayout = (RelativeLayout) findViewById(R.id.rlv_source_clicks);
        facebookButton = (ImageButton) findViewById(R.id.iv_facebook_detail);
        twitterButton = (ImageButton) findViewById(R.id.iv_twitter_detail);
        messengerButton = (ImageButton) findViewById(R.id.iv_messenger_detail);
        whatsappButton = (ImageButton) findViewById(R.id.iv_whatsapp_detail);

        getSharedPreferences("registrationId", MODE_PRIVATE).getString("token", "");

        // getExtras returns null when the intent carries no extras at all, so the launching code
        // must supply them.
        url = getIntent().getExtras().getString("url");
        reklamId = getIntent().getExtras().getString("reklamId");
        imageUrl = getIntent().getExtras().getString("imageUrl");
        title = getIntent().getExtras().getString("title");
        spot = getIntent().getExtras().getString("spot");
        description = getIntent().getExtras().getString("detay");
        getIntent().getExtras().getString("renk");
        brandName = getIntent().getExtras().getString("brandName");

        brandNameText.setText(brandName);
        adsTitleText.setText(title);
        adsSpotText.setText(spot);
        adsDetailText.setText(description);


        // Count this view as both a display and a click of the ad
        RealmResults<Display> display = realm.where(Display.class).equalTo("id", Integer.parseInt(reklamId)).findAll();

        // Both counters rise by one each time the screen opens. For example, a row with show 4 and
        // click 2 becomes 5 and 3. If several rows share the id, only the first is changed. Realm
        // writes must sit inside a transaction, hence the begin and commit around each branch.
        if (display.size() > 0) {
            realm.beginTransaction();
            display.get(0).setShow_Count(display.get(0).getShow_Count() + 1);
            display.get(0).setClick_Count(display.get(0).getClick_Count() + 1);
            realm.commitTransaction();
        } else {
            realm.beginTransaction();

            // A new row starts at one view and one click, since this opening is both its first
            // view and its first click.
            Display displays=realm.createObject(Display.class);
            displays.setId(Integer.parseInt(reklamId));
            displays.setShow_Count(1);
            displays.setClick_Count(1);

            realm.commitTransaction();
        }

        // Glide loads the image asynchronously. On failure the image view is hidden so no empty
        // area remains. Returning false from both callbacks lets Glide carry on with its normal
        // handling of the target.
        Glide.with(SponsoredDetailActivity.this)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        detailImage.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        return false;
                    }
                })
                .into(detailImage);

        sourceClicksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the ad link in whichever app handles a VIEW intent for that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(android.content.Intent.EXTRA_TEXT, title + " - " + url);

                // createChooser shows the picker every time, even when the user has set a default
                // share target.
                startActivity(Intent.createChooser(share, "Title of the dialog the system will open"));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // reportAds is called after both transactions above have committed, so the stored rows
        // already count this opening.
        socialClicks();

        Request.reportAds(SponsoredDetailActivity.this, realm);
    }

    /**
     * Each of the four buttons sends the same plain-text title and link, separated by three
     * spaces, to one app chosen by package name. setPackage skips the chooser. If that package is
     * missing, startActivity throws ActivityNotFoundException, which is caught and shown as an
     * install hint.
     */
    private void socialClicks() {

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "   " + url);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(SponsoredDetailActivity.this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                }
            }
        });


        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "   " + url);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.orca");
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(SponsoredDetailActivity.this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
                }
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "   " + url);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.twitter.android");
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SponsoredDetailActivity.this, "Please Install Twitter", Toast.LENGTH_LONG).show();
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "   " + url);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");

                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(SponsoredDetailActivity.this, "Please Install Facebook", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activity_sponsored_detail_dark : R.layout.activity_sponsored_detail_light);

        // Opened before findView, which reads and writes Display rows through this instance.
        realm = Realm.getDefaultInstance();

        findView();
    }
}
