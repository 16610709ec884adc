/*
 * Gson model holding the private result string returned after an article is marked as read.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsRead {

    @SerializedName("result")
    @Expose
    private String result;

}
