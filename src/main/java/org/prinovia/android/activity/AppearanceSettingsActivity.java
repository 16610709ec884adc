/*
 * Lets the user toggle three display preferences with switches and pick a text size. The switch
 * values are stored through SharedPreferencesUtil, and the text size goes to a private preferences
 * file. onCreate applies the night-mode theme and layout, then setupItems binds the views and
 * hands off to clickItems. clickItems first restores each switch from its stored value and tints
 * it with switchColor, and only then attaches listeners that save changes and retint. Changing the
 * space switch also bumps two static counters in SettingsActivity and restarts this activity. The
 * text size dialog reads and writes a position in textSizeOptions, which onCreate fills after the
 * views are wired.
 */
package org.prinovia.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.prinovia.android.R;
import org.prinovia.android.util.SharedPreferencesUtil;

public class AppearanceSettingsActivity extends Activity {

    /**
     * Opened in onCreate and closed in onDestroy; nothing else here reads or writes it.
     */
    public Realm realm;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Position preselected in the text size dialog, reloaded from preferences on every click, so
     * it never carries a choice over between openings.
     */
    private int checkedItems;
    private RelativeLayout rlv_text_size;
    /**
     * Order matters because the stored "select" value is a position in this list: 0 is
     * R.string.kücük, 1 is R.string.normal and 2 is R.string.büyük. Each new instance starts with
     * an empty list, so the three adds in onCreate create no duplicates after a restart.
     */
    public List<String> textSizeOptions = new ArrayList<String>();

    //OTHER MEMBERS
    //SWITCHS
    public Switch newsImageSwitch;
    public Switch socialMediaSwitch;
    public Switch spaceSwitch;
    //BUTONS
    public ImageButton backButton;

