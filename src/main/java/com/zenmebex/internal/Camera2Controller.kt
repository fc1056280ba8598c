/*
 * Runs a Camera2 camera for a liveness capture. It picks the front or back lens, chooses video and
 * preview sizes and a frame-rate range, shows frames in a TextureView, and records video in one of
 * two ways: a MediaRecorder fed by a persistent input surface, or a FrameEncoder session. The
 * calls are meant to run in order: prepare, then attachPreview (whose texture callback opens the
 * device and builds the capture session), then startRecording and stopRecording, and finally
 * closeCamera or release. usesFrameEncoder picks the recording path and is checked again at each
 * step, so session outputs, repeating requests and recorder setup all follow the same choice. Log
 * texts, service names and the file suffix come from companion decoders that call helper methods
 * found by reflection and cached in ReflectCache.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.AudioTrack
import android.media.ImageReader
import android.media.MediaCodec
import android.media.MediaRecorder
import android.os.Build
import android.os.FileObserver
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Range
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ExpandableListView
import com.zenmebex.internal.CameraCharacteristicsChecker as CharacteristicsLogger
import com.zenmebex.internal.EventLogger as DebugLog
import com.zenmebex.internal.CameraModule.Controller as CameraController
import com.zenmebex.internal.CameraSizeSelector as CameraSizes
import com.zenmebex.internal.ReflectionCache as ReflectCache
import com.zenmebex.internal.SdkLogger as LivenessLogger
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.customization.OzConfig
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.sign

/**
 * Instances come only from the create factory in the companion object, because the constructor is
 * private. config defaults to the SDK-wide OzLivenessSDK.config and is also passed to the base
 * controller, so both read the same settings.
 */
