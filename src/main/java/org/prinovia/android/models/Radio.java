/*
 * A mutable holder for one radio station's string id, name, image link, stream link and country
 * id. Each getter returns whatever its setter last stored, or null before that; nothing is
 * validated, trimmed or converted on the way in or out.
 */
package org.prinovia.android.models;

/** One station of the radio list, copied from a RadioList entry. */
public class Radio {

    private String id;
    private String name;
    private String imageLink;
    private String streamLink;
    private String countryId;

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

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getStreamLink() {
        return streamLink;
    }

    public void setStreamLink(String streamLink) {
        this.streamLink = streamLink;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
}
