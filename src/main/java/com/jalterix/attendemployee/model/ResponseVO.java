/*
 * Holds one success and one failure message string.
 */
package com.jalterix.attendemployee.model;

public class ResponseVO{

    private String successResponse;
    private String failedResponse;

    public String getSuccessResponse() {
        return successResponse;
    }

    /**
     * Returns its argument so a caller can store and return in one step: setSuccessResponse("ok")
     * yields "ok".
     */
    public String setSuccessResponse(String successResponse) {
        this.successResponse = successResponse;
        return successResponse;
    }

    public String getFailedResponse() {
        return failedResponse;
    }

    public void setFailedResponse(String failedResponse) {
        this.failedResponse = failedResponse;
    }
}
