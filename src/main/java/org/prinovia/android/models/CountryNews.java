/*
 * Plain holder for one country entry: its id, name, two separate strings bayrak and flag, counts
 * of sources and categories, and an order number. It is neither Serializable nor annotated for
 * Gson.
 */
package org.prinovia.android.models;

public class CountryNews {

    public String ulkeID;
    public String ulkeAdi;
    public String bayrak;
    /**
     * Stored independently of bayrak, and no code here derives one from the other.
     */
    public String flag;
    /**
     * Boxed Integers, so both counts are null until set, and unboxing them while unset throws
     * NullPointerException.
     */
    public Integer kaynakCount;
    public Integer kategoriCount;
    public Integer siraNo;


    public CountryNews() {
    }

    public String getUlkeID() {
        return ulkeID;
    }

    public void setUlkeID(String ulkeID) {
        this.ulkeID = ulkeID;
    }

    public String getUlkeAdi() {
        return ulkeAdi;
    }

    public void setUlkeAdi(String ulkeAdi) {
        this.ulkeAdi = ulkeAdi;
    }

    public String getBayrak() {
        return bayrak;
    }

    public void setBayrak(String bayrak) {
        this.bayrak = bayrak;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Integer getKaynakCount() {
        return kaynakCount;
    }

    public void setKaynakCount(Integer kaynakCount) {
        this.kaynakCount = kaynakCount;
    }

    public Integer getKategoriCount() {
        return kategoriCount;
    }

    public void setKategoriCount(Integer kategoriCount) {
        this.kategoriCount = kategoriCount;
    }

    public Integer getSiraNo() {
        return siraNo;
    }

    public void setSiraNo(Integer siraNo) {
        this.siraNo = siraNo;
    }
}
