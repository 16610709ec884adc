/*
 * Static helpers that keep settings and session data in private SharedPreferences files, one file
 * and key per feature. Writers use apply, which updates memory at once and saves to disk in the
 * background; clearPlay alone uses commit. Each boolean getter returns false until its setter has
 * run, so every toggle starts off.
 */
package org.prinovia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtil {

    /**
     * Stores the user's profile in the "login" file, replacing the earlier values key by key.
     */
    public static void setLogin(Activity activity, String id, String name, String surName, String email,
                                String profilPhoto, String platform) {
        // All six login fields are overwritten together, so a null argument is stored for that
        // key.
        SharedPreferences.Editor kullaniciBilgilerii = activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        kullaniciBilgilerii.putString("id", id);
        kullaniciBilgilerii.putString("name", name);
        kullaniciBilgilerii.putString("surName", surName);
        kullaniciBilgilerii.putString("email", email);
        kullaniciBilgilerii.putString("profilPhoto", profilPhoto);
        kullaniciBilgilerii.putString("platform", platform);
        kullaniciBilgilerii.apply();
    }

    //play
    public static void setPlay(Activity activity, String kaynakAdi, String link) {
        SharedPreferences.Editor kullaniciBilgileri = activity.getSharedPreferences("play", Context.MODE_PRIVATE).edit();
        kullaniciBilgileri.putString("kaynakAdi", kaynakAdi);
        kullaniciBilgileri.putString("link", link);
        kullaniciBilgileri.apply();
    }

    //Night Mode
    public static void setNightMode(Context context, boolean key) {
        SharedPreferences.Editor kullaniciBilgileri = context.getSharedPreferences("Night_Mode", Context.MODE_PRIVATE).edit();
        kullaniciBilgileri.putBoolean("mode", key);
        kullaniciBilgileri.apply();
    }

    public static boolean getNightMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Night_Mode", Context.MODE_PRIVATE);
        return preferences.getBoolean("mode", false);
    }

    //Social Icon
    public static void setSocialIcon(Context context, boolean key) {
        SharedPreferences.Editor kullaniciBilgileri = context.getSharedPreferences("SocialIcon", Context.MODE_PRIVATE).edit();
        kullaniciBilgileri.putBoolean("icon", key);
        kullaniciBilgileri.apply();
    }

    public static boolean getSocialIcon(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SocialIcon", Context.MODE_PRIVATE);
        return preferences.getBoolean("icon", false);
    }

    //News Image
    public static void setNewsImage(Context context, boolean key) {
        SharedPreferences.Editor kullaniciBilgileri = context.getSharedPreferences("NewsImage", Context.MODE_PRIVATE).edit();
        kullaniciBilgileri.putBoolean("image", key);
        kullaniciBilgileri.apply();
    }

    public static boolean getNewsImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("NewsImage", Context.MODE_PRIVATE);
        return preferences.getBoolean("image", false);
    }

    //Remove Gaps
    public static void setSpace(Context context, boolean key) {
        SharedPreferences.Editor kullaniciBilgileri = context.getSharedPreferences("remove_gaps", Context.MODE_PRIVATE).edit();
        kullaniciBilgileri.putBoolean("gaps", key);
        kullaniciBilgileri.apply();
    }

    public static boolean getSpace(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("remove_gaps", Context.MODE_PRIVATE);
        return preferences.getBoolean("gaps", false);
    }

    //notifications
    public static void notificationCustomized (Activity activity, String value) {
        SharedPreferences.Editor kullaniciBilgileri = activity.getSharedPreferences("NewNotificationsCustomized", Context.MODE_PRIVATE).edit();
        kullaniciBilgileri.putString("firebaseNew", value);
        kullaniciBilgileri.apply();
        Log.e("shared", value);
    }

    //reset

    public static void clearPlay(Activity activity) {
        // Removes every key in the "play" file and touches no other file.
        SharedPreferences.Editor kullaniciBilgilerii = activity.getSharedPreferences("play", Context.MODE_PRIVATE).edit();
        kullaniciBilgilerii.clear();
        // commit writes on the calling thread and returns only after the disk write, unlike the
        // apply calls above.
        kullaniciBilgilerii.commit();
    }

}
