/*
 * Retrofit endpoints of the SDK, resolved against the endpoint named by the init reply. postInit
 * authenticates with the client key; getStartup, getMarkers, getMarker and postSessions use the
 * client secret from initData.
 */
package sdk.blinkar.api;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import sdk.blinkar.models.Init;
import sdk.blinkar.models.Marker;
import sdk.blinkar.models.ResponseMarkers;
import sdk.blinkar.models.Session;
import sdk.blinkar.models.Startup;

public interface Api {

    @POST("init")
    Call<Init> postInit(@Header("client_key") String clientKey, @Body JsonObject body);

    @GET("startup")
    Call<Startup> getStartup(@Header("client_secret") String clientSecret);

    /** The ids of the markers that are active online. */
    @GET("markers")
    Call<ResponseMarkers> getMarkers(@Header("client_secret") String clientSecret);

    @GET("markers/{name}")
    Call<Marker> getMarker(@Header("client_secret") String clientSecret, @Path("name") String name);

    @POST("sessions")
    Call<ResponseBody> postSessions(@Header("client_secret") String clientSecret, @Body List<Session> sessions);

    /**
     * Streaming hands the body over unbuffered, so large archives are read in chunks. A relative
     * url such as "targets/ID" resolves against the base URL.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
