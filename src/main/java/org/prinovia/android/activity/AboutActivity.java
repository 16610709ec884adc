/*
 * Shows a web page, whose address arrives as the "link" intent extra, inside a themed screen with
 * a back button and a loading spinner. onCreate picks dark or light colours from the stored
 * night-mode flag, wires the back button, then hands the link to webViewSetup. webViewSetup loads
 * the page through CustomWebViewClient, which shows the spinner when a page starts and hides it
 * when the page finishes.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.util.SharedPreferencesUtil;

public class AboutActivity extends Activity {
    public WebView about_webview;
    public ProgressBar about_progressBar;
    public ImageButton about_cıckback_icon;
    public ImageButton lloght_barbtnn;
    public RelativeLayout rlv_background;
    public String link;
    public CustomWebViewClient custom_webView;

    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views pick it up; night
        // mode selects the black theme.
        setTheme(SharedPreferencesUtil.getNightMode(AboutActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(R.layout.activity_about);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        link = getIntent().getExtras().getString("link");
        about_progressBar = findViewById(R.id.progress_about);
        about_webview = findViewById(R.id.about_webview);
        about_cıckback_icon = findViewById(R.id.about_back_icon);
        lloght_barbtnn = findViewById(R.id.about_bar_icon);
        rlv_background = findViewById(R.id.rlv_about_background);

        // Night mode gives a black background with white icons, and day mode the reverse, so the
        // icons stay visible against the background.
        rlv_background.setBackgroundColor(SharedPreferencesUtil.getNightMode(this) ? getResources().getColor(R.color.blackBackground) : getResources().getColor(R.color.whiteBackground));
        about_cıckback_icon.setColorFilter(SharedPreferencesUtil.getNightMode(this) ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        lloght_barbtnn.setColorFilter(SharedPreferencesUtil.getNightMode(this) ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

        App.sendAnalicyst(this,"AboutActivity",mFirebaseAnalytics);
        backClick();
        // Runs last because it uses the progress bar and web view found above.
        webViewSetup(link);
    }
    private void backClick() {
        about_cıckback_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void webViewSetup(String link) {
        // The spinner tint follows the same night-mode rule as the icons.
        about_progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(AboutActivity.this)?getResources().getColor(R.color.white):getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        // The spinner is shown before the first load starts; CustomWebViewClient.onPageFinished
        // hides it again.
        about_progressBar.setVisibility(View.VISIBLE);
        custom_webView = new CustomWebViewClient();
        about_webview.getSettings().setSupportZoom(true);
        about_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        about_webview.getSettings().setAllowFileAccess(true);
        about_webview.getSettings().setDomStorageEnabled(true);
        about_webview.getSettings().setJavaScriptEnabled(true);
        about_webview.setWebViewClient(custom_webView);
        about_webview.loadUrl(link);
    }
    /**
     * Keeps about_progressBar in step with page loads: each start shows it and each finish hides
     * it, so it also reappears for pages reached by tapping links.
     */
    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (about_progressBar.getVisibility() == View.GONE) {
                about_progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (about_progressBar.getVisibility() == View.VISIBLE) {
                about_progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
        /**
         * Every link opens in this same WebView instead of leaving the app; returning true tells
         * the WebView that the load was already handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
