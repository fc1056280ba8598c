/*
 * Declares the attendance back end's HTTP calls as Retrofit methods. Each method returns a Call
 * that runs later; @Body objects are serialized to JSON, and the Gson converter built in
 * FmsApiModule parses the replies. The calls cover login and OTP password reset, biometric and
 * face checks, location and login-timing checks, leave requests and balances, shift mapping and
 * attendance saves. Query values are turned into strings, and a null value leaves its parameter
 * out. When this interface is built by FmsApiModule.fmsApi(), every request also carries the Basic
 * Authorization header added by its interceptor.
 */
package com.jalterix.attendemployee.api;

import com.jalterix.attendemployee.hospitalRegistry.ApiVo;
import com.jalterix.attendemployee.model.AmbulanceVO;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.ConfigurationParameterVO;
import com.jalterix.attendemployee.model.CurrentDateVO;
import com.jalterix.attendemployee.model.EmployeeEnrollVO;
import com.jalterix.attendemployee.model.EmployeeLeaveBalanceVO;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;
import com.jalterix.attendemployee.model.EmployeeShiftVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.FaceModel;
import com.jalterix.attendemployee.model.FaceResponse;
import com.jalterix.attendemployee.model.LeaveTypeVo;
import com.jalterix.attendemployee.model.LoginDetailsVO;
import com.jalterix.attendemployee.model.LoginVO;
import com.jalterix.attendemployee.model.NewEmployeeVO;
import com.jalterix.attendemployee.model.OTReasonsVO;
import com.jalterix.attendemployee.model.OnboardFaceEnrollVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.ServiceAndEntityMapping;
import com.jalterix.attendemployee.model.ServiceVO;
import com.jalterix.attendemployee.model.ShiftLoginTimingVO;
import com.jalterix.attendemployee.model.TemporaryShiftMappingVO;
import com.jalterix.attendemployee.model.VehicleShiftVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FmsService {


	/**
	 * login and loginNew post to the same path and differ only in the body type, so the server
	 * receives whichever fields LoginDetailsVO or LoginVO serialize.
	 */
	@POST("/attendance/employee/authenticate/employee")
	Call<EmployeeVO> login(@Body LoginDetailsVO loginDetailsVO);

	@POST("/attendance/employee/authenticate/employee")
	Call<EmployeeVO> loginNew(@Body LoginVO loginVO);

	/**
	 * These three calls send LoginVO; validateEmployeeId and validateOtp return LoginVO, while
	 * updateEmployeePassword answers with a ResponseVO.
	 */
	@POST("/attendance/employee/validateEmployeeIdAndGenerateOtp")
	Call<LoginVO> validateEmployeeId(@Body LoginVO loginVO);

	@POST("/attendance/employee/validateOtp")
	Call<LoginVO> validateOtp(@Body LoginVO loginVO);

	@POST("/attendance/employee/updateEmployeePassword")
	Call<ResponseVO> updateEmployeePassword(@Body LoginVO loginVO);

	@GET("/attendance/employee/validateEmployeeAuthenticationType")
	Call<AuthTypeVO> validateEmployeeAuthenticationType(@Query("employeeId") String employeeId);

	@POST("/attendance/employee/employeeBiometrictAuthentication")
	Call<EmployeeVO> employeeBiometrictAuthentication(@Body EmployeeEnrollVO employeeEnrollVO);

	/**
	 * Takes the same body type as the biometric call above but posts it to a separate face path;
	 * both answer with EmployeeVO.
	 */
	@POST("/attendance/employee/employeeFaceAuthentication")
	Call<EmployeeVO> employeeFaceAuthentication(@Body EmployeeEnrollVO employeeEnrollVO);

	@GET("/attendance/entity/getServiceAndEntityMappingBasedOnService")
	Call<List<ServiceAndEntityMapping>> getServiceAndEntityMappingBasedOnService(@Query("service") String service);

	@GET("/attendance/employee/checkLateLoginBasedOnRole")
	Call<ResponseVO> checkLateLoginBasedOnRole(@Query("role") String role);

	@GET("/attendance/shift/getConfigurations")
	Call<List<ConfigurationParameterVO>> getConfigurations();

	@GET("/attendance/employee/getLoginTimingsBasedonStateAndRoleAndService")
	Call<List<ShiftLoginTimingVO>> getLoginTimingsBasedOnRole(@Query("state") String state, @Query("role") String role, @Query("service") String service);

	/**
	 * This path has no leading '/', so it is appended to the base URL's path, while the slash-led
	 * paths here restart at the host root; with the default base URL, whose path is '/', both
	 * resolve alike. Latitude and longitude go out through Double.toString, so 17.5 is sent as
	 * '17.5'.
	 */
	@GET("attendance/employee/verifyEmployeeLocation?")
	Call<EmployeeVO> verifyEmployeeLocation(@Query("employeeId") String employeeId, @Query("latitude") double latitude, @Query("longitude") double longitude);

	@POST("/attendance/employee/saveEmployeeLogoutDetails")
	Call<BypassAttendanceVO> saveEmployeeLogoutDetails(@Body BypassAttendanceVO bypassAttendanceVO);


	/**
	 * This POST has only query parameters: the values travel in the URL and the request body is
	 * empty.
	 */
	@POST("attendance/login/logoutFromApp")
	Call<ResponseVO> logoutFromApp(@Query("employeeId") String employeeId, @Query("latitude") double latitude, @Query("longitude") double longitude);

	/**
	 * The reply must be a bare JSON boolean for Gson to produce the Boolean.
	 */
	@GET("attendance/employee/getIsAttendanceMarkedEmployee?")
	Call<Boolean> getIsAttendanceMarkedEmployee(@Query("employeeId") String employeeId);

	@GET("attendance/employee/getBiometrictDetails?")
	Call<ResponseVO> getEnrolledEmployees(@Query("employeeId") String employeeId);

	@GET("/attendance/employee/getHospitalRegistryApiDetails?")
	Call<ApiVo> getApis(@Query("stateName") String stateName);

	/**
	 * A list query repeats the name once per element, so [E1, E2] gives
	 * employeeIds=E1&employeeIds=E2; an empty list adds no parameter.
	 */
	@GET("/attendance/leave/getEmployeeLeavesForEmployees")
	Call<List<EmployeeLeaveRequestVO>> getEmployeeLeavesByEmployeeId(@Query("employeeIds") List<String> employeeIds);

	@GET("/attendance/employee/getMultipleEmployeesByEmployeeIds")
	Call<List<EmployeeShiftVO>> getEmployeeLoginDetails(@Query("employeeIds") List<String> employeeIds);

	@POST("/attendance/leave/saveLeaveRequest")
	Call<ResponseVO> saveLeaveRequestNew(@Body EmployeeLeaveRequestVO employeeLeaveRequestVO);

	@GET("/attendance/leave/getLeaveBalanceByEmployeeId?")
	Call<EmployeeLeaveBalanceVO> getLeaveBalanceofEmployee(@Query("employeeId") String employeeId);

	@GET("/attendance/leave/getLeaveTypes")
	Call<List<LeaveTypeVo>> getLeaveTypes(@Query("employeeId") String employeeId);

	@GET("/attendance/employee/getCurrentDate")
	Call<CurrentDateVO> getCurrentServerDate();

	@GET("/attendance/employee/checkValidationsForPilotLogin")
	Call<NewEmployeeVO> getLoginDetailsForEmployee(@Query("employeeId") String employeeId);

	@GET("/attendance/employee/getExtraShiftsReasons")
	Call<List<OTReasonsVO>> loadOTReasons();

	@POST("/attendance/employee/employeeImageEnrollment")
	Call<ResponseVO> employeeImageEnrollment(@Body EmployeeEnrollVO employeeEnrollVO);

	@POST("/attendance/employee/employeeImageEnrollmentFromOnboard")
	Call<ResponseVO> employeeImageEnrollmentFromOnboard(@Body OnboardFaceEnrollVO employeeEnrollVO);

	/**
	 * The three faceAuth calls share FaceModel as the body and FaceResponse as the reply, and they
	 * sit outside the /attendance paths.
	 */
	@POST("/faceAuth/Enrollment")
	Call<FaceResponse> Enrollment(@Body FaceModel facemodel);

	@POST("/faceAuth/FaceAuth")
	Call<FaceResponse> FaceAuth(@Body FaceModel facemodel);

	@POST("/faceAuth/DeleteFace")
	Call<FaceResponse> DeleteFace(@Body FaceModel facemodel);

	@POST("/attendance/temporary/saveEmployeeShiftMapping")
	Call<ResponseVO> saveEmployeeShiftMapping(@Body TemporaryShiftMappingVO temporaryShiftMappingVO);

	@GET("/attendance/shift/getShiftTypes")
	Call<List<VehicleShiftVO>> getShiftTypes();


	/**
	 * All three attendance saves take a BypassAttendanceVO; the back-office variant answers with a
	 * ResponseVO, and the other two with a BypassAttendanceVO.
	 */
	@POST("/attendance/employee/saveEmployeeAttendance")
	Call<BypassAttendanceVO> saveEmployeeAttendance(@Body BypassAttendanceVO bypassAttendanceVO);

	@POST("/attendance/employee/saveAttendanceForBackOffice")
	Call<ResponseVO> saveAttendanceForBackOffice(@Body BypassAttendanceVO bypassAttendanceVO);

	@POST("/attendance/employee/saveBypassAttendance")
	Call<BypassAttendanceVO> saveAttendance(@Body BypassAttendanceVO bypassAttendanceVO);

	@GET("/attendance/temporary/getServiceTypes")
	Call<List<ServiceVO>> getServices();

	/**
	 * Sends four query parameters; a null serviceType is left out, while the two doubles are
	 * always present.
	 */
	@GET("/attendance/entity/getVehiclesForEmployeeLogin")
	Call<List<AmbulanceVO>> getVehiclesForLogin(@Query("employeeId") String employeeId, @Query("latitude") double latitude,@Query("longitude") double longitude,@Query("serviceType") String serviceType);

}
