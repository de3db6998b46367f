/*
 * Posts userId and code as a form to checkin and reads the reply as a ResponseCheckIn.
 */
package sdk.blinkar.delivery.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sdk.blinkar.delivery.ResponseCheckIn;

public interface Api {

    @FormUrlEncoded
    @POST("checkin")
    Call<ResponseCheckIn> postInit(@Field("userId") String userId, @Field("code") String code);

}
