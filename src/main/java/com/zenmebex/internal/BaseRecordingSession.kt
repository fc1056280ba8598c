/*
 * Turns a finished recording and recording errors into log lines, analytics events and status
 * codes for the liveness flow. readFileInfo reads a file's metadata with MediaMetadataRetriever
 * and MediaExtractor, builds a FileInfo, logs a one-line summary and sends a FILE_INFO event
 * carrying the action names, the action at this session's index and the session info a subclass
 * supplies. onError logs the message with its stack trace, hands the error to the SDK-wide error
 * callback and reports a status code through the status callback. The companion's counters
 * flowIndex and flowParity are shared by every instance and stepped on several branches of these
 * methods.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonObject
import com.zenmebex.internal.DeviceInfoCollector as DeviceInfo
import com.zenmebex.internal.ErrorMapping.gson
import com.zenmebex.internal.performReceiveContent as Diagnostics
import com.zenmebex.internal.LivenessFlowBase.Companion.decodeString
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File

/**
 * Subclasses supply buildSessionInfo and fill actions; index picks which entry of actions this
 * session's file belongs to.
 */
abstract class BaseRecordingSession(
    private val statusCallback: CameraModule.Callback,
    private val config: OzConfig,
    private val logTag: String,
    private val eventLogger: EventLogger,
    private val index: Int,
    appContext: Context,
    sessionMode: SessionMode,
    cancelable: Cancelable,
) : BaseLivenessSession(appContext, config, sessionMode, logTag, cancelable), VideoRecorder.Listener {

    private var stateCode: Int = 0
    /**
     * Starts empty, so an event sent before it is set has no action names and a null action name.
     */
    override var actions: List<OzAction> = emptyList()

    /** What the FILE_INFO event says of the session the file belongs to. */
    protected abstract fun buildSessionInfo(): JsonObject

    // Reads the metadata of a recorded file, logs it and reports it; null when anything fails.
    private fun readFileInfo(file: File): AnalyticsEvent.Data.FileInfo? {
        val i = 2 % 2
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val extractor = MediaExtractor()
        // Any exception thrown inside this block makes the result a failure and the method return
        // null. Examples are an unreadable file, a file with no tracks, or a missing format key.
        // If the failure comes before sendEvent, no event is sent.
        val result = runCatching {
            val checksum = file.checksum()
            mediaMetadataRetriever.setDataSource(file.absolutePath)
            val durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A missing duration counts as 0. A non-numeric one makes toLong throw, which fails
            // the whole block rather than giving 0.
            val duration = if (durationText != null) durationText.toLong() else 0L
            val bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            // The frame-count key exists only from API 28. On older devices, or when the value is
            // missing or not a number, the count is 0, and toIntOrNull keeps that case from
            // failing.
            val frameCount =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                        ?.toIntOrNull()
                        ?: 0
                } else {
                    0
                }
            // File.length returns 0 for a file that does not exist, so a missing file reaches
            // setDataSource before anything fails.
            val fileSize = file.length() // size in bytes

            extractor.setDataSource(file.absolutePath)
            // Only track 0 is examined, so both format integers below describe whatever track the
            // container lists first.
            val format: MediaFormat = extractor.getTrackFormat(0)
            // the format keys are embedded strings decoded at run time
            val c = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36824).toChar()
            val minVolume = AudioTrack.getMinVolume()
            val i1 = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 396
            val i2 = 7 - (ViewConfiguration.getTapTimeout() shr 16)
            val os = arrayOfNulls<Any>(1)
            decodeString(c, i1, i2, os)
            // MediaFormat.getInteger throws when the key is absent or not an integer, which ends
            // the block with a null result.
            val firstFormatValue: Int = format.getInteger((os[0] as String).intern())
            val c1 = (61499 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
            val i3 = TextUtils.indexOf("", '0', 0) + 404
            val i4 = 5 - ExpandableListView.getPackedPositionGroup(0L)
            val os1 = arrayOfNulls<Any>(1)
            decodeString(c1, i3, i4, os1)
            val secondFormatValue: Int = format.getInteger((os1[0] as String).intern())

            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val c2 = (elapsedCpuTime.compareTo(0L) + 13082).toChar()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val i5 = currentThreadTimeMillis.compareTo(-1L) + 407
            val i6 = 3 - View.MeasureSpec.makeMeasureSpec(0, 0)
            val os2 = arrayOfNulls<Any>(1)
            decodeString(c2, i5, i6, os2)
            // The duration is in milliseconds. A 5230 ms file gives "5230" followed by the decoded
            // suffix.
            val durationEntry = duration.toString() + (os2[0] as String).intern()
            val deviceSummary = DeviceInfo.summary()
            // The arguments are positional, so their order must match FileInfo's constructor.
            val fileInfo = AnalyticsEvent.Data.FileInfo(
                bitrate,
                durationEntry,
                deviceSummary,
                frameCount,
                firstFormatValue,
                secondFormatValue,
                fileSize,
            )

            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val c3 = (1 - globalActionKeyTimeout.compareTo(0L)).toChar()
            val i7 = Color.alpha(0) + 411
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val i8 = 28 - elapsedRealtime.compareTo(0L)
            val os3 = arrayOfNulls<Any>(1)
            decodeString(c3, i7, i8, os3)
            // The log line is built as head, then the file name, a text, the exists flag, another
            // text, the size in KB and a closing text.
            val head = (os3[0] as String).intern()
            val name = file.name
            val c4 = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
            val i9 = (KeyEvent.getMaxKeyCode() shr 16) + 231
            val i10 = 8 - KeyEvent.getDeadChar(0, 0)
            val os4 = arrayOfNulls<Any>(1)
            decodeString(c4, i9, i10, os4)
            val afterName = (os4[0] as String).intern()
            val exists = file.exists()
            val c5 = View.resolveSizeAndState(0, 0, 0).toChar()
            val i11 = -16776977 - Color.rgb(0, 0, 0)
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val i12 = 8 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
            val os5 = arrayOfNulls<Any>(1)
            decodeString(c5, i11, i12, os5)
            val afterExists = (os5[0] as String).intern()
            // Integer division truncates: 1536 bytes gives 1, and any file under 1024 bytes shows
            // 0.
            val sizeInKb = file.length() / 1024
            val c6 = (android.os.Process.getGidForName("") + 1).toChar()
            val i13 = 246 - TextUtils.indexOf("", "")
            val i14 = 3 - ExpandableListView.getPackedPositionGroup(0L)
            val os6 = arrayOfNulls<Any>(1)
            decodeString(c6, i13, i14, os6)
            EventLogger.dispatchLog(
                arrayOf<Any?>(logTag, head + name + afterName + exists + afterExists + sizeInKb + (os6[0] as String).intern()),
                852928641,
                -852928641,
                System.currentTimeMillis().toInt(),
            )

            val eventType = AnalyticsEvent.Type.FILE_INFO
            val actionNames = actions.map { it.name }
            // The two constants sum to 3, the only pair dispatch accepts. It returns
            // actions[index], or null when index is outside the list.
            val action = dispatch(
                arrayOf<Any?>(this),
                -2083424336,
                2083424339,
                System.identityHashCode(this),
            ) as OzAction?
            val actionName = action?.name
            val sessionInfo = buildSessionInfo()
            // FileInfo is turned into a JSON tree with the shared Gson instance, so the event
            // carries its fields as JSON while the method returns the object itself.
            val fileInfoJson: JsonObject = gson().toJsonTree(fileInfo).asJsonObject
            EventLogger.sendEvent(
                eventType,
                AnalyticsEvent.Data(
                    actionNames,
                    actionName,
                    sessionInfo,
                    fileInfo = fileInfoJson,
                    checksum = checksum,
                ),
            )

            // Reached only when every step, including sendEvent, has succeeded.
            fileInfo
        }
        // Both are released here, after every step, whether one of them threw or not.
        mediaMetadataRetriever.release()
        extractor.release()
        // The counters move only when the block failed.
        if (result.isFailure) {
            val i1 = flowIndex + 97
            flowParity = i1 % 128
            val i2 = i1 % 2
        }
        return result.getOrNull()
    }

    // Logs the error, forwards it to the SDK error callback and reports the recording status.
    override fun onError(error: Throwable) {
        val i = 2 % 2
        val builder = StringBuilder()
        // A null message becomes empty, so the text still starts with a newline before the stack
        // frames.
        var message = error.message
        if (message == null) {
            val i1 = flowParity + 117
            flowIndex = i1 % 128
            if (i1 % 2 != 0) {
                val i2 = 55 / 1
            }
            message = ""
        }
        val builder1 = builder.append(message).append('\n')
        val stackTrace = error.stackTrace
        val c = (TextUtils.lastIndexOf("", '0', 0, 0) + 64704).toChar()
        val i1 = View.MeasureSpec.getSize(0) + 438
        val i2 = 1 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
        val os1 = arrayOfNulls<Any>(1)
        decodeString(c, i1, i2, os1)
        // The text is the message, a newline, then every stack frame joined with the decoded
        // separator.
        val text = builder1.append(stackTrace.joinToString((os1[0] as String).intern())).toString()
        EventLogger.dispatchLog(
            arrayOf<Any?>(logTag, text),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt(),
        )

        // The same text goes both to the static log and to this session's EventLogger instance.
        eventLogger.write(text)
        // The SDK error callback runs before the status is reported; when none is set, the call is
        // skipped.
        OzLivenessSDK.config.livenessErrorCallback?.onError(error)

        var status: Int
        // Status 5 is chosen only for an IllegalStateException whose message contains the decoded
        // text; every other error reports status 3.
        if (error is IllegalStateException) {
            val message1 = error.message
            if (message1 != null) {
                val c1 = (46660 - TextUtils.getCapsMode("", 0, 0)).toChar()
                val i4 = 439 - Drawable.resolveOpacity(0, 0)
                val i5 = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 12
                val os2 = arrayOfNulls<Any>(1)
                decodeString(c1, i4, i5, os2)
                if (message1.contains((os2[0] as String).intern())) {
                    var i6 = flowIndex
                    val i7 = i6 + 31
                    flowParity = i7 % 128
                    run {
                        i6 += 81
                        flowParity = i6 % 128
                        val i8 = i6 % 2
                        status = OzLivenessResultCode.VIDEO_RECORD_ERROR
                        val message2 = error.message
                        // The message is non-null on this branch, so the class-name fallback never
                        // applies here.
                        statusCallback.onEvent(status, null, message2 ?: error::class.java.simpleName)
                        // Returning here means each onError call sends exactly one status event,
                        // never both codes.
                        return
                    }
                }
            }
        }
        val i4 = flowParity + 29
        flowIndex = i4 % 128
        val i5 = i4 % 2
        status = OzLivenessResultCode.ERROR
        val message1 = error.message
        // For a RuntimeException with no message, this reports ERROR with the text
        // "RuntimeException".
        statusCallback.onEvent(status, null, message1 ?: error::class.java.simpleName)
    }

    companion object {
        // counters kept by the branch-parity checks
        private var flowIndex: Int = 0
        private var flowParity: Int = 0

        /** The class's member dispatcher: a + b = 3 is the current action. */
        @JvmStatic
        private fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any? {
            // args[0] must be a BaseRecordingSession, or the cast throws ClassCastException before
            // a and b are checked.
            val session = args[0] as BaseRecordingSession
            // Any pair whose sum is not 3 throws IllegalArgumentException.
            if (a + b != 3) throw IllegalArgumentException()
            return session.actions.getOrNull(session.index)
        }

        /**
         * Sends the fixed code 201 to Diagnostics.report; neither argument changes what is
         * reported.
         */
        private fun reportStatus(l: Long, l1: Long) {
            Diagnostics.report(201)
        }

        /**
         * Static entry point for sendSessionInfo. It is followed only when marker is null; mask
         * bit 0x80 decides whether recordTimeout is passed or replaced by null.
         */
        @JvmStatic
        fun sendSessionInfoWithDefaults(
            session: BaseRecordingSession,
            context: Context,
            brightness: Int,
            viewSize: SizeF,
            histogramRGBData: FloatArray,
            currentScreenSize: Size,
            supportedPreviewSize: Array<Size>,
            isMirrored: Boolean,
            recordTimeout: Long?,
            mask: Int,
            marker: Any?,
        ) {
            val i2 = 2 % 2
            val i3 = flowParity + 123
            flowIndex = i3 % 128
            val i4 = i3 % 2
            if (marker == null) {
                // With mask 0x80 the timeout arrives as null. With mask 0x7F, where bit 0x80 is
                // clear, recordTimeout is passed as given.
                session.sendSessionInfo(
                    context,
                    brightness,
                    viewSize,
                    histogramRGBData,
                    currentScreenSize,
                    supportedPreviewSize,
                    isMirrored,
                    if ((mask and 0x80) != 0) null else recordTimeout,
                )
                val i5 = flowParity + 105
                flowIndex = i5 % 128
                val i6 = i5 % 2
                return
            }
            // Any non-null marker skips sendSessionInfo entirely and throws
            // UnsupportedOperationException carrying the decoded message.
            val c = Color.argb(0, 0, 0, 0).toChar()
            val i5 = 524 - ImageFormat.getBitsPerPixel(0)
            val minVolume = AudioTrack.getMinVolume()
            val i6 = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 99
            val os = arrayOfNulls<Any>(1)
            decodeString(c, i5, i6, os)
            val s = (os[0] as String).intern()
            throw UnsupportedOperationException(s)
        }
    }
}
