/*
 * User record mapped by Gson from the profile response; DrsBlinkar keeps it as the current user
 * and persists it. The ranking and points fields are maps keyed by ranking or currency name.
 * Getters return the stored objects themselves, so callers who change them change the cached user.
 */
package sdk.drs;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DrsUserInfosModel {

    @SerializedName("ranking")
    private DrsPositionsModel ranking;

    @SerializedName("points")
    private DrsPointsModel points;

    @SerializedName("reedem_wallet")
    private DrsPointsModel reedemWallet;

    @SerializedName("reedem_usage")
    private DrsPointsModel reedemUsage;

    @SerializedName("profile")
    private HashMap<String, String> profile;

    @SerializedName("extra")
    private HashMap<String, Object> extra;

    public HashMap<String, String> getProfile() {
        return profile;
    }

    /**
     * Package-private so that saveUserProfile can replace the whole profile with the map the
     * server returns.
     */
    void setProfile(HashMap<String, String> profile) {
        this.profile = profile;
    }

    public DrsPointsModel getPoints() {
        return points;
    }

    public DrsPositionsModel getRanking() {
        return ranking;
    }

    public DrsPointsModel getReedemUsage() {
        return reedemUsage;
    }

    public DrsPointsModel getReedemWallet() {
        return reedemWallet;
    }

    public HashMap<String, Object> getExtra() {
        return extra;
    }
}
