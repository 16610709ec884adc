/*
 * Gson mapping for a nested JSON response. The top-level "data" array holds Datum objects, each
 * Datum holds a "Kategoriler" list of categories, and each category holds a "Kaynaklar" list of
 * sources. @SerializedName ties each field to its JSON key, and @Expose keeps the field when Gson
 * is built to skip unannotated fields.
 */
package org.prinovia.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryTab {

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public static class Datum {

        @SerializedName("Kategoriler")
        @Expose
        public List<Kategoriler> kategoriler = null;

    }

    /**
     * Declared without static, so creating one with new outside Gson needs an enclosing
     * CategoryTab instance.
     */
    public class Kategoriler {

        @SerializedName("KategoriAdi")
        @Expose
        public String kategoriAdi;
        @SerializedName("KategoriID")
        @Expose
        public String kategoriID;
        @SerializedName("KaynakCount")
        @Expose
        public Integer kaynakCount;
        @SerializedName("Kaynaklar")
        @Expose
        public List<Kaynaklar> kaynaklar = null;
        @SerializedName("KategoriSiraNo")
        @Expose
        public Integer kategoriSiraNo;
        @SerializedName("Renk")
        @Expose
        public String renk;
        @SerializedName("UlkeID")
        @Expose
        public String ulkeID;

    }

    public class Kaynaklar {

        @SerializedName("KategoriAdi")
        @Expose
        public String kategoriAdi;
        @SerializedName("KategoriID")
        @Expose
        public String kategoriID;
        @SerializedName("KaynakAdi")
        @Expose
        public String kaynakAdi;
        @SerializedName("Logo")
        @Expose
        public String logo;
        @SerializedName("KaynakID")
        @Expose
        public String kaynakID;
        /**
         * Typed Object, so Gson fills it with whatever the JSON value is, such as a String, a
         * Double, a map or null.
         */
        @SerializedName("XPath1")
        @Expose
        public Object xPath1;
        @SerializedName("XPath2")
        @Expose
        public Object xPath2;

    }
}
