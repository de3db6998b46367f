/*
 * Request body that sends a redemption under the "reedem" key as a small object holding an item id
 * and a currency, plus the RequestBase fields. The constructor copies the id string out of the
 * given model and pairs it with the currency argument. Changes made to the model afterwards
 * therefore do not reach the request.
 */
package sdk.drs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestPutReedem extends RequestBase {

    @Expose
    @SerializedName("reedem")
    private RedeemItem redeemItem;


    /**
     * Reads only the id from model, so model must be non-null.
     */
    RequestPutReedem(String clientSecret, DrsReedemModel model, String currency, DeviceInfo deviceInfo){
        super(clientSecret, deviceInfo);
        this.redeemItem = new RedeemItem();
        redeemItem.setId(model.getId());
        redeemItem.setCurrency(currency);
    }

    RedeemItem getDrsReedemModel() {
        return redeemItem;
    }

    private void setDrsReedemModel(RedeemItem redeemItem) {
        this.redeemItem = redeemItem;
    }

    /**
     * Private nested class serialized with the keys "id" and "currency"; the currency is stored as
     * passed and may be null.
     */
    private class RedeemItem{

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("currency")
        private String currency;

        public String getId() {
            return id;
        }

        private void setId(String id) {
            this.id = id;
        }

        public String getCurrency() {
            return currency;
        }

        private void setCurrency(String currency) {
            this.currency = currency;
        }

    }

}
