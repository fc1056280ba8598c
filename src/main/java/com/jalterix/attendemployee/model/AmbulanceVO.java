/*
 * Holds one vehicle record as plain mutable fields with getters and setters and no logic, so every
 * value, including the computed-looking distance, is whatever a caller last set.
 */
package com.jalterix.attendemployee.model;

public class AmbulanceVO {

    /**
     * The boxed Long, Double and String fields start as null, so callers must null-check them
     * before unboxing or comparing.
     */
    private Long id;
    private String vehicleNo;
    private String vehicleBaseStation;
    /**
     * Latitude and longitude are boxed, so a missing position reads as null, unlike
     * empVehicleDistance below.
     */
    private Double latitude;
    private Double longitude;
    private String status;
    private String attendanceType;
    /**
     * Primitive fields default to 0.0 and false, so an unset distance cannot be told apart from a
     * real distance of zero, and an unset flag reads as false.
     */
    private double empVehicleDistance;
    private boolean markedAttendance;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleBaseStation() {
        return vehicleBaseStation;
    }

    public void setVehicleBaseStation(String vehicleBaseStation) {
        this.vehicleBaseStation = vehicleBaseStation;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public double getEmpVehicleDistance() {
        return empVehicleDistance;
    }

    public void setEmpVehicleDistance(double empVehicleDistance) {
        this.empVehicleDistance = empVehicleDistance;
    }

    public boolean isMarkedAttendance() {
        return markedAttendance;
    }

    public void setMarkedAttendance(boolean markedAttendance) {
        this.markedAttendance = markedAttendance;
    }
}
