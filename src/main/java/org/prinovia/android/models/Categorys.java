/*
 * Java-serializable category holder with a category's name, id, count, order, colour and country
 * id, plus an ArrayList of its nested Kaynaklar sources. It has the same fields as
 * CategoryTab.Kategoriler, with siraNo in place of kategoriSiraNo and no Gson annotations. Every
 * field is public, so the getters, the setters and direct field access all read and write the same
 * state.
 */
package org.prinovia.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Categorys implements Serializable {

    public String kategoriAdi;
    public String kategoriID;
    /**
     * Stored on its own, and nothing here keeps it equal to kaynaklar.size().
     */
    public Integer kaynakCount;
    public ArrayList<Kaynaklar> kaynaklar = null;
    public Integer siraNo;
    public String renk;
    public String ulkeID;

    public Categorys() {
    }

    public String getKategoriAdi() {
        return kategoriAdi;
    }

    public String getKategoriID() {
        return kategoriID;
    }

    public Integer getKaynakCount() {
        return kaynakCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<Kaynaklar> getKaynaklar() {
        return kaynaklar;
    }

    public String getRenk() {
        return renk;
    }

    public Integer getSiraNo() {
        return siraNo;
    }

    public String getUlkeID() {
        return ulkeID;
    }

    public void setKategoriAdi(String kategoriAdi) {
        this.kategoriAdi = kategoriAdi;
    }

    public void setKategoriID(String kategoriID) {
        this.kategoriID = kategoriID;
    }

    public void setKaynakCount(Integer kaynakCount) {
        this.kaynakCount = kaynakCount;
    }

    public void setKaynaklar(ArrayList<Kaynaklar> kaynaklar) {
        this.kaynaklar = kaynaklar;
    }

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public void setSiraNo(Integer siraNo) {
        this.siraNo = siraNo;
    }

    public void setUlkeID(String ulkeID) {
        this.ulkeID = ulkeID;
    }

    /**
     * Static and Serializable, so a whole Categorys with its list can be serialized. Unlike
     * CategoryTab.Kaynaklar it adds siraNo, ulkeID and isFollowed and has no XPath fields.
     */
    public static class Kaynaklar implements Serializable {

        public String kategoriAdi;
        public String kategoriID;
        public String kaynakAdi;
        /**
         * Declared Object, so Java serialization only succeeds while it holds null or a
         * Serializable value such as a String.
         */
        public Object logo;
        public String kaynakID;
        public Integer siraNo;
        public String ulkeID;
        public Boolean isFollowed;

        /**
         * Returns the boxed Boolean, which is null until setFollowed is called, and unboxing it in
         * a condition then throws NullPointerException.
         */
        public Boolean getFollowed() {
            return isFollowed;
        }

        public String getKategoriAdi() {
            return kategoriAdi;
        }

        public String getKategoriID() {
            return kategoriID;
        }

        public String getKaynakAdi() {
            return kaynakAdi;
        }

        public String getKaynakID() {
            return kaynakID;
        }

        public Object getLogo() {
            return logo;
        }

        public Integer getSiraNo() {
            return siraNo;
        }

        public String getUlkeID() {
            return ulkeID;
        }

        public void setFollowed(Boolean followed) {
            isFollowed = followed;
        }

        public void setKategoriAdi(String kategoriAdi) {
            this.kategoriAdi = kategoriAdi;
        }

        public void setKategoriID(String kategoriID) {
            this.kategoriID = kategoriID;
        }

        public void setKaynakAdi(String kaynakAdi) {
            this.kaynakAdi = kaynakAdi;
        }

        public void setKaynakID(String kaynakID) {
            this.kaynakID = kaynakID;
        }

        public void setLogo(Object logo) {
            this.logo = logo;
        }

        public void setSiraNo(Integer siraNo) {
            this.siraNo = siraNo;
        }

        public void setUlkeID(String ulkeID) {
            this.ulkeID = ulkeID;
        }
    }
}
