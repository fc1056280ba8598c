/*
 * Serializable holder that pairs an employee id with fingerprint data in three forms: a String
 * image, a raw byte array and a list of FingerPrintData entries.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;
import java.util.List;

public class EmpBiometricEnrollVO implements Serializable {
    private String empId;
    private String fingerPrintImg;
    private byte[] fingerImgByte;

    /**
     * Serializing this object needs the list implementation and its elements to be serializable as
     * well.
     */
    private List<FingerPrintData> fingerPrintData;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getFingerPrintImg() {
        return fingerPrintImg;
    }

    public void setFingerPrintImg(String fingerPrintImg) {
        this.fingerPrintImg = fingerPrintImg;
    }

    /**
     * Returns the same array the setter received, not a copy, so changes made by either side are
     * seen by both.
     */
    public byte[] getFingerImgByte() {
        return fingerImgByte;
    }

    public void setFingerImgByte(byte[] fingerImgByte) {
        this.fingerImgByte = fingerImgByte;
    }

    public List<FingerPrintData> getFingerPrintData() {
        return fingerPrintData;
    }

    public void setFingerPrintData(List<FingerPrintData> fingerPrintData) {
        this.fingerPrintData = fingerPrintData;
    }
}
