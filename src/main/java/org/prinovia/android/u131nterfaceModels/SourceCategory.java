/*
 * Maps a JSON category object onto public fields through Gson's SerializedName keys, such as
 * SiraNo, KategoriAdi and KaynakCount. The object nests a list of Kaynaklar entries, each with its
 * own ids, names, logo and IsFollowed flag.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SourceCategory {

    @SerializedName("SiraNo")
    @Expose
    public Integer siraNo;
    @SerializedName("UlkeID")
    @Expose
    public String ulkeID;
    @SerializedName("KategoriID")
    @Expose
    public String kategoriID;
    @SerializedName("KategoriAdi")
    @Expose
    public String kategoriAdi;
    @SerializedName("Renk")
    @Expose
    public String renk;
    @SerializedName("KaynakCount")
    @Expose
    public Integer kaynakCount;
    /**
     * Starts as null rather than an empty list, and keeps that value when the JSON has no
     * Kaynaklar key, so check for null before iterating.
     */
    @SerializedName("Kaynaklar")
    @Expose
    public List<Kaynaklar> kaynaklar = null;

    /**
     * Non-static inner class, so an instance built by hand needs an enclosing SourceCategory.
     */
    public class Kaynaklar {

        @SerializedName("SiraNo")
        @Expose
        public Integer siraNo;
        @SerializedName("KategoriID")
        @Expose
        public String kategoriID;
        @SerializedName("KategoriAdi")
        @Expose
        public String kategoriAdi;
        @SerializedName("KaynakID")
        @Expose
        public String kaynakID;
        @SerializedName("KaynakAdi")
        @Expose
        public String kaynakAdi;
        @SerializedName("Logo")
        @Expose
        public String logo;
        @SerializedName("UlkeID")
        @Expose
        public String ulkeID;
        /**
         * Boxed Boolean: it is null when the key is absent, and unboxing a null throws.
         */
        @SerializedName("IsFollowed")
        @Expose
        public Boolean isFollowed;

    }

}
