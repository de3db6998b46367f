/*
 * Holds SDK-wide constants and enums, and builds the versioned API base from an Init.
 * getVersionedEndpoint prefers the Init's endpoint and falls back to BASE_URL when that endpoint
 * is null or blank, then appends "/drs/" plus API_VERSION plus "/". INIT_URL follows the same path
 * pattern but is built only on BASE_URL.
 */
package sdk.drs;

import sdk.blinkar.lib.Utils;

public class Finals {
    public enum ListenerType {
        onStarted,
        onUserProfileSaved,
        onUserLoaded,
        onActionSent,
        onItemReedemed,
        onRankingLoaded,
        onActionsLoaded,
        onAvailableReedemsLoaded,
        onDoneReedemsLoaded
    }
    public static final String SDK_VERSION = "1.01.01";

    public enum DrsDomain    {
        AR_SDK,
        BEACON_SDK,
        PUSH_SDK,
        API
    }

    public enum DrsInstanceStatus {
        NOT_INITIALIZED,
        NO_TOKEN,
        HAS_TOKEN
    }


    public static final String API_VERSION = "v1";
    public static final String GLOBAL = "global";

    private static final String BASE_URL = "https://ws.sdkhost.example";
    /**
     * Requires a non-null init. Example: an endpoint E yields E followed by "/drs/v1/".
     */
    static String getVersionedEndpoint(Init init)   {

        StringBuilder ret = new StringBuilder();

        if(Utils.isNullOrWhiteSpaces(init.getEndpoint()))
            ret.append(BASE_URL);
        else
            ret.append(init.getEndpoint());

        ret.append("/drs/").append(API_VERSION).append("/");

        return ret.toString();
    }
    /**
     * Ignores any custom endpoint set on Init.
     */
    static final String INIT_URL = BASE_URL + "/drs/" + API_VERSION + "/";


}
