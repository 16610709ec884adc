/*
 * Gson model for the discover feed reply. Unlike the paged list model, data here is a flat list of
 * Datum articles. A single MastedAds block sits at the top level beside an untyped categories
 * list. Nested classes are non-static inner classes, filled by Gson through their SerializedName
 * keys.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Discover {

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;
    /**
     * One ad block for the whole reply rather than one per page; null when the key is absent.
     */
    @SerializedName("MastedAds")
    @Expose
    public MastedAds mastedAds;
    /**
     * Each element takes whatever type Gson builds from its JSON: a JSON object becomes a map, a
     * number a Double and a string a String.
     */
    @SerializedName("categories")
    @Expose
    public List<Object> categories = null;

    public class Datum {

        @SerializedName("HaberID")
        @Expose
        public String haberID;
        @SerializedName("KaynakID")
        @Expose
        public Integer kaynakID;
        @SerializedName("KategoriID")
        @Expose
        public Integer kategoriID;
        @SerializedName("Baslik")
        @Expose
        public String baslik;
        @SerializedName("YayinlanmaTarihi")
        @Expose
        public String yayinlanmaTarihi;
        @SerializedName("Tarih")
        @Expose
        public String tarih;
        /**
         * Typed String here, so a numeric Tarih2 is read as its text, and 5 becomes "5".
         */
        @SerializedName("Tarih2")
        @Expose
        public String tarih2;
        @SerializedName("Spot")
        @Expose
        public String spot;
        @SerializedName("Icerik")
        @Expose
        public String icerik;
        /**
         * Object fields such as this one take their Java type from the JSON value at runtime, so
         * callers must check the type before casting.
         */
        @SerializedName("Detay")
        @Expose
        public Object detay;
        @SerializedName("Resim")
        @Expose
        public String resim;
        @SerializedName("Kare")
        @Expose
        public Object kare;
        @SerializedName("Dikdortgen")
        @Expose
        public Object dikdortgen;
        @SerializedName("Like")
        @Expose
        public Integer like;
        @SerializedName("Unlike")
        @Expose
        public Integer unlike;
        @SerializedName("WebView")
        @Expose
        public Integer webView;
        @SerializedName("SilindiMi")
        @Expose
        public Boolean silindiMi;
        @SerializedName("PaylasimLinki")
        @Expose
        public Object paylasimLinki;
        @SerializedName("Link")
        @Expose
        public String link;
        @SerializedName("KategoriAdi")
        @Expose
        public String kategoriAdi;
        @SerializedName("KaynakAdi")
        @Expose
        public String kaynakAdi;
        @SerializedName("KaynakLogo")
        @Expose
        public Object kaynakLogo;
        @SerializedName("Renk")
        @Expose
        public Object renk;
        @SerializedName("DetayVarMi")
        @Expose
        public Boolean detayVarMi;
        @SerializedName("UTCPasif")
        @Expose
        public Boolean uTCPasif;
        /**
         * Raw UTC timestamp text; no parsing happens in this model.
         */
        @SerializedName("TarihUTC")
        @Expose
        public String tarihUTC;
        @SerializedName("ReklamID")
        @Expose
        public Object reklamID;
        @SerializedName("OkunmaSayisi")
        @Expose
        public Integer okunmaSayisi;
        @SerializedName("ListeGosterimSayisi")
        @Expose
        public Integer listeGosterimSayisi;
        @SerializedName("IlgiliHaberler")
        @Expose
        public Object ilgiliHaberler;
        @SerializedName("ReadCount")
        @Expose
        public Integer readCount;

    }

    public class MastedAds {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("image")
        @Expose
        public String image;
        /**
         * Only this ad block has repeat and image2; repeat is a boxed Integer and stays null when
         * the key is absent.
         */
        @SerializedName("repeat")
        @Expose
        public Integer repeat;
        @SerializedName("detail")
        @Expose
        public String detail;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("image2")
        @Expose
        public String image2;

    }
}
