/*
 * Holds one employee's shift assignment, pairing person fields with vehicle fields as plain
 * mutable values with no checks or logic.
 */
package com.jalterix.attendemployee.model;

public class EmployeeShiftVO {

    private String employeeId;
    private String employeeName;
    private String role;
    private String mobileNumber;
    private String baseStation;
    private String shiftType;
    /**
     * Boxed Long, so it reads as null until set; unboxing it into a long without a check throws
     * NullPointerException.
     */
    private Long vehicleId;
    /**
     * The vehicle number is stored separately from vehicleId, and nothing here keeps the two
     * consistent with each other.
     */
    private String vehicleNumber;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getBaseStation() {
        return baseStation;
    }

    public void setBaseStation(String baseStation) {
        this.baseStation = baseStation;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }
}
