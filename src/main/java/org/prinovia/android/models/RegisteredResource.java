/*
 * Realm-stored record holding a single kaynakID, kept as a String rather than the Integer used in
 * NewsList.
 */
package org.prinovia.android.models;

import io.realm.RealmObject;

public class RegisteredResource extends RealmObject {

    public String kaynakID;


    public String getKaynakID() {
        return kaynakID;
    }

    public void setKaynakID(String kaynakID) {
        this.kaynakID = kaynakID;
    }
}
