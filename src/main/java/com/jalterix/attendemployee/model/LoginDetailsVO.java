/*
 * Groups a username, password, role, service, fromEmp, device token and version code, all as
 * Strings. Each has a plain getter and setter, so any field not set stays null and no value is
 * checked.
 */
package com.jalterix.attendemployee.model;

public class LoginDetailsVO {

    private String username;
    private String password;
    private String role;
    private String service;
    /**
     * A String rather than a boolean, so any text, or null, can be stored here.
     */
    private String fromEmp;
    private String deviceToken;
    /**
     * The version code is text, so a comparison like "10" against "9" by string order would not
     * follow numeric order.
     */
    private String versionCode;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getFromEmp() {
        return fromEmp;
    }

    public void setFromEmp(String fromEmp) {
        this.fromEmp = fromEmp;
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
}
