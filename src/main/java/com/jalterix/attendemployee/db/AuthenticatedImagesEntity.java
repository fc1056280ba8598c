package com.jalterix.attendemployee.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A face image captured at login, kept until PushImagesToEqualsJob has sent it. Columns and
 * accessors are fixed by dao/AuthenticatedImagesDAO_Impl.
 */
@Entity(tableName = "AuthenticatedImagesEntity")
public class AuthenticatedImagesEntity {

    /** 0 until inserted; the insert turns 0 into NULL so SQLite assigns the id. */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String imageByte;
    /** Stored as 1/0/NULL in column isPushed; only rows with 0 are picked up for pushing. */
    @ColumnInfo(name = "isPushed")
    private Boolean pushed;
    private String useCase;
    private String employeeId;
    private int attempted;
    private String status;
    private double confidenceScore;

    public AuthenticatedImagesEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageByte() {
        return imageByte;
    }

    public void setImageByte(String imageByte) {
        this.imageByte = imageByte;
    }

    public Boolean getPushed() {
        return pushed;
    }

    public void setPushed(Boolean pushed) {
        this.pushed = pushed;
    }

    public String getUseCase() {
        return useCase;
    }

    public void setUseCase(String useCase) {
        this.useCase = useCase;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public int getAttempted() {
        return attempted;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getConfidenceScore() {
        return confidenceScore;
    }

    public void setConfidenceScore(double confidenceScore) {
        this.confidenceScore = confidenceScore;
    }
}
