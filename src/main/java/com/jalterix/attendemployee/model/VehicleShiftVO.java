/*
 * Holds a shift's name with its start and end times, all as unparsed Strings with plain getters
 * and setters.
 */
package com.jalterix.attendemployee.model;

public class VehicleShiftVO {

    private String shiftName;
    private String startTime;
    /**
     * Nothing here checks that the end time follows the start time or has the same format.
     */
    private String endTime;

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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
