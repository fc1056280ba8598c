/* Stand-in for the MFS100 fingerprint reader's SDK (a device): what the reader says of itself. */
package com.rentevan.mfs100;

public class DeviceInfo {

    private final String serialNo;

    DeviceInfo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String SerialNo() {
        return serialNo;
    }

    public String Make() {
        return "MANTRA";
    }

    public String Model() {
        return "MFS100";
    }
}
