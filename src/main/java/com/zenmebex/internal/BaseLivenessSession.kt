/*
 * Provides the shared base for a liveness capture session: it reports camera, screen and
 * configuration details to the event reporter, turns a recorded video file into an OzVideo media
 * item, and shuts the session down. Subclasses can override the action list, the photo output size
 * and two cancelables, and the companion helpers read those cancelables back when release() runs.
 * sendSessionInfo sends a camera-outputs event, then three logged size lines, then one
 * session-info event, in that order. createVideoMedia tags the video with the action at stepIndex
 * and, when a frame time provider is set, attaches a cached still frame.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ExpandableListView
import com.zenmebex.internal.AnalyticsEvent as SessionEvent
import com.zenmebex.internal.DeviceInfoCollector as DeviceInfo
import com.zenmebex.internal.EventLogger as EventReporter
import com.zenmebex.internal.CameraSizeSelector as OrientationUtils
import com.zenmebex.internal.LivenessFlowBase.Companion.decodeString
import com.zenmebex.internal.performReceiveContent as StatusRegistry
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.customization.UICustomization
import java.io.File
import java.util.Date
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.min

/**
 * cancelable identifies this session in the SDK-wide currentLivenessCancelable slot, and release()
 * clears that slot only when it still holds this value.
 */
