/*
 * Holds one record of an id, a click count, a show count and a token, with Gson annotations
 * binding each public field to a JSON key. The constructor takes primitive ints that are boxed
 * into the Integer fields, so values set there are never null. The Integer setters, or Gson, can
 * later store null.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendJsonData  {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("Click_Count")
    @Expose
    public Integer Click_Count;
    /**
     * The JSON key is show_count, unlike the camel-case field name, so renaming the field does not
     * change the JSON.
     */
    @SerializedName("show_count")
    @Expose
    public Integer showCount;
    @SerializedName("token")
    @Expose
    public String token;


    public SendJsonData(int id, int Click_Count, int showCount, String token) {
        this.id = id;
        this.Click_Count = Click_Count;
        this.showCount = showCount;
        this.token = token;
    }

    public Integer getClick_Count() {
        return Click_Count;
    }

    public Integer getId() {
        return id;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public String getToken() {
        return token;
    }

    public void setClick_Count(Integer click_Count) {
        Click_Count = click_Count;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
