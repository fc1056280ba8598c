/*
 * Looks up a fixed list of camera2 sensor keys on one device's characteristics.
 */
package com.zenmebex.internal

import android.hardware.camera2.CameraCharacteristics

object CameraCharacteristicsChecker {
    /** Queries the sensor keys in order until one is missing; the outcome is not used. */
    @JvmStatic
    fun verifyCameraKeys(cameraCharacteristics: CameraCharacteristics) {
        // The order of this list decides which keys are queried before a missing one is met.
        val keys: Iterable<CameraCharacteristics.Key<*>> = listOf(
            CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN,
            CameraCharacteristics.SENSOR_COLOR_TRANSFORM1,
            CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE,
            CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION,
            CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE,
            CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL,
            CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY,
            CameraCharacteristics.SENSOR_ORIENTATION
        )

        for (key in keys) {
            // A null here means the device does not report that key, so the loop stops at the
            // first one and later keys are never queried.
            if (cameraCharacteristics.get(key) == null) {
                return
            }
        }
    }
}
