/*
 * Defines the camera side of a capture. A controller attaches a preview and starts and stops
 * recordings, and its Callback receives frames, result codes and finished recordings. Controller
 * keeps the state its subclasses share. Subclasses call applyOrientation, registerVideoFile and
 * setStartedAt as a recording proceeds, and onRecordingStopped when it ends; that call hands the
 * registered file and the label to the callback. buildSessionInfo reports the same fields to the
 * recording base class.
 */
package com.zenmebex.internal

import android.content.Context
import android.util.Size
import com.google.gson.JsonObject
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** The camera: a controller (Camera2 or CameraX, see CameraControllerFactory) and the callback it reports to. */
interface CameraModule {

    interface Callback {
        val uiContext: Context

        /** A result code for the screen (5 camera error, 7 closed, 8/9 no front/main camera, 10 unsupported). */
        fun onEvent(code: Int, media: List<OzAbstractMedia>? = null, message: String? = null)

        /** A camera frame, in the camera's thread; it is valid only during the call. */
        fun onFrame(frame: CameraFrame)

        fun onStopRequested()

        fun onRecordingStopped(video: File?, label: String)
    }

    /**
     * What both camera controllers share: the callback, the recorded file, the orientation and the frame sizes.
     * Cancelling it closes the screen with code 7.
     */
    abstract class Controller(
        val callback: Callback,
        private val scope: CoroutineScope,
        config: OzConfig,
        private val logger: SdkLogger,
        private val cancelable: Cancelable = object : Cancelable {
            /**
             * Used only when no cancelable is passed in; a caller-supplied one replaces this
             * behaviour entirely.
             */
            override fun cancel() = callback.onEvent(OzLivenessResultCode.FORCE_CLOSED)
        },
    ) : BaseRecordingSession(
        callback, config, "CameraController", EventLogger, 0, callback.uiContext,
        if (config.cameraXEnabled) SessionMode.CAMERA_X else SessionMode.CAMERA_2, cancelable,
    ) {
        open var cameraBlocked: Boolean = false
        // Reading this before a subclass assigns it throws; buildSessionInfo checks isInitialized
        // and writes null in that case.
        lateinit var videoSize: Size
        // Stays at 640x480 until a subclass assigns the real frame size.
        var frameSize: Size = Size(640, 480)
        private var orientation = OrientationWatcher.Orientation.PORTRAIT
        private var videoFile: File? = null
        // Non-null only between setStartedAt and onRecordingStopped; recordingWatcher uses it to
        // tell whether a recording is running.
        private var startedAt: Long? = null
        private var active = false

        open fun prepare(context: Context) {}

        open fun closeCamera() {}

        abstract fun attachPreview(state: State, context: Context)

        abstract fun startRecording()

        abstract fun stopRecording(silent: Boolean, label: String)

        open fun cancelRecording() {}

        open fun setActive(active: Boolean) {
            this.active = active
        }

        open fun isActive() = active

        open fun getCaptureSize(): Size? = null

        // For example, before videoSize is set and with the defaults, this gives videoSize null,
        // frameSize "640x480" and the portrait orientation's degrees.
        override fun buildSessionInfo() = JsonObject().apply {
            addProperty("videoSize", if (::videoSize.isInitialized) videoSize.toString() else null)
            addProperty("frameSize", frameSize.toString())
            addProperty("orientation", orientation.degrees)
        }

        fun listener(): Callback = callback

        fun appContext(): Context = callback.uiContext.applicationContext

        fun cancelable(): Cancelable = cancelable

        fun frameHandler(): (CameraFrame) -> Unit = callback::onFrame

        // Returns null unless a subclass has called setStartedAt and onRecordingStopped has not
        // run since.
        fun recordingWatcher(): Callback? = if (startedAt != null) callback else null

        fun currentOrientation() = orientation

        protected fun applyOrientation(orientation: OrientationWatcher.Orientation) {
            this.orientation = orientation
        }

        protected fun registerVideoFile(file: File) {
            videoFile = file
        }

        protected fun setStartedAt(time: Long) {
            startedAt = time
        }

        // startedAt is cleared before the callback runs, so the callback already sees
        // recordingWatcher return null. videoFile is not reset, so a later stop reports the last
        // registered file unless a new one is registered.
        protected fun onRecordingStopped(label: String) {
            startedAt = null
            callback.onRecordingStopped(videoFile, label)
        }
    }
}
