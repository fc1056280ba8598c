/*
 * Declares one Retrofit GET that sends emtcode and designation as query parameters and parses the
 * JSON array reply into a GidResponseVO list.
 */
package com.jalterix.attendemployee.api;

import com.jalterix.attendemployee.model.GidResponseVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GidApiService {

    @GET("/EMTPilotDetail/api/getemtpilotdetails/M_102_EMT_Details")
    Call<List<GidResponseVO>> getGidResponse(@Query("emtcode") String emtcode, @Query("designation") String designation);
}
