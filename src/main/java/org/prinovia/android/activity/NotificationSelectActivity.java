/*
 * Lets the user turn push notification topics on and off with one master switch and nine topic
 * switches. Each switch's state is kept as the string "true" or "false" in the "Notifications"
 * SharedPreferences file and matched by Firebase Cloud Messaging topic subscriptions. onCreate
 * picks the theme and layout from night mode, finds the views and wires the back button, then runs
 * switchControl. switchControl first sets every switch from the stored strings and only then
 * attaches the change listeners. A topic switch's listener calls subscribe or unsubscribe, whose
 * asynchronous callbacks store the new state on success and put the switch back on failure, with
 * the static reverting flag keeping that put-back from sending anything; leaving the screen by the
 * back button or back key fetches the messaging token and calls Request.firebaseToken.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import org.prinovia.android.R;
import org.prinovia.android.api.Request;
import org.prinovia.android.util.SharedPreferencesUtil;

/**
 * Holds the view fields; subscribe and unsubscribe are static and get the activity, switches and
 * key as arguments, so everything their callbacks touch comes from those parameters and the shared
 * reverting flag.
 */
public class NotificationSelectActivity extends Activity {

    /**
     * Default Realm instance, obtained in onCreate.
     */
    public Realm realm;
    public ImageButton backButton;
    /**
     * One switch per topic plus notificationSwitch, the master switch. All ten are found in
     * voidIDS and must be non-null before switchControl runs, because it calls setChecked and the
     * drawable getters on each of them.
     */
    public Switch sondakikaSwitch, magazinSwitch, sporSwitch, siyasetSwitch, teknelojiSwitch, ekonomiSwitch, dunyaSwitch,
            yasamSwitch, notificationSwitch, gundemSwitch;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True while a failed call puts its switch back, so that the switch's listener sends no new
     * subscribe or unsubscribe for that change.
     */
    private static boolean reverting;

