package org.prinovia.android.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

public class LoginProfileTracker extends ProfileTracker {
    @Override
    public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
    }
}
