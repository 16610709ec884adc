/*
 * Splash screen that styles itself for night or day mode, starts the Facebook SDK and analytics,
 * and logs the signing-certificate hashes. On each resume it checks connectivity and then passes
 * the device language and a stored token to Request.versionControl. Without a connection it shows
 * a no-internet dialog instead. The token lives under "token" in the "registrationId" preferences.
 * When none is stored, the Android ID is saved there and used.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.util.AlertDialog;
import org.prinovia.android.util.Connectivity;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.prinovia.android.util.TWTextView;

public class SplashActivity extends Activity {


    public ImageButton iconButton;
    public TWTextView splashText;
    public ImageView splashImage;
    public RelativeLayout backgroundLayout;
    public static String firebaseToken = "";

    public Realm realm;
    public String language;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of the app ("SHA" resolves to SHA-1).
     * Base64.DEFAULT ends the string with a newline. Any failure is only logged,
     * never thrown.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("TAG", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("TAG", "printHashKey()", e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, or the inflated splash layout would not
        // take it.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(R.layout.activity_splash);

        realm = Realm.getDefaultInstance();
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        backgroundLayout = (RelativeLayout) findViewById(R.id.rlv_splash_background);

        iconButton = (ImageButton) findViewById(R.id.bar_icons_splash);
        splashText = (TWTextView) findViewById(R.id.txt_splash);
        splashImage = (ImageView) findViewById(R.id.img_splash);

        // Image, icon tint, text colour and background are all chosen from the same night-mode
        // flag, so they match the theme set above.
        splashImage.setBackground(SharedPreferencesUtil.getNightMode(this) ? getResources().getDrawable(R.drawable.splash_dark) : getResources().getDrawable(R.drawable.splash));
        iconButton.setColorFilter(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
        splashText.setTextColor(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
        backgroundLayout.setBackgroundColor(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.blackBackground) : getResources().getColor(R.color.whiteBackground));


        App.sendAnalicyst(SplashActivity.this, "SplashScreen", mFirebaseAnalytics);
        // Runs on every creation of the splash, so the hash lines are logged on each launch.
        printHashKey(SplashActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Connectivity.isConnected(this)) {
            tokenControl();
        } else {
            AlertDialog.showNoInternetConnectionDialog(SplashActivity.this, null);
        }
    }

    public void tokenControl() {

        // Only the language code of the default locale is sent; for example, a device set to
        // English (US) gives "en".
        language = Locale.getDefault().getLanguage();

        SharedPreferences prefs = getSharedPreferences("registrationId", MODE_PRIVATE);

        String token = prefs.getString("token", "");

        // An empty string means no token is stored, because "" is the default passed to getString.
        if (!token.equals("")) {
            Request.versionControl(SplashActivity.this, language, token, realm);
        } else {

            // No stored token yet: the device's Android ID is saved and used as the token
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // Saving the ID means later launches take the first branch and send the same value.
            // Both branches end in the same versionControl call.
            SharedPreferences prefs2 = getSharedPreferences("registrationId", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = prefs2.edit();
            editor2.putString("token", android_id);
            editor2.apply();

            Request.versionControl(SplashActivity.this, language, android_id, realm);
        }

    }

}
