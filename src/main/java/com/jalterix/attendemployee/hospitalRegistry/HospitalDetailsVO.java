/*
 * Serializable value holder for one hospital registry entry. It holds the hospital's identity and
 * address, a state name, location strings, several date strings, an image as bytes or as a URL,
 * and upload bookkeeping. Each field is reached only through a plain getter and setter pair that
 * stores or returns the value as given, with no validation, defaults or conversion. Dates and
 * locations are free-form strings, so readers get back whatever format the writer used.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HospitalDetailsVO implements Serializable {

    private String hospitalName;

    private String hospitalLocation;

    private String uploadedLocation;

    /**
     * Separate from id below: the two Long identifiers are independent fields, and setting one
     * does not touch the other.
     */
    private Long hospitalId;

    private String stateName;

    private String hospitalAddress;

    /**
     * Stored as a String, so no date format is enforced here. The same holds for capturedDate and
     * registryDate.
     */
    private String uploadedDate;

    private Long id;

    private String uploadedEmpName;

    private String uploadedEmpId;

    private String capturedDate;

    private String registryDate;

    /**
     * Raw image bytes. Unlike ipBitmap, this field is written out when the object is serialized.
     */
    private byte[] imageData;

    /**
     * Transient, so Java serialization skips it. A deserialized copy holds null here even if the
     * sender had a Bitmap.
     */
    private transient Bitmap ipBitmap;

    private String ipImageUrl;

    private String imageType;

    private String registryType;

    /**
     * Primitive flag, false until setUploaded(true) is called.
     */
    private boolean uploaded;

    /**
     * Boxed Long that stays null until set, so unboxing it in arithmetic without a null check
     * throws.
     */
    private Long upLoadAttempts;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getCapturedDate() {
        return capturedDate;
    }

    public void setCapturedDate(String capturedDate) {
        this.capturedDate = capturedDate;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are visible through this
     * object.
     */
    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public Bitmap getIpBitmap() {
        return ipBitmap;
    }

    public void setIpBitmap(Bitmap ipBitmap) {
        this.ipBitmap = ipBitmap;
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

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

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
}
