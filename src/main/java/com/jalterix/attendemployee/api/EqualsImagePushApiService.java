/*
 * Declares one Retrofit call that posts an EqualImagePushVO as JSON with an Authorization header
 * given per call and parses the reply as EqualsPushResponseVo.
 */
package com.jalterix.attendemployee.api;

import com.jalterix.attendemployee.model.EqualImagePushVO;
import com.jalterix.attendemployee.model.EqualsPushResponseVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EqualsImagePushApiService {
    @POST("face/verify")
    Call<EqualsPushResponseVo> pushImages(@Body EqualImagePushVO images,@Header("Authorization") String auth);
}
