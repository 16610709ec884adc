// A stand-in for Huawei Mobile Services (HMS Core push and AppGallery Connect), which the package
// registry does not serve, letting the app's code run.
package com.huawei.hms.common;

/** The failure type that token calls declare; the stand-in never throws it. */
public class ApiException extends Exception {
}
