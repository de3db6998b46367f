/*
 * Request body that adds an action model under the "action" key to the fields of RequestBase. The
 * action is stored by reference exactly as passed in.
 */
package sdk.drs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestPutAction extends RequestBase {

    @Expose
    @SerializedName("action")
    private DrsActionModel action;

    /**
     * The client secret goes to the base constructor.
     */
    RequestPutAction(String clientSecret, DrsActionModel action, DeviceInfo deviceInfo){
        super(clientSecret, deviceInfo);
        this.action = action;
    }

    public DrsActionModel getAction() {
        return action;
    }

    private void setAction(DrsActionModel action) {
        this.action = action;
    }
}
