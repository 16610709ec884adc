/*
 * Realm-persisted row holding a show count and a click count under an int id, where each int
 * defaults to 0.
 */
package org.prinovia.android.models;

import io.realm.RealmObject;

public class Display extends RealmObject {

    /**
     * Has no primary-key annotation, so Realm does not stop two rows from sharing an id.
     */
    public int id;
    public int Show_Count;
    public int Click_Count;

    public Display() {
    }

    public int getClick_Count() {
        return Click_Count;
    }

    public void setClick_Count(int click_Count) {
        Click_Count = click_Count;
    }

    public int getShow_Count() {
        return Show_Count;
    }

    public void setShow_Count(int show_Count) {
        Show_Count = show_Count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
