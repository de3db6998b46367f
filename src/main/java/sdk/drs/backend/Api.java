/*
 * A Retrofit interface. Each method returns an unsent Call that posts or puts a JSON body to a
 * path relative to the Retrofit base URL, with the client key and user token as headers. Response
 * bodies are converted into the listed model types or lists of them; putConfig reads a map of
 * strings instead.
 */
package sdk.drs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import sdk.drs.DrsActionModel;
import sdk.drs.DrsReedemModel;
import sdk.drs.DrsUserInfosModel;
import sdk.drs.Init;

/**
 * Rewards API; every call names the client key and the user token (when there is one) in headers.
 */
public interface Api {

    /**
     * Retrofit leaves out a header whose value is null, so a call made without a user token can
     * pass null.
     */
    @POST("init")
    Call<Init> postInit(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    @POST("profile")
    Call<DrsUserInfosModel> postProfile(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    /**
     * Same path as postProfile but sent with PUT; the reply is read as a string-to-string map, not
     * as a profile model.
     */
    @PUT("profile")
    Call<HashMap<String, String>> putConfig(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    @PUT("action")
    Call<DrsActionModel> putAction(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    /**
     * The path and type keep the spelling reedem, and the path must match the server's exactly.
     */
    @PUT("reedem")
    Call<DrsReedemModel> putReedem(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    @POST("actions")
    Call<ArrayList<DrsActionModel>> postActions(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    @POST("reedems/available")
    Call<ArrayList<DrsReedemModel>> postReedemsAvailable(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    @POST("reedems")
    Call<ArrayList<DrsReedemModel>> postReedems(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);

    @POST("ranking")
    Call<ArrayList<DrsUserInfosModel>> postRanking(@Header("Client-Key") String clientKey, @Header("User-Token") String userToken, @Body JsonObject body);
}
