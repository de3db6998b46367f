/*
 * Builds a Retrofit service proxy with Gson conversion, creating a new OkHttpClient and Retrofit
 * instance on every call.
 */
package sdk.blinkar.delivery.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiCallBuilder {

    /**
     * Retrofit throws IllegalArgumentException if baseUrl does not end in "/".
     */
    public static <S> S createCall(Class<S> service, String baseUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        return retrofit.create(service);
    }

}
