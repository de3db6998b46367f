/*
 * A Gson model of a marker with its target and first reading date. Equality and hash use only the
 * target's n, so sets and maps keep one marker per n value. TargetBean and its nested ActBean are
 * read through getters only, and ActBean maps atype onto the ActionType enum.
 */
package sdk.blinkar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A marker as the server describes it; two markers are the same when their targets have the same
 * name.
 */
public class Marker {

    @SerializedName("target")
    @Expose
    private TargetBean target;
    /**
     * Set locally through setFirstReadingDate and serialized along with the target.
     */
    @SerializedName("first_reading_date")
    @Expose
    private long firstReadingDate;

    public TargetBean getTarget() {
        return this.target;
    }

    public void setFirstReadingDate(long firstReadingDate) {
        this.firstReadingDate = firstReadingDate;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires target and target.n on this marker. A null target or n here throws
        // NullPointerException, and so does a null target on the other marker.
        return obj instanceof Marker && target.n.equals(((Marker) obj).target.n);
    }

    @Override
    public int hashCode() {
        // Hashes the same n that equals compares, so two markers that are equal always share a
        // hash code.
        return target.n.hashCode();
    }

    public static class TargetBean {

        /** Key of the target's archive on the server. */
        @SerializedName("pk")
        @Expose
        private String pk;
        /**
         * Marker.equals and Marker.hashCode compare only this value.
         */
        @SerializedName("n")
        @Expose
        private String n;
        /** Expiry, epoch seconds. */
        @SerializedName("exp")
        @Expose
        private int exp;

        public String getPk() {
            return this.pk;
        }

        public String getN() {
            return this.n;
        }

        public int getExp() {
            return this.exp;
        }

        public static class ActBean {

            public enum ActionType {
                VIDEO,
                IMAGE,
                LINK,
                TAKE_WITH_ME
            }

            @SerializedName("aid")
            @Expose
            private int aid;
            @SerializedName("atype")
            @Expose
            private ActionType actionType;
            @SerializedName("x")
            @Expose
            private float x;
            @SerializedName("y")
            @Expose
            private float y;

            public int getAid() {
                return this.aid;
            }

            public ActionType getActionType() {
                return this.actionType;
            }

            public float getX() {
                return this.x;
            }

            public float getY() {
                return this.y;
            }
        }
    }
}
