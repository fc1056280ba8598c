/*
 * Collects one user's profile and day state: a primitive id, user name, employee id, first name,
 * role, service, base station, shift type and id, vehicle number and id, punch-in and punch-out
 * times, a logged-in flag and a status. Each field has a plain getter and setter; the boolean uses
 * the isLoggedInUser form.
 */
package com.jalterix.attendemployee.model;

public class UserVO {

    /**
     * A primitive long, so an unset id reads 0, unlike shiftId and vehicleId, which are boxed and
     * read null.
     */
    private long id;
    private String userName;
    private String employeeId;
    private String firstName;
    private String role;
    private String service;
    private String baseStation;
    private String shiftType;
    /**
     * Each id sits beside its text field (shiftType, vehicleNumber), and the setters do not keep
     * the two of a pair in step.
     */
    private Long shiftId;
    private String vehicleNumber;
    private Long vehicleId;
    /**
     * Punch times are Strings; the class neither parses them nor checks that punch-out comes after
     * punch-in.
     */
    private String punchInTime;
    private String punchOutTime;
    /**
     * A primitive boolean, false until setLoggedInUser(true) is called.
     */
    private boolean loggedInUser;
    /**
     * Free-text status; no set of allowed values is enforced here.
     */
    private String userStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPunchInTime() {
        return punchInTime;
    }

    public void setPunchInTime(String punchInTime) {
        this.punchInTime = punchInTime;
    }

    public String getPunchOutTime() {
        return punchOutTime;
    }

    public void setPunchOutTime(String punchOutTime) {
        this.punchOutTime = punchOutTime;
    }

    public boolean isLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(boolean loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
