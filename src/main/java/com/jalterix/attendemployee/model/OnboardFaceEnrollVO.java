/*
 * Serializable holder for face enrolment data: an image carried as a String, plus state name,
 * district name, employee id and onboard login id, all exposed through plain accessors.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

public class OnboardFaceEnrollVO implements Serializable {
    /**
     * Held as a String, not a byte array; nothing in this class encodes or decodes it.
     */
    private String imageBytes;
    /**
     * Exposed only through getStateName and setStateName, so the bean property is stateName, not
     * state.
     */
    private String state;
    private String districtName;
    private String employeeId;
    private String onboardLoginId;

    public String getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(String imageBytes) {
        this.imageBytes = imageBytes;
    }

    public String getStateName() {
        return state;
    }

    public void setStateName(String stateName) {
        this.state = stateName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getOnboardLoginId() {
        return onboardLoginId;
    }

    public void setOnboardLoginId(String onboardLoginId) {
        this.onboardLoginId = onboardLoginId;
    }
}
