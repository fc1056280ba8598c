/*
 * Holds one employee's profile and day state as mutable fields with getters and setters and no
 * logic. The object can nest a second EmployeeVO through reporting, and several pairs of fields
 * overlap in meaning without being derived from one another.
 */
package com.jalterix.attendemployee.model;

import java.util.List;

public class EmployeeVO {

    /**
     * employeeName is stored independently of firstName and lastName; setting the parts does not
     * update it, and setting it does not update them.
     */
    private String employeeId;
    private String employeeName;
    private String firstName;
    private String lastName;
    private String role;
    private String service;
    private String state;
    private String employeeStateImageUrl;
    private String mobileNumber;
    private String message;
    /**
     * Login and logout times are Strings with no parsing or format check here.
     */
    private String empLoginTime;
    private String autoLogoutTime;
    /**
     * vehicleId and shiftCount are boxed Longs that read as null until set, so unboxing them
     * without a check throws NullPointerException.
     */
    private Long vehicleId;
    private String baseLocationId;
    /**
     * A primitive double that defaults to 0.0, so an unset range reads the same as a range of
     * zero.
     */
    private double range;
    private Long shiftCount;
    /**
     * The setter keeps the caller's list itself and the getter returns that same list, so changes
     * made through either reference show up in this object; it is null until set.
     */
    private List<String> dualRoles;
    /**
     * A nested EmployeeVO of the same type; any code that walks the reporting chain must stop at a
     * null link, and it would never end if an object were set as its own reporting or formed a
     * loop.
     */
    private EmployeeVO reporting;
    /**
     * The boolean flags default to false, so an unset flag reads the same as an explicit false.
     */
    private boolean allowAttendance;
    private boolean askReasons;
    /**
     * The dualRole flag and the dualRoles list are set separately, so the flag can be true while
     * the list is null or empty, and the reverse.
     */
    private boolean dualRole;
    private boolean markedAttendance;
    private boolean onLeave;
    private boolean nearToOffice;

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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEmployeeStateImageUrl() {
        return employeeStateImageUrl;
    }

    public void setEmployeeStateImageUrl(String employeeStateImageUrl) {
        this.employeeStateImageUrl = employeeStateImageUrl;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmpLoginTime() {
        return empLoginTime;
    }

    public void setEmpLoginTime(String empLoginTime) {
        this.empLoginTime = empLoginTime;
    }

    public String getAutoLogoutTime() {
        return autoLogoutTime;
    }

    public void setAutoLogoutTime(String autoLogoutTime) {
        this.autoLogoutTime = autoLogoutTime;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getBaseLocationId() {
        return baseLocationId;
    }

    public void setBaseLocationId(String baseLocationId) {
        this.baseLocationId = baseLocationId;
    }

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public Long getShiftCount() {
        return shiftCount;
    }

    public void setShiftCount(Long shiftCount) {
        this.shiftCount = shiftCount;
    }

    public List<String> getDualRoles() {
        return dualRoles;
    }

    public void setDualRoles(List<String> dualRoles) {
        this.dualRoles = dualRoles;
    }

    public EmployeeVO getReporting() {
        return reporting;
    }

    public void setReporting(EmployeeVO reporting) {
        this.reporting = reporting;
    }

    public boolean isAllowAttendance() {
        return allowAttendance;
    }

    public void setAllowAttendance(boolean allowAttendance) {
        this.allowAttendance = allowAttendance;
    }

    public boolean isAskReasons() {
        return askReasons;
    }

    public void setAskReasons(boolean askReasons) {
        this.askReasons = askReasons;
    }

    public boolean isDualRole() {
        return dualRole;
    }

    public void setDualRole(boolean dualRole) {
        this.dualRole = dualRole;
    }

    public boolean isMarkedAttendance() {
        return markedAttendance;
    }

    public void setMarkedAttendance(boolean markedAttendance) {
        this.markedAttendance = markedAttendance;
    }

    public boolean isOnLeave() {
        return onLeave;
    }

    public void setOnLeave(boolean onLeave) {
        this.onLeave = onLeave;
    }

    public boolean isNearToOffice() {
        return nearToOffice;
    }

    public void setNearToOffice(boolean nearToOffice) {
        this.nearToOffice = nearToOffice;
    }
}
