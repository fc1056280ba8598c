/*
 * Holds one enrollment request or reply as plain mutable fields: identifiers, image data, device
 * details, a position and a score, with no checks or logic between them.
 */
package com.jalterix.attendemployee.model;

public class EmployeeEnrollVO {

    private String employeeId;
    private String managerId;
    /**
     * Image data is held as a String, so any raw bytes must be turned into text before being set;
     * this class chooses no encoding.
     */
    private String imageBytes;
    private String deviceID;
    private String deviceToken;
    private String versionCode;
    /**
     * The result is free text with no fixed set of values enforced here.
     */
    private String result;
    /**
     * Defaults to false when never set, so an unset flag reads the same as an explicit false.
     */
    private boolean onDevice;
    /**
     * Primitive coordinates default to 0.0, so a request that never set a position carries 0.0,
     * 0.0 rather than an absent value.
     */
    private double latitude;
    private double longitude;
    /**
     * The score is a float with no range enforced; it stays 0.0 until set.
     */
    private float confidenceScore;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(String imageBytes) {
        this.imageBytes = imageBytes;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isOnDevice() {
        return onDevice;
    }

    public void setOnDevice(boolean onDevice) {
        this.onDevice = onDevice;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getConfidenceScore() {
        return confidenceScore;
    }

    public void setConfidenceScore(float confidenceScore) {
        this.confidenceScore = confidenceScore;
    }
}
