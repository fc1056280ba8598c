/*
 * Declares one Retrofit call that posts an EqualRequestVO as JSON, with fixed Authorization and
 * Content-Type headers, and reads the reply as the same type.
 */
package com.jalterix.attendemployee.api;

import com.jalterix.attendemployee.model.EqualRequestVO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EqualsFacialApiService {
    @POST("/transaction/initiate")
    @Headers({"Authorization: EQUAL_API_KEY_PLACEHOLDER","Content-Type: application/json"})
    Call<EqualRequestVO> createUser(@Body EqualRequestVO user);
}
