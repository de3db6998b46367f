/*
 * Keeps the SDK's client configuration and session (client secret, endpoint, current user and user
 * token) as a Persister observable. Every setter calls notifyChange after storing its value,
 * whereas receiveProperties copies all four fields from another instance without notifying.
 * getInitStatus derives the setup state from these fields, and getApiSecret combines the stored
 * secret with a timestamp supplied by the caller.
 */
package sdk.drs;

import sdk.drs.lib.CryptLib;
import sdk.blinkar.lib.Persister;
import sdk.blinkar.lib.Utils;

public class Init extends Persister.PersisterObservable {
    private String client_secret;// secret key of the registered client
    private String endpoint;
    private DrsUserInfosModel currentUser;
    private String userToken;

    String getClient_secret() {
        return client_secret;
    }

    void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
        this.notifyChange();
    }

    String getEndpoint() {
        return endpoint;
    }

    void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        this.notifyChange();
    }

    /**
     * Returns CryptLib.md5 of the timestamp, a pipe and the secret; for example, timestamp "123"
     * with secret S hashes "123|S". A null secret is joined as the text "null".
     */
    String getApiSecret(String timestamp){

        return CryptLib.md5(timestamp + "|" + client_secret);

    }

    DrsUserInfosModel getCurrentUser() {
        return currentUser;
    }

    void setCurrentUser(DrsUserInfosModel currentUser) {
        this.currentUser = currentUser;
        this.notifyChange();
    }

    String getUserToken() {
        return userToken;
    }

    void setUserToken(String userToken) {
        this.userToken = userToken;
        this.notifyChange();
    }

    boolean isActive(){
        return !Utils.isNullOrWhiteSpaces(client_secret) && !Utils.isNullOrWhiteSpaces(endpoint);
    }

    /**
     * Stays NOT_INITIALIZED unless the secret and endpoint are both non-blank. In that case any
     * non-null token, even an empty one, gives HAS_TOKEN, and a null token gives NO_TOKEN.
     */
    public Finals.DrsInstanceStatus getInitStatus(){

        Finals.DrsInstanceStatus status = Finals.DrsInstanceStatus.NOT_INITIALIZED;

        if(isActive())
            if(userToken != null)
                status = Finals.DrsInstanceStatus.HAS_TOKEN;
            else
                status = Finals.DrsInstanceStatus.NO_TOKEN;

        return status;

    }

    /**
     * temp must be non-null; the currentUser reference is shared with temp, not copied.
     */
    public void receiveProperties(Init temp) {

        this.client_secret = temp.getClient_secret();
        this.endpoint = temp.getEndpoint();
        this.currentUser = temp.getCurrentUser();
        this.userToken = temp.getUserToken();

    }
}
