/*
 * Holds the fields of one news item as a plain data object, plus an embedded list of relatedNews
 * entries, each a smaller record of its own. Every field is public and also has a matching getter
 * and setter, so writing the field directly and calling the setter change the same storage. The
 * class does no checking or conversion: whatever is stored is returned as it is.
 */
package org.prinovia.android.models;

import java.util.ArrayList;

public class NewsDetail {
    public String baslik;
    public String detay;
    /**
     * Boxed Boolean, so it is null until set, and code such as if (getDetayVarMi()) throws
     * NullPointerException when it is null.
     */
    public Boolean detayVarMi;
    public String haberID;
    public String icerik;
    public String kategoriAdi;
    /**
     * Like the other Integer fields (kaynakID, like, unlike, webView), this stays null rather than
     * 0 when no value was set.
     */
    public Integer kategoriID;
    public String kaynakAdi;
    public Integer kaynakID;
    public Integer like;
    public String link;
    public String reklamId;
    public String renk;
    public String resim;
    public String sharedLink;
    public String spot;
    public String tarih;
    public String tarih2;
    public Integer unlike;
    public Integer webView;
    /**
     * The field and the nested type share the name relatedNews; Java tells them apart by context,
     * so ArrayList<relatedNews> names the class and this.relatedNews names the list. It is null
     * until set, not an empty list.
     */
    public ArrayList<relatedNews> relatedNews;

    /**
     * Static, so instances can be made without an enclosing NewsDetail; it repeats some outer
     * fields, with haberId differing in case from the outer haberID, and adds readCount, which the
     * outer class lacks.
     */
    public static class relatedNews {

        public String baslik;
        public Boolean detayVarMi;
        public String haberId;
        public String icerik;
        public String link;
        /**
         * Boxed Integer, so it is null rather than 0 until set; unboxing it into an int throws
         * when it is null.
         */
        public Integer readCount;
        public String resim;

        public String getBaslik() {
            return baslik;
        }

        public Boolean getDetayVarMi() {
            return detayVarMi;
        }

        public String getHaberId() {
            return haberId;
        }

        public String getIcerik() {
            return icerik;
        }

        public String getLink() {
            return link;
        }

        public Integer getReadCount() {
            return readCount;
        }

        public String getResim() {
            return resim;
        }

        public void setBaslik(String baslik) {
            this.baslik = baslik;
        }

        public void setDetayVarMi(Boolean detayVarMi) {
            this.detayVarMi = detayVarMi;
        }

        public void setHaberId(String haberId) {
            this.haberId = haberId;
        }

        public void setIcerik(String icerik) {
            this.icerik = icerik;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setReadCount(Integer readCount) {
            this.readCount = readCount;
        }

        public void setResim(String resim) {
            this.resim = resim;
        }
    }

    public String getBaslik() {
        return baslik;
    }

    public String getDetay() {
        return detay;
    }

    public Boolean getDetayVarMi() {
        return detayVarMi;
    }

    public String getHaberID() {
        return haberID;
    }

    public String getIcerik() {
        return icerik;
    }

    public String getKategoriAdi() {
        return kategoriAdi;
    }

    public Integer getKategoriID() {
        return kategoriID;
    }

    public String getKaynakAdi() {
        return kaynakAdi;
    }

    public Integer getKaynakID() {
        return kaynakID;
    }

    public Integer getLike() {
        return like;
    }

    public String getLink() {
        return link;
    }

    public String getReklamId() {
        return reklamId;
    }

    public String getRenk() {
        return renk;
    }

    public String getResim() {
        return resim;
    }

    public String getSharedLink() {
        return sharedLink;
    }

    public String getSpot() {
        return spot;
    }

    public String getTarih() {
        return tarih;
    }

    public String getTarih2() {
        return tarih2;
    }

    public Integer getUnlike() {
        return unlike;
    }

    public Integer getWebView() {
        return webView;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setDetay(String detay) {
        this.detay = detay;
    }

    public void setDetayVarMi(Boolean detayVarMi) {
        this.detayVarMi = detayVarMi;
    }

    public void setHaberID(String haberID) {
        this.haberID = haberID;
    }

    public void setIcerik(String icerik) {
        this.icerik = icerik;
    }

    public void setKategoriAdi(String kategoriAdi) {
        this.kategoriAdi = kategoriAdi;
    }

    public void setKategoriID(Integer kategoriID) {
        this.kategoriID = kategoriID;
    }

    public void setKaynakAdi(String kaynakAdi) {
        this.kaynakAdi = kaynakAdi;
    }

    public void setKaynakID(Integer kaynakID) {
        this.kaynakID = kaynakID;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setReklamId(String reklamId) {
        this.reklamId = reklamId;
    }

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setTarih2(String tarih2) {
        this.tarih2 = tarih2;
    }

    public void setUnlike(Integer unlike) {
        this.unlike = unlike;
    }

    public void setWebView(Integer webView) {
        this.webView = webView;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object's list; returns null if nothing was set.
     */
    public ArrayList<relatedNews> getRelatedNews() {
        return relatedNews;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller later makes to
     * that list show up here; passing null clears the list.
     */
    public void setRelatedNews(ArrayList<relatedNews> relatedNews) {
        this.relatedNews = relatedNews;
    }
}
