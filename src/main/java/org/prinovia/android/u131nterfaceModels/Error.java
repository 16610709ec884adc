/*
 * Gson model for the error-report reply, holding one data string.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("data")
    @Expose
    public String data;

}
