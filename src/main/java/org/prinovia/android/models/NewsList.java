/*
 * Holds one entry of a news listing as a plain data object: public fields, each paired with a
 * getter and setter that read and write the same storage without checks. It shares most field
 * names with NewsDetail, adds the image fields kareImg and dikdörtgenImg, an Object-typed
 * kaynakLogo and a primitive TYPE field, and has no related-news list.
 */
package org.prinovia.android.models;

public class NewsList {
    public String baslik;
    public String detay;
    /**
     * Capitalised, unlike the other fields, while the accessors are still getDetayVarMi and
     * setDetayVarMi, so code that maps by field name sees DetayVarMi and bean-style tools see
     * detayVarMi.
     */
    public Boolean DetayVarMi;
    /**
     * The name contains a non-ASCII letter, which Java allows in identifiers; the source must be
     * compiled with the encoding it was saved in, or the name will not match what callers use.
     */
    public String dikdörtgenImg;
    public String haberID;
    public String icerik;
    public String kareImg;
    public String kategoriAdi;
    public Integer kategoriID;
    public String kaynakAdi;
    public Integer kaynakID;
    /**
     * Declared as Object, so callers must check its type or cast it before use, and it can also be
     * null.
     */
    public Object kaynakLogo;
    public Integer like;
    public String link;
    public String reklamId;
    public String renk;
    public String resim;
    public String spot;
    public String tarih;
    public String tarih2;
    public Integer unlike;
    public Integer webView;

    /**
     * Primitive int, so unlike the boxed fields it reads as 0 rather than null when never set.
     */
    public int TYPE;

    public String getBaslik() {
        return baslik;
    }

    public String getDetay() {
        return detay;
    }

    public Boolean getDetayVarMi() {
        return DetayVarMi;
    }

    public String getDikdörtgenImg() {
        return dikdörtgenImg;
    }

    public String getHaberID() {
        return haberID;
    }

    public String getIcerik() {
        return icerik;
    }

    public String getKareImg() {
        return kareImg;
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

    public Object getKaynakLogo() {
        return kaynakLogo;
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

    public String getSpot() {
        return spot;
    }

    public int getTYPE() {
        return TYPE;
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
        // No this. is needed here because the parameter differs from the field in case, and Java
        // names are case-sensitive.
        DetayVarMi = detayVarMi;
    }

    public void setDikdörtgenImg(String dikdörtgenImg) {
        this.dikdörtgenImg = dikdörtgenImg;
    }

    public void setHaberID(String haberID) {
        this.haberID = haberID;
    }

    public void setIcerik(String icerik) {
        this.icerik = icerik;
    }

    public void setKareImg(String kareImg) {
        this.kareImg = kareImg;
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

    public void setKaynakLogo(Object kaynakLogo) {
        this.kaynakLogo = kaynakLogo;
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

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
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


}
