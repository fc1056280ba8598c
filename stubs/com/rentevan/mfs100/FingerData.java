/* Stand-in for the MFS100 fingerprint reader's SDK (a device): one captured finger. */
package com.rentevan.mfs100;

public class FingerData {

    byte[] fingerImage = new byte[0];
    byte[] isoTemplate = new byte[0];

    public byte[] FingerImage() {
        return fingerImage;
    }

    public byte[] ISOTemplate() {
        return isoTemplate;
    }
}
