/*
 * Request body carrying a map of string profile fields under the "profile" key, along with the
 * RequestBase fields. The map passed in is kept by reference, so edits made to it before
 * serialization appear in the sent body.
 */
package sdk.drs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RequestPutProfile extends RequestBase {

    @Expose
    @SerializedName("profile")
    private HashMap<String, String> profile;


    RequestPutProfile(String clientSecret, HashMap<String, String> drsUserModel, DeviceInfo deviceInfo){
        super(clientSecret, deviceInfo);
        this.profile = drsUserModel;
    }

    public HashMap<String, String> getDrsUserModel() {
        return profile;
    }

    private void setDrsUserModel(HashMap<String, String> drsUserModel) {
        this.profile = drsUserModel;
    }
}
