/*
 * Holds one group of Kaynaklar entries together with group-level fields such as kategoriAdi,
 * siraNo and renk. Each entry is a Kaynaklar record carrying its own kategori fields, siraNo and a
 * follow flag. All fields are public, and the accessors read and write them directly without
 * checks.
 */
package org.prinovia.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSource {
    public String kategoriAdi;
    public String kategoriID;
    /**
     * Stored separately from kaynaklar, and nothing here keeps it equal to kaynaklar.size(), so
     * the two can disagree; for example, a count of 5 may come with a list of 3.
     */
    public Integer kaynakCount;
    public ArrayList<Kaynaklar> kaynaklar;
    public String renk;
    public Integer siraNo;
    public String ulkeID;

    /**
     * Serializable, unlike the outer class, so entries can be serialized on their own. No
     * serialVersionUID is declared, so the default ID is computed from the class shape, and
     * changing its fields makes previously serialized instances fail to deserialize.
     */
    public static class Kaynaklar implements Serializable {
        public Boolean isFollowed;
        public String kategoriAdi;
        public String kategoriID;
        public String kaynakAdi;
        public String kaynakID;
        /**
         * Declared as Object, so serializing a Kaynaklar throws NotSerializableException if this
         * holds a value that is not Serializable.
         */
        public Object logo;
        public Integer siraNo;
        public String ulkeID;

        /**
         * Named getFollowed rather than getIsFollowed, so the bean property is followed while the
         * field is isFollowed; returns null if never set.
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

    public String getKategoriAdi() {
        return kategoriAdi;
    }

    public String getKategoriID() {
        return kategoriID;
    }

    public Integer getKaynakCount() {
        return kaynakCount;
    }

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


}
