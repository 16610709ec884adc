package org.prinovia.android.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

public class LoginActivity$5$2 extends ProfileTracker {
    @Override
    public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
    }
}
