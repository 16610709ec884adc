/*
 * Gson model for the list replies of the news, notification and most-read calls. The top-level
 * data key holds Datum pages, and each Datum pairs an optional MastedAds block with a list of
 * Haberler articles. Fields are public and filled by reflection through their SerializedName keys,
 * so a Java field can be renamed while the annotation keeps the JSON key. The Expose marks only
 * matter if the Gson instance is built to exclude unannotated fields.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Ad block read from the MastedAds key inside each Datum. Unlike Datum and Haberler it is a
     * non-static inner class, and its boxed id is null when absent.
     */
    public class MastedAds
    {
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("detail")
        @Expose
        public String detail;
        @SerializedName("link")
        @Expose
        public String link;

    }

    public static class Datum
    {
        @SerializedName("MastedAds")
        @Expose
        public MastedAds mastedAds;
        @SerializedName("Haberler")
        @Expose
        public List<Data.Haberler> haberler = null;

    }
    public static class Haberler
    {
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
         * Declared as Object, so Gson picks the Java type from the JSON value: a string stays a
         * String, a number becomes a Double (7 reads as 7.0), and an object becomes a map.
         */
        @SerializedName("Tarih2")
        @Expose
        public Object tarih2;
        @SerializedName("Spot")
        @Expose
        public String spot;
        @SerializedName("Icerik")
        @Expose
        public String icerik;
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
        /**
         * Boxed Boolean, so a missing SilindiMi leaves null rather than false.
         */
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
         * Kept as the raw string; no date parsing happens in this model.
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
        /**
         * Untyped here, while the detail model decodes the same key as a typed list.
         */
        @SerializedName("IlgiliHaberler")
        @Expose
        public Object ilgiliHaberler;
        @SerializedName("ReadCount")
        @Expose
        public Integer readCount;

    }
}
