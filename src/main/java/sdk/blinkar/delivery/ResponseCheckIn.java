/*
 * Gson model of the check-in reply, mapping the JSON fields "bknumber" and "message".
 * CheckInActivity compares bkNumber with the expected store ID.
 */
package sdk.blinkar.delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCheckIn {

    @SerializedName("bknumber")
    @Expose
    private String bkNumber;

    @Expose
    @SerializedName("message")
    private String message;

    public String getBkNumber() {
        return bkNumber;
    }

    public void setBkNumber(String bkNumber) {
        this.bkNumber = bkNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
