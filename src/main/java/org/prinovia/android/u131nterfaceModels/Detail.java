/*
 * Gson model for the single-article detail reply. The data key holds Datum entries, each with an
 * Ads block, a MastedAds block and a list of Haberler, and each article embeds its IlgiliHaberler
 * as a typed list. Several keys that the list model reads as Object, such as Tarih2, Detay, Renk
 * and ReklamID, are typed String here. All nested classes are non-static inner classes.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detail {

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class IlgiliHaberler {

        /**
         * The key is HaberId with a lower-case d. Gson matches keys case-sensitively, so a reply
         * using HaberID would leave this field null.
         */
        @SerializedName("HaberId")
        @Expose
        public String haberId;
        @SerializedName("Baslik")
        @Expose
        public String baslik;
        @SerializedName("Link")
        @Expose
        public String link;
        @SerializedName("Icerik")
        @Expose
        public String icerik;
        @SerializedName("Resim")
        @Expose
        public String resim;
        @SerializedName("DetayVarMi")
        @Expose
        public Boolean detayVarMi;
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
        @SerializedName("detail")
        @Expose
        public String detail;
        @SerializedName("link")
        @Expose
        public String link;

    }

    /**
     * Same shape as MastedAds, but read from the separate Ads key in each Datum.
     */
    public class Ads {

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

    public class Datum {

        @SerializedName("Ads")
        @Expose
        public Ads ads;
        @SerializedName("MastedAds")
        @Expose
        public MastedAds mastedAds;
        @SerializedName("Haberler")
        @Expose
        public List<Haberler> haberler = null;

    }

    public class Haberler {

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
        @SerializedName("Tarih")
        @Expose
        public String tarih;
        /**
         * If the server sends a number here, Gson reads it as its text, so 12 becomes "12"; an
         * object or array under this key makes decoding fail.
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
        @SerializedName("Detay")
        @Expose
        public String detay;
        @SerializedName("Resim")
        @Expose
        public String resim;
        @SerializedName("Renk")
        @Expose
        public String renk;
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
         * The Java name differs from the PaylasimLinki key, and only the annotation ties them, so
         * renaming the field is harmless but changing the key is not.
         */
        @SerializedName("PaylasimLinki")
        @Expose
        public String sharedLink;
        @SerializedName("Link")
        @Expose
        public String link;
        @SerializedName("KategoriAdi")
        @Expose
        public String kategoriAdi;
        @SerializedName("KaynakAdi")
        @Expose
        public String kaynakAdi;
        /**
         * The only Object-typed article field here, so its Java type follows whatever JSON value
         * arrives.
         */
        @SerializedName("KaynakLogo")
        @Expose
        public Object kaynakLogo;
        @SerializedName("DetayVarMi")
        @Expose
        public Boolean detayVarMi;
        @SerializedName("ReklamID")
        @Expose
        public String reklamId;
        /**
         * Null when the key is absent; each element is decoded into IlgiliHaberler.
         */
        @SerializedName("IlgiliHaberler")
        @Expose
        public List<IlgiliHaberler> ilgiliHaberler = null;

    }
}
