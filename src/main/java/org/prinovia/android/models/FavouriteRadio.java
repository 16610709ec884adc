/*
 * Realm-persisted radio entry holding an id, name, image link, stream link and country id. Its
 * fields are private and reached only through the getters and setters, and Realm uses the public
 * no-argument constructor to create instances.
 */
package org.prinovia.android.models;

import io.realm.RealmObject;

public class FavouriteRadio extends RealmObject {
    /**
     * A String with no primary-key annotation, so Realm allows several rows with the same id.
     */
    private String id;
    private String name;
    private String imageLink;
    private String streamLink;
    private String countryId;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public FavouriteRadio() {
    }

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
}
