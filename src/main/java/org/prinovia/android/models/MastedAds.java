/*
 * A plain holder for one masthead ad's integer id, image and link; every field is null until its
 * setter runs and no value is checked or converted.
 */
package org.prinovia.android.models;

/** One masthead ad as the news lists keep it: its id, image and link. */
public class MastedAds {

    private Integer id;
    private String image;
    private String link;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
