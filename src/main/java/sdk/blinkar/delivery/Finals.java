/*
 * Holds the constants shared by the SDK: base URLs, intent extra keys, the camera permission
 * request code, the result codes and the error enum.
 */
package sdk.blinkar.delivery;

public class Finals {

    //Endpoints
    private static final String PRODUCTION_URL = "https://api.example/";
    private static final String STAGING_URL = "http://staging-api.example/";

    //BundleKeys
    static final String EXPLANATION_LABEL = "explanationLabel";
    static final String STORE_ID = "storeID";
    static final String USER_ID = "userID";
    static final String STAGING = "isStaging";
    /**
     * Public so host apps can read the error from the result Intent.
     */
    public static final String BLKDLRY_ERROR_TYPE = "blkdlryerror-type";

    //RequestCodes
    static final int REQUEST_CODE_CAMERA = 30031;

    //ResultCode
    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_ERROR = 2;


    //Errors
    public enum BLKDLRY_ERROR {
        NETWORK_ERROR("Network Error"),
        INVALID_CODE("Invalid Code"),
        PERMISSION_DENIED("Permission Denied"),
        CAMERA_ERROR("Unable to load Camera correctly"),
        PARAMETERS_NOT_SET("Mandatory parameters not entered"),
        CHECK_IN_ACTIVITY_CLOSED("CheckIn Activity was closed");

        private final String description;

        BLKDLRY_ERROR(String description) { this.description = description; }

        public boolean equalsDescription(String other) { return description.equals(other); }

        public String toString() { return this.description; }

        public String getDescription() { return toString(); }
    }

    static String getEndpoint(boolean isStaging) {
        // For example, getEndpoint(true) returns the staging URL followed by "it/app/v1/". The
        // trailing slash meets Retrofit's rule that a base URL must end in "/".
        return (isStaging ? STAGING_URL : PRODUCTION_URL) + "it/app/v1/";
    }

}
