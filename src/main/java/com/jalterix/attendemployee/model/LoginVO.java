/*
 * Holds a username and password, a numeric one-time code, a device id and token, a version code, a
 * latitude and longitude pair, and a message. Every field has a plain getter and setter; the class
 * does no checking or conversion of its own.
 */
package com.jalterix.attendemployee.model;

public class LoginVO {

    private String username;
    private String password;
    /**
     * A primitive int, so an unset code reads 0, and a code typed with a leading zero such as 0123
     * is stored as 123.
     */
    private int loginOtp;
    private String deviceID;
    private String deviceToken;
    private String versionCode;
    /**
     * Primitive doubles, so an unset position reads 0.0, 0.0 and cannot be told apart from a real
     * point at that spot.
     */
    private double empLatitude;
    private double empLongitude;
    /**
     * Free text, null until setMessage is called.
     */
    private String message;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLoginOtp() {
        return loginOtp;
    }

    public void setLoginOtp(int loginOtp) {
        this.loginOtp = loginOtp;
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

    public double getEmpLatitude() {
        return empLatitude;
    }

    public void setEmpLatitude(double empLatitude) {
        this.empLatitude = empLatitude;
    }

    public double getEmpLongitude() {
        return empLongitude;
    }

    public void setEmpLongitude(double empLongitude) {
        this.empLongitude = empLongitude;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
