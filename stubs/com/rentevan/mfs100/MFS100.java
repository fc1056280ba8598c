/*
 * Stand-in for the MFS100 fingerprint reader's SDK. The reader is a device that can't be had here, so
 * this plain stand-in plays it: the reader is attached unless the setting mfs100.attached is "false",
 * and the finger on its sensor is the ISO template given, base64, in the setting mfs100.finger
 * (none: a capture times out). Capture hands that template back with an image drawn from its bytes;
 * a match scores two templates from their bytes (100 = the same finger).
 */
package com.rentevan.mfs100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class MFS100 {

    static final int VENDOR_ID = 1204;
    static final int PRODUCT_ID = 4101;
    static final int ERROR_NO_DEVICE = -1307;
    static final int ERROR_NOT_INITIALIZED = -1312;
    static final int ERROR_TIMEOUT = -1140;
    static final int ERROR_INVALID_TEMPLATE = -1322;

    private final MFS100Event event;
    private boolean initialized;

    public MFS100(MFS100Event event) {
        this.event = event;
    }

    private static boolean attached() {
        return !"false".equals(System.getProperty("mfs100.attached"));
    }

    public void SetApplicationContext(Context context) {
        if (attached()) {
            new Handler(Looper.getMainLooper()).post(() -> event.OnDeviceAttached(VENDOR_ID, PRODUCT_ID, true));
        }
    }

    public int LoadFirmware() {
        return attached() ? 0 : ERROR_NO_DEVICE;
    }

    public int Init(boolean detectLiveness) {
        initialized = attached();
        return initialized ? 0 : ERROR_NO_DEVICE;
    }

    public int UnInit() {
        if (!initialized) return ERROR_NOT_INITIALIZED;
        initialized = false;
        return 0;
    }

    public void Dispose() {
        initialized = false;
    }

    public DeviceInfo GetDeviceInfo() {
        return new DeviceInfo(attached() ? "STAND-IN-0001" : "");
    }

    public String GetCertification() {
        return "";
    }

    public String GetErrorMsg(int code) {
        switch (code) {
            case 0: return "Success";
            case ERROR_NO_DEVICE: return "Device not connected";
            case ERROR_NOT_INITIALIZED: return "Device not initialized";
            case ERROR_TIMEOUT: return "Capture timeout";
            case ERROR_INVALID_TEMPLATE: return "Invalid template";
            default: return "Unknown error " + code;
        }
    }

    public int AutoCapture(FingerData data, int timeout, boolean detectFinger) {
        if (!initialized) return ERROR_NOT_INITIALIZED;
        String finger = System.getProperty("mfs100.finger");
        if (finger == null || finger.isEmpty()) return ERROR_TIMEOUT;
        byte[] template = Base64.decode(finger, Base64.DEFAULT);
        data.isoTemplate = template;
        data.fingerImage = image(template);
        return 0;
    }

    /** Score 0-100 of two templates: the share of equal bytes over the longer one. */
    public int MatchISO(byte[] enrolled, byte[] probe) {
        if (enrolled == null || probe == null || enrolled.length == 0 || probe.length == 0) {
            return ERROR_INVALID_TEMPLATE;
        }
        int same = 0;
        for (int i = 0; i < Math.min(enrolled.length, probe.length); i++) {
            if (enrolled[i] == probe[i]) same++;
        }
        return same * 100 / Math.max(enrolled.length, probe.length);
    }

    private static byte[] image(byte[] template) {
        int side = 16;
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < side * side; i++) {
            int v = template[i % template.length] & 0xff;
            bitmap.setPixel(i % side, i / side, Color.rgb(v, v, v));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