    /**
     * Restores the switches before registering any listener. With the order reversed, each
     * setChecked that changes state would fire its listener on load, bumping the SettingsActivity
     * counters; a stored true space value would restart the activity again on every creation.
     */
    private void clickItems() {
        newsImageSwitch.setChecked(SharedPreferencesUtil.getNewsImage(AppearanceSettingsActivity.this));
        socialMediaSwitch.setChecked(SharedPreferencesUtil.getSocialIcon(AppearanceSettingsActivity.this));
        spaceSwitch.setChecked(SharedPreferencesUtil.getSpace(AppearanceSettingsActivity.this));
        // Preferences are read again rather than taken from the switches; both hold the same
        // values at this point.
        switchColor(socialMediaSwitch, SharedPreferencesUtil.getSocialIcon(AppearanceSettingsActivity.this),
                newsImageSwitch, SharedPreferencesUtil.getNewsImage(AppearanceSettingsActivity.this),
                spaceSwitch, SharedPreferencesUtil.getSpace(AppearanceSettingsActivity.this));

        newsImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Static counter owned by SettingsActivity; the image and space listeners bump it,
                // the social media listener does not.
                SettingsActivity.switchControls++;
                SharedPreferencesUtil.setNewsImage(AppearanceSettingsActivity.this, isChecked);
                if (isChecked) {
                    // Checked tint: the track gets #095CDA and the thumb #FFFFFF under MULTIPLY,
                    // which multiplies those channels with the drawable's own colours.
                    newsImageSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#095CDA" : "#095CDA"), PorterDuff.Mode.MULTIPLY);
                    newsImageSwitch.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#FFFFFF" : "#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Unchecked tint: only the track depends on night mode (#373945 when on,
                    // #D5D5D5 when off); the thumb is #747474 either way.
                    newsImageSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    newsImageSwitch.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#747474" : "#747474"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        socialMediaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves without touching the SettingsActivity counters and without restarting.
                SharedPreferencesUtil.setSocialIcon(AppearanceSettingsActivity.this, isChecked);

                if (isChecked) {
                    socialMediaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#095CDA" : "#095CDA"), PorterDuff.Mode.MULTIPLY);
                    socialMediaSwitch.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#FFFFFF" : "#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                } else {
                    socialMediaSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    socialMediaSwitch.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#747474" : "#747474"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        spaceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Space changes bump both switchControls and spaceControls.
                SettingsActivity.switchControls++;
                SettingsActivity.spaceControls++;
                SharedPreferencesUtil.setSpace(AppearanceSettingsActivity.this, isChecked);

                if (isChecked) {
                    spaceSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#095CDA" : "#095CDA"), PorterDuff.Mode.MULTIPLY);
                    spaceSwitch.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#FFFFFF" : "#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                } else {
                    spaceSwitch.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#373945" : "#D5D5D5"), PorterDuff.Mode.MULTIPLY);
                    spaceSwitch.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#747474" : "#747474"), PorterDuff.Mode.MULTIPLY);
                }
                // Restarting with the same intent makes onCreate run again, so the new instance
                // reads back the saved value; that is why setSpace must run before this.
                Intent i = getIntent();
                finish();
                startActivity(i);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // Text size picker; its choice goes to the private "lettersize" file rather than through
        // SharedPreferencesUtil.
        rlv_text_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty string is the default returned when nothing has been saved yet.
                String index = getSharedPreferences("lettersize", MODE_PRIVATE).getString("select", "");

                if (index.equals("")) {
                    // Defaults to position 1, the R.string.normal entry.
                    checkedItems = 1;
                } else {
                    // Only String.valueOf(which) is written under "select" here, so the value
                    // parses as 0, 1 or 2; any non-numeric string there would make parseInt throw
                    // NumberFormatException.
                    checkedItems = Integer.parseInt(index);
                }

                // create an AlertDialog’S Builder class object

                AlertDialog.Builder builder = new AlertDialog.Builder(AppearanceSettingsActivity.this);

                // set the title of dialog box

                builder.setTitle(getString(R.string.harf_boyut));

                // show the items as a single choice list, with the stored size checked


                builder.setSingleChoiceItems(textSizeOptions.toArray(new String[textSizeOptions.size()]), checkedItems, new DialogInterface.OnClickListener() {

                    // called when an item is selected

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of selected item

                        // to dismiss the dialog

                        dialog.dismiss();


                        // Stores both the label and its position. Picking the third entry writes
                        // the R.string.büyük text under "id" and "2" under "select", which
                        // preselects it next time. commit writes synchronously before returning.
                        SharedPreferences.Editor editor = getSharedPreferences("lettersize", MODE_PRIVATE).edit();
                        editor.putString("id", textSizeOptions.get(which));
                        editor.putString("select", String.valueOf(which));

                        //store your values as key and value

                        editor.commit();
                        //commit the values
                    }
                });

                // Create and Show the Dialog

                AlertDialog dialog = builder.create();

                dialog.show();

            }
        });
    }

    private void setupItems() {

        rlv_text_size = (RelativeLayout) findViewById(R.id.rlv_text_size);

        newsImageSwitch = (Switch) findViewById(R.id.sw_image_close);
        spaceSwitch = (Switch) findViewById(R.id.sw_space);
        socialMediaSwitch = (Switch) findViewById(R.id.sw_social_media);
        backButton = (ImageButton) findViewById(R.id.appearence_settings_back_icon);

        LinearLayout ll_statüsBar = (LinearLayout) findViewById(R.id.ll_statüs_bar);
        ScrollView scr_list = (ScrollView) findViewById(R.id.scr_list);

        // Must run after all the findViewById calls above, since clickItems uses every bound view.
        clickItems();
    }

    /**
     * Tints three switches in one call, each switch paired with the state to show. The colours
     * match the listeners in clickItems, so both places must change together.
     */
    private void switchColor(Switch sw1, boolean value1, Switch sw2, boolean value2, Switch sw3, boolean value3) {
        if (value1) {
            sw1.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#095CDA" : "#095CDA"), PorterDuff.Mode.MULTIPLY);
            sw1.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#FFFFFF" : "#FFFFFF"), PorterDuff.Mode.MULTIPLY);
        } else {
            // Same colours as the listeners, with Color.parseColor moved inside each branch of the
            // ternary.
            sw1.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? Color.parseColor("#373945") : Color.parseColor("#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            sw1.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#747474" : "#747474"), PorterDuff.Mode.MULTIPLY);
        }
        if (value2) {
            sw2.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#095CDA" : "#095CDA"), PorterDuff.Mode.MULTIPLY);
            sw2.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#FFFFFF" : "#FFFFFF"), PorterDuff.Mode.MULTIPLY);
        } else {
            sw2.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? Color.parseColor("#373945") : Color.parseColor("#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            sw2.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#747474" : "#747474"), PorterDuff.Mode.MULTIPLY);
        }
        if (value3) {
            sw3.getTrackDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#095CDA" : "#095CDA"), PorterDuff.Mode.MULTIPLY);
            sw3.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#FFFFFF" : "#FFFFFF"), PorterDuff.Mode.MULTIPLY);
        } else {
            sw3.getTrackDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? Color.parseColor("#373945") : Color.parseColor("#D5D5D5"), PorterDuff.Mode.MULTIPLY);
            sw3.getThumbDrawable().setColorFilter(Color.parseColor(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? "#747474" : "#747474"), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it; night mode also
        // chooses between two separate layouts.
        setTheme(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite );
        setContentView(SharedPreferencesUtil.getNightMode(AppearanceSettingsActivity.this) ? R.layout.activity_appearance_dark : R.layout.activity_appearance_light);

        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Views are bound before textSizeOptions is filled; this is harmless because the list is
        // read only when the text size row is clicked.
        setupItems();

        textSizeOptions.add(getString(R.string.kücük));
        textSizeOptions.add(getString(R.string.normal));
        textSizeOptions.add(getString(R.string.büyük));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with getDefaultInstance in onCreate.
        realm.close();
    }
}
