/*
 * Makes the app start under Robolectric the way it would on a device: before the app's own
 * onCreate it sets the VM name, an ANDROID_ID and the manifest's content providers.
 */
package org.prinovia.android;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import org.prinovia.android.api.App;

/**
 * The app as Robolectric hosts it. Android starts the manifest's content providers (Firebase's and
 * Picasso's start-up) before Application.onCreate; Robolectric starts none, so this does, then the
 * app starts as it is. A device also has an ANDROID_ID, which Robolectric leaves unset, and its VM
 * calls itself Dalvik, by which Retrofit knows to answer on the main thread.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5d1c0a9e7b3f4a21");
        try {
            // Each provider is built through its no-argument constructor and attached with its
            // manifest info; a missing class or package turns into IllegalStateException, which
            // stops every test at start-up.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The parent onCreate runs last, so the app finds the providers, the property and the ID
        // already in place.
        super.onCreate();
    }
}
