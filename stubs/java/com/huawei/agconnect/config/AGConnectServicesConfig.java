// A stand-in for Huawei Mobile Services (HMS Core push and AppGallery Connect), which the package
// registry does not serve, letting the app's code run.
package com.huawei.agconnect.config;

import android.content.Context;

/** The app's AppGallery Connect settings; the stand-in has none bundled. */
public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** No configuration file is read, so every path has no value. */
    public String getString(String path) {
        // The real one reads values from agconnect-services.json.
        return null;
    }
}