open class Camera2Controller private constructor(
    cancelListener: CameraModule.Callback,
    context: CoroutineScope,
    logger: LivenessLogger,
    private val config: OzConfig = OzLivenessSDK.config
) : CameraController(cancelListener, context, config, logger) {

    /**
     * Set only while a MediaRecorder recording is running; startRecording assigns it and
     * stopRecording releases it and clears it back to null.
     */
    private var recorder: MediaRecorder? = null

    /**
     * Volatile because camera callbacks and the caller may run on different threads; when true,
     * openCamera returns at once without touching the CameraManager.
     */
    @Volatile
    override var cameraBlocked: Boolean = false

    /**
     * The closest preview size to the display, chosen in setupCamera and swapped when the
     * orientation is SWAPPED; attachPreview uses it for the view's aspect ratio and
     * getOutputSurfaces uses it for the texture buffer size.
     */
    var previewSize: Size? = null

    /**
     * Assigned in getOutputSurfaces when the capture session is built, so startRepeatingRequest
     * must not run before then; if it does, the access throws and the error goes to onError.
     */
    private lateinit var previewSurface: Surface

    /**
     * The running FrameEncoder session on the frame-encoder path; it is null whenever no such
     * recording is active.
     */
    private var stateMachine: FrameEncoder.Session? = null

    private var cameraDevice: CameraDevice? = null

    private var fileObserver: FileObserver? = null

    /**
     * Id of the first camera whose lens facing matches the config; it stays null when setupCamera
     * finds no such camera.
     */
    private var cameraId: String? = null

    /**
     * handlerThread and callbackHandler are created together in startHandlerThread and cleared
     * together in stopHandlerThread; every camera callback and repeating request is posted through
     * callbackHandler.
     */
    private var handlerThread: HandlerThread? = null
    private var callbackHandler: Handler? = null

    var recordingStartTime: Long = 0L

    /**
     * lateinit: set in prepare, so setupCamera and openCamera must only run after prepare.
     */
    private lateinit var cameraManager: CameraManager

    /**
     * Target AE frame-rate range picked in setupCamera; null when the camera reports none at or
     * below VIDEO_FRAME_RATE, and then no range is set on requests.
     */
    private var frameRange: Range<Int>? = null

    /**
     * Set either in onConfigured or from outside through attachSession; release clears it, and
     * startRecording and stopRecording skip the request switch while it is null.
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * A SupervisorJob keeps one failing child from cancelling the others in scope; the whole scope
     * is cancelled only in release.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)

    // Persistent input surface for the MediaRecorder; only available when the recorder is used directly
    private val surfaceLazy: Lazy<Surface> = lazy {
        // The persistent surface exists only on the MediaRecorder path and on API 27 or higher; in
        // every other case the lazy throws, so each caller checks usesFrameEncoder first.
        if (!usesFrameEncoder() && Build.VERSION.SDK_INT >= 27) {
            val surface = MediaCodec.createPersistentInputSurface()
            val seed = 1123 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0))
            // A throwaway recorder is built on the new surface, prepared and released right away.
            // The surface outlives that recorder, which persistent input surfaces allow, and can
            // then be listed as a session output before any real recording exists.
            buildRecorder(surface, decodeSurfaceText("", seed).intern()).apply {
                prepare()
                release()
            }
            surface
        } else {
            // On API levels below 27 this throws even on the recorder path; getOutputSurfaces
            // catches it and reports it through onError.
            throw IllegalStateException()
        }
    }

    /**
     * Created on first use: when capture goes through the frame encoder it is sized to videoSize,
     * otherwise to frameSize from the base controller. Its surface is an output of every session
     * and a target of every repeating request, whichever recording path is used.
     */
    private val sessionLazy: Lazy<FrameEncoder> = lazy {
        val size = if (usesFrameEncoder()) videoSize else frameSize
        FrameEncoder(size.width, size.height, config, true, frameHandler())
    }

    /**
     * Created lazily with the callback's UI context, and stopped in release.
     */
    private val orientationWatcher: OrientationWatcher by lazy {
        OrientationWatcher(config, cancelListener.uiContext)
    }

    /**
     * Guards recording state. startRecording sets it only after a recording has fully started, and
     * stopRecording returns at once while it is false, so repeated start or stop calls do nothing.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)

    // When the capture session was configured (elapsed realtime, ms)
    internal var sessionStartTime: Long? = null
        private set

    /**
     * Lets outside session callbacks hand over a configured session, so later request switches in
     * startRecording and stopRecording reach it.
     */
    internal fun attachSession(session: CameraCaptureSession) {
        captureSession = session
    }

    /**
     * Stores the time at which the session was configured, for code outside this class; the setter
     * of the property itself stays private.
     */
    internal fun setSessionStartTime(time: Long) {
        sessionStartTime = time
    }

    /**
     * Order matters here: cameraManager is needed by setupCamera, and the handler thread must
     * exist before openCamera later posts callbacks to callbackHandler.
     */
    override fun prepare(context: Context) {
        val serviceName = decodeBlocks(intArrayOf(), 6 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern()
        // The service name comes from decodeBlocks and the returned service is cast to
        // CameraManager, so a name that resolves to some other service would fail with a
        // ClassCastException at this point.
        cameraManager = context.getSystemService(serviceName) as CameraManager
        startHandlerThread()
        setupCamera(context)
    }

    /**
     * Tears down in this order: abort pending captures, close the device, then stop the callback
     * thread. Any exception is logged with its message and not passed on, so this call never
     * throws to the caller.
     */
    override fun closeCamera() {
        try {
            captureSession?.abortCaptures()
            cameraDevice?.close()
            cameraDevice = null
            // stopHandlerThread waits for the thread to finish, so callbacks still queued for the
            // closed device run before this call returns.
            stopHandlerThread()
        } catch (e: Exception) {
            DebugLog.log(
                decodeBlocks(intArrayOf(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 13).intern(),
                decodeBlocks(intArrayOf(), (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 21).intern() + e.message
            )
        }
    }

    // True when frames go through the frame encoder instead of a MediaRecorder output
    private fun usesFrameEncoder(): Boolean =
        config.disallowMultipleOutputs || DeviceFlags.isEnabled(
            decodeShifted(
                45 - Drawable.resolveOpacity(0, 0), true, 213 - TextUtils.indexOf("", '0', 0),
                (KeyEvent.getMaxKeyCode() shr 16) + 12, ""
            ).intern()
        )

    /**
     * Reads the chosen camera's characteristics and stores everything later steps need: cameraId,
     * the orientation, videoSize, previewSize and frameRange. It also reports session info. Every
     * exception is routed to onError, not thrown.
     */
    private fun setupCamera(context: Context) {
        val windowManager = context.getSystemService(
            decodeShifted(
                TextUtils.lastIndexOf("", '0', 0) + 7, false, KeyEvent.keyCodeFromString("") + 233,
                signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 1, ""
            ).intern()
        ) as WindowManager
        try {
            DebugLog.log(
                decodeBlocks(intArrayOf(), ExpandableListView.getPackedPositionForGroup(0).sign + 13).intern(),
                decodeShifted(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 13, true, 218 - TextUtils.lastIndexOf("", '0', 0, 0),
                    6 - SystemClock.currentThreadTimeMillis().compareTo(-1L), ""
                ).intern()
            )
            // useMainCamera selects the back lens; otherwise the front lens is searched for.
            val lensFacing = if (config.useMainCamera) {
                CameraCharacteristics.LENS_FACING_BACK
            } else {
                CameraCharacteristics.LENS_FACING_FRONT
            }
            // The sequence is lazy, so characteristics are fetched only until the first camera
            // with a matching facing is found; camera ids later in the list are never queried.
            val camera = cameraManager.cameraIdList.asSequence()
                .map { id -> id to cameraManager.getCameraCharacteristics(id) }
                .firstOrNull { it.second.get(CameraCharacteristics.LENS_FACING) == lensFacing }
            // With no matching camera, the matching DEVICE_HAS_NO_... event is sent and setup
            // stops, leaving cameraId null and the sizes unset.
            if (camera == null) {
                if (config.useMainCamera) {
                    listener().onEvent(OzLivenessResultCode.DEVICE_HAS_NO_MAIN_CAMERA)
                } else {
                    listener().onEvent(OzLivenessResultCode.DEVICE_HAS_NO_FRONT_CAMERA)
                }
                return
            }
            cameraId = camera.first
            val characteristics = camera.second
            // A sensor that reports no orientation is treated as 90 degrees.
            val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
            // config.orientation, when set, overrides the sensor value. A value that matches no
            // Orientation entry leaves orientation null, which skips applyOrientation and triggers
            // the not-supported event at the end of setup.
            val orientation = OrientationWatcher.Orientation.values().firstOrNull {
                it.degrees == (config.orientation ?: sensorOrientation)
            }
            if (orientation != null) {
                applyOrientation(orientation)
            }
            val rotation = windowManager.defaultDisplay.rotation
            // When the sensor and display are rotated against each other, width and height are
            // swapped before the preview size is chosen. For example, on a 1080x2340 display the
            // target becomes 2340x1080.
            val swapped = CameraSizes.isRotated(sensorOrientation, rotation)
            val targetWidth = if (swapped) {
                context.resources.displayMetrics.heightPixels
            } else {
                context.resources.displayMetrics.widthPixels
            }
            val targetHeight = if (!swapped) {
                context.resources.displayMetrics.heightPixels
            } else {
                context.resources.displayMetrics.widthPixels
            }
            // Every Camera2 device must report a stream configuration map, so the non-null
            // assertion assumes a compliant device; if the map is missing, the resulting exception
            // is caught below and passed to onError.
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            // The list of sizes depends on the consumer: ImageReader sizes for the frame-encoder
            // path and MediaRecorder sizes otherwise.
            val recorderSizes = if (usesFrameEncoder()) {
                map.getOutputSizes(ImageReader::class.java)
            } else {
                map.getOutputSizes(MediaRecorder::class.java)
            }
            // A null or empty list falls back to the YUV_420_888 output sizes.
            val outputSizes = recorderSizes?.takeIf { it.isNotEmpty() }
                ?: map.getOutputSizes(ImageFormat.YUV_420_888)
            videoSize = CameraSizes.choosePreviewSize(outputSizes, config.resolution)
            previewSize = CameraSizes.chooseClosestSize(
                map.getOutputSizes(SurfaceTexture::class.java)!!, targetWidth, targetHeight
            )
            // For the SWAPPED orientation the chosen preview size has its width and height
            // exchanged, so the view's aspect ratio and the texture buffer follow the rotated
            // frame.
            if (orientation == OrientationWatcher.Orientation.SWAPPED) {
                previewSize = previewSize?.let { SizeUtils.swap(it) }
            }
            // Ranges with an upper bound above VIDEO_FRAME_RATE are dropped. The rest are grouped
            // by upper bound, the groups are ordered highest first, and the first range is taken.
            // For example, from [15,15], [15,30], [30,30] and [24,60] the result is [15,30]: the
            // highest upper bound still allowed is 30, and [15,30] is listed first among the
            // ranges ending at 30.
            frameRange = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                ?.asSequence()
                ?.filter { it.upper <= VIDEO_FRAME_RATE }
                ?.groupBy { it.upper }
                ?.asSequence()
                ?.sortedWith(compareByDescending<Map.Entry<Int, List<Range<Int>>>> { it.key })
                ?.map { it.value }
                ?.flatten()
                ?.firstOrNull()
            // Reports the chosen camera's orientation, physical sensor size, focal lengths, video
            // size and candidate sizes through the base controller. The false and null arguments
            // are passed exactly as shown.
            sendSessionInfo(
                context,
                sensorOrientation,
                characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE),
                characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS),
                videoSize,
                outputSizes,
                false,
                null
            )
            // Runs only after sizes and session info are set, so a failure in this check reaches
            // onError without undoing the setup already done.
            CharacteristicsLogger.verifyCameraKeys(characteristics)
            // An unmatched orientation is reported only here, after all sizes and the frame range
            // have already been computed and stored.
            if (orientation == null) {
                listener().onEvent(OzLivenessResultCode.DEVICE_CAMERA_CONFIGURATION_NOT_SUPPORTED)
            }
        } catch (e: Exception) {
            // Every failure in setup, including a missing stream map, ends up in the base
            // controller's onError.
            onError(e)
        }
    }

    /**
     * Makes the TextureView the visible preview and opens the camera once its surface texture
     * exists. This happens either through the listener or right away if the texture is already
     * available.
     */
    override fun attachPreview(state: State, context: Context) {
        state.previewView.visibility = View.GONE
        state.textureView.visibility = View.VISIBLE
        // The size is passed as height then width, so a 1280x720 preview gives the view a 720:1280
        // aspect ratio.
        previewSize?.let {
            state.textureView.setAspectRatio(it.height, it.width)
        }
        // Reads the rotation from the global SDK config, not from the constructor's config; when
        // it is unset the view is not rotated.
        state.textureView.rotation = OzLivenessSDK.config.previewRotation?.toFloat() ?: 0f
        val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                openCamera(surface, context)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            // Returning true tells the TextureView to release the SurfaceTexture itself once it is
            // destroyed.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        state.textureView.surfaceTextureListener = surfaceTextureListener
        // When the view's texture already exists, onSurfaceTextureAvailable will not fire again,
        // so the listener is called by hand with the view's current size.
        state.textureView.takeIf { it.isAvailable }?.surfaceTexture?.let {
            surfaceTextureListener.onSurfaceTextureAvailable(
                it, state.textureView.width, state.textureView.height
            )
        }
    }

    /**
     * Opens the camera found in setupCamera. When the device opens, a capture session is built
     * over the preview, encoder and, if used, recorder surfaces. Once that session is configured,
     * the preview-only repeating request starts.
     */
    private fun openCamera(surface: SurfaceTexture, context: Context) {
        // A blocked camera is never opened, so no session or callbacks follow from this call.
        if (cameraBlocked) return
        // cameraId is asserted non-null, so this must follow a setupCamera run that found a
        // matching camera.
        cameraManager.openCamera(cameraId!!, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                val sessionCallback = object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        // Stored so that startRecording and stopRecording can later switch the
                        // repeating request on this session.
                        captureSession = session
                        startRepeatingRequest(session, false)
                    }

                    // When configuration fails, the device is closed; this path sends no event and
                    // calls no onError.
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        device.close()
                    }
                }
                // Stored before the session is created, so closeCamera can close the device even
                // if session creation throws.
                cameraDevice = device
                try {
                    // Outputs have to be declared when the session is created, and capture
                    // requests can only target declared outputs. That is why the recorder surface
                    // is already included here, before any recording starts.
                    device.createCaptureSession(getOutputSurfaces(surface), sessionCallback, callbackHandler)
                } catch (e: Exception) {
                    onError(e)
                }
            }

            // A disconnect is logged with the camera id, the device is closed and the field
            // cleared. No result event is sent on this path.
            override fun onDisconnected(device: CameraDevice) {
                try {
                    val tag = decodeCallbackText(
                        ((ViewConfiguration.getScrollBarSize() shr 8) + 2011).toChar(),
                        signOf(PointF.length(0.0f, 0.0f)),
                        SystemClock.uptimeMillis().sign + 12
                    ).intern()
                    val prefix = decodeCallbackText(
                        (TextUtils.indexOf("", '0', 0, 0) + 60508).toChar(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 13,
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 6
                    ).intern()
                    val id = cameraId
                    val suffix = decodeCallbackBlocks(
                        intArrayOf(), 22 - (ViewConfiguration.getScrollBarSize() shr 8)
                    ).intern()
                    // The message is the decoded prefix, then the camera id, then the decoded
                    // suffix.
                    DebugLog.log(tag, prefix + id + suffix)
                    device.close()
                    cameraDevice = null
                } catch (e: Exception) {
                    onError(e)
                }
            }

            override fun onError(device: CameraDevice, error: Int) {
                // A fatal device error also sets a persistent flag through DeviceFlags before the
                // error is reported.
                if (error == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE) {
                    DeviceFlags.setEnabled(
                        decodeCallbackBlocks(intArrayOf(), Process.getGidForName("") + 46).intern(), true
                    )
                }
                // Picks a decoded reason text for each known CameraDevice error code, with one
                // shared text for any other code.
                val reason = when (error) {
                    CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> decodeCallbackText(
                        (49457 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                        47 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        12 - TextUtils.lastIndexOf("", '0', 0)
                    ).intern()
                    CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> decodeCallbackBlocks(
                        intArrayOf(), (Process.myTid() shr 22) + 22
                    ).intern()
                    CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> decodeCallbackText(
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                        34 - Color.red(0),
                        ImageFormat.getBitsPerPixel(0) + 14
                    ).intern()
                    CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> decodeCallbackText(
                        (SystemClock.elapsedRealtimeNanos().sign + 40371).toChar(),
                        68 - AndroidCharacter.getMirror('0').code,
                        (KeyEvent.getMaxKeyCode() shr 16) + 14
                    ).intern()
                    CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> decodeCallbackText(
                        KeyEvent.normalizeMetaState(0).toChar(),
                        60 - ExpandableListView.getPackedPositionGroup(0L),
                        15 - KeyEvent.normalizeMetaState(0)
                    ).intern()
                    else -> decodeCallbackBlocks(intArrayOf(), 7 - Drawable.resolveOpacity(0, 0)).intern()
                }
                val prefix = decodeCallbackText(
                    (60507 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                    14 - signOf(AudioTrack.getMaxVolume()),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 7
                ).intern()
                val id = cameraId
                val middle = decodeCallbackBlocks(intArrayOf(), TextUtils.indexOf("", '0', 0, 0) + 10).intern()
                val separator = decodeCallbackText(
                    View.getDefaultSize(0, 0).toChar(),
                    TextUtils.indexOf("", "", 0) + 75,
                    TextUtils.lastIndexOf("", '0') + 3
                ).intern()
                // The final message reads: prefix, camera id, middle text, numeric error code,
                // separator, reason. It is both logged and sent with VIDEO_RECORD_ERROR.
                val message = prefix + id + middle + error + separator + reason
                val tag = decodeCallbackText(
                    (2011 - TextUtils.indexOf("", "")).toChar(),
                    View.resolveSizeAndState(0, 0, 0),
                    -16777203 - Color.rgb(0, 0, 0)
                ).intern()
                DebugLog.log(tag, message)
                // The error is reported to the listener with the composed message; the device is
                // not closed on this path.
                listener().onEvent(OzLivenessResultCode.VIDEO_RECORD_ERROR, null, message)
            }
        }, callbackHandler)
    }

    /**
     * Replaces the session's repeating request with one that targets the preview and encoder
     * surfaces, plus the persistent recorder surface when withRecorder is true. It returns the
     * sequence id from setRepeatingRequest, or null after sending the exception to onError.
     */
    internal fun startRepeatingRequest(
        session: CameraCaptureSession, withRecorder: Boolean
    ): Int? = try {
        // TEMPLATE_RECORD sets up the request for video capture, not still-image capture.
        val builder = session.device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
        builder.addTarget(previewSurface)
        builder.addTarget(sessionLazy.value.surface())
        // The recorder surface is targeted only while a MediaRecorder recording runs, so the
        // encoder receives frames only between startRecording and stopRecording.
        if (withRecorder) {
            builder.addTarget(surfaceLazy.value)
        }
        // Without a chosen range, the camera's own auto-exposure frame rate is used.
        frameRange?.let {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, it)
        }
        // Capture results are not observed (null callback); the request runs on the camera
        // callback thread.
        session.setRepeatingRequest(builder.build(), null, callbackHandler)
    } catch (e: Exception) {
        onError(e)
        null
    }

    /**
     * Builds an unprepared MediaRecorder that encodes H.264 into MPEG-4, reading frames from the
     * given surface and writing to path. The caller must call prepare before start.
     */
    private fun buildRecorder(surface: Surface, path: String): MediaRecorder =
        MediaRecorder().apply {
            setOrientationHint(currentOrientation().degrees)

            // MediaRecorder requires this order: the source first, then the output format, then
            // the encoder and the remaining settings.
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)

            setOutputFile(path)
            val bitrate = config.bitrate
            // A bitrate of zero or less leaves the recorder's default bitrate in place.
            if (bitrate > 0) setVideoEncodingBitRate(bitrate)
            setVideoSize(videoSize.width, videoSize.height)
            setVideoFrameRate(VIDEO_FRAME_RATE)
            // Using the persistent surface means the recorder consumes frames from the surface the
            // camera session already outputs to, so no new surface or session is needed.
            setInputSurface(surface)
        }

    /**
     * Creates the preview surface and collects the session outputs: preview, frame encoder, and
     * the persistent recorder surface unless the frame-encoder path is used.
     */
    private fun getOutputSurfaces(texture: SurfaceTexture): List<Surface> {
        DebugLog.log(
            decodeBlocks(intArrayOf(), signOf(ViewConfiguration.getScrollFriction()) + 12).intern(),
            decodeShifted(
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 22, false,
                signOf(AudioTrack.getMaxVolume()) + 224,
                ExpandableListView.getPackedPositionChild(0L) + 18, ""
            ).intern()
        )
        val surfaces = ArrayList<Surface>()
        try {
            previewSize?.let {
                // The camera produces preview frames at the size of the texture's default buffer,
                // so the buffer is set to previewSize before the Surface is wrapped around the
                // texture.
                texture.setDefaultBufferSize(it.width, it.height)
            }
            previewSurface = Surface(texture)
            surfaces.add(previewSurface)
            surfaces.add(sessionLazy.value.surface())
            // The recorder surface is added only on the MediaRecorder path. On that path,
            // surfaceLazy may throw below API 27, and the throw is caught below.
            if (!usesFrameEncoder()) {
                surfaces.add(surfaceLazy.value)
            }
        } catch (e: Exception) {
            onError(e)
        }
        // After a failure the list holds only the surfaces added before it, and the session is
        // still created from that partial list.
        return surfaces
    }

    /**
     * Starts one recording into a new cache file, doing nothing if a recording is already running.
     * A log entry is written on every call, whether or not a recording starts.
     */
    override fun startRecording() {
        if (!started.get()) {
            DebugLog.log(
                decodeBlocks(intArrayOf(), TextUtils.getOffsetAfter("", 0) + 13).intern(),
                decodeShifted(
                    34 - View.MeasureSpec.getSize(0), true,
                    220 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    4 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)), ""
                ).intern()
            )
            // The start time is captured before any setup, so setStartedAt marks the moment the
            // call arrived, not the moment the encoder started.
            val currentTimeMillis = System.currentTimeMillis()
            val context = appContext()
            val fileName = UUID.randomUUID().toString() + decodeShifted(
                4 - (KeyEvent.getMaxKeyCode() shr 16), false,
                202 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                3 - signOf(ViewConfiguration.getScrollFriction()), ""
            ).intern()
            // The file name is a random UUID plus a decoded suffix, so each recording gets its own
            // file; the file is registered before anything is written to it.
            val file = MediaFileUtils.createCacheFile(context, fileName)
            registerVideoFile(file)

            // MediaRecorder path: the repeating request first starts feeding the persistent
            // surface, and then the recorder is built, prepared and started on that same surface.
            if (!usesFrameEncoder()) {
                captureSession?.let {
                    startRepeatingRequest(it, true)
                }
                recorder = buildRecorder(surfaceLazy.value, file.absolutePath)
                    .apply { prepare(); start() }
            } else {
                // Frame-encoder path: the encoder session gets the file, bitrate, frame rate and
                // orientation, plus this controller as its last argument.
                stateMachine = sessionLazy.value.start(
                    file,
                    config.bitrate,
                    VIDEO_FRAME_RATE,
                    currentOrientation().degrees,
                    this
                )
            }

            // Set only after every start step succeeded; if a step throws, the exception leaves
            // this method and started stays false.
            started.set(true)
            setStartedAt(currentTimeMillis)
        }
        DebugLog.log(
            decodeBlocks(intArrayOf(), TextUtils.lastIndexOf("", '0', 0) + 14).intern(),
            decodeBlocks(intArrayOf(), SystemClock.currentThreadTimeMillis().compareTo(-1L) + 32).intern()
        )
    }

    /**
     * Stops the active recording and reports onRecordingStopped with label. In silent mode the
     * recording watcher is told first and failures are only logged; otherwise failures go to
     * onError.
     */
    override fun stopRecording(silent: Boolean, label: String) {
        // Without an active recording the call does nothing, not even the watcher notice.
        if (!started.get()) return
        val stop: () -> Unit = {
            DebugLog.log(
                decodeStopText(null, null, TextUtils.indexOf("", '0') + 128, "").intern(),
                decodeStopText(null, null, 128 - SystemClock.uptimeMillis().sign, "").intern()
            )
            if (usesFrameEncoder()) {
                // Each stop step is wrapped in runCatching, so a failing stop still clears the
                // field and resets started.
                runCatching { stateMachine?.stop() }
                stateMachine = null
            } else {
                // The camera stops targeting the recorder surface before the recorder is stopped,
                // so no frames arrive while it shuts down.
                captureSession?.let {
                    startRepeatingRequest(it, false)
                }
                runCatching { recorder?.stop() }
                runCatching { recorder?.release() }
                recorder = null
            }
            started.set(false)
            DebugLog.log(
                decodeStopText(null, null, ViewConfiguration.getZoomControlsTimeout().sign + 126, "").intern(),
                decodeStopText(null, null, -16777089 - Color.rgb(0, 0, 0), "").intern()
            )
            onRecordingStopped(label)
        }
        // In silent mode, onStopRequested reaches the watcher before the stop block runs.
        if (silent) {
            try {
                recordingWatcher()?.onStopRequested()
                stop()
            } catch (e: Exception) {
                DebugLog.log(
                    decodeBlocks(intArrayOf(), 12 - MotionEvent.axisFromString("")).intern(),
                    decodeBlocks(intArrayOf(), ((Process.getThreadPriority(0) + 20) shr 6) + 34).intern() + e.message
                )
            }
        } else {
            // In non-silent mode, a failure in the stop block skips the rest of that block,
            // including resetting started.
            try {
                stop()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Releases the base controller first, then frees each resource in turn. Each step has its own
     * try, so one failing release is logged with its message and does not skip the ones after it.
     */
    override fun release() {
        super.release()
        captureSession = null
        // The global cancelable is cleared only when it is this controller's own, so a newer
        // session's cancelable is left alone.
        if (OzLivenessSDK.currentLivenessCancelable?.get() == cancelable()) {
            OzLivenessSDK.currentLivenessCancelable = null
        }

        // valueIfInitialized keeps the lazy surfaces and encoder from being created during release
        // just to be released again. It also avoids surfaceLazy's throw on the frame-encoder path.
        listOf<() -> Any?>(
            { recorder?.release() },
            { surfaceLazy.valueIfInitialized()?.release() },
            { sessionLazy.valueIfInitialized()?.release() },
            { orientationWatcher.stop() },
            { stopHandlerThread() },
            { fileObserver?.stopWatching() },
            { scope.cancel() }
        ).forEach {
            try {
                it()
            } catch (e: Exception) {
                DebugLog.log(
                    decodeBlocks(intArrayOf(), 12 - ExpandableListView.getPackedPositionForChild(0, 0).sign).intern(),
                    decodeBlocks(intArrayOf(), 24 - Color.argb(0, 0, 0, 0)).intern() + e.message
                )
            }
        }
    }

    /**
     * Starts the thread that carries camera callbacks and requests. It returns Unit on success, or
     * null after the exception went to onError.
     */
    private fun startHandlerThread(): Unit? = try {
        val thread = HandlerThread(decodeBlocks(intArrayOf(), KeyEvent.getDeadChar(0, 0) + 16).intern())
        handlerThread = thread
        thread.start()
        // The looper is read only after start, when the HandlerThread has created it.
        callbackHandler = Handler(handlerThread!!.looper)
        Unit
    } catch (e: Exception) {
        onError(e)
        null
    }

    /**
     * Stops the callback thread and returns Unit, or null after sending an exception to onError.
     * Calling it again after a stop finds null fields and does nothing.
     */
    private fun stopHandlerThread(): Unit? = try {
        // quitSafely lets messages already due run first, and join then blocks until the thread
        // has ended.
        handlerThread?.quitSafely()
        handlerThread?.join()
        handlerThread = null
        callbackHandler = null
        Unit
    } catch (e: Exception) {
        onError(e)
        null
    }

    companion object {

        /**
         * Used three times: as the upper limit when choosing the AE range, as the MediaRecorder
         * frame rate, and as the rate passed to the FrameEncoder session.
         */
        private const val VIDEO_FRAME_RATE = 30

        /**
         * The byte tables, keys and flags below are read only by the name builders and text
         * decoders in this companion.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private val shiftKey: Int = -135799408
        private val blockKeys: IntArray? = intArrayOf()

        private val surfaceNameBytes: ByteArray? = byteArrayOf()
        private val surfaceKey: Long = -7092517994049069400L

        private val callbackNameBytes: ByteArray? = byteArrayOf()
        private val callbackKey: Long = -4591160226645553258L
        private val callbackChars: CharArray = charArrayOf()
        private val callbackBlockKeys: IntArray? = intArrayOf()

        private val stopNameBytes: ByteArray? = byteArrayOf()
        private val stopReadsChars: Boolean = true
        private val stopReadsBytes: Boolean = true
        private val stopKey: Int = 1403770341
        private val stopChars: CharArray? = charArrayOf()

        /**
         * The only way to build a controller; config always takes its default,
         * OzLivenessSDK.config.
         */
        fun create(
            cancelListener: CameraModule.Callback,
            context: CoroutineScope,
            logger: LivenessLogger
        ): Camera2Controller {
            return Camera2Controller(cancelListener, context, logger)
        }

        /**
         * Returns the lazy value only if it has already been computed, so nothing is created just
         * by asking.
         */
        private fun <T> Lazy<T>.valueIfInitialized(): T? = if (isInitialized()) value else null

        /**
         * Returns 1, 0 or -1. NaN fails both checks and so gives -1; negative zero counts as zero.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        // Looks up a helper method once, caches it by id and invokes it statically
        private inline fun callCached(id: Int, args: Array<Any?>, find: () -> Method): Any? {
            try {
                // The cache is keyed by an int id, so each helper is looked up with reflection
                // only once, and every later call reuses the cached Method.
                var method = ReflectCache.methods[id]
                if (method == null) {
                    method = find()
                    ReflectCache.methods[id] = method
                }
                // The target method is static, so the receiver is null and args are spread as its
                // parameters.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps the target's own exception, so its cause is rethrown and the
                // caller sees the original exception, not the reflective wrapper.
                throw e.cause ?: e
            }
        }

        /**
         * Builds a method name as ISO-8859-1 bytes of length 1 - 3*step. The first byte is offset
         * + 107, and each later byte adds the next entry of methodNameBytes to the running value,
         * starting at index 4 - 3*seed.
         */
        private fun methodName(seed: Int, step: Byte, offset: Byte): String {
            val scaled = step * 3
            val source = methodNameBytes
            var value = offset + 107
            var position = 4 - seed * 3
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // With no table, the start value is raised by the start position and that position
            // moves up by one.
            if (source == null) {
                value += position
                position++
            }
            // A byte is written on each pass; the loop returns once index reaches last, before it
            // reads another table entry.
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) return String(out, Charsets.ISO_8859_1)
                value += source!![position]
                position++
            }
        }

        // Character-shift decoder with optional rotation and reversal of the result
        private fun decodeShifted(length: Int, reverse: Boolean, offset: Int, rotation: Int, data: String?): String {
            // Decodes length characters from data: each character is shifted by offset, then
            // mapped through a cached helper together with shiftKey. The result may then be
            // rotated left by rotation places and reversed.
            val source = data?.toCharArray()
            val state = ShiftState()
            var result = CharArray(length)
            state.index = 0
            // The loop body never increases state.index itself; it moves forward only through the
            // cached call that receives state.
            while (state.index < length) {
                state.current = source!![state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val current = result[position]
                val key = shiftKey
                // Each shifted character is replaced with whatever the helper returns for its code
                // and shiftKey, cast to Char.
                result[position] = callCached(-107631791, arrayOf(current.code, key)) {
                    (ReflectCache.loadClass(
                        ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 17014).toChar(),
                        2973 - ExpandableListView.getPackedPositionChild(0L),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 41
                    ) as Class<*>).getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Char
                callCached(1440967003, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        (45838 - Process.getGidForName("")).toChar(),
                        1106 - signOf(TypedValue.complexToFloat(0)),
                        TextUtils.indexOf("", "", 0, 0) + 66
                    ) as Class<*>).getMethod(methodName(0, 0, 2), Any::class.java, Any::class.java)
                }
            }
            // This is a left rotation. For example, with length 5 and rotation 2, abcde becomes
            // cdeab: the first two characters go to the end, and the remaining three move to the
            // front.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so with the example above cdeab becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    callCached(1440967003, arrayOf(state, state)) {
                        (ReflectCache.loadClass(
                            (signOf(ViewConfiguration.getScrollFriction()) + 45838).toChar(),
                            1106 - (ViewConfiguration.getEdgeSlop() shr 16),
                            TextUtils.indexOf("", '0') + 67
                        ) as Class<*>).getMethod(methodName(0, 0, 2), Any::class.java, Any::class.java)
                    }
                }
                result = reversed
            }
            return String(result)
        }

        // Block decoder: two 16-bit halves per int pair, 16 rounds with a key table
        private fun decodeBlocks(data: IntArray, length: Int): String {
            // Decodes pairs of ints as 64-bit blocks. Each block runs through 16 rounds that XOR
            // with a key schedule and feed a round function, followed by a final swap and XOR.
            // Each block gives four chars, and the output is cut to length.
            val state = BlockState()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            // Each key in blockKeys is passed through a cached helper before use.
            var keys = blockKeys
            val initialKeys = keys
            if (initialKeys != null) {
                val decoded = IntArray(initialKeys.size)
                for (i in initialKeys.indices) {
                    decoded[i] = callCached(-587118909, arrayOf(initialKeys[i])) {
                        (ReflectCache.loadClass(
                            ((Process.myTid() shr 22) + 13447).toChar(),
                            1907 - (Process.myTid() shr 22),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 44
                        ) as Class<*>).getMethod(methodName(0, 0, 3), Int::class.javaPrimitiveType)
                    } as Int
                }
                keys = decoded
            }
            // The key table must hold at least 18 entries, because rounds 0 to 15 and the final
            // XORs use indices up to 17.
            val size = keys!!.size
            val mixed = IntArray(size)
            var source = blockKeys
            val initialSource = source
            if (initialSource != null) {
                val decoded = IntArray(initialSource.size)
                for (i in initialSource.indices) {
                    decoded[i] = callCached(-587118909, arrayOf(initialSource[i])) {
                        (ReflectCache.loadClass(
                            (13447 - TextUtils.getOffsetBefore("", 0)).toChar(),
                            SystemClock.elapsedRealtimeNanos().sign + 1906,
                            43 - TextUtils.indexOf("", '0', 0)
                        ) as Class<*>).getMethod(methodName(0, 0, 3), Int::class.javaPrimitiveType)
                    } as Int
                }
                source = decoded
            }
            // mixed is filled from a second helper pass over blockKeys, so changing it between
            // blocks never alters the stored table.
            System.arraycopy(source, 0, mixed, 0, size)
            state.index = 0
            // data must have an even length, because each block reads index and index + 1.
            while (state.index < data.size) {
                // Each int is split into a high and a low 16-bit char; two ints give four chars,
                // and the chars are joined back into left and right 32-bit halves.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.mixKeys(mixed)
                // Each round XORs left with the next key and derives a value from it. The helper
                // turns that into the new right half, and the old right half becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor mixed[round]
                    val roundValue = BlockState.roundValue(state.left)
                    val next = callCached(1943289792, arrayOf(state, roundValue, state, state)) {
                        (ReflectCache.loadClass(
                            View.MeasureSpec.getSize(0).toChar(),
                            1448 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 43
                        ) as Class<*>).getMethod(
                            methodName(0, 0, methodNameBytes!!.size.toByte()),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                    } as Int
                    state.left = state.right
                    state.right = next
                }
                // The halves are swapped back after round 16, then XORed with keys 16 and 17.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor mixed[16]
                state.left = state.left xor mixed[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.mixKeys(mixed)
                out[state.index * 2] = block[0]
                out[state.index * 2 + 1] = block[1]
                out[state.index * 2 + 2] = block[2]
                out[state.index * 2 + 3] = block[3]
                // Moving to the next block depends on this cached call, which receives state; the
                // loop body never changes state.index.
                callCached(-184109804, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        Color.red(0).toChar(),
                        View.MeasureSpec.getSize(0) + 132,
                        Color.blue(0) + 71
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            // Only the first length chars are kept, which drops any padding in the last block.
            return String(out, 0, length)
        }

        /**
         * Same running-sum build as methodName, over surfaceNameBytes, with length 1 - 4*step,
         * start position 3 - 4*span and start value 106 - 2*seed. Here the position moves forward
         * before each read.
         */
        private fun surfaceMethodName(seed: Int, step: Byte, span: Byte): String {
            var position = 3 - span * 4
            val scaled = step * 4
            var value = 106 - seed * 2
            val source = surfaceNameBytes
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            val index0 = 0
            var index = index0
            if (source == null) {
                value = last + position
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) return String(out, Charsets.ISO_8859_1)
                position++
                val next = source!![position]
                index++
                value += next
            }
        }

        /**
         * Decodes data in two passes. First, each character code goes through a cached helper, and
         * the result is XORed with a key derived from surfaceKey. Then each stored long becomes
         * one char.
         */
        private fun decodeSurfaceText(data: String?, seed: Int): String {
            val chars = data?.toCharArray()
            val state = SurfaceTextState()
            state.seed = seed
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                // The helper receives the char code and state twice; its Long result depends on
                // the helper itself.
                val mapped = callCached(-658668081, arrayOf(current.code, state, state)) {
                    (ReflectCache.loadClass(
                        (45840 - SystemClock.elapsedRealtimeNanos().sign).toChar(),
                        1106 - KeyEvent.getDeadChar(0, 0),
                        66 - (ViewConfiguration.getTapTimeout() shr 16)
                    ) as Class<*>).getMethod(
                        surfaceMethodName(1, 0, 0),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                } as Long
                // The XOR key is the same for every character: the constant folded into
                // surfaceKey.
                values[position] = mapped xor (surfaceKey xor 0x208eca8cbd371477L)
                // Moving to the next index depends on this cached call; neither loop increases
                // state.index itself.
                callCached(-862210431, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        (ExpandableListView.getPackedPositionForChild(0, 0).sign + 51091).toChar(),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2896,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 78
                    ) as Class<*>).getMethod(surfaceMethodName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            val out = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each long survive the conversion through Int to Char.
                out[state.index] = values[state.index].toInt().toChar()
                callCached(-862210431, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        (signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 51090).toChar(),
                        2896 - ((Process.getThreadPriority(0) + 20) shr 6),
                        77 - Process.getGidForName("")
                    ) as Class<*>).getMethod(surfaceMethodName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            return String(out)
        }

        /**
         * Running-sum name build over callbackNameBytes: length 3*span + 1, start position 3*step
         * + 4, start value seed + 67.
         */
        private fun callbackMethodName(seed: Int, step: Byte, span: Short): String {
            var position = step * 3 + 4
            var value = seed + 67
            val last = span * 3
            val source = callbackNameBytes
            val out = ByteArray(last + 1)
            var index = -1
            if (source == null) {
                value += last
                position++
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) return String(out, Charsets.ISO_8859_1)
                value += source!![position]
                position++
            }
        }

        /**
         * Decodes length chars taken from callbackChars from index start onward. Each char goes
         * through two cached helpers; the second also gets the position, callbackKey and the key
         * char, so the same char decodes differently at different positions.
         */
        private fun decodeCallbackText(key: Char, start: Int, length: Int): String {
            val state = CallbackTextState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // start + length must stay inside callbackChars, or the read throws
                // ArrayIndexOutOfBoundsException.
                val current = callbackChars[start + state.index]
                val mapped = callCached(1102883676, arrayOf(current.code)) {
                    (ReflectCache.loadClass(
                        (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                        88 - signOf(ViewConfiguration.getScrollFriction()),
                        TextUtils.getCapsMode("", 0, 0) + 45
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                } as Long
                // The position is passed as a Long, so each output depends on where its char sits
                // in the text, not just on its value.
                values[position] = callCached(
                    -1873399760, arrayOf(mapped, position.toLong(), callbackKey, key.code)
                ) {
                    (ReflectCache.loadClass(
                        (57455 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                        Process.getElapsedCpuTime().sign + 415,
                        ExpandableListView.getPackedPositionForGroup(0).sign + 39
                    ) as Class<*>).getMethod(
                        "",
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                } as Long
                // This cached call moves the index forward in both loops.
                callCached(995882312, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        (Gravity.getAbsoluteGravity(0, 0) + 55637).toChar(),
                        View.resolveSize(0, 0) + 2555,
                        46 - MotionEvent.axisFromString("")
                    ) as Class<*>).getMethod(callbackMethodName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            val out = CharArray(length)
            state.index = 0
            while (state.index < length) {
                out[state.index] = values[state.index].toInt().toChar()
                callCached(995882312, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        (55637 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                        signOf(AudioTrack.getMinVolume()) + 2555,
                        47 - signOf(TypedValue.complexToFloat(0))
                    ) as Class<*>).getMethod(callbackMethodName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            return String(out)
        }

        /**
         * Same block decoder as decodeBlocks, but with callbackBlockKeys and helper names from
         * callbackMethodName; the same even-length and 18-key rules apply.
         */
        private fun decodeCallbackBlocks(data: IntArray, length: Int): String {
            val state = BlockState()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            var keys = callbackBlockKeys
            val initialKeys = keys
            if (initialKeys != null) {
                val decoded = IntArray(initialKeys.size)
                for (i in initialKeys.indices) {
                    decoded[i] = callCached(-587118909, arrayOf(initialKeys[i])) {
                        (ReflectCache.loadClass(
                            (TextUtils.lastIndexOf("", '0') + 13448).toChar(),
                            1907 - KeyEvent.getDeadChar(0, 0),
                            TextUtils.indexOf("", '0', 0) + 45
                        ) as Class<*>).getMethod(callbackMethodName(43, 0, 0), Int::class.javaPrimitiveType)
                    } as Int
                }
                keys = decoded
            }
            val size = keys!!.size
            val mixed = IntArray(size)
            var source = callbackBlockKeys
            val initialSource = source
            if (initialSource != null) {
                val decoded = IntArray(initialSource.size)
                for (i in initialSource.indices) {
                    decoded[i] = callCached(-587118909, arrayOf(initialSource[i])) {
                        (ReflectCache.loadClass(
                            (13446 - MotionEvent.axisFromString("")).toChar(),
                            1907 - (ViewConfiguration.getTapTimeout() shr 16),
                            45 - SystemClock.uptimeMillis().sign
                        ) as Class<*>).getMethod(callbackMethodName(43, 0, 0), Int::class.javaPrimitiveType)
                    } as Int
                }
                source = decoded
            }
            System.arraycopy(source, 0, mixed, 0, size)
            state.index = 0
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.mixKeys(mixed)
                for (round in 0 until 16) {
                    state.left = state.left xor mixed[round]
                    val roundValue = BlockState.roundValue(state.left)
                    val next = callCached(1943289792, arrayOf(state, roundValue, state, state)) {
                        (ReflectCache.loadClass(
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            1447 - KeyEvent.getModifierMetaStateMask().toByte(),
                            43 - View.getDefaultSize(0, 0)
                        ) as Class<*>).getMethod(
                            callbackMethodName(44, 0, 0),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                    } as Int
                    state.left = state.right
                    state.right = next
                }
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor mixed[16]
                state.left = state.left xor mixed[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.mixKeys(mixed)
                out[state.index * 2] = block[0]
                out[state.index * 2 + 1] = block[1]
                out[state.index * 2 + 2] = block[2]
                out[state.index * 2 + 3] = block[3]
                callCached(-184109804, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        TextUtils.indexOf("", "", 0).toChar(),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 132,
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 71
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            return String(out, 0, length)
        }

        /**
         * Running-sum name build over stopNameBytes: length 2*span + 1, start position 4 -
         * 4*start, start value base + 102. The index moves forward before each read.
         */
        private fun stopMethodName(start: Short, base: Short, span: Byte): String {
            var position = 4 - start * 4
            val last = span * 2
            val source = stopNameBytes
            var value = base + 102
            val out = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                position++
                value = last + value
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) return String(out, Charsets.ISO_8859_1)
                index++
                val next = source!![position]
                position++
                value += next
            }
        }

        // Table decoder reading its input backwards from bytes, codes or characters
        private fun decodeStopText(text: String?, codes: IntArray?, offset: Int, encoded: String?): String {
            // Decodes text read from the end backwards. Each input value picks an entry of the
            // translated stopChars table, and a key derived from stopKey is subtracted from it.
            // Three input forms are possible: bytes of encoded, codes, or the chars of text.
            val bytes = encoded?.toByteArray(charset(""))
            val chars = text?.toCharArray()
            val state = StopTextState()
            // Each table char is mapped once per call through a cached helper before any lookup.
            var table = stopChars
            val initialTable = table
            if (initialTable != null) {
                val decoded = CharArray(initialTable.size)
                for (i in initialTable.indices) {
                    decoded[i] = callCached(-1050112552, arrayOf(initialTable[i].code)) {
                        (ReflectCache.loadClass(
                            (17014 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            2975 - SystemClock.elapsedRealtime().sign,
                            signOf(AudioTrack.getMaxVolume()) + 40
                        ) as Class<*>).getMethod(stopMethodName(0, 1, 0), Int::class.javaPrimitiveType)
                    } as Char
                }
                table = decoded
            }
            // One derived key is subtracted from every looked-up table char, so all output chars
            // shift by the same amount.
            val key = callCached(1239612909, arrayOf(stopKey)) {
                (ReflectCache.loadClass(
                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                    1303 - ExpandableListView.getPackedPositionGroup(0L),
                    47 - ImageFormat.getBitsPerPixel(0)
                ) as Class<*>).getMethod(stopMethodName(0, 0, 0), Int::class.javaPrimitiveType)
            } as Int
            // The bytes branch is tried first and, when selected, makes the other inputs
            // irrelevant; it adds offset to each byte, while the other branches subtract it.
            if (stopReadsBytes) {
                state.length = bytes!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Input is read in reverse: for bytes b0, b1, b2, output 0 comes from b2 and
                    // output 2 from b0.
                    out[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    callCached(-1741536342, arrayOf(state, state)) {
                        (ReflectCache.loadClass(
                            (20376 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                            2803 - ViewConfiguration.getZoomControlsTimeout().sign,
                            42 - Gravity.getAbsoluteGravity(0, 0)
                        ) as Class<*>).getMethod(stopMethodName(0, 6, 0), Any::class.java, Any::class.java)
                    }
                }
                return String(out)
            }
            // The codes branch runs only when bytes are not read and chars are turned off; it
            // increases its index itself, while the other two rely on the cached call.
            if (!stopReadsChars) {
                state.length = codes!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    out[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index++
                }
                return String(out)
            }
            // The chars branch is the fallback: the code of each character minus offset picks the
            // table entry.
            state.length = chars!!.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                out[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                callCached(-1741536342, arrayOf(state, state)) {
                    (ReflectCache.loadClass(
                        (20376 - View.combineMeasuredStates(0, 0)).toChar(),
                        2802 - TextUtils.indexOf("", "", 0, 0),
                        View.getDefaultSize(0, 0) + 42
                    ) as Class<*>).getMethod(stopMethodName(0, 6, 0), Any::class.java, Any::class.java)
                }
            }
            return String(out)
        }
    }

}
