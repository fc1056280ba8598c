/*
 * Integer result codes for a liveness session, held as constants on a singleton whose only
 * behaviour is classifying codes. isOnlineLicenseResultCode groups the license-check failures,
 * codes 14 through 32, so callers can tell them apart from capture, camera and session outcomes
 * such as SUCCESS, which is -1, or SECURITY_ERROR, which is 33.
 */
package com.zenmebex.liveness.sdk.core;

import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;

public final class OzLivenessResultCode {
    public static final int ATTEMPTS_EXHAUSTED_ERROR = 4;
    public static final int CHECK_LICENSE_TEMPORARY_ERROR = 15;
    public static final int CHECK_LICENSE_TIMEOUT = 16;
    public static final int CHECK_LICENSE_UNKNOWN_ERROR = 26;
    public static final int DEVICE_CAMERA_CONFIGURATION_NOT_SUPPORTED = 10;
    public static final int DEVICE_HAS_NO_FRONT_CAMERA = 8;
    public static final int DEVICE_HAS_NO_MAIN_CAMERA = 9;
    public static final int ERROR = 3;
    public static final int FACE_ALIGNMENT_TIMEOUT = 12;
    public static final int FORCE_CLOSED = 7;
    /**
     * Single shared instance; the private constructor prevents any other, though every member here
     * is static and needs no instance.
     */
    public static final OzLivenessResultCode INSTANCE = new OzLivenessResultCode();
    public static final int INVALID_LICENSE_DATA = 27;
    public static final int INVALID_LICENSE_KEY = 19;
    public static final int INVALID_LICENSE_PRODUCT_ID = 17;
    public static final int INVALID_LICENSE_SERVER_REQUEST = 14;
    public static final int INVALID_LICENSE_SERVER_RESPONSE = 25;
    public static final int LICENSE_ACTIVATION_LIMIT_REACHED = 32;
    public static final int LICENSE_BUNDLE_ERROR = 29;
    public static final int LICENSE_EXPIRED = 20;
    public static final int LICENSE_FRAUD_DETECTED = 24;
    public static final int LICENSE_METER_ATTRIBUTE_LIMIT_REACHED = 22;
    public static final int LICENSE_NOT_INITIALIZED = 30;
    public static final int LICENSE_PARSE_ERROR = 31;
    public static final int LICENSE_REVOKED = 18;
    public static final int LICENSE_SERVER_NO_CONNECTION = 23;
    public static final int LICENSE_SUSPENDED = 21;
    public static final int NO_ACTIONS_ERROR = 6;
    public static final int SECURITY_ERROR = 33;
    /**
     * SUCCESS is -1, outside the range used by the failure codes (3 to 33), so it never collides
     * with an error value.
     */
    public static final int SUCCESS = -1;
    public static final int SYNC_CHECK_LICENSE_METHOD_USED = 28;
    public static final int USER_CLOSED_LIVENESS = 13;
    public static final int VIDEO_RECORD_ERROR = 5;

    private OzLivenessResultCode() {
    }

    /**
     * Returns true only for a non-null value in the closed range 14 to 32; a null fails every
     * clause's null check, so it yields false instead of throwing on unboxing. For example 19
     * (INVALID_LICENSE_KEY) gives true, while 13 (USER_CLOSED_LIVENESS) and 33 (SECURITY_ERROR)
     * give false.
     */
    @JvmStatic
    public static final boolean isOnlineLicenseResultCode(Integer result) {
        return result != null && result.intValue() == 14 || result != null && result.intValue() == 15
                || result != null && result.intValue() == 16 || result != null && result.intValue() == 17
                || result != null && result.intValue() == 18 || result != null && result.intValue() == 19
                || result != null && result.intValue() == 20 || result != null && result.intValue() == 21
                || result != null && result.intValue() == 22 || result != null && result.intValue() == 23
                || result != null && result.intValue() == 24 || result != null && result.intValue() == 25
                || result != null && result.intValue() == 26 || result != null && result.intValue() == 27
                || result != null && result.intValue() == 28 || result != null && result.intValue() == 29
                || result != null && result.intValue() == 30 || result != null && result.intValue() == 31
                || result != null && result.intValue() == 32;
    }

    /**
     * Empty holder whose only job is to carry the deprecation of INVALID_LICENSE_SERVER_RESPONSE,
     * code 25, pointing callers to CHECK_LICENSE_UNKNOWN_ERROR, code 26.
     */
    @kotlin.Deprecated(message = "Use CHECK_LICENSE_UNKNOWN_ERROR", replaceWith = @ReplaceWith(expression = "OzLivenessResultCode.CHECK_LICENSE_UNKNOWN_ERROR", imports = {}))
    public static void getINVALID_LICENSE_SERVER_RESPONSE$annotations() {
    }
}
