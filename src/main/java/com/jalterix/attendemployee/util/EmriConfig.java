/*
 * Keeps login, registration, ids and cached server objects in one private SharedPreferences file,
 * storing simple values directly and objects as Gson JSON text. init builds a single process-wide
 * instance from the application context and getInstance hands it out, so init must run first or
 * getInstance returns null. The public constructor lets another instance exist, and it opens the
 * same file. Each setter puts its values through the one shared editor and commits before
 * returning, and each object getter returns null when its key was never written.
 */
package com.jalterix.attendemployee.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalterix.attendemployee.hospitalRegistry.ApiVo;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.NewEmployeeVO;
import com.jalterix.attendemployee.model.UserVO;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Class to save the data into preferences
 */
public class EmriConfig {

    /**
     * Every instance opens this name, so values written through one instance are read by any
     * other.
     */
    private static final String PREF_NAME = "EMRI_EMPLOYEE";
    /**
     * Callers can use the public keys with the generic string and boolean accessors. The private
     * keys below can be reached only through this class's named methods.
     */
    public static final String NIT_SHIFT_END_TIME = "nitShiftEnd";
    public static final String NIT_SHIFT_START_TIME = "nitShiftStartTime";
    public static final String DAY_SHIFT_START_TIME = "dayShiftStartTime";
    public static final String DAY_SHIFT_END_TIME = "dayShiftEnd";
    public static final String SHIFT = "shift";
    public static final String LOGIN_CUTOFF_TIME = "loginCutoffTime";
    public static final String ALARM = "alarm";
    public static final String KEY_VEHICLE_ID = "vehicleId";
    public static final String KEY_USER_ID = "userId";
    public static final String EQUALS_TOKEN = "equalToken";
    private static final String KEY_USER_NAME = "username";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_IS_REGISTERED = "isRegistered";
    private static final String KEY_IS_WAITING_FOR_SMS = "IsWaitingForSms";
    /**
     * This key and the next three hold the JSON objects that clearSessionDetails removes together
     * in one commit.
     */
    public static final String KEY_SESSION_DETAILS = "SESSION_DETAILS";
    public static final String KEY_USER_VO = "USER_VO";
    public static final String KEY_EMPLOYEE_VO = "Employee_VO";
    public static final String KEY_NEW_EMPLOYEE = "NEW_EMPLOYEE";
    public static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    /**
     * Holds a JSON BypassAttendanceVO written by setKeyLogin, not a flag; the logged-in flag lives
     * under KEY_IS_LOGGED_IN.
     */
    public static final String KEY_LOGIN = "login";
    public static final String SERVICE = "service";
    public static final String CONSIDER_STATE_FOR_EQUAL = "consider";
    public static final String ATTENDANCE_MARKED_TIME = "attendanceMarkedTime";
    public static final String VALIDATE_LOGIN = "validateLogin";
    public static final String VEHICLE = "vehicle";
    public static final String EMT_ID = "emtId";
    public static final String PILOT_ID = "pilotId";
    public static final String STATE_FOR_HOSPITAL_REGISTER = "stateForHospitalRegister";
    public static final String EME_NUMBER = "emeNumber";
    public static final String KEY_LOGIN_TIME = "loginTime";
    private static final String KEY_LOCALE = "locale";
    public static final String STATE = "state";
    public static final String ROLE = "role";
    public static final String RRN = "rrn";
    public static final String IS_BACK_OFFICE_EMPLOYEE = "isBackOfficeEmployee";
    public static final String LOGIN_PASSWORD = "loginPassword";
    public static final String TIMER_DATE = "timer";
    public static final String AUTH_TYPE = "authType";

    /**
     * getEmeId reads this with an empty-string default, so a missing id comes back as empty text
     * rather than null.
     */
    public static final String EME_ID = "eme_id";
    public static final String API_DATA = "apiData";
    /**
     * Holds the JSON AuthTypeVO from setAuthTypeVO, under a different key from AUTH_TYPE.
     */
    public static final String AUTH_TYPE_RESPONSE="authTypeResponse";


    private SharedPreferences sPref;
    /**
     * The editor is taken once in the constructor and shared by every writer; each writer commits
     * right after its puts, so no edit is left pending between calls.
     */
    private SharedPreferences.Editor sEditor;
    /**
     * Process-wide instance, null until init runs.
     */
    private static EmriConfig sharedPrefsManager;

    /**
     * The context is used only to open the file and is not kept in a field.
     */
    public EmriConfig(Context context) {
        sPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sEditor = sPref.edit();
    }

