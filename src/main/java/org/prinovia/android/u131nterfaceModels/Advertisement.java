/*
 * Gson model holding one string read from the JSON key data.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertisement {

    @SerializedName("data")
    @Expose
    public String data;

}
