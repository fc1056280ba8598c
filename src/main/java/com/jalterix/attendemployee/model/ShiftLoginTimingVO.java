/*
 * Holds a shift's name, its start time and a login-allowed time as Strings, plus an allowed window
 * in whole minutes as an int.
 */
package com.jalterix.attendemployee.model;

public class ShiftLoginTimingVO {

    private String shiftName;
    /**
     * Times are Strings, so the class neither parses nor compares them; their format is whatever
     * the setter received.
     */
    private String startTime;
    private String loginAllowedTime;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int allowedTimeInMin;

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLoginAllowedTime() {
        return loginAllowedTime;
    }

    public void setLoginAllowedTime(String loginAllowedTime) {
        this.loginAllowedTime = loginAllowedTime;
    }

    public int getAllowedTimeInMin() {
        return allowedTimeInMin;
    }

    public void setAllowedTimeInMin(int allowedTimeInMin) {
        this.allowedTimeInMin = allowedTimeInMin;
    }
}
