/*
 * Builds a new Retrofit instance with a Gson converter on every getClient call. Nothing is cached,
 * so a changed BASE_URL applies to the next request.
 */
package com.obvatra.bookingzone.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // The booking server; the default is this machine, where stubs/server.py listens.
    public static String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
