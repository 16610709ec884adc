/*
 * Category holder with the same fields as CategorysSource, whose source list is typed with its own
 * nested Source class. Unlike CategorysSource, it does not implement Serializable, and its list
 * accessors are named getSourceArrayList and setSourceArrayList. The two classes therefore cannot
 * be swapped for each other without renaming calls.
 */
package org.prinovia.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Not Serializable, so Java-serializing a DiscoverCategory throws NotSerializableException, even
 * though each Source in its list can be serialized on its own.
 */
public class DiscoverCategory {
    public String kategoriAdi;
    public String kategoriID;
    public Integer kaynakCount;
    /**
     * Starts null, so until setSourceArrayList runs, getSourceArrayList returns null rather than
     * an empty list.
     */
    public ArrayList<Source> sourceArrayList = null;
    public Integer siraNo;
    public String renk;
    public String ulkeID;


    public DiscoverCategory() {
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

    public String getRenk() {
        return renk;
    }

    public Integer getSiraNo() {
        return siraNo;
    }

    /**
     * Returns the stored list itself, so changes through it are seen by every holder of this
     * object.
     */
    public ArrayList<Source> getSourceArrayList() {
        return sourceArrayList;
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

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public void setSiraNo(Integer siraNo) {
        this.siraNo = siraNo;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list also
     * appear here.
     */
    public void setSourceArrayList(ArrayList<Source> sourceArrayList) {
        this.sourceArrayList = sourceArrayList;
    }

    public void setUlkeID(String ulkeID) {
        this.ulkeID = ulkeID;
    }


    /**
     * Static and Serializable, with the same source fields as Categorys.Kaynaklar and
     * CategorysSource.Source. It is still a distinct type, so a list of one cannot be assigned to
     * a field typed with another.
     */
    public static class Source implements Serializable {

        public String kategoriAdi;
        public String kategoriID;
        public String kaynakAdi;
        public Object logo;
        public String kaynakID;
        public Integer siraNo;
        public String ulkeID;
        /**
         * Boxed, so getFollowed returns null until setFollowed runs, and unboxing that null throws
         * NullPointerException.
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
