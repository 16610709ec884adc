/*
 * Holds one news entry for the widget list. CollectionAppWidgetProvider fills it field by field
 * from each response item it keeps before adding it to the shared list. Fields are public, and
 * each getter or setter only reads or writes one field, so both routes see the same value.
 */
package org.prinovia.android.widget;

public class ListItem {
    public String baslik;
    public String icerik;
    /**
     * Capitalised, unlike the other fields, though its accessors are still getDetayVarMi and
     * setDetayVarMi. As a boxed Boolean it may be null, and unboxing null throws.
     */
    public Boolean DetayVarMi;
    public String haberID;
    public String kategoriAdi;
    /**
     * kategoriID, kaynakID, renk, tarih2, like, unlike and webView are set through String.valueOf,
     * so they are never null after that; a null object becomes the text "null".
     */
    public String kategoriID;
    /**
     * Typed Object, so the logo is stored exactly as the response gave it, and readers must check
     * its type before using it.
     */
    public Object kaynakLogo;
    public String kaynakAdi;
    public String renk;
    public String link;
    public String tarih;
    public String tarih2;
    public String kaynakID;
    public String resim;
    public String spot;
    public String like;
    public String unlike;
    public String webView;

    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public String getIcerik() {
        return icerik;
    }

    public void setIcerik(String icerik) {
        this.icerik = icerik;
    }

    public Boolean getDetayVarMi() {
        return DetayVarMi;
    }

    public void setDetayVarMi(Boolean detayVarMi) {
        // No this. prefix is needed here because the field name differs from the parameter in
        // case.
        DetayVarMi = detayVarMi;
    }

    public String getHaberID() {
        return haberID;
    }

    public void setHaberID(String haberID) {
        this.haberID = haberID;
    }

    public String getKategoriAdi() {
        return kategoriAdi;
    }

    public void setKategoriAdi(String kategoriAdi) {
        this.kategoriAdi = kategoriAdi;
    }

    public String getKategoriID() {
        return kategoriID;
    }

    public void setKategoriID(String kategoriID) {
        this.kategoriID = kategoriID;
    }

    public Object getKaynakLogo() {
        return kaynakLogo;
    }

    public void setKaynakLogo(Object kaynakLogo) {
        this.kaynakLogo = kaynakLogo;
    }

    public String getKaynakAdi() {
        return kaynakAdi;
    }

    public void setKaynakAdi(String kaynakAdi) {
        this.kaynakAdi = kaynakAdi;
    }

    public String getRenk() {
        return renk;
    }

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getTarih2() {
        return tarih2;
    }

    public void setTarih2(String tarih2) {
        this.tarih2 = tarih2;
    }

    public String getKaynakID() {
        return kaynakID;
    }

    public void setKaynakID(String kaynakID) {
        this.kaynakID = kaynakID;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getUnlike() {
        return unlike;
    }

    public void setUnlike(String unlike) {
        this.unlike = unlike;
    }

    public String getWebView() {
        return webView;
    }

    public void setWebView(String webView) {
        this.webView = webView;
    }
}
