// A stand-in for Huawei Mobile Services (HMS Core push and AppGallery Connect), which the package
// registry does not serve, letting the app's code run.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** Push token access; the stand-in holds no token. */
public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** There is no token to delete, so this does nothing. */
    public void deleteToken(String appId, String scope) throws ApiException {
    }
}
