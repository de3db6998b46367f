/*
 * A reward read from the rewards API by Gson and exposed only through getters. points nests a
 * DrsPointsModel.
 */
package sdk.drs;

import com.google.gson.annotations.SerializedName;

/**
 * A reward as the server lists it: its price in points and whether the user can redeem it.
 */
public class DrsReedemModel {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("date")
    private long date;

    @SerializedName("image")
    private String image;

    /**
     * Read through isAvailable, the bean getter form for a boolean.
     */
    @SerializedName("available")
    private boolean available;

    /**
     * Gson leaves this null when the response has no points object.
     */
    @SerializedName("points")
    private DrsPointsModel points;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public boolean isAvailable() {
        return available;
    }

    public DrsPointsModel getPoints() {
        return points;
    }
}
