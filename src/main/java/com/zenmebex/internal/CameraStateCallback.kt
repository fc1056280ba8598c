/*
 * Handles the outcome of configuring a Camera2 capture session. On success it hands the session to
 * the Camera2Controller, starts the repeating request and stores the start time. On failure it
 * logs a camera event and reports a video record error through the controller's callback.
 */
package com.zenmebex.internal

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.SystemClock
import com.zenmebex.internal.EventLogger as EventTracker
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode

/**
 * Колбэк настройки [CameraCaptureSession] для камеры [device].
 */
class CameraStateCallback internal constructor(
    private val device: CameraDevice, // A connection to a camera.
    private val screen: Camera2Controller,
) : CameraCaptureSession.StateCallback()

{


    override fun onConfigured(session: CameraCaptureSession) {

        screen.attachSession(session)
        // On API 24 and below, the session's repeating request is stopped before a new one starts.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            session.stopRepeating()
        }
        screen.startRepeatingRequest(session, false)
        screen.setSessionStartTime(SystemClock.elapsedRealtime()) // время с загрузки устройства, мс
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
        // The failure message includes the id of the camera device.
        val message = "" + device.id + ""
        EventTracker.sendCameraEvent("", message)
        screen.callback.onEvent(OzLivenessResultCode.VIDEO_RECORD_ERROR, null, message)
    }

}
