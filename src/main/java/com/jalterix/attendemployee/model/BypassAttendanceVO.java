/*
 * Serializable data holder for one attendance entry: employee and user identity, shift date, type
 * and times, login and logout coordinates and types, vehicle and base station, manager, distance
 * values, and assorted flags and tokens. Every method is a plain getter or setter with no
 * validation, so values are stored exactly as passed. Field types decide what an unset value looks
 * like: primitive ids, coordinates and flags read as zero or false, while the Long ids and server
 * times read as null. latitude and longitude are primitive doubles reached through Double
 * accessors, which box and unbox on every call.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

public class BypassAttendanceVO implements Serializable {
    /**
     * Primitive long, 0 until setId is called; unlike shiftId, it can never be null.
     */
    private long id;
    private String employeeId;
    private String firstName;
    /**
     * inTime, outTime and shiftDate are kept as free-form strings; no format is checked or parsed
     * anywhere in this class.
     */
    private String inTime;
    private String outTime;
    private String shiftDate;
    private String shiftType;
    private String shiftStartTime;
    private String shiftEndTime;
    private String loginType;
    private String logoutType;
    /**
     * Login and logout coordinates are primitive doubles, so a position that was never recorded
     * reads as 0.0, the same as a real coordinate of zero.
     */
    private double loginLatitude;
    private double loginLongitude;
    private boolean loginByEme;
    private double logoutLatitude;
    private double logoutLongitude;
    private String versionCode;
    private String userName;
    private String emeId;
    private String emeName;
    private String emeMobileNumber;
    private String message;
    /**
     * shiftId, shiftCount and the two server times are Long wrappers: they stay null until set,
     * and unboxing a null one into a long throws NullPointerException.
     */
    private Long shiftId;
    private Long shiftCount;
    private Long serverLoginTime;
    private Long serverLogoutTime;
    private String extraShiftReason;
    /**
     * Primitive fields that sit behind the Double accessors getLatitude, setLatitude, getLongitude
     * and setLongitude.
     */
    private double latitude;
    private double longitude;
    private String email;
    private String managerId;
    private String managerName;
    /**
     * attendanceMarkDist and empVehicleDistance are stored as supplied; this class never derives
     * them from the coordinate fields.
     */
    private double attendanceMarkDist;
    /**
     * checkOut, employeeOnDuty, loginByEme and employeeApp are independent booleans defaulting to
     * false; nothing here keeps them consistent with each other or with outTime.
     */
    private boolean checkOut;
    /**
     * Primitive like id, so 0 means no attendance id has been set.
     */
    private long attendanceId;
    private boolean employeeOnDuty;
    private String role;
    private String baseStation;
    private String service;
    private String vehicleNumber;
    private Long vehicleId;
    private String vehicleBaseStation;
    private String attendanceType;
    private double empVehicleDistance;
    private String mobileNumber;
    private String tokenToMarkAttendance;
    private boolean employeeApp;

    private Long entityId;
    private String entityName;
    private Long hospitalId;
    private String hospitalName;
    private String deviceToken;
    private Long entityType;

    public String getLogoutType() {
        return logoutType;
    }

    public void setLogoutType(String logoutType) {
        this.logoutType = logoutType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setService(String service){
         this.service = service;
    }

    public String getService(){
        return service;
    }

    public void setBaseStation(String baseStation){
        this.baseStation = baseStation;
    }

    public String getBaseStation(){
        return baseStation;
    }

    public void setMobileNumber(String mobileNumber){
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber(){
        return mobileNumber;
    }

    public String getEmeName() {
        return emeName;
    }

    public void setEmeName(String emeName) {
        this.emeName = emeName;
    }

    public String getEmeId() {
        return emeId;
    }

    public void setEmeId(String emeId) {
        this.emeId = emeId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRole(String role){
        this.role = role;
    }

    public String getRole(){
        return role;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * Like the other login and logout coordinate getters, returns 0.0 when the position was never
     * set.
     */
    public double getLoginLatitude() {
        return loginLatitude;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public double getLoginLongitude() {
        return loginLongitude;
    }

    public double getLogoutLatitude() {
        return logoutLatitude;
    }

    public double getLogoutLongitude() {
        return logoutLongitude;
    }

    public boolean isLoginByEme() {
        return loginByEme;
    }

    /**
     * Returns 0 until setId is called, since the field has no null state.
     */
    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * Stores the value without range checks, so a latitude outside -90 to 90 is kept as given.
     */
    public void setLoginLatitude(double loginLatitude) {
        this.loginLatitude = loginLatitude;
    }

    public void setLoginByEme(boolean loginByEme) {
        this.loginByEme = loginByEme;
    }

    public void setLoginLongitude(double loginLongitude) {
        this.loginLongitude = loginLongitude;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLogoutLatitude(double logoutLatitude) {
        this.logoutLatitude = logoutLatitude;
    }

    public void setLogoutLongitude(double logoutLongitude) {
        this.logoutLongitude = logoutLongitude;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getServerLoginTime() {
        return serverLoginTime;
    }

    public void setServerLoginTime(Long serverLoginTime) {
        this.serverLoginTime = serverLoginTime;
    }

    public Long getServerLogoutTime() {
        return serverLogoutTime;
    }

    public void setServerLogoutTime(Long serverLogoutTime) {
        this.serverLogoutTime = serverLogoutTime;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public Long getShiftCount() {
        return shiftCount;
    }

    public void setShiftCount(Long shiftCount) {
        this.shiftCount = shiftCount;
    }

    public String getExtraShiftReason() {
        return extraShiftReason;
    }

    public void setExtraShiftReason(String extraShiftReason) {
        this.extraShiftReason = extraShiftReason;
    }

    /**
     * Boxes the primitive field, so it never returns null; an unset value comes back as 0.0.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException
     * instead of clearing the value.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Same boxing as getLatitude: never null on read, 0.0 when unset.
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Same unboxing as setLatitude: a null argument throws NullPointerException.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isEmployeeOnDuty() {
        return employeeOnDuty;
    }

    public void setEmployeeOnDuty(boolean employeeOnDuty) {
        this.employeeOnDuty = employeeOnDuty;
    }

    public double getAttendanceMarkDist() {
        return attendanceMarkDist;
    }

    public void setAttendanceMarkDist(double attendanceMarkDist) {
        this.attendanceMarkDist = attendanceMarkDist;
    }

    public boolean isCheckOut() {
        return checkOut;
    }

    public void setCheckOut(boolean checkOut) {
        this.checkOut = checkOut;
    }

    public long getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getVehicleBaseStation() {
        return vehicleBaseStation;
    }

    public void setVehicleBaseStation(String vehicleBaseStation) {
        this.vehicleBaseStation = vehicleBaseStation;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public double getEmpVehicleDistance() {
        return empVehicleDistance;
    }

    public void setEmpVehicleDistance(double empVehicleDistance) {
        this.empVehicleDistance = empVehicleDistance;
    }

    public String getTokenToMarkAttendance() {
        return tokenToMarkAttendance;
    }

    public void setTokenToMarkAttendance(String tokenToMarkAttendance) {
        this.tokenToMarkAttendance = tokenToMarkAttendance;
    }

    public boolean isEmployeeApp() {
        return employeeApp;
    }

    public void setEmployeeApp(boolean employeeApp) {
        this.employeeApp = employeeApp;
    }
}
