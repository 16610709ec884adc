/*
 * Gson model whose single private IsSaved flag is filled by reflection.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("IsSaved")
    @Expose
    private Boolean isSaved;

}
