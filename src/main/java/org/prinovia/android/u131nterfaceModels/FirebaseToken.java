/*
 * Gson model for the messaging-token save reply, exposing its isSave flag through a getter and a
 * setter.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseToken {

    @SerializedName("isSave")
    @Expose
    private Boolean isSave;

    /**
     * Boxed, so this returns null when the reply lacks isSave.
     */
    public Boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(Boolean isSave) {
        this.isSave = isSave;
    }

}
