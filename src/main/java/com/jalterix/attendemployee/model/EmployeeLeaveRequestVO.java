/*
 * Holds one leave request as String fields with getters and setters, and implements Serializable
 * so the whole object can be written out with Java serialization.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

/**
 * Java serialization needs every non-transient field to be serializable; all current fields are
 * Strings, so a new field of another type must also be serializable or marked transient, or
 * writing the object throws NotSerializableException.
 */
public class EmployeeLeaveRequestVO implements Serializable {

    private String employeeId;
    private String employeeName;
    private String role;
    private String leaveType;
    private String leaveReason;
    /**
     * Dates are plain Strings, so nothing here parses them or checks that the from date is not
     * after the to date.
     */
    private String requestedFromDate;
    private String requestedToDate;
    /**
     * The request date is stored independently of the from and to dates, and nothing here ties
     * them together.
     */
    private String leaveRequestedDate;
    /**
     * Status is free text with no fixed set of values enforced, and it is null until set.
     */
    private String status;
    private String appliedBy;
    private String appliedLocation;
    private String emeId;
    /**
     * The version code is a String here, as in EmployeeEnrollVO; both are stored without parsing.
     */
    private String versionCode;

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

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getRequestedFromDate() {
        return requestedFromDate;
    }

    public void setRequestedFromDate(String requestedFromDate) {
        this.requestedFromDate = requestedFromDate;
    }

    public String getRequestedToDate() {
        return requestedToDate;
    }

    public void setRequestedToDate(String requestedToDate) {
        this.requestedToDate = requestedToDate;
    }

    public String getLeaveRequestedDate() {
        return leaveRequestedDate;
    }

    public void setLeaveRequestedDate(String leaveRequestedDate) {
        this.leaveRequestedDate = leaveRequestedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public void setAppliedBy(String appliedBy) {
        this.appliedBy = appliedBy;
    }

    public String getAppliedLocation() {
        return appliedLocation;
    }

    public void setAppliedLocation(String appliedLocation) {
        this.appliedLocation = appliedLocation;
    }

    public String getEmeId() {
        return emeId;
    }

    public void setEmeId(String emeId) {
        this.emeId = emeId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
