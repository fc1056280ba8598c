/*
 * Declares one Retrofit GET that sends id and aadharNumber as query parameters, leaving out any
 * that is null, and parses an OnBoardingResponseVO.
 */
package com.jalterix.attendemployee.api;

import com.jalterix.attendemployee.model.OnBoardingResponseVO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OnBoardingApiService {
    @GET("onboard/employee/validateUserIdandStatus")
    Call<OnBoardingResponseVO> validateUserIdandStatus(@Query("id") String id, @Query("aadharNumber") Long aadharNumber);
}
