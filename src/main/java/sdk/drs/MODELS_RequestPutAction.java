package sdk.drs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body that sends one action under the "action" key.
 */
public class MODELS_RequestPutAction extends MODELS_RequestBase {

    @Expose
    @SerializedName("action")
    private DrsActionModel action;

    /**
     * str is passed to the base constructor as the client secret.
     */
    MODELS_RequestPutAction(String str, DrsActionModel action, MODELS_DeviceInfo deviceInfo){
        super(str, deviceInfo);
        this.action = action;
    }

    public DrsActionModel getAction() {
        return action;
    }

    private void setAction(DrsActionModel action) {
        this.action = action;
    }
}
