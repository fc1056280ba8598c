/*
 * Data holder for one employee's leave balances: one nullable Double count per leave kind, with
 * plain getters and setters. Unlike the other model classes here, it is not Serializable.
 */
package com.jalterix.attendemployee.model;

public class EmployeeLeaveBalanceVO {
    private Long id;
    private String employeeId;
    private Double elCount;
    private Double plCount;
    private Double ohCount;
    /**
     * Reached through setCompOffCount and getCompOffCount, so the bean property seen through the
     * accessors is compOffCount, not coCount.
     */
    private Double coCount;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setElCount(Double elCount) {
        this.elCount = elCount;
    }

    public void setPlCount(Double plCount) {
        this.plCount = plCount;
    }

    /**
     * Returns null if never set; unboxing that into a double throws NullPointerException.
     */
    public Double getElCount() {
        return elCount;
    }

    public Double getPlCount() {
        return plCount;
    }

    public void setOhCount(Double ohCount) {
        this.ohCount = ohCount;
    }

    public Double getOhCount() {
        return ohCount;
    }

    public void setCompOffCount(Double compOffCount) {
        this.coCount = compOffCount;
    }

    public Double getCompOffCount() {
        return coCount;
    }
}