    /**
     * Only the first call builds the instance; later calls keep it, whatever context they pass.
     */
    public static void init(Context context) {
        if (sharedPrefsManager == null) {
            sharedPrefsManager = new EmriConfig(context.getApplicationContext());
        }
    }

    public static EmriConfig getInstance() {
        return sharedPrefsManager;
    }

    /**
     * An empty or null key makes this a silent no-op; otherwise the value is written and committed
     * synchronously.
     */
    public void setStringPreference(String key, String value) {
        if (sPref != null && !TextUtils.isEmpty(key)) {
            sEditor.putString(key, value);
            sEditor.commit();
        }
    }

    public void setBooleanPreference(String key, boolean value) {
        if (sPref != null && !TextUtils.isEmpty(key)) {
            sEditor.putBoolean(key, value);
            sEditor.commit();
        }
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return sPref.getBoolean(key, defaultValue);
    }

    public boolean getBooleanPreference(String key) {
        return sPref.getBoolean(key, false);
    }

    /**
     * Writes exactly as setBooleanPreference does; the two families differ only in the default of
     * the one-argument getter.
     */
    public void setBooleanPref(String key, boolean value) {
        if (sPref != null && !TextUtils.isEmpty(key)) {
            sEditor.putBoolean(key, value);
            sEditor.commit();
        }
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        return sPref.getBoolean(key, defaultValue);
    }

    /**
     * Unlike getBooleanPreference, a missing key reads as true.
     */
    public boolean getBooleanPref(String key) {
        return sPref.getBoolean(key, true);
    }

    public String getStringPreference(String key, String defaultValue) {
        return sPref.getString(key, defaultValue);
    }

    /**
     * Missing keys read as null, which the JSON getters below test before parsing.
     */
    public String getStringPreference(String key) {
        return sPref.getString(key, null);
    }

    /**
     * All listed keys are removed in a single commit, so they disappear together; called with no
     * keys it just commits.
     */
    public void remove(String... keys) {
        for (String key : keys)
            sEditor.remove(key);
        sEditor.commit();
    }

    public void setIsWaitingForSms(boolean isWaiting) {
        sEditor.putBoolean(KEY_IS_WAITING_FOR_SMS, isWaiting);
        sEditor.commit();
    }

    public boolean isWaitingForSms() {
        return sPref.getBoolean(KEY_IS_WAITING_FOR_SMS, false);
    }

    /**
     * Uses KEY_MOBILE_NUMBER, which is separate from KEY_MOBILE written by createRegistration, so
     * getMobileNumber does not see a registered mobile.
     */
    public void setMobileNumber(String mobileNumber) {
        sEditor.putString(KEY_MOBILE_NUMBER, mobileNumber);
        sEditor.commit();
    }

    public String getUserName() {
        return sPref.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        sEditor.putString(KEY_USER_NAME, userName);
        sEditor.commit();
    }

    public String getMobileNumber() {
        return sPref.getString(KEY_MOBILE_NUMBER, null);
    }

    /**
     * The name and the logged-in flag go into one commit, so isLoggedIn and getUserName change
     * together.
     */
    public void createLogin(String username) {
        sEditor.putString(KEY_USER_NAME, username);
        sEditor.putBoolean(KEY_IS_LOGGED_IN, true);
        sEditor.commit();
    }

    public void createRegistration(String mobile) {
        sEditor.putString(KEY_MOBILE, mobile);
        sEditor.putBoolean(KEY_IS_REGISTERED, true);
        sEditor.commit();
    }

    public boolean isRegistered() {
        return sPref.getBoolean(KEY_IS_REGISTERED, false);
    }

