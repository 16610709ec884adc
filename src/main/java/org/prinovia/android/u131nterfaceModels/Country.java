/*
 * Gson model for the countries reply: a list of Ulkeler entries under Countries plus a
 * SourceIdList of strings.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Country {

    @SerializedName("Countries")
    @Expose
    public List<Country.Ulkeler> countries = null;
    @SerializedName("SourceIdList")
    @Expose
    public List<String> sourceIdList = null;

    public class Ulkeler implements Serializable
    {
        @SerializedName("UlkeID")
        @Expose
        public String ulkeID;
        @SerializedName("Bayrak")
        @Expose
        public String bayrak;
        @SerializedName("UlkeAdi")
        @Expose
        public String ulkeAdi;
        /**
         * The counts and siraNo are boxed Integer fields that stay null when their key is missing,
         * so unboxing them needs a null check first.
         */
        @SerializedName("KategoriCount")
        @Expose
        public Integer kategoriCount;
        @SerializedName("KaynakCount")
        @Expose
        public Integer kaynakCount;
        @SerializedName("Flag")
        @Expose
        public String flag;
        @SerializedName("SiraNo")
        @Expose
        public Integer siraNo;

    }
}
