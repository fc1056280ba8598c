/*
 * Declares one Retrofit call that posts grant_type and scopes as form fields, with an
 * Authorization header passed per call, and parses the reply as EqualAuthenticateVO.
 */
package com.jalterix.attendemployee.api;

import com.jalterix.attendemployee.model.EqualAuthenticateVO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EqualsAuthenticationApiService {
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<EqualAuthenticateVO> authentication(@Field("grant_type") String grand_type, @Field("scopes") String scopes,@Header("Authorization") String auth);
}
