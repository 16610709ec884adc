/*
 * Runs a sign-in screen that accepts a Facebook, Google or Twitter account and sends the resulting
 * profile to a backend login endpoint. Each provider button starts its own flow. Facebook uses a
 * hidden LoginButton and then a Graph "me" request. Google uses a sign-in intent whose result
 * comes back in onActivityResult under request code 100. Twitter uses TwitterAuthClient and then a
 * credentials lookup. Every successful flow stores the profile with
 * SharedPreferencesUtil.setLogin, then calls loginServices, which posts it with Retrofit and
 * closes the screen whether the call succeeds or fails.
 */
package org.prinovia.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.Arrays;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.prinovia.android.R;
import org.prinovia.android.api.App;
import org.prinovia.android.api.Request;
import org.prinovia.android.u131nterface.LoginInterface;
import org.prinovia.android.u131nterfaceModels.Login;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Read permission given to the Facebook button here; the later setReadPermissions call in
     * onCreate also lists email.
     */
    private static final String EMAIL = "email";
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * the Google result.
     */
    private static final int code = 100;
    /**
     * Built with enableAutoManage, so the activity lifecycle connects and disconnects it;
     * connection failures go to onConnectionFailed.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Collects Facebook activity results for the registered login callback; it only sees them
     * because onActivityResult forwards every result to it.
     */
    public CallbackManager callbackManager;
    /**
     * Created in onCreate after Twitter.initialize, read through getTwitterAuthClient, and given
     * activity results in onActivityResult.
     */
    private TwitterAuthClient twitterAuthClient;
    public LinearLayout loginBackground;
    public FrameLayout twitterFrame;
    public LoginButton facebookLoginButton;
    public ImageButton backIcon;
    public ImageButton barIcon;
    public SignInButton googleSignInButton;
    public Button googleButton;
    public Button twitterButton;
    public Button facebookButton;
    public LoginInterface loginInterface;
    public ProgressBar progressBar;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses the night or day
        // style.
        setTheme(SharedPreferencesUtil.getNightMode(this) ?

                R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(R.layout.activity_login);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        googleButton=findViewById(R.id.google);
        twitterButton=findViewById(R.id.twitter);
        facebookButton=findViewById(R.id.fb);
        App.sendAnalicyst(this,"LoginActivity",mFirebaseAnalytics);
        twitterFrame = (FrameLayout) findViewById(R.id.framelayout_twitter);
        googleSignInButton = (SignInButton) findViewById(R.id.singButtonGoogle);
        loginBackground = (LinearLayout) findViewById(R.id.login_background);
        backIcon = (ImageButton) findViewById(R.id.login_back_icon);
        RelativeLayout facebookRlv = (RelativeLayout) findViewById(R.id.rlv_facebook);
        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
        barIcon = (ImageButton) findViewById(R.id.bar_icons);
        progressBar = (ProgressBar) findViewById(R.id.progress_login);
        // The Facebook button stays hidden behind facebookButton, which forwards clicks to it.
        facebookLoginButton.setReadPermissions(Arrays.asList(EMAIL));
        // Night mode tints the spinner, background and both icons light on dark; day mode does the
        // reverse.
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ?

                getResources().getColor(R.color.white) : getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        loginBackground.setBackgroundColor(SharedPreferencesUtil.getNightMode(this) ?

                getResources().getColor(R.color.blackBackground) : getResources().getColor(R.color.whiteBackground));

        backIcon.setColorFilter(SharedPreferencesUtil.getNightMode(this) ?

                ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        barIcon.setColorFilter(SharedPreferencesUtil.getNightMode(this) ?

                ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);

        // Must exist before registerCallback below and before any result reaches onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner, then hands the tap to the Facebook LoginButton, which runs
                // the real flow; its outcome arrives through callbackManager.
                if (v == facebookButton){
                    progressBar.setVisibility(View.VISIBLE);
                    facebookLoginButton.performClick();
                }
            }
        });

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the SignInButton listener below, this path starts Google sign-in without
                // showing the progress bar.
                googleSocialLogin();
            }
        });
        // Asks for email on top of the default profile, so account.getEmail in handleSignInResult
        // can be filled.
        GoogleSignInOptions googleSignInOptions  = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(this) .enableAutoManage(this, this) .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions) .build();


        TwitterAuthConfig authConfig = new TwitterAuthConfig(Request.twitter_apı_key ,Request.twitter_secret_key);

        // The SDK is initialised before the auth client and TwitterCore are used below.
        Twitter.initialize(new TwitterConfig.Builder(this).logger(new DefaultLogger(Log.DEBUG)).twitterAuthConfig(authConfig).debug(false).build());

        twitterAuthClient= new TwitterAuthClient();
        // Read once when the screen is created; the click handler below uses this captured value
        // to choose between authorising and reusing a session.
        final TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                // With no session, authorize opens the Twitter login. Its result comes back
                // through onActivityResult to twitterAuthClient, which then calls success or
                // failure here.
                if(twitterSession == null)
                {
                    getTwitterAuthClient(LoginActivity.this).authorize(LoginActivity.this, new Callback<TwitterSession>() {
                        @Override
                        public void failure(TwitterException e) {

                            // Failure is only logged; no stored login and no backend call follow.
                            Log.e("Twitter", "Failed to authenticate user " + e.getMessage());
                        }
                        @Override
                        public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                            TwitterSession session = result.data;
                            getTwitterData(session);
                        }
                    });
                }
                else
                {
                    getTwitterData(twitterSession);
                }
            }
        });

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                googleSocialLogin();
            }
        });

        facebookLoginButton.setReadPermissions("public_profile", "user_birthday", "email");

        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The fields bundle set below decides which keys appear in jsonObject when
                // onCompleted runs.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(@Nullable JSONObject jsonObject, @Nullable GraphResponse graphResponse) {
                        if (jsonObject != null) {

                            String name, mail, userId, picture;
                            try {
                                // getString throws JSONException when a key is absent, for example
                                // email when that permission was refused. The catch then skips
                                // both the local store and the backend call.
                                name = jsonObject.getString("name");
                                mail = jsonObject.getString("email");
                                userId = jsonObject.getString("id");
                                picture = jsonObject.getString("link");

                                // No surname is read on this path, so a single space is stored and
                                // sent as the last name.
                                SharedPreferencesUtil.setLogin(LoginActivity.this, userId, name, " ", mail, picture, "Facebook");

                                // The id goes in the facebook slot; the twitter and google slots
                                // are empty strings.
                                loginServices(userId, "", "", name, " ", mail, picture);
                            } catch (JSONException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, name, email, gender, birthday, link");
                request.setParameters(parameters);
                // Runs asynchronously; onCompleted above fires later with the Graph result.
                request.executeAsync();
                Log.e("loginResult", loginResult.toString());


            }

            @Override
            public void onCancel() {
                Log.e("LoginScreen", "---onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("LoginScreen", "----onError: " + exception.getMessage());
            }


        });

        backClick();
    }

    /**
     * Looks up the session's user with entities included, statuses not skipped and email
     * requested, then stores and posts that profile.
     */
    private void getTwitterData(final TwitterSession session) {
        TwitterApiClient twitterApiClient = new TwitterApiClient(session);
        twitterApiClient.getAccountService().verifyCredentials(true, false, true).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
            @Override
            public void failure(TwitterException exc) {
                Log.e("Twitter", "Failed to get user data " + exc.getMessage());
            }

            @Override
            public void success(com.twitter.sdk.android.core.Result<User> result) {
                User user = result.data;
                String id = user.idStr;
                String fistname = "";
                String lastname = "";
                String email = user.email;
                String profil = user.profileImageUrl;
                try {
                    // The display name is split on spaces. "first second third" gives "first" and
                    // "second". A single word makes index 1 throw, so the catch keeps the whole
                    // name as the first name and leaves the last name empty.
                    fistname = user.name.split(" ")[0];
                    lastname = user.name.split(" ")[1];
                }
                catch (Exception e){
                    fistname = user.name;
                    lastname = "";
                }

                Log.e("Twitter", "SocialId: " + id + "\tFirstName: " +fistname + "\tLastName: " +lastname+ "\tEmail: " +email+ "\tprofil: "+profil);
                SharedPreferencesUtil.setLogin(LoginActivity.this, id, fistname, lastname, email, profil, "Twitter");
                // The Twitter id goes in the second, twitter slot of loginServices.
                loginServices("",id,"",fistname,lastname,email,profil);

            }
        });
    }

    /**
     * Opens the Google account picker; the result returns to onActivityResult with request code
     * 100.
     */
    private void googleSocialLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, code);
    }

    /**
     * Static accessor to the given activity's client, used by the Twitter click handler.
     */
    public static TwitterAuthClient getTwitterAuthClient(LoginActivity loginActivity) {

        return loginActivity.twitterAuthClient;
    }

    private void backClick() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Connection failures of the auto-managed client are received but nothing is done with them.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled. The exception is
     * ignored, so nothing is stored and the screen stays open.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String name = account.getGivenName();
            String surname = account.getFamilyName();
            String mail = account.getEmail();
            String userId = account.getId();
            // Stays an empty string when the account has no photo.
            String photo = "";

            if (account.getPhotoUrl() != null) {
                photo = account.getPhotoUrl().toString();
            }

            SharedPreferencesUtil.setLogin(this, userId, name, surname, mail, photo, "Google");
            // The Google id goes in the third, google slot.
            loginServices("","",userId,name,surname,mail,photo);}
        catch (ApiException ignored) {
        }
    }

    /**
     * Posts the profile with exactly one of facebook, twitter or google holding the provider id
     * and the other two empty. Each call builds a new OkHttp client and Retrofit instance.
     */
    private void loginServices(String facebook,String twitter,String google,String name,String lastName,String email,String photo)
    {
        // The token saved under "registrationId"; an empty string is sent when none was stored.
        SharedPreferences preferences = getSharedPreferences("registrationId", MODE_PRIVATE);
        String id = preferences.getString("token","");
        // Language code of the device locale, such as "en", sent with the request.
        String language = Locale.getDefault().getLanguage();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.news_base_url)).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        loginInterface = retrofit.create(LoginInterface.class);
        // Arguments follow the interface order: header token, stored token, the three provider
        // ids, profile fields, language and the fixed platform "Android".
        Call<Login> loginCall = loginInterface.getUsers(getString(R.string.header_token),id,facebook,twitter,google,name,lastName,email,photo,language,"Android");
        loginCall.enqueue(new retrofit2.Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {

                // The screen closes on any HTTP response, whatever its status; the body is not
                // read.
                onBackPressed();
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Log.e("fail",t.getMessage());
                // A network failure also closes the screen after logging.
                onBackPressed();
            }
        });
    }

    /**
     * Facebook variant that asks Graph for separate first and last names and builds a 400×400
     * picture URI from the current Profile, then stores and posts the profile.
     */
    private void setFacebookData(LoginResult loginResult, final String userId)
    {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
        {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response)
            {
                try {

                    // Values are read from response.getJSONObject rather than the object
                    // parameter; a missing key throws JSONException and skips the store.
                    String email = response.getJSONObject().getString("email");
                    String firstName = response.getJSONObject().getString("first_name");
                    String lastName = response.getJSONObject().getString("last_name");
                    String photo = "";
                    // Profile can be null when the SDK has not loaded one yet; the photo then
                    // stays empty.
                    if (com.facebook.Profile.getCurrentProfile() != null)
                    {
                        photo = ImageRequest.getProfilePictureUri(com.facebook.Profile.getCurrentProfile().getId(), 400, 400).toString();
                    }
                    SharedPreferencesUtil.setLogin(LoginActivity.this, userId, firstName, lastName, email, photo, "Facebook");
                    loginServices(userId,"","",firstName,lastName,email,photo);

                } catch (JSONException e) {
                    Log.e("JSONException", e.getMessage());

                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to Facebook first, whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only results under code 100 are treated as Google sign-in.
        if (requestCode == code)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Twitter also gets every result; the null check covers the time before onCreate creates
        // the client.
        if (twitterAuthClient != null)
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tracker subclass whose profile-change handler does nothing.
     */
    public static class LoginProfileTracker extends ProfileTracker {
        @Override
        public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        }
    }
}
