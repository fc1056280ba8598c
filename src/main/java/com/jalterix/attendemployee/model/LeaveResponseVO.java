/*
 * Holds an employee id, a role and a name as Strings, each with a plain getter and setter and null
 * until set.
 */
package com.jalterix.attendemployee.model;

public class LeaveResponseVO {

    private String employeeId;
    private String role;
    private String name;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
