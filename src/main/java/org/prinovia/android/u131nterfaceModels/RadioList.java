/*
 * Gson model for one radio station: id, name, image and stream links, and its country id, all kept
 * as strings.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RadioList {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("imageLink")
    @Expose
    public String imageLink;
    @SerializedName("streamLink")
    @Expose
    public String streamLink;
    @SerializedName("countryId")
    @Expose
    public String countryId;

}
