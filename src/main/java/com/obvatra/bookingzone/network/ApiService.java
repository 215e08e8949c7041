/*
 * Declares the four form-encoded POST calls that Retrofit turns into requests against
 * ApiClient.BASE_URL. The paths are relative, so BASE_URL must end with a slash.
 */
package com.obvatra.bookingzone.network;

import com.obvatra.bookingzone.Models.BookingResponse;
import com.obvatra.bookingzone.Models.LoginResponse;
import com.obvatra.bookingzone.Models.MybookingsResponse;
import com.obvatra.bookingzone.Models.ProductsResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("products")
    Call<ProductsResponse> products(@Field("id") String id);

    /**
     * Every map entry is sent as a form field, so the caller picks the field names. The tests
     * expect id, name, description, image1, price, days, total and date.
     */
    @FormUrlEncoded
    @POST("book")
    Call<BookingResponse> book(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("mybookings")
    Call<MybookingsResponse> getmybooking(@Field("id") String id);
}
