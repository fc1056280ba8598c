/*
 * Data holder describing one leave type: id, name, description, Double minimum and maximum counts,
 * and Long balance and availed values, all set and read without checks.
 */
package com.jalterix.attendemployee.model;

public class LeaveTypeVo {

    private Long id;
    private String leaveType;
    private String leaveDescription;
    /**
     * minCount and maxCount can hold fractions such as 0.5, while balance and availed are whole
     * Longs; nothing checks that minCount is at most maxCount.
     */
    private Double minCount;
    private Double maxCount;
    private Long balance;
    private Long availed;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveDescription(String leaveDescription) {
        this.leaveDescription = leaveDescription;
    }

    public String getLeaveDescription() {
        return leaveDescription;
    }

    public void setMinCount(Double minCount) {
        this.minCount = minCount;
    }

    public Double getMinCount() {
        return minCount;
    }

    public void setMaxCount(Double maxCount) {
        this.maxCount = maxCount;
    }

    public Double getMaxCount() {
        return maxCount;
    }

    /**
     * Null until set, since the field is a Long wrapper.
     */
    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getAvailed() {
        return availed;
    }

    public void setAvailed(Long availed) {
        this.availed = availed;
    }
}