    public boolean isLoggedIn(){
        return sPref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Empties the whole file, including the registration and login flags, the ids and every cached
     * object, unlike clearSessionDetails, which drops only four keys.
     */
    public void clearSession() {
        sEditor.clear();
        sEditor.commit();
    }

    public void clearIncidentDetails() {
    }

    /**
     * The map has one entry, keyed "mobile", whose value is null until createRegistration has
     * stored a number.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_MOBILE, sPref.getString(KEY_MOBILE, null));
        return user;
    }

    /**
     * There is no null check here, but Gson returns null for null input, so a missing key still
     * gives null; stored text that is not valid JSON for UserVO makes Gson throw.
     */
    public UserVO getSessionDetails() {
        String str = getStringPreference(KEY_SESSION_DETAILS);
        return new Gson().fromJson(str, UserVO.class);
    }

    /**
     * Gson writes a null argument as the text "null", which getSessionDetails later parses back to
     * null.
     */
    public void setSessionDetails(UserVO loginUserVO) {
        String str = new Gson().toJson(loginUserVO);
        setStringPreference(KEY_SESSION_DETAILS, str);
    }

    public void clearSessionDetails() {
        remove(KEY_SESSION_DETAILS,KEY_USER_VO,KEY_EMPLOYEE_VO,KEY_NEW_EMPLOYEE);
    }

    /**
     * The object getters follow this pattern: read the string, parse only when it is present, else
     * return null; a new Gson is built on every call.
     */
    public UserVO getUserInfo() {
        UserVO userVO = null;
        String usString = getStringPreference(KEY_USER_VO);
        Gson gson = new Gson();
        if (usString != null) {
            userVO = gson.fromJson(usString, UserVO.class);
        }
        return userVO;
    }

    public void setUserInfo(UserVO userVO) {
        String str = new Gson().toJson(userVO);
        setStringPreference(KEY_USER_VO, str);
    }

    public EmployeeVO getEmployeeInfo() {
        EmployeeVO employeeVO = null;
        String usString = getStringPreference(KEY_EMPLOYEE_VO);
        Gson gson = new Gson();
        if (usString != null) {
            employeeVO = gson.fromJson(usString, EmployeeVO.class);
        }
        return employeeVO;
    }

    public void setEmployeeInfo(EmployeeVO userVO) {
        String str = new Gson().toJson(userVO);
        setStringPreference(KEY_EMPLOYEE_VO, str);
    }

    public NewEmployeeVO getKeyNewEmployee() {
        NewEmployeeVO newEmployeeVO = null;
        String usString = getStringPreference(KEY_NEW_EMPLOYEE);
        Gson gson = new Gson();
        if (usString != null) {
            newEmployeeVO = gson.fromJson(usString, NewEmployeeVO.class);
        }
        return newEmployeeVO;
    }

    public void setKeyNewEmployee(NewEmployeeVO userVO) {
        String str = new Gson().toJson(userVO);
        setStringPreference(KEY_NEW_EMPLOYEE, str);
    }

    public void setKeyLogin(BypassAttendanceVO bypassAttendanceVO)
    {
        String str=new Gson().toJson(bypassAttendanceVO);
        setStringPreference(KEY_LOGIN,str);
    }
    public BypassAttendanceVO getKeyLogin()
    {
        BypassAttendanceVO bypassAttendanceVO=null;
        String response=getStringPreference(KEY_LOGIN);
        Gson gson=new Gson();
        if(response!=null)
        {
            bypassAttendanceVO=gson.fromJson(response,BypassAttendanceVO.class);
        }
        return bypassAttendanceVO;
    }
    /**
     * Stored as a long; for example, setUserId(42) makes getUserId return 42.
     */
    public void setUserId(long userId)
    {
        sEditor.putLong(KEY_USER_ID, userId);
        sEditor.commit();
    }
    /**
     * Returns a boxed Long and reads a missing id as 0, never null.
     */
    public Long getUserId()
    {
        return sPref.getLong(KEY_USER_ID, 0);
    }
    public void setVehicleId(long vehicleId)
    {
        sEditor.putLong(KEY_VEHICLE_ID,vehicleId);
        sEditor.commit();
    }

    public void setEmeId(String emeId)
    {
        sEditor.putString(EME_ID, emeId);
        sEditor.commit();
    }
    public String getEmeId()
    {
        return sPref.getString(EME_ID,"");
    }

    public Long getVehicleId()
    {
        return 45L;
    }
    public ApiVo getApiInfo(){
        ApiVo apiVo=null;
        String apiData=getStringPreference(API_DATA);
        Gson gson=new Gson();
        if(apiData!=null){
            apiVo=gson.fromJson(apiData,ApiVo.class);
        }
        return apiVo;
    }
    public void setApiInfo(ApiVo apiVo){
        String apiData=new Gson().toJson(apiVo);
        setStringPreference(API_DATA,apiData);
    }

    public AuthTypeVO getAuthTypeVO(){
        AuthTypeVO authTypeVO=null;
        String authTypeData=getStringPreference(AUTH_TYPE_RESPONSE);
        Gson gson=new Gson();
        if(authTypeData!=null){
           authTypeVO=gson.fromJson(authTypeData,AuthTypeVO.class);
        }
        return authTypeVO;
    }

    public void setAuthTypeVO(AuthTypeVO authTypeVO){
        String authTypeData=new Gson().toJson(authTypeVO);
        setStringPreference(AUTH_TYPE_RESPONSE,authTypeData);
    }
}
