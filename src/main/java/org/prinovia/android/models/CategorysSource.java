/*
 * Java-serializable category holder with the same shape as Categorys, but its source list holds
 * the nested Source type. The field is named sourceArrayList, while its accessors keep the names
 * getKaynaklar and setKaynaklar. All fields are public, so accessors and direct field writes act
 * on one shared state. kaynakCount is stored apart from the list, and nothing ties it to the
 * list's size.
 */
package org.prinovia.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorysSource implements Serializable {

    public String kategoriAdi;
    public String kategoriID;
    public Integer kaynakCount;
    /**
     * Has no initializer, so it is null until setKaynaklar is called, and callers that iterate it
     * must handle that.
     */
    public ArrayList<Source> sourceArrayList;
    public Integer siraNo;
    public String renk;
    public String ulkeID;

    public CategorysSource() {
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
     * Hands back the stored list without copying, so edits through it change this object.
     */
    public ArrayList<Source> getKaynaklar() {
        return sourceArrayList;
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

    public void setKaynaklar(ArrayList<Source> sourceArrayList) {
        this.sourceArrayList = sourceArrayList;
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
     * Static nested and Serializable, with the same fields as Categorys.Kaynaklar. Because it is
     * static, it can be created without a CategorysSource instance.
     */
    public static class Source implements Serializable {
        public String kategoriAdi;
        public String kategoriID;
        public String kaynakAdi;
        /**
         * Declared Object, so serializing the enclosing object only succeeds while this holds null
         * or a Serializable value.
         */
        public Object logo;
        public String kaynakID;
        public Integer siraNo;
        public String ulkeID;
        /**
         * Boxed, so it has three states: true, false, or null before any setFollowed call.
         */
        public Boolean isFollowed;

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
