/*
 * Holds a startup response as Gson maps it: an error flag, a message and a list of marker entries.
 * Each entry carries a title, a download url, an online flag and a nested Marker. Entries compare
 * and hash by title alone, so collections treat two entries with the same title as one. An entry
 * can also check whether its downloaded files are already on the device.
 */
package sdk.blinkar.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;

import sdk.blinkar.ActionStringDecryptor;
import sdk.blinkar.StringDecoderB;
import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.lib.Persister;

public class Startup extends Persister.PersisterObservable {


    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("markers")
    @Expose
    private ArrayList<MarkersBean> markers;

    public ArrayList<MarkersBean> getMarkers() {
        return this.markers;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isError() {
        return this.error;
    }

    public void setError(boolean error) {
        try {
            this.error = error;
        } catch (StartupException e) {
        }
    }

    public void setMarkers(ArrayList<MarkersBean> markers) {
        try {
            this.markers = markers;
        } catch (StartupException e) {
        }
    }

    public void setMsg(String msg) {
        try {
            this.msg = msg;
        } catch (StartupException e) {
        }
    }

    public static class MarkersBean {

        /**
         * False unless the JSON or setOnLine supplies a value.
         */
        @SerializedName("onLine")
        @Expose
        private boolean onLine = false;
        @SerializedName("marker")
        @Expose
        private Marker marker;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;

        /**
         * This is the only constructor, so an entry built here has a title but a null marker and
         * url until the setters fill them.
         */
        public MarkersBean(String title) {
            this.title = title;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            MarkersBean markersBean = (MarkersBean) obj;
            // Equality rests on title alone. A null title on this side throws
            // NullPointerException.
            return this.title.equals(markersBean.title);
        }

        public Marker getMarker() {
            return this.marker;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean hasOfflineFiles(Context context) {
            File markerZipFile = BlinkarUtils.getMarkerZipFile(this.title, context);
            // True only when the marker zip and two further files in the data folder, each named
            // by title plus a fixed suffix, all exist. The && chain stops at the first missing
            // file.
            return markerZipFile.exists() && new File(BlinkarUtils.getDataFolder(context), this.title + StringDecoderB.indexOf("'>*(", 5)).exists() && new File(BlinkarUtils.getDataFolder(context), this.title + ActionStringDecryptor.startsWith(4, "\"i{w")).exists();
        }

        @Override
        public int hashCode() {
            try {
                // Hashes title alone, so it agrees with equals, as hash sets and maps require.
                return this.title.hashCode();
            } catch (StartupException e) {
                return 0;
            }
        }

        public boolean isOnLine() {
            return this.onLine;
        }

        public void setMarker(Marker marker) {
            try {
                this.marker = marker;
            } catch (StartupException e) {
            }
        }

        public void setOnLine(boolean onLine) {
            try {
                this.onLine = onLine;
            } catch (StartupException e) {
            }
        }

        public void setTitle(String title) {
            try {
                this.title = title;
            } catch (StartupException e) {
            }
        }

        public void setUrl(String url) {
            try {
                this.url = url;
            } catch (StartupException e) {
            }
        }
    }
}
