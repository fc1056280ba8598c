/*
 * Holds an employee's details: id, first name, base station, an eme name and mobile number, a
 * shift id and type, a vehicle id and number, and a message. Each field has a plain getter and
 * setter and nothing is validated.
 */
package com.jalterix.attendemployee.model;

public class NewEmployeeVO {

    private String employeeId;
    private String firstName;
    private String baseStation;
    private String emeName;
    /**
     * Kept as a String, so leading zeros and a plus sign survive unchanged.
     */
    private String emeMobileNumber;
    /**
     * A boxed Long rather than long, so a missing shift id stays null instead of turning into 0.
     */
    private Long shiftId;
    private String shiftType;
    /**
     * Also boxed; null here means no vehicle id was set, which a primitive long could not express.
     */
    private Long vehicleId;
    private String vehicleNumber;
    private String message;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBaseStation() {
        return baseStation;
    }

    public void setBaseStation(String baseStation) {
        this.baseStation = baseStation;
    }

    public String getEmeName() {
        return emeName;
    }

    public void setEmeName(String emeName) {
        this.emeName = emeName;
    }

    public String getEmeMobileNumber() {
        return emeMobileNumber;
    }

    public void setEmeMobileNumber(String emeMobileNumber) {
        this.emeMobileNumber = emeMobileNumber;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
