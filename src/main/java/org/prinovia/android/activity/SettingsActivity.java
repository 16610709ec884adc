/*
 * Shows the settings screen in a light or dark layout picked from the stored night-mode flag, and
 * wires each row to an intent: in-app pages, store links, share text, email, social pages, login
 * and appearance screens. voidIds binds the views and the night-mode switch listener rebuilds the
 * whole screen in place by re-running setContentView, voidIds, backClick, switchColor and
 * clickItems, since a new layout replaces every view reference. The static switchControls counts
 * toggles so that back opens MainActivity instead of just leaving, and the static spaceControls
 * makes onResume restart the screen once. Login state is read from the "login" shared preferences,
 * which sign-out clears.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twitter.sdk.android.core.TwitterCore;

import io.realm.Realm;
import io.realm.RealmResults;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.models.Display;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SettingsActivity extends Activity {


    /**
     * These view references are reassigned by voidIds after every setContentView here, so any
     * handler set on an old view is lost and must be attached again after each rebuild.
     */
    public RelativeLayout ratingLayout, commentLayout, shareLayout, complaintLayout, facebookLayout, twitterLayout, instagramLayout, aboutLayout, loginLayout, profileLayout, appearanceLayout;
    public RelativeLayout termsLayout;
    public TWTextView signOutText;
    public String playStoreUrl, appStoreUrl;
    public String aboutUrl = "https://samplenews.example/about_tr.html";
    public String termsUrl="https://samplenews.example/termsandconditions.html";
    public com.rey.material.widget.RelativeLayout notificationLayout;
    public TWTextView nameSurnameText;
    /**
     * Static, so the values outlive this instance. switchControls goes up on each night-mode
     * toggle and is never reset in this class, so after one toggle every back press opens
     * MainActivity. spaceControls is only read and reset to 0 in onResume here.
     */
    public static int switchControls, spaceControls;
    public ImageButton backButton;
    public Switch nightModeSwitch;
    private FirebaseAnalytics mFirebaseAnalytics;
    public ImageView profileImage;

    /**
     * Static and assigned only in the Facebook row handler, right before getFacebookPageURL reads
     * them; calling that method earlier would build URLs from null.
     */
    public static String FACEBOOK_URL;
    public static String FACEBOOK_PAGE_ID;

    
    public Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme comes before setContentView so the inflated views pick up the theme; both read
        // the same preference, so theme and layout always match.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activity_settings_dark : R.layout.activity_settings_light);

        realm = Realm.getDefaultInstance();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // voidIds must run first because backClick, viewMode, switchColor and clickItems all
        // dereference fields it assigns.
        voidIds();
        backClick();
        viewMode();
        switchColor(SharedPreferencesUtil.getNightMode(SettingsActivity.this));
        clickItems();

        // Reports this screen to analytics under the name "SettingsActivity" through the app's
        // helper.
        App.sendAnalicyst(this,"SettingsActivity",mFirebaseAnalytics);

        RealmResults<Display> displayRealmResults = realm.where(Display.class).findAll();
        for (int i = 0; i < displayRealmResults.size(); i++){
        }

    }



    private void backClick(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: one toggle of the night-mode switch makes switchControls 1, so a fresh
                // MainActivity is started; with 0 the default back behaviour runs instead.
                if (switchControls > 0) {
                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                else{
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Only the views bound by the latest voidIds get these handlers, so this must be called again
     * after every rebuild of the layout.
     */
    private void clickItems() {

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                // AboutActivity takes the page to show from the "link" extra; the terms row below
                // reuses the same activity with another URL.
                intent.putExtra("link", aboutUrl);
                startActivity(intent);
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                intent.putExtra("link", termsUrl);
                startActivity(intent);
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, NotificationSelectActivity.class);
                startActivity(intent);
            }
        });

        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating and comment rows both open playStoreUrl with ACTION_VIEW; the field
                // is set in voidIds, so it is non-null once voidIds has run.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                startActivity(intent);
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                startActivity(intent);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text joins three store links: Google Play, App Store and AppGallery.
                String shareBody = "Google Play "+  playStoreUrl +"   Apple Store " + appStoreUrl + " AppGallery " + "https://appgallery.cloud.huawei.com/marketshare/app/C000000000?locale=tr_TR&source=appshare&subsource=C000000000";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser makes the user pick a target app on each share instead of reusing a
                // default.
                startActivity(Intent.createChooser(sharingIntent, ""));
            }
        });

        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.setType("plain/text");
                // EXTRA_EMAIL takes an array of recipients; here it holds the one address from the
                // email string resource.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});
                startActivity(emailIntent);

            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The statics are set here, before getFacebookPageURL reads them.
                FACEBOOK_URL = "https://www.facebook.com/SampleNews-000000000000000/";
                FACEBOOK_PAGE_ID = "SampleNews-000000000000000";

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(SettingsActivity.this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                // resolveActivity returns null when no installed app handles the URL; in that case
                // the click does nothing.
                if(facebookIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(facebookIntent);
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitterurl)));
                startActivity(intent);

            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.instagram.com/samplenews/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the intent to the Instagram app; if it is missing,
                // startActivity throws ActivityNotFoundException, and the catch opens the web URL
                // with no package so any browser can take it.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/samplenews")));
                }
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingsActivity.this,LoginActivity.class);
                startActivity(intent);

            }
        });

        appearanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, AppearanceSettingsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Tints the switch: track blue and thumb white when checked, grey and dark grey otherwise.
     * MULTIPLY combines the filter colour with the drawable's own colours. Callers pass the stored
     * night flag, not the switch state.
     */
    private void switchColor(boolean isChecked){
        nightModeSwitch.getTrackDrawable().setColorFilter((Color.parseColor(isChecked  ? "#095CDA" : "#D5D5D5")), PorterDuff.Mode.MULTIPLY);
        nightModeSwitch.getThumbDrawable().setColorFilter((Color.parseColor(isChecked  ?  "#FFFFFF" : "#747474")), PorterDuff.Mode.MULTIPLY);
    }

    private void viewMode() {

         // Each toggle saves the flag and rebuilds the screen in place rather than restarting the
         // activity.
         nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                 @Override
                 public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                     switchControls++;

                     // The flag is saved first, because every step of the rebuild below reads it
                     // back through getNightMode.
                     SharedPreferencesUtil.setNightMode(SettingsActivity.this, isChecked);
                     setTheme(SharedPreferencesUtil.getNightMode(SettingsActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
                     setContentView(SharedPreferencesUtil.getNightMode(SettingsActivity.this) ? R.layout.activity_settings_dark : R.layout.activity_settings_light);
                     // voidIds calls setChecked on the new switch before viewMode gives it a
                     // listener, so restoring the state during the rebuild does not fire this
                     // handler again or raise switchControls.
                     voidIds();
                     backClick();
                     switchColor(SharedPreferencesUtil.getNightMode(SettingsActivity.this));
                     clickItems();

                     // The login rows set up by onResume were lost with the old views, so their
                     // visibility is worked out again from the "login" preferences.
                     SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                     String name = sharedPreferences.getString("name", "");
                     String surname = sharedPreferences.getString("surName", "");
                     String email = sharedPreferences.getString("email", "");
                     String profil = sharedPreferences.getString("profilPhoto", "");

                     // Any of name, surname or email empty means signed out: the login row shows
                     // and the profile row hides.
                     if(name.equals("") || surname.equals("") || email.equals("")){
                         loginLayout.setVisibility(View.VISIBLE);
                         profileLayout.setVisibility(View.GONE);
                     }else{

                         loginLayout.setVisibility(View.GONE);
                         profileLayout.setVisibility(View.VISIBLE);

// The check above guarantees at least one character, so substring(0, 1) has a character to take;
// example "ayse" becomes "Ayse". toUpperCase uses the default locale.
String trueName= name.substring(0, 1).toUpperCase() + name.substring(1);
String trueSurname= surname.substring(0, 1).toUpperCase() + surname.substring(1);

                         nameSurnameText.setText(trueName + " " + trueSurname);
                         // Glide loads the stored profile photo address into the image view, bound
                         // to this activity's lifecycle.
                         Glide.with(SettingsActivity.this).load(profil).into(profileImage);
                     }

                 }
             });

    }

    /**
     * Binds every view of the current layout and sets the store URLs; the first step whenever a
     * layout is inflated.
     */
    private void voidIds() {

        ratingLayout = findViewById(R.id.rlv_rating);
        commentLayout = findViewById(R.id.rlv_yorum);
        shareLayout = findViewById(R.id.rlv_share);
        complaintLayout = findViewById(R.id.rlv_sikayet);
        termsLayout = (com.rey.material.widget.RelativeLayout) findViewById(R.id.rlv_kullanım_kosulları);
        facebookLayout = findViewById(R.id.rlv_facebook);
        twitterLayout = findViewById(R.id.rlv_twitter);
        instagramLayout = findViewById(R.id.rlv_ınstagram);
        aboutLayout = (com.rey.material.widget.RelativeLayout) findViewById(R.id.rlv_hakkında);
        notificationLayout = findViewById(R.id.rlv_notification);
        loginLayout = (com.rey.material.widget.RelativeLayout) findViewById(R.id.rlv_login_);
        profileLayout = findViewById(R.id.rlv_profile);
        nameSurnameText = findViewById(R.id.name_surname);
        profileImage = findViewById(R.id.login_prfil_image);
        appearanceLayout = findViewById(R.id.relative_apperance);
        LinearLayout statusBar = findViewById(R.id.ll_statüs_bar);
        signOutText = findViewById(R.id.txt_signout);
        backButton = findViewById(R.id.settings_back_icon);
        nightModeSwitch = findViewById(R.id.switch_nightmode);
        playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.samplenews";
        appStoreUrl = "https://apps.apple.com/us/app/sample-news/id0000000000?l=tr&ls=1";

        // The switch is set from the stored flag before viewMode attaches its listener, so this
        // restore is not counted as a toggle.
        nightModeSwitch.setChecked(SharedPreferencesUtil.getNightMode(SettingsActivity.this));
        switchColor(SharedPreferencesUtil.getNightMode(SettingsActivity.this));

        viewMode();

        signOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored platform decides which SDK is signed out; any other value, including
                // empty, skips straight to clearing the preferences.
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                String platform = sharedPreferences.getString("platform", "");

                if(platform.equals("Facebook")){

                    LoginManager.getInstance().logOut();

                }else if(platform.equals("Google")){

                    // A Google client is built with default sign-in options only to call signOut;
                    // the returned task is not waited on.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(SettingsActivity.this, gso);
                    mGoogleSignInClient.signOut();

                }else if(platform.equals("Twitter")){

                    TwitterCore.getInstance().getSessionManager().clearActiveSession();

                }

                // Removes every key in the "login" file, platform included. commit writes
                // synchronously, so later reads such as in onResume see the empty values.
                SharedPreferences clearSharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                clearSharedPreferences.edit().clear().commit();

                loginLayout.setVisibility(View.VISIBLE);
                profileLayout.setVisibility(View.GONE);
            }
        });
    }

    public String getFacebookPageURL(Context context) {

        PackageManager packageManager = context.getPackageManager();

        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" +FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException ignored) {}
        return FACEBOOK_URL;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (switchControls > 0) {
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
            }
            else{
                onBackPressed();
            }
            // Returning true consumes the back key so the system does not also handle it; other
            // keys return false without calling super.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Reread on each resume so a sign-in done in LoginActivity shows up when the user returns.
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("name", "");
        String surname = sharedPreferences.getString("surName", "");
        String email = sharedPreferences.getString("email", "");
        String profil = sharedPreferences.getString("profilPhoto", "");

        // As after a night-mode switch: the profile row appears only when name, surname and email
        // are all non-empty.
        if(name.equals("") || surname.equals("") || email.equals("")){
            loginLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);

        }else{

            loginLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);

      // The same capitalisation as after a toggle; the emptiness check guarantees a first
      // character.
      String nameTrue= name.substring(0, 1).toUpperCase() + name.substring(1);
        String surNameTrue= surname.substring(0, 1).toUpperCase() + surname.substring(1);
            nameSurnameText.setText(nameTrue + " " + surNameTrue);
            Glide.with(this).load(profil).into(profileImage);
        }

        // Restart this screen once when a pending change was flagged
        if (spaceControls > 0) {
            // Finishes and starts this screen again with its own intent. The counter is reset so
            // the restart happens once for each time the flag is raised.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            spaceControls = 0;
        }

    }


}
