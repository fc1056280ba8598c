/*
 * Serializable data holder for a temporary shift assignment of a vehicle: shift type and date,
 * vehicle id and number, the emt and pilot employee ids, assignment and attendance flags for each
 * role, and employee-login and ambulance coordinates. Every method is a plain getter or setter
 * with no validation or cross-field logic. Coordinates and vehicleId are wrappers, so null marks a
 * value that was never supplied.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

public class TemporaryShiftMappingVO implements Serializable {
    /**
     * Accessed through setEmtEmployeeId and getEmtEmployeeId, so the property name seen through
     * the accessors is emtEmployeeId rather than the field name.
     */
    private String emetEmployeeId;
    private String shiftType;
    private String shiftDate;
    private Long vehicleId;
    private String vehicleNumber;
    /**
     * markAttendance, pilotAttendance, emtAttendance, pilotAssigned and emtAssigned are
     * independent booleans defaulting to false; nothing here makes an attendance flag depend on
     * the matching assigned flag or employee id.
     */
    private boolean markAttendance;
    private String pilotEmployeeId;
    private boolean pilotAttendance;
    private boolean emtAttendance;
    private boolean pilotAssigned;
    private boolean emtAssigned;
    /**
     * A boolean field with an is prefix; its accessors isEmeApp and setEmeApp give the property
     * name emeApp.
     */
    private boolean isEmeApp;

    /**
     * Double wrappers, unlike the primitive coordinates in BypassAttendanceVO, so an unset
     * position reads as null rather than 0.0; callers that unbox them must check for null first.
     */
    private Double employeeLoginLatitude;
    private Double employeeLoginLongitude;
    private Double ambulanceLatitude;
    private Double ambulanceLongitude;

    public boolean isEmeApp() {
        return isEmeApp;
    }

    public void setEmeApp(boolean emeApp) {
        // Assigned without "this." because the parameter name emeApp differs from the field name
        // isEmeApp.
        isEmeApp = emeApp;
    }

    public boolean isPilotAssigned() {
        return pilotAssigned;
    }

    public void setPilotAssigned(boolean pilotAssigned) {
        this.pilotAssigned = pilotAssigned;
    }

    public boolean isEmtAssigned() {
        return emtAssigned;
    }

    public void setEmtAssigned(boolean emtAssigned) {
        this.emtAssigned = emtAssigned;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setEmtEmployeeId(String emtEmployeeId) {
        this.emetEmployeeId = emtEmployeeId;
    }

    public String getEmtEmployeeId() {
        return emetEmployeeId;
    }

    public void setMarkAttendance(boolean markAttendance) {
        this.markAttendance = markAttendance;
    }

    public boolean isMarkAttendance() {
        return markAttendance;
    }

    public String getPilotEmployeeId() {
        return pilotEmployeeId;
    }

    public void setPilotEmployeeId(String pilotEmployeeId) {
        this.pilotEmployeeId = pilotEmployeeId;
    }

    public boolean isPilotAttendance() {
        return pilotAttendance;
    }

    public void setPilotAttendance(boolean pilotAttendance) {
        this.pilotAttendance = pilotAttendance;
    }

    public boolean isEmtAttendance() {
        return emtAttendance;
    }

    public void setEmtAttendance(boolean emtAttendance) {
        this.emtAttendance = emtAttendance;
    }

    public Double getEmployeeLoginLatitude() {
        return employeeLoginLatitude;
    }

    public void setEmployeeLoginLatitude(Double employeeLoginLatitude) {
        this.employeeLoginLatitude = employeeLoginLatitude;
    }

    public Double getEmployeeLoginLongitude() {
        return employeeLoginLongitude;
    }

    public void setEmployeeLoginLongitude(Double employeeLoginLongitude) {
        this.employeeLoginLongitude = employeeLoginLongitude;
    }

    public Double getAmbulanceLatitude() {
        return ambulanceLatitude;
    }

    public void setAmbulanceLatitude(Double ambulanceLatitude) {
        this.ambulanceLatitude = ambulanceLatitude;
    }

    public Double getAmbulanceLongitude() {
        return ambulanceLongitude;
    }

    public void setAmbulanceLongitude(Double ambulanceLongitude) {
        this.ambulanceLongitude = ambulanceLongitude;
    }
}