abstract class BaseLivenessSession(
    private val appContext: Context,
    private val ozConfig: OzConfig,
    private val sessionMode: SessionMode,
    private val logTag: String,
    private val cancelable: Cancelable,
) : SessionHost.Listener, ErrorHandler {

    /**
     * Stays null unless assigned, and while it is null createVideoMedia returns the video without
     * a still frame.
     */
    private var frameTimeProvider: FrameTimeProvider? = null
    /**
     * Index into actions for the current step, and currentAction() yields null when it falls
     * outside the list, as it does for an empty list.
     */
    private var stepIndex: Int = 0
    /**
     * The names of these actions go into the session-info event, and the element at stepIndex
     * decides the media tag.
     */
    internal open var actions: List<OzAction> = emptyList()

    /** The photo output size of the camera, when it has one. */
    protected open val photoOutputSizes: Size? get() = null

    /** The running capture and the pending request, both cancelled by release(). */
    protected open val captureCancelable: Cancelable? get() = null
    protected open val pendingRequest: Cancelable? get() = null

    private fun currentAction(): OzAction? = actions.getOrNull(stepIndex)

    companion object {
        // Branch counters: the first one is read, the second one is updated.
        private var counterSeed = 0
        private var counterState = 0

        // These helpers read the open properties, so release() cancels whatever a subclass
        // supplies, and with the defaults both values are null and nothing is cancelled.
        private fun captureCancelable(session: BaseLivenessSession) = session.captureCancelable

        private fun pendingRequest(session: BaseLivenessSession) = session.pendingRequest

        private fun markInterval(start: Long, end: Long) {
            StatusRegistry.mark(201)
        }
    }

    /**
     * Collects display, camera and configuration facts and reports them. All sizes come from the
     * caller except photoOutputSizes, which comes from the subclass, and cameraMetaChanged and
     * sessionStart pass through unchanged into the final report.
     */
    protected fun sendSessionInfo(
        context: Context,
        rotation: Int,
        _sensorAspectRatio: SizeF?,
        rotations: FloatArray?,
        _previewSize: Size,
        outputSizes: Array<Size>,
        cameraMetaChanged: Boolean,
        sessionStart: Long?
    ) {
        // decodeString writes its result into the first slot of the passed array
        val serviceName = arrayOfNulls<Any>(1)
        decodeString(
            KeyEvent.keyCodeFromString("").toChar(),
            TextUtils.indexOf("", '0', 0) + 452,
            5 - TextUtils.indexOf("", '0'),
            serviceName
        )
        // The service obtained by the decoded name is cast to WindowManager, and only its default
        // display's rotation is used below.
        val windowManager = context.getSystemService((serviceName[0] as String).intern()) as WindowManager
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val _screenSize = Size(screenWidth, screenHeight)
        // Each size becomes a WxH string, such as 1920x1080, for the camera-outputs event, which
        // is sent before any other report.
        val outputSizeNames = outputSizes.map { "${it.width}x${it.height}" }
        EventReporter.report(
            SessionEvent.Type.CAMERA_OUTPUTS,
            SessionEvent.Data(outputSizes = outputSizeNames)
        )
        val displayRotation = windowManager.defaultDisplay.rotation
        // The Boolean result decides whether the sensor dimensions are swapped: false keeps width
        // first and true puts height first.
        val _isPortrait = OrientationUtils.dispatch(
            arrayOf<Any?>(rotation, displayRotation),
            950519289,
            -950519289,
            rotation
        ) as Boolean
        // With no sensor size, uiOrientation, the sensor DTO and the angle list all stay null.
        val uiOrientation = if (_sensorAspectRatio != null) {
            if (!_isPortrait) {
                // first is width, second is height
                Pair(_sensorAspectRatio.width, _sensorAspectRatio.height)
            } else {
                // first is height, second is width
                Pair(_sensorAspectRatio.height, _sensorAspectRatio.width)
            }
        } else {
            null
        }
        val radians = rotations?.toList() ?: emptyList()
        // Produces one pair per radians entry, and an empty rotations array gives an empty list
        // rather than null when a sensor size exists.
        val angles = uiOrientation?.let { aspectRatio ->
            radians.map { rad ->
                val doubled = rad * 2f
                // Each angle is 2·atan(dimension / (2·rad)) in degrees. For example, dimension 4.8
                // and rad 4.0 give atan(0.6) ≈ 0.540, which doubles to ≈ 1.081 rad ≈ 61.9°. A rad
                // of 0 with a positive dimension makes the quotient infinite and the angle 180°.
                val a1 = (2f * atan((aspectRatio.first / doubled).toDouble()).toFloat() * 180f / PI).toFloat()
                val a2 = (atan((aspectRatio.second / doubled).toDouble()).toFloat() * 2f * 180f / PI).toFloat()
                Pair(a1, a2)
            }
        }
        val firstPrefix = arrayOfNulls<Any>(1)
        decodeString(
            KeyEvent.normalizeMetaState(0).toChar(),
            456 - MotionEvent.axisFromString(""),
            16 - (android.os.Process.myPid() shr 22),
            firstPrefix
        )
        // Logs a decoded prefix plus the screen Size's text (WxH) under logTag, and the next two
        // blocks do the same for the preview size and photoOutputSizes, the latter printing null
        // when absent.
        EventReporter.dispatch(
            arrayOf<Any?>(logTag, (firstPrefix[0] as String).intern() + _screenSize),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )
        val secondPrefix = arrayOfNulls<Any>(1)
        decodeString(
            View.combineMeasuredStates(0, 0).toChar(),
            473 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            14 - ExpandableListView.getPackedPositionType(0L),
            secondPrefix
        )
        EventReporter.dispatch(
            arrayOf<Any?>(logTag, (secondPrefix[0] as String).intern() + _previewSize),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )
        val thirdPrefix = arrayOfNulls<Any>(1)
        decodeString(
            (60421 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar(),
            487 - (ViewConfiguration.getLongPressTimeout() shr 16),
            Gravity.getAbsoluteGravity(0, 0) + 16,
            thirdPrefix
        )
        EventReporter.dispatch(
            arrayOf<Any?>(logTag, (thirdPrefix[0] as String).intern() + photoOutputSizes),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )
        val sessionType = SessionEvent.Type.SESSION_INFO
        val actionNames = actions.map { it.name }
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // Maps the fraction's sign to -1, 0 or 1, which is added to the offset passed to
        // decodeString.
        val fractionSign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
        val labelHolder = arrayOfNulls<Any>(1)
        decodeString(
            (42802 - TextUtils.indexOf("", "", 0)).toChar(),
            fractionSign + 503,
            KeyEvent.normalizeMetaState(0) + 16,
            labelHolder
        )
        val labelList = listOf((labelHolder[0] as String).intern())
        val deviceState = DeviceInfo.describe(context)
        val screenSizeDto = SessionEvent.Data.CameraInfo.SizeInfo(_screenSize.width, _screenSize.height)
        val previewSizeDto = SessionEvent.Data.CameraInfo.SizeInfo(_previewSize.width, _previewSize.height)
        // A missing photo output size is reported as 0 by 0.
        val photoOutputSizesDto = SessionEvent.Data.CameraInfo.SizeInfo(
            photoOutputSizes?.width ?: 0,
            photoOutputSizes?.height ?: 0
        )
        val sensorSizeDto = uiOrientation?.let {
            SessionEvent.Data.CameraInfo.Dimensions(
                it.first,
                it.second
            )
        }
        val orientationsDto = angles?.map { SessionEvent.Data.CameraInfo.Dimensions(it.first, it.second) }
        val features = CameraFeatures.available()
        val cameraInfo = SessionEvent.Data.CameraInfo(
            screenSizeDto,
            previewSizeDto,
            photoOutputSizesDto,
            sensorSizeDto,
            radians,
            orientationsDto,
            features
        )
        val abFlags = ozConfig.abFlags
        // useFrontCamera is the inverse of useMainCamera, and the license type from the SDK
        // license manager fills the performance tracker slot.
        val useFrontCamera = !ozConfig.useMainCamera
        val performanceTracker = OzLivenessSDK.licenseManager.licenseType()
        // True whenever the configured customization is not equal to a default-built
        // UICustomization.
        val useCameraBoost = ozConfig.customization != UICustomization()
        val localizationCode = ozConfig.localizationCode
        // Null when there is no localization code or locale, so the config then carries no locale
        // tag.
        val localeCode = localizationCode?.locale?.toLanguageTag()
        val footprint = DeviceInfo.describe(context)
        val sessionConfig = SessionEvent.Data.SessionConfig(
            abFlags,
            useFrontCamera,
            sessionMode,
            performanceTracker,
            cameraMetaChanged,
            useCameraBoost,
            localeCode,
            footprint
        )
        val eventLabelHolder = arrayOfNulls<Any>(1)
        decodeString(
            (android.os.Process.getElapsedCpuTime().compareTo(0L) + 55807).toChar(),
            KeyEvent.getModifierMetaStateMask().toByte() + 520,
            6 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            eventLabelHolder
        )
        val eventLabel = (eventLabelHolder[0] as String).intern()
        // The final report carries the action names, one decoded label both alone and in a
        // one-element list, camera info, device state and session config, stamped with
        // sessionStart.
        EventReporter.report(
            sessionType,
            SessionEvent.Data(
                actions = actionNames,
                label = eventLabel,
                labels = labelList,
                cameraInfo = cameraInfo,
                deviceState = deviceState,
                cameraMetaChanged = cameraMetaChanged,
                sessionConfig = sessionConfig,
            ),
            sessionStart
        )
    }

    /**
     * Builds the OzVideo for the current step from the path, checksum, content digest and current
     * timestamp, and without an action the tag falls back to Blank.
     */
    private fun createVideoMedia(file: File): OzAbstractMedia {
        val action = currentAction()
        val ozMediaTag = action?.ozMediaTag ?: OzMediaTag.Blank
        val path = file.absolutePath
        val hashKey = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
            194 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            KeyEvent.keyCodeFromString("") + 7,
            hashKey
        )
        val hash = file.checksum((hashKey[0] as String).intern())
        val hev = file.contentDigest()
        val timestamp = Date().toTimestamp()

        val ozVideo = OzAbstractMedia.OzVideo(
            ozMediaTag = ozMediaTag,
            path = path,
            hash = hash,
            hev = hev,
            timestamp = timestamp,
        )

        // Any exception during frame extraction or caching is swallowed, and the plain video is
        // returned instead.
        return runCatching {
            // runCatching is inline, so this return leaves createVideoMedia directly with a video
            // that has no params.
            val provider = frameTimeProvider ?: return ozVideo
            val frameTime = provider.frameTimeMs()
            val retriever = MediaMetadataRetriever()
            val bmp = try {
                retriever.setDataSource(file.absolutePath)
                val duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L // mS
                // Milliseconds are scaled to microseconds and clamped to the clip length. For
                // example, frame time 1500 ms and duration 1200 ms give min(1,500,000, 1,200,000)
                // = 1,200,000 µs. A missing duration counts as 0, so time 0 is requested.
                retriever.getFrameAtTime(min(frameTime * 1000, duration * 1000))
            } finally {
                // Sits in finally so the retriever is freed even when setDataSource or frame
                // extraction throws.
                retriever.release()
            }
            if (bmp != null) {
                // Only a non-null frame is cached, and the result becomes the params of a copied
                // video.
                return ozVideo.copy(params = MediaFileUtils.saveBitmapToCache(appContext, bmp))
            }
            ozVideo
        }.getOrDefault(ozVideo)
    }

    /**
     * Clears the SDK-wide cancelable if it still belongs to this session, then cancels the capture
     * and the pending request.
     */
    override fun release() {
        // For example, counterSeed 0 gives step 17, which is stored as 17 in counterState, so the
        // odd branch runs.
        val step = counterSeed + 17
        counterState = step % 128
        val current = if (step % 2 == 0) {
            val reference = OzLivenessSDK.currentLivenessCancelable
            // Even counter values end here with an ArithmeticException.
            72 / 0
            reference?.get()
        } else {
            OzLivenessSDK.currentLivenessCancelable?.get()
        }
        // A slot holding another session's cancelable is left untouched.
        if (current == cancelable) OzLivenessSDK.currentLivenessCancelable = null

        // Each cancel runs in its own try, so a failure in the capture cancel still lets the
        // pending request be cancelled.
        listOf<() -> Unit>(
            { captureCancelable(this)?.cancel() },
            { pendingRequest(this)?.cancel() },
        ).forEach {
            try {
                it()
            } catch (e: Exception) {
                // The failure is logged under logTag as a decoded prefix plus the exception
                // message, which prints as null when there is none.
                val errorPrefix = arrayOfNulls<Any>(1)
                decodeString(
                    (Color.red(0) + 47028).toChar(),
                    SystemClock.elapsedRealtime().compareTo(0L) + 623,
                    24 - KeyEvent.normalizeMetaState(0),
                    errorPrefix
                )
                EventReporter.dispatch(
                    arrayOf<Any?>(logTag, (errorPrefix[0] as String).intern() + e.message),
                    852928641,
                    -852928641,
                    System.currentTimeMillis().toInt()
                )
                // Skips the counter update for this entry only, and the loop goes on to the next
                // cancel.
                return@forEach
            }
            // Runs only after a cancel call returns normally, and with counterSeed 0 it stores 19.
            counterState = (counterSeed + 19) % 128
        }
    }
}
