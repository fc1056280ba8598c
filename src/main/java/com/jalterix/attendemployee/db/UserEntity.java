package com.jalterix.attendemployee.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A crew member logged in on this device. Columns are fixed by dao/UserDAO_Impl; the field names
 * also matter to ReflectionUtil, which copies same-named properties to and from UserVO and
 * BypassAttendanceVO.
 */
@Entity(tableName = "UserEntity")
public class UserEntity {

    /** Row id, assigned by SQLite on insert (0 until then). */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** The login name; the DAO's queries read it as column {@code username}. */
    @ColumnInfo(name = "username")
    private String userName;
    private String employeeId;
    private String firstName;
    private String role;
    private String service;
    private String baseStation;
    private String shiftType;
    private Long shiftId;
    private String vehicleNumber;
    private Long vehicleId;
    /** Epoch millis as text (String.valueOf(new Date().getTime())). */
    private String punchInTime;
    private String punchOutTime;
    /**
     * True while the user is logged in on this device. Stored as 1/0 in offline_flag, which the
     * DAO's "active" queries test for 1.
     */
    @ColumnInfo(name = "offline_flag")
    private boolean loggedInUser;

    public UserEntity() {
    }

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
}
