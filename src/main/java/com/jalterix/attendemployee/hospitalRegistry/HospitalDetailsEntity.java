/*
 * Room entity for one hospital registry image record. It holds the hospital's identity and
 * location, the employee and location of the upload, the image reference and type, and upload
 * bookkeeping. HospitalDetailsDAO queries it by these column names. The upload flag and attempt
 * counter together decide whether a row is still picked up as pending. It is Serializable, so a
 * record can be passed whole between components.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "this_hospital_details")
public class HospitalDetailsEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;
    /**
     * Boxed Long, so a row can hold NULL here. The hospital-based lookup and delete then never
     * match that row.
     */
    @ColumnInfo(name = "hospital_id")
    private Long hospitalId;
    @ColumnInfo(name = "hospital_name")
    private String hospitalName;
    @ColumnInfo(name = "hospital_address")
    private String hospitalAddress;
    /**
     * Column names mix styles, so hospitalLocation stays camel case while hospital_address is
     * snake case. Queries must use these exact names, not the field names.
     */
    @ColumnInfo(name = "hospitalLocation")
    private String hospitalLocation;
    @ColumnInfo(name = "uploadedLocation")
    private String uploadedLocation;
    @ColumnInfo(name = "uploadedEmpName")
    private String uploadedEmpName;
    /**
     * Part of the four-value lookup key in findByHospitalDetails, together with hospital_id,
     * uploaded_emp_id and registryDate.
     */
    @ColumnInfo(name = "state_name")
    private String stateName;
    @ColumnInfo(name = "uploaded_emp_id")
    private String uploadedEmpId;
    /**
     * Stored as plain text; the entity itself does no checks on it.
     */
    @ColumnInfo(name = "ip_image_url")
    private String ipImageUrl;
    @ColumnInfo(name = "imageType")
    private String imageType;
    @ColumnInfo(name = "registryType")
    private String registryType;
    /**
     * Counts upload tries. getUnUploadedImages stops returning a row once this exceeds 3, and a
     * NULL value excludes the row at once, so set it to 0 when creating a record.
     */
    @ColumnInfo(name = "upLoadAttempts")
    private Long upLoadAttempts;
    /**
     * Dates are kept as strings, so lookups by registryDate need the exact same text format used
     * when saving.
     */
    @ColumnInfo(name = "registryDate")
    private String registryDate;
    /**
     * Stored as 0 or 1. Only an explicit false (0) makes a row pending; NULL is never selected.
     */
    @ColumnInfo(name = "uploaded")
    private Boolean uploaded;
    @ColumnInfo(name = "uploaded_date")
    private String uploadedDate;
    @ColumnInfo(name = "captured_date")
    private String capturedDate;


    public long getId() {
        return id;
    }

    /**
     * Room uses this setter when loading a row. Changing the id of a loaded entity makes update
     * target a different row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getUploadedLocation() {
        return uploadedLocation;
    }

    public void setUploadedLocation(String uploadedLocation) {
        this.uploadedLocation = uploadedLocation;
    }

    public String getHospitalLocation() {
        return hospitalLocation;
    }

    public void setHospitalLocation(String hospitalLocation) {
        this.hospitalLocation = hospitalLocation;
    }

    public String getUploadedEmpName() {
        return uploadedEmpName;
    }

    public void setUploadedEmpName(String uploadedEmpName) {
        this.uploadedEmpName = uploadedEmpName;
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getUploadedEmpId() {
        return uploadedEmpId;
    }

    public void setUploadedEmpId(String uploadedEmpId) {
        this.uploadedEmpId = uploadedEmpId;
    }

    public String getIpImageUrl() {
        return ipImageUrl;
    }

    public void setIpImageUrl(String ipImageUrl) {
        this.ipImageUrl = ipImageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getRegistryType() {
        return registryType;
    }

    public void setRegistryType(String registryType) {
        this.registryType = registryType;
    }

    /**
     * May return null for rows saved without a count, so unboxing it directly can throw
     * NullPointerException.
     */
    public Long getUpLoadAttempts() {
        return upLoadAttempts;
    }

    public void setUpLoadAttempts(Long upLoadAttempts) {
        this.upLoadAttempts = upLoadAttempts;
    }

    public String getRegistryDate() {
        return registryDate;
    }

    public void setRegistryDate(String registryDate) {
        this.registryDate = registryDate;
    }

    /**
     * Returns null when the column is NULL. Use Boolean.TRUE.equals(...) rather than unboxing to
     * avoid a NullPointerException.
     */
    public Boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getCapturedDate() {
        return capturedDate;
    }

    /**
     * Kept separate from uploadedDate, so the capture time and the upload time can differ.
     */
    public void setCapturedDate(String capturedDate) {
        this.capturedDate = capturedDate;
    }
}