    /**
     * Wires the back button. A tap starts a token request and leaves the screen straight away,
     * without waiting for the request. It needs backButton from voidIDS, which onCreate calls
     * first.
     */
    private void backClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getToken completes asynchronously, and the completion callback below runs later
                // on the main thread.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // The value passed is the static MainActivity.firebaseToken as it stands
                        // when this callback runs, not the task's result, and the task's success
                        // is not checked.
                        Request.firebaseToken(NotificationSelectActivity.this, MainActivity.firebaseToken);
                    }
                });
                // Runs right after the request is started, so the screen closes whether or not the
                // token request has finished.
                NotificationSelectActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Subscribes the device to one messaging topic after a topic switch turns on. On success it
     * stores key and "bildirim" as "true", checks both the topic switch and the master switch
     * notificationSw, and paints both with the on colours; on failure it unchecks the topic switch
     * again. key must be exactly the string switchControl reads for that switch, such as "gündem"
     * with its ü, or the saved state is never shown on the next visit.
     */
    public static void subscribe(Activity activity, String topic, Switch switchView, Switch notificationSw, String key)
    {
        // unsubscribe's failure branch checks a switch again, and that switch's listener calls
        // this method synchronously. Returning here keeps the put-back from starting a new
        // subscription.
        if (reverting) {
            return;
        }
        // The returned Task completes later. A listener added without an executor runs on the main
        // thread, so the callback can touch views and the static flag without other threads seeing
        // half-set state.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {
                        // Only a successful task changes stored values; a failed one leaves the
                        // preferences as they were and only undoes the switch.
                        if (task.isSuccessful()) {
                            // Stored first, so the Request.firebasePush that the master switch
                            // below may run already counts this topic as on.
                            SharedPreferences preferences;
                            preferences = activity.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(key, "true");
                            editor.putString("bildirim","true");
                            editor.apply();
                            // setChecked with the value a switch already holds fires no change
                            // listener, so for the switch the user just turned on this only
                            // confirms its state.
                            switchView.setChecked(true);
                            // If the master switch was off, checking it fires its listener, which
                            // writes "bildirim" again, paints it and ends with
                            // notificationCustomized and Request.firebasePush. Example: master
                            // off, user turns spor on; once the subscription succeeds, "spor" and
                            // "bildirim" both read "true" before that push runs.
                            notificationSw.setChecked(true);
                            // Colour filters use MULTIPLY, so they tint the drawable's own pixels.
                            // switchControl and the master listener paint with the same on and off
                            // pairs, and a switch's tint changes only when one of these calls
                            // runs.
                            notificationSw.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(activity) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                            notificationSw.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(activity) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                            switchView.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(activity) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                            switchView.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(activity) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                        } else {
                            // Trace for a failed spor subscription: flag set,
                            // sporSwitch.setChecked(false) calls its listener, unsubscribe returns
                            // at its first check, flag cleared. It must be cleared straight away,
                            // or every later tap on any switch would be ignored.
                            reverting = true;
                            switchView.setChecked(false);
                            reverting = false;
                        }
                    }
                });
    }
    /**
     * Unsubscribes the device from one topic after its switch turns off. On success it paints the
     * switch with the off colours and stores key as "false". "bildirim" and the master switch are
     * left alone, so the master stays on even when every topic is off. On failure the switch is
     * checked again under the reverting flag.
     */
    public static void unsubscribe(Activity activity, String topic, Switch switchView, String key)
    {
        // Reached through the listener when subscribe's failure branch unchecks a switch;
        // returning here means a failed subscribe is never followed by an unsubscribe request.
        if (reverting) {
            return;
        }
        // Called once for each topic switch that actually changes. Turning the master off with
        // five topics on starts five of these requests, each finishing on its own and in any
        // order.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // In the usual case the switch is already off, so this fires no
                            // listener.
                            switchView.setChecked(false);
                            // Only the off track colour depends on night mode. When a switch is
                            // turned off by hand, it keeps its earlier tint until this success
                            // callback paints it.
                            switchView.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(activity) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                            switchView.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(activity) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
                            SharedPreferences preferences;
                            preferences = activity.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Written only after the request succeeds. After a failed unsubscribe
                            // the stored value is unchanged, and the next visit still shows the
                            // topic on.
                            editor.putString(key, "false");
                            editor.apply();
                        } else {
                            // This revert fires the topic's change listener, which sends nothing
                            // while reverting is set.
                            reverting = true;
                            switchView.setChecked(true);
                            reverting = false;
                        }
                    }
                });
    }
    /**
     * Restores every switch from the "Notifications" preferences, then attaches the listeners. The
     * setChecked calls above the listeners fire nothing because no listener is attached yet, so
     * opening the screen sends no subscribe, unsubscribe or push. Registering the listeners first
     * would send a request for each restored switch that differs from its layout state.
     */
    private void switchControl()
    {
        final SharedPreferences preferences;

        // A key that was never written reads as the default "", and the checks below treat that as
        // on.
        preferences = getSharedPreferences("Notifications", Context.MODE_PRIVATE);
        String bildirim = preferences.getString("bildirim", "");
        String sondakika = preferences.getString("sondakika", "");
        String gündem = preferences.getString("gündem", "");
        String spor = preferences.getString("spor", "");
        String siyaset = preferences.getString("siyaset", "");
        String tekneloji = preferences.getString("tekneloji", "");
        String ekonomi = preferences.getString("ekonomi", "");
        String dunya = preferences.getString("dünya", "");
        String yasam = preferences.getString("yasam", "");
        String magazin = preferences.getString("magazin", "");

        // A missing "bildirim" counts as on, so a first visit shows the master switch on. A value
        // other than "true", "" or "false" matches neither branch and leaves all ten switches as
        // the layout inflated them, with no colours painted.
        if (bildirim.equals("true") || bildirim.equals("")) {
            notificationSwitch.setChecked(true);
            notificationSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
            notificationSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);

            // Each topic below follows the same three cases: "true" checks it and paints it on,
            // "false" unchecks it and paints it off, and "" (never stored) checks it and paints it
            // on. Example: stored {"spor": "false"} and nothing else gives master on, spor off and
            // the other eight topics on. Any other value leaves that one switch untouched.
            if (sondakika.equals("") == false && sondakika.equals("true")) {
                sondakikaSwitch.setChecked(true);
                sondakikaSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                sondakikaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (sondakika.equals("") == false && sondakika.equals("false")) {

                sondakikaSwitch.setChecked(false);
                sondakikaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                sondakikaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (sondakika.equals("")) {
                // A topic never toggled is shown on, like the master switch on a first visit, even
                // though no subscribe call has been made for it from this screen.
                sondakikaSwitch.setChecked(true);
                sondakikaSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                sondakikaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            // The key read here is "gündem", with ü, and it must match the string the gundemSwitch
            // listener passes to subscribe and unsubscribe.
            if (gündem.equals("") == false && gündem.equals("true")) {
                gundemSwitch.setChecked(true);
                gundemSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                gundemSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (gündem.equals("") == false && gündem.equals("false")) {

                gundemSwitch.setChecked(false);
                gundemSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                gundemSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (gündem.equals("")) {
                gundemSwitch.setChecked(true);
                gundemSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                gundemSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            // Same three cases for "spor"; its listener passes the key "spor", so reads and writes
            // use one entry.
            if (spor.equals("") == false && spor.equals("true")) {
                sporSwitch.setChecked(true);
                sporSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                sporSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (spor.equals("") == false && spor.equals("false")) {
                sporSwitch.setChecked(false);
                sporSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                sporSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (spor.equals("")) {
                sporSwitch.setChecked(true);
                sporSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                sporSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            if (siyaset.equals("") == false && siyaset.equals("true")) {
                siyasetSwitch.setChecked(true);
                siyasetSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                siyasetSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (siyaset.equals("") == false && siyaset.equals("false")) {

                siyasetSwitch.setChecked(false);
                siyasetSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                siyasetSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (siyaset.equals("")) {
                siyasetSwitch.setChecked(true);
                siyasetSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                siyasetSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            if (tekneloji.equals("") == false && tekneloji.equals("true")) {
                teknelojiSwitch.setChecked(true);
                teknelojiSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                teknelojiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (tekneloji.equals("") == false && tekneloji.equals("false")) {

                teknelojiSwitch.setChecked(false);
                teknelojiSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                teknelojiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (tekneloji.equals("")) {
                teknelojiSwitch.setChecked(true);
                teknelojiSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                teknelojiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            if (ekonomi.equals("") == false && ekonomi.equals("true")) {
                ekonomiSwitch.setChecked(true);
                ekonomiSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                ekonomiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (ekonomi.equals("") == false && ekonomi.equals("false")) {

                ekonomiSwitch.setChecked(false);
                ekonomiSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                ekonomiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (ekonomi.equals("")) {
                ekonomiSwitch.setChecked(true);
                ekonomiSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                ekonomiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            // The key read for dunyaSwitch is "dünya", with ü, as its listener writes it. An ASCII
            // spelling here would always read "" and always show the switch on.
            if (dunya.equals("") == false && dunya.equals("true")) {
                dunyaSwitch.setChecked(true);
                dunyaSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                dunyaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (dunya.equals("") == false && dunya.equals("false")) {

                dunyaSwitch.setChecked(false);
                dunyaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                dunyaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (dunya.equals("")) {
                dunyaSwitch.setChecked(true);
                dunyaSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                dunyaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            if (yasam.equals("") == false && yasam.equals("true")) {
                yasamSwitch.setChecked(true);
                yasamSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                yasamSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (yasam.equals("") == false && yasam.equals("false")) {

                yasamSwitch.setChecked(false);
                yasamSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                yasamSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (yasam.equals("")) {
                yasamSwitch.setChecked(true);
                yasamSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                yasamSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }

            // Last topic of the on branch. After this point each topic switch has been set unless
            // its stored value was something other than "true", "false" or "".
            if (magazin.equals("") == false && magazin.equals("true")) {
                magazinSwitch.setChecked(true);
                magazinSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                magazinSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            } else if (magazin.equals("") == false && magazin.equals("false")) {

                magazinSwitch.setChecked(false);
                magazinSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                magazinSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);
            } else if (magazin.equals("")) {
                magazinSwitch.setChecked(true);
                magazinSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                magazinSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            }
        } else if (bildirim.equals("false"))
        {
            // Master off: all ten switches are shown off whatever the topic keys say, so a stored
            // "spor": "true" is hidden while "bildirim" is "false". The topic keys themselves are
            // not changed here.
            notificationSwitch.setChecked(false);
            sondakikaSwitch.setChecked(false);
            gundemSwitch.setChecked(false);
            sporSwitch.setChecked(false);
            siyasetSwitch.setChecked(false);
            teknelojiSwitch.setChecked(false);
            ekonomiSwitch.setChecked(false);
            yasamSwitch.setChecked(false);
            dunyaSwitch.setChecked(false);
            magazinSwitch.setChecked(false);

            // Unchecking a switch does not repaint it, so the off colours are applied to each
            // switch here by hand.
            notificationSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            notificationSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            sondakikaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            sondakikaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            gundemSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            gundemSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            sporSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            sporSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            siyasetSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            siyasetSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            teknelojiSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            teknelojiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            ekonomiSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            ekonomiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            yasamSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            yasamSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            dunyaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            dunyaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

            magazinSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            magazinSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

        }
        // Master listener. It writes "bildirim" itself; the topic keys are written only by the
        // subscribe and unsubscribe callbacks.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences preferences;
                // Turning the master on stores "bildirim" and repaints the master switch but
                // checks no topic switch. Topics that were off stay off and unsubscribed until the
                // user turns them on one by one.
                if (isChecked) {
                    preferences = getSharedPreferences("Notifications", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("bildirim", "true");
                    editor.apply();
                    notificationSwitch.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#095CDA") : Color.parseColor("#095CDA"), PorterDuff.Mode.MULTIPLY);
                    notificationSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);

                } else {
                    // Each topic that was on fires its own listener here, which calls unsubscribe
                    // for it; topics already off fire nothing. These calls only start the
                    // requests, and each topic key turns "false" later, in its own callback.
                    sondakikaSwitch.setChecked(false);
                    sporSwitch.setChecked(false);
                    siyasetSwitch.setChecked(false);
                    teknelojiSwitch.setChecked(false);
                    ekonomiSwitch.setChecked(false);
                    yasamSwitch.setChecked(false);
                    dunyaSwitch.setChecked(false);
                    magazinSwitch.setChecked(false);
                    gundemSwitch.setChecked(false);

                    // All switches are painted off right away, before the unsubscribe callbacks
                    // run; each successful callback paints the same off colours again.
                    notificationSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    notificationSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    sondakikaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    sondakikaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    sporSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    sporSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    siyasetSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    siyasetSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    teknelojiSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    teknelojiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    ekonomiSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    ekonomiSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    yasamSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    yasamSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    dunyaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    dunyaSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    magazinSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    magazinSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    gundemSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    gundemSwitch.getThumbDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(NotificationSelectActivity.this) ? Color.parseColor("#747474") : Color.parseColor("#747474"), PorterDuff.Mode.MULTIPLY);

                    // Written after the topic switches are unchecked. The order does not affect
                    // the unsubscribe calls, which neither read nor write "bildirim".
                    preferences = getSharedPreferences("Notifications", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("bildirim", "false");
                    editor.apply();
                }

                // Runs after either branch, including when subscribe checks the master switch from
                // its callback. When the master was just turned off, topic keys may still read
                // "true" here because their unsubscribe callbacks have not run yet.
                SharedPreferencesUtil.notificationCustomized(NotificationSelectActivity.this,"false");
                Request.firebasePush(NotificationSelectActivity.this);

            }

        });

        // Each topic listener passes its topic constant from Request, its own switch, the master
        // switch and the key switchControl reads for it. Listeners also fire on setChecked from
        // code, such as the master's uncheck loop and the put-backs in the callbacks, which is why
        // those callbacks depend on the reverting flag.
        sondakikaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Only the on direction passes notificationSwitch, because a successful
                    // subscribe also turns the master on, while unsubscribe never touches it.
                    subscribe(NotificationSelectActivity.this,Request.sondakika_topic,sondakikaSwitch,notificationSwitch,"sondakika");

                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.sondakika_topic,sondakikaSwitch,"sondakika");
                }
            }

        });

        gundemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Key "gündem" must stay identical to the one read in switchControl.
                    subscribe(NotificationSelectActivity.this,Request.gundem_topic,gundemSwitch,notificationSwitch,"gündem");

                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.gundem_topic,gundemSwitch,"gündem");

                }
            }

        });

        sporSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subscribe(NotificationSelectActivity.this,Request.spor_topic,sporSwitch,notificationSwitch,"spor");

                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.spor_topic,sporSwitch,"spor");

                }
            }

        });

        siyasetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    subscribe(NotificationSelectActivity.this,Request.siyaset_topic,siyasetSwitch,notificationSwitch,"siyaset");

                } else {

                    unsubscribe(NotificationSelectActivity.this,Request.siyaset_topic,siyasetSwitch,"siyaset");

                }
            }

        });

        teknelojiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subscribe(NotificationSelectActivity.this,Request.tekneloji_topic,teknelojiSwitch,notificationSwitch,"tekneloji");

                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.tekneloji_topic,teknelojiSwitch,"tekneloji");

                }
            }

        });

        ekonomiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    subscribe(NotificationSelectActivity.this,Request.ekonomi_topic,ekonomiSwitch,notificationSwitch,"ekonomi");

                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.ekonomi_topic,ekonomiSwitch,"ekonomi");

                }
            }

        });

        yasamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subscribe(NotificationSelectActivity.this,Request.yasam_topic,yasamSwitch,notificationSwitch,"yasam");


                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.yasam_topic,yasamSwitch,"yasam");

                }
            }
        });

        dunyaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Key "dünya" pairs with the Request.dünya_topic constant and with the read in
                    // switchControl; changing one spelling alone splits the stored and shown
                    // states.
                    subscribe(NotificationSelectActivity.this,Request.dünya_topic,dunyaSwitch,notificationSwitch,"dünya");


                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.dünya_topic,dunyaSwitch,"dünya");

                }
            }
        });

        magazinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subscribe(NotificationSelectActivity.this,Request.magazin_topic,magazinSwitch,notificationSwitch,"magazin");


                } else {
                    unsubscribe(NotificationSelectActivity.this,Request.magazin_topic,magazinSwitch,"magazin");
                }
            }
        });
    }

    /**
     * Binds the fields to the views of whichever layout onCreate chose. Both the dark and the
     * light layout must define every id used here; otherwise findViewById returns null and
     * switchControl throws on its first call to that switch.
     */
    private void voidIDS() {
        backButton = findViewById(R.id.notifi_settings_back_icon);
        notificationSwitch = findViewById(R.id.switch_notifications);
        sondakikaSwitch = findViewById(R.id.sw_sondakika);
        magazinSwitch = findViewById(R.id.sw_magazin);
        sporSwitch = findViewById(R.id.sw_spor);
        siyasetSwitch = findViewById(R.id.sw_siyaset);
        teknelojiSwitch = findViewById(R.id.sw_tekneloji);
        ekonomiSwitch = findViewById(R.id.sw_ekonomi);
        dunyaSwitch = findViewById(R.id.sw_dünya);
        yasamSwitch = findViewById(R.id.sw_yasam);
        gundemSwitch = findViewById(R.id.sw_gündem);
        LinearLayout linearLayout = findViewById(R.id.ll_statüs_bar);
        ScrollView scrollView = findViewById(R.id.scr_list);



    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme comes before setContentView so the inflated views pick up the chosen theme's
        // attributes.
        setTheme(SharedPreferencesUtil.getNightMode(this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        // The layout is picked from the same night-mode setting, so the two layouts must keep the
        // same ids.
        setContentView(SharedPreferencesUtil.getNightMode(this) ? R.layout.activitty_notification_select_dark : R.layout.activitty_notification_select_light);
        // Obtained before the view setup.
        realm = Realm.getDefaultInstance();

        // Views first, then the back button, then switchControl. switchControl needs every switch
        // found and must restore their states before it attaches listeners.
        voidIDS();
        backClick();
        switchControl();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key like the back button: it starts the token request and closes the
        // screen without waiting for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            Log.e("onKEydown","onkeyDown");
                    // Same callback as in backClick: it passes the static
                    // MainActivity.firebaseToken and does not read the task's result.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            Request.firebaseToken(NotificationSelectActivity.this, MainActivity.firebaseToken);
                        }
                    });

            NotificationSelectActivity.this.onBackPressed();

            // Returning true marks the back key as handled here.
            return true;
        }
        // Other keys are reported as not handled, and Activity's own onKeyDown is not called for
        // them.
        return false;
    }
}
