/*
 * Realm-persisted news item with its id, category and source ids and names, source logo, two date
 * strings, title, spot and body text, like and unlike counts, image, link, colour, a webView value
 * and a DetayVarMi flag. No constructor is declared, so Java supplies the public no-argument
 * constructor that Realm needs. Every field is public and either boxed or a String, so any of them
 * may be stored as null.
 */
package org.prinovia.android.models;

import io.realm.RealmObject;

public class FavouriteNews extends RealmObject {

    /**
     * Has no primary-key annotation, so Realm does not reject a second row with the same haberID.
     */
    public String haberID;
    /**
     * Integer here, while the category models in this package keep kategoriID and kaynakID as
     * String, so values from them must be converted before being stored.
     */
    public Integer kategoriID;
    public String kategoriAdi;
    public Integer kaynakID;
    public String kaynakAdi;
    public String kaynakLogo;
    /**
     * Kept as plain strings, and no date parsing or format check happens in this class.
     */
    public String tarih;
    public String tarih2;
    public String baslik;
    public String spot;
    public String icerik;
    /**
     * Boxed counts read back as null when never set, and unboxing them then throws
     * NullPointerException.
     */
    public Integer like;
    public Integer unlike;
    public String resim;
    public String link;
    public String renk;
    public Integer webView;
    public Boolean DetayVarMi;

    public String getBaslik() {
        return baslik;
    }

    /**
     * Returns the boxed Boolean, which may be null, so compare it with Boolean.TRUE rather than
     * unboxing it.
     */
    public Boolean getDetayVarMi() {
        return DetayVarMi;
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

    public String getKaynakLogo() {
        return kaynakLogo;
    }

    public Integer getLike() {
        return like;
    }

    public String getLink() {
        return link;
    }

    public String getRenk() {
        return renk;
    }

    public String getResim() {
        return resim;
    }

    public String getSpot() {
        return spot;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih2(String tarih2) {
        this.tarih2 = tarih2;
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

    public void setDetayVarMi(Boolean detayVarMi) {
        DetayVarMi = detayVarMi;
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

    public void setKaynakLogo(String kaynakLogo) {
        this.kaynakLogo = kaynakLogo;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setUnlike(Integer unlike) {
        this.unlike = unlike;
    }

    public void setWebView(Integer webView) {
        this.webView = webView;
    }


}
