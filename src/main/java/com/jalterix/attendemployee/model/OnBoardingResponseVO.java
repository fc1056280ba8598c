/*
 * Holds a success message, a failure message, a state and a district, all Strings with plain
 * getters and setters.
 */
package com.jalterix.attendemployee.model;

public class OnBoardingResponseVO {

    /**
     * Success and failure text sit in separate fields, and nothing in the class stops both from
     * being set or both from being null.
     */
    private String successResponse;
    private String failedResponse;
    private String state;
    private String district;

    public String getSuccessResponse() {
        return successResponse;
    }

    public void setSuccessResponse(String successResponse) {
        this.successResponse = successResponse;
    }

    public String getFailedResponse() {
        return failedResponse;
    }

    public void setFailedResponse(String failedResponse) {
        this.failedResponse = failedResponse;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
