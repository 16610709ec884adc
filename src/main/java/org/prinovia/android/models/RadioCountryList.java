/*
 * A mutable pair of a country's string id and display name for the radio country picker; both stay
 * null until their setters run.
 */
package org.prinovia.android.models;

/** One country of the radio country picker, copied from a CountryRadioList entry. */
public class RadioCountryList {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
