/*
 * Serializable data holder for an employee's authentication and attendance fields, read and
 * written through plain getters and setters. Its only logic is in getAutoLogoutTime, which
 * replaces a missing or empty value with a fixed default, so callers never see null there. Nothing
 * ties the fields together: each setter stores its argument as given, and the primitive fields
 * (the flags, attendanceId and confidenceScore) read as false or zero until set.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

public class AuthTypeVO implements Serializable {
    private boolean enableManualLogout;
    private String attendanceMarkedTime;
    /**
     * Primitive long, so it is 0 until set and has no null state to mark a missing attendance
     * record.
     */
    private long attendanceId;
    private String employeeId;
    private boolean equalsFaceSdk;

    private String authenticationType;
    private String state;
    private String message;
    private boolean backOfficeEmployee;
    /**
     * biometrictEnrolled and biometrict are separate flags with their own accessors; setting one
     * does not change the other.
     */
    private boolean biometrictEnrolled;
    private String hospitalRegistryState;
    private String imageUrl;
    private boolean onDevice;
    /**
     * Primitive double, so an unset score reads as 0.0 and cannot be told apart from a real score
     * of zero.
     */
    private double confidenceScore;
    /**
     * Kept raw; read it through getAutoLogoutTime, which applies the default, rather than
     * expecting null to reach callers.
     */
    private String autoLogoutTime;

    private String equalsAccessToken;
    private boolean biometrict;
    private boolean sendImagesToEqulas;

    public boolean isSendImagesToEqulas() {
        return sendImagesToEqulas;
    }

    public void setSendImagesToEqulas(boolean sendImagesToEqulas) {
        this.sendImagesToEqulas = sendImagesToEqulas;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isOnDevice() {
        return onDevice;
    }

    public void setOnDevice(boolean onDevice) {
        this.onDevice = onDevice;
    }

    public double getConfidenceScore() {
        return confidenceScore;
    }

    public void setConfidenceScore(double confidenceScore) {
        this.confidenceScore = confidenceScore;
    }

    /**
     * Returns the stored value unless it is null or exactly the empty string. Example: after
     * setAutoLogoutTime(null) or setAutoLogoutTime("") this returns "480"; after
     * setAutoLogoutTime("300") it returns "300"; a blank such as " " is not empty, so it is
     * returned unchanged.
     */
    public String getAutoLogoutTime() {
        // The null test must come first so that equals is never called on a null reference.
        if (this.autoLogoutTime != null && !this.autoLogoutTime.equals("")) {
            return this.autoLogoutTime;
        }
        // default when no value was set
        return "480";
    }

    /**
     * Accepts null or empty; the default is applied only on read, so the field itself keeps
     * whatever was passed.
     */
    public void setAutoLogoutTime(String autoLogoutTime) {
        this.autoLogoutTime = autoLogoutTime;
    }

    public String getEqualsAccessToken() {
        return equalsAccessToken;
    }

    public void setEqualsAccessToken(String equalsAccessToken) {
        this.equalsAccessToken = equalsAccessToken;
    }

    public boolean isBackOfficeEmployee() {
        return backOfficeEmployee;
    }

    public void setBackOfficeEmployee(boolean backOfficeEmployee) {
        this.backOfficeEmployee = backOfficeEmployee;
    }

    public boolean isBiometrictEnrolled() {
        return biometrictEnrolled;
    }

    public void setBiometrictEnrolled(boolean biometrictEnrolled) {
        this.biometrictEnrolled = biometrictEnrolled;
    }

    public boolean isBiometrict() {
        return biometrict;
    }

    public void setBiometrict(boolean biometrict) {
        this.biometrict = biometrict;
    }

    public String getHospitalRegistryState() {
        return hospitalRegistryState;
    }

    public void setHospitalRegistryState(String hospitalRegistryState) {
        this.hospitalRegistryState = hospitalRegistryState;
    }

    public String getAttendanceMarkedTime() {
        return attendanceMarkedTime;
    }

    public void setAttendanceMarkedTime(String attendanceMarkedTime) {
        this.attendanceMarkedTime = attendanceMarkedTime;
    }

    public long getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public boolean isEnableManualLogout() {
        return enableManualLogout;
    }

    public void setEnableManualLogout(boolean enableManualLogout) {
        this.enableManualLogout = enableManualLogout;
    }

    public boolean isEqualsFaceSdk() {
        return equalsFaceSdk;
    }

    public void setEqualsFaceSdk(boolean equalsFaceSdk) {
        this.equalsFaceSdk = equalsFaceSdk;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
