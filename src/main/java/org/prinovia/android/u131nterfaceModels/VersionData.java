/*
 * Maps a JSON response with a list of Datum entries under data and one Source object under Source.
 * All three types implement Serializable, so the whole graph can go through Java serialization.
 */
package org.prinovia.android.u131nterfaceModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VersionData implements Serializable {

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;
    @SerializedName("Source")
    @Expose
    public Source source;

    /**
     * The inner classes must be Serializable too, because each inner instance keeps a reference to
     * its enclosing VersionData.
     */
    public class Datum implements Serializable {

        @SerializedName("version")
        @Expose
        public String version;
        @SerializedName("require")
        @Expose
        public String require;
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
    }

    public class Source implements Serializable {

        @SerializedName("HasSource")
        @Expose
        public Boolean hasSource;
        @SerializedName("Sources")
        @Expose
        public List<String> sources = null;

    }

}
