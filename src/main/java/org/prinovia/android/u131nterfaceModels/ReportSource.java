package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model with one private result string, filled through reflection.
 */
public class ReportSource {

    @SerializedName("result")
    @Expose
    private String result;
}
