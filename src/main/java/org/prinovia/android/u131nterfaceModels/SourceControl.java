/*
 * Holds the HasSource JSON flag as a Boolean that may be null.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceControl {

    @SerializedName("HasSource")
    @Expose
    public Boolean hasSource;

}
