/*
 * Drives the camera preview and video recording for a liveness check on top of CameraX.
 * attachPreview switches the layout to a PreviewView and binds a Preview use case for the front or
 * back lens, or reports a result code when no such camera exists. startRecording creates a cache
 * video file, builds the frame encoder at the preview size on first use, and stores the session it
 * starts in request, guarded by the isRecording flag. stopRecording and cancelRecording stop that
 * session and clear the flag, but only the stop path calls onRecordingStopped. Log messages and
 * reflectively invoked method names are built at run time by the companion and StopTaskStrings
 * decoders, which resolve their helper methods once through a shared method cache.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.zenmebex.internal.EventLogger as EventLog
import com.zenmebex.internal.CameraModule.Controller as BaseCameraRecorder
import com.zenmebex.internal.FrameEncoder as VideoEncoder
import com.zenmebex.internal.ReflectionCache as RuntimeLoader
import com.zenmebex.internal.SdkLogger as LoggingSettings
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Looks up a cached reflective method (resolving and caching it on first use) and invokes it statically,
 * rethrowing the underlying cause of any failure.
 */
private inline fun callCached(key: Int, args: Array<out Any?>, resolve: () -> Method): Any? =
    try {
        // The cache is keyed by the caller's integer, so each call site passes a fixed key and
        // resolve runs only on a miss. The cast assumes that whatever is stored under a key is a
        // Method.
        val method = (RuntimeLoader.methodCache.get(key)
            ?: resolve().also { RuntimeLoader.methodCache.put(key, it) }) as Method
        // A null receiver means the resolved method must be static. The spread passes args as
        // separate parameters.
        method.invoke(null, *args)
    } catch (e: Throwable) {
        // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
        // rethrowing the cause surfaces the target's own exception. Failures with no cause, such
        // as a failed lookup, are rethrown as they are.
        throw e.cause ?: e
    }

/**
 * The constructor is private, so instances come only from Factory.create, which leaves config at
 * its SDK-wide default. The session, preview size and recording flag below belong to each
 * instance, while the decoder tables and keys in the companion are shared by all instances.
 */
class CameraXRecorder private constructor(
    listener: CameraModule.Callback,
    private val scope: CoroutineScope,
    logging: LoggingSettings,
    private val config: OzConfig = OzLivenessSDK.config,
) : BaseCameraRecorder(listener, scope, config, logging) {

    companion object Factory {
        /**
         * This mask is XORed with table entries, and with the index and offset keys, whenever
         * decodeString derives a length, a position or a character value.
         */
        private const val KEY = 0x3bccfe5213087a54L

        /**
         * This is mutable shared decoder state. The keys are either passed to reflective helpers
         * as they are or unmasked with KEY. decodeString reads from encodedBytes, or from
         * encodedShorts when the byte table is null.
         */
        private var decodeIndexKey = -1269245145
        private var decodeOffsetKey = 319322674
        private var decodeStepKey = 1567595447
        private var encodedBytes: ByteArray? = byteArrayOf()
        private var encodedShorts: ShortArray? = null
        private var charKey = -5918017863218976009L
        private var nameBytes: ByteArray? = byteArrayOf()

        /**
         * This is the only way to build a recorder, and it relies on the default config parameter.
         */
        fun create(
            listener: CameraModule.Callback,
            scope: CoroutineScope,
            logging: LoggingSettings,
        ): CameraXRecorder = CameraXRecorder(listener, scope, logging)

        /** Stores the encoder session or returns the recording flag, depending on the selector arguments. */
        @JvmStatic
        fun dispatch(args: Array<out Any?>, selector: Int, mask: Int, salt: Int): Any? {
            // The arithmetic below reduces to selector + mask. Expanding the complements gives
            // -500(s+m) + 501((m and not s) + (s and not m) + 2(s and m)), which equals s+m, and
            // salt cancels out. A sum of 1 therefore reads the flag, and any other sum stores the
            // session. For example, finishRecordingTask passes -889726373 and 889726373 (sum 0,
            // store), then 1634605225 and -1634605224 (sum 1, read). Int overflow does not matter,
            // because the identity holds modulo 2^32.
            val notMask = mask.inv()
            val notSelector = selector.inv()
            return if (selector * -500 + mask * -500 +
                ((notMask or selector).inv() or (notSelector or mask or salt).inv()) * 501 +
                (notMask or notSelector).inv() * 1002 +
                (notSelector or salt.inv() or mask).inv() * 501 != 1
            ) storeRequest(args) else readRecordingFlag(args)
        }

        /**
         * Expects the recorder in args[0] and a session or null in args[1]. Passing null clears
         * the stored session.
         */
        private fun storeRequest(args: Array<out Any?>): Any? {
            val recorder = args[0] as CameraXRecorder
            recorder.request = args[1] as VideoEncoder.Session?
            return null
        }

        /**
         * Returns the AtomicBoolean itself rather than its current value, so callers can change
         * the flag through the result.
         */
        private fun readRecordingFlag(args: Array<out Any?>): Any? =
            (args[0] as CameraXRecorder).isRecording

        /** Decodes an obfuscated string from the encoded tables. */
        private fun decodeString(shift: Short, step: Int, start: Int, mask: Byte, offset: Int): String {
            // The length comes from a reflective helper applied to start and decodeOffsetKey; a
            // result of -1 makes the method derive the length from the tables instead. Characters
            // are then built by walking the table backwards. Each character is the previous one
            // plus a masked table value, so the order of the steps below decides the output.
            val state = ShortCipherState()
            val builder = StringBuilder()
            val offsetKey = decodeOffsetKey
            var length = callCached(-1896369378, arrayOf<Any?>(start, offsetKey)) {
                val type = RuntimeLoader.loadClass(
                    (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                    Color.argb(0, 0, 0, 0) + 3546,
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 40,
                ) as Class<*>
                type.getMethod(decodeName(0, 0, 1), Int::class.java, Int::class.java)
            } as Int
            // fromTable records whether the length had to be derived. It also adds one to the
            // starting index further down.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                val source = encodedBytes
                var table: ByteArray? = source
                if (source != null) {
                    // Each byte is mapped through a reflective helper into a new array. The mapped
                    // copy only decides whether this path is taken, because the length below is
                    // read from encodedBytes again.
                    val decoded = ByteArray(source.size)
                    var i = 0
                    while (i < source.size) {
                        decoded[i] = callCached(853553010, arrayOf<Any?>(source[i].toInt())) {
                            val type = RuntimeLoader.loadClass(
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 41965).toChar(),
                                3391 - KeyEvent.getDeadChar(0, 0),
                                View.resolveSize(0, 0) + 54,
                            ) as Class<*>
                            type.getMethod(decodeName(0, 0, 0), Int::class.java)
                        } as Byte
                        i++
                    }
                    table = decoded
                }
                if (table != null) {
                    val original = encodedBytes
                    val indexKey = decodeIndexKey
                    // The position of the length entry comes from the same cached helper, this
                    // time called with offset and decodeIndexKey.
                    val index = callCached(-1896369378, arrayOf<Any?>(offset, indexKey)) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val type = RuntimeLoader.loadClass(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            3546 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            40 - ExpandableListView.getPackedPositionGroup(0L),
                        ) as Class<*>
                        type.getMethod(decodeName(0, 0, 1), Int::class.java, Int::class.java)
                    } as Int
                    // The length is the unmasked table byte plus the unmasked offset key,
                    // truncated back to a signed byte. It therefore lies between -128 and 127, and
                    // a non-positive result produces an empty string.
                    length = ((original!![index].toLong() xor KEY).toInt().toByte() +
                        (decodeOffsetKey.toLong() xor KEY).toInt()).toByte().toInt()
                } else {
                    // Short-table variant: the entry sits at offset plus the unmasked index key,
                    // and the sum is truncated to a short.
                    length = ((encodedShorts!![offset + (decodeIndexKey.toLong() xor KEY).toInt()].toLong() xor KEY)
                        .toInt().toShort() + (decodeOffsetKey.toLong() xor KEY).toInt()).toShort().toInt()
                }
            }
            // Non-positive lengths skip decoding entirely and return the empty builder.
            if (length > 0) {
                // The start index points at the last entry of the run. The loop below walks it
                // downward with index--.
                state.index = offset + length - 2 + (decodeIndexKey.toLong() xor KEY).toInt() +
                    (if (fromTable == 0) 0 else 1)
                val stepKey = decodeStepKey
                // The helper receives the shared state and the builder. The first character
                // appended is whatever state.current holds after this call.
                val result = callCached(-1421291142, arrayOf<Any?>(state, step, stepKey, builder)) {
                    val type = RuntimeLoader.loadClass(
                        View.combineMeasuredStates(0, 0).toChar(),
                        KeyEvent.getModifierMetaStateMask().toByte() + 133,
                        View.resolveSizeAndState(0, 0, 0) + 71,
                    ) as Class<*>
                    type.getMethod("", Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                }
                (result as StringBuilder).append(state.current)
                // Every later character is computed relative to previous, so previous must be set
                // before the loop starts.
                state.previous = state.current
                val source = encodedBytes
                var table: ByteArray? = source
                if (source != null) {
                    val decoded = ByteArray(source.size)
                    for (i in source.indices) {
                        // As in the first table pass, this copy only serves to choose between the
                        // byte table and the short table.
                        decoded[i] = (source[i].toLong() xor KEY).toInt().toByte()
                    }
                    table = decoded
                }
                val fromBytes = if (table != null) 1 else 0
                state.position = 1
                // Counting starts at 1 because the first character was already appended above.
                while (state.position < length) {
                    if (fromBytes != 0) {
                        val value = (encodedBytes!![state.index--].toLong() xor KEY).toInt().toByte()
                        // Worked example: with previous code 100, table value 5, shift 2 and mask
                        // 0, the new code is 100 + ((5 + 2) xor 0) = 107. The sum with shift is
                        // truncated to a signed byte before the XOR.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // The short path applies the same rule with 16-bit truncation.
                        val value = (encodedShorts!![state.index--].toLong() xor KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            return builder.toString()
        }

        /** Decodes an obfuscated string character by character. */
        private fun decodeChars(text: String, key: Int): String {
            // Runs two passes over text. The first pass turns each character into a long through a
            // reflective helper and XORs it with charKey XOR a constant; the second pass narrows
            // each long to a char. Both loops rely on the reflective call with (state, state) to
            // advance state.index, since nothing else in them changes it.
            val chars = text.toCharArray()
            val state = CharCipherState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val c = chars[state.index]
                val value = callCached(-658668081, arrayOf<Any?>(c.code, state, state)) {
                    val minVolume = AudioTrack.getMinVolume()
                    val type = RuntimeLoader.loadClass(
                        (45839 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                        1106 - View.combineMeasuredStates(0, 0),
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 66,
                    ) as Class<*>
                    type.getMethod(decodeName(0, 0, 0x10), Int::class.java, Any::class.java, Any::class.java)
                } as Long
                // Only the low 16 bits survive the later toInt().toChar(), so higher bits of the
                // mask have no effect on the output.
                values[position] = value xor (charKey xor 0x208eca8cbd371477L)
                callCached(-862210431, arrayOf<Any?>(state, state)) {
                    val type = RuntimeLoader.loadClass(
                        (51091 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                        ExpandableListView.getPackedPositionGroup(0L) + 2896,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 78,
                    ) as Class<*>
                    type.getMethod(decodeName(0, 0, 0xe), Any::class.java, Any::class.java)
                }
            }
            val out = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                out[state.index] = values[state.index].toInt().toChar()
                callCached(-862210431, arrayOf<Any?>(state, state)) {
                    val type = RuntimeLoader.loadClass(
                        (TextUtils.lastIndexOf("", '0') + 51091).toChar(),
                        Color.alpha(0) + 2896,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 78,
                    ) as Class<*>
                    type.getMethod(decodeName(0, 0, 0xe), Any::class.java, Any::class.java)
                }
            }
            return String(out)
        }

        /** Decodes the name of a reflectively called method. */
        private fun decodeName(offset: Int, length: Short, seed: Short): String {
            // Produces length*2+1 bytes. The first byte is 120 - seed, and each following byte
            // subtracts the next table byte from the running value, reading from index 4 -
            // offset*3 onward. A zero length returns after the first byte without touching the
            // table. ISO-8859-1 maps each byte to one char, so values wrap into 0..255.
            val last = length * 2
            val bytes = nameBytes
            var value = 120 - seed
            var index = 4 - offset * 3
            val out = ByteArray(last + 1)
            var position = 0
            // A null table instead sets the starting value to last minus index and moves the index
            // forward by one.
            if (bytes == null) {
                val next = index + 1
                value = -index + last
                index = next
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = bytes!![index]
                position++
                index++
                value = -b + value
            }
        }
    }

    /**
     * This single worker thread runs the camera-provider future's listener before launchCamera
     * hands the work off to the main dispatcher.
     */
    private val thread = Executors.newSingleThreadExecutor()
    /**
     * The encoder reads this value only once, when recording is first accessed, so a later change
     * would not resize an encoder that already exists.
     */
    private var previewSize: Size = Size(640, 480)
    private var captureSize: Size? = null
    /**
     * Holds the session for the current recording and is null when idle. cancelRecording clears it
     * directly, and finishRecordingTask clears it through dispatch.
     */
    private var request: VideoEncoder.Session? = null

    /**
     * Volatile, so a value written through setActive on one thread is seen by isActive on another.
     */
    @Volatile
    private var active: Boolean = false

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isActive() = active

    override fun getCaptureSize(): Size? = captureSize

    /** Encoder for the recorded video, created on first use with the current preview size. */
    private val recording: Lazy<VideoEncoder> = lazy {
        // The encoder is built at most once per recorder and reused for every recording. The false
        // flag and frameHandler() are passed straight through to the encoder.
        VideoEncoder(
            previewSize.width,
            previewSize.height,
            config,
            false,
            frameHandler(),
        )
    }

    /**
     * Gates start and stop: startRecording begins nothing new while the flag is set, and
     * stopRecording returns early while it is clear.
     */
    private val isRecording = AtomicBoolean(false)

    override fun startRecording() {
        // Only an idle recorder starts a new session. The closing log call after this block runs
        // on every call.
        if (!isRecording.get()) {
            val maxVolume = AudioTrack.getMaxVolume()
            EventLog.dispatch(
                arrayOf<Any?>(
                    decodeString(
                        (ViewConfiguration.getTouchSlop() shr 8).toShort(),
                        -1315430804 - TextUtils.getTrimmedLength(""),
                        -103 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        ((ViewConfiguration.getJumpTapTimeout() shr 16) + 33).toByte(),
                        1487888013 - ExpandableListView.getPackedPositionType(0L),
                    ).intern(),
                    decodeString(
                        (-1 - Process.getGidForName("")).toShort(),
                        Gravity.getAbsoluteGravity(0, 0) - 1315430768,
                        -102 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        (-45 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toByte(),
                        Color.alpha(0) + 1487888026,
                    ).intern(),
                ),
                852928641,
                -852928641,
                System.currentTimeMillis().toInt()
            )

            // Taken before the file is created and the encoder started, so the recorded start time
            // comes before the work done below.
            val startTime = System.currentTimeMillis()
            // The file name is a random UUID followed by a decoded suffix, so each recording gets
            // a fresh cache file.
            val video = MediaFileUtils.createCacheFile(
                appContext(),
                UUID.randomUUID().toString() + decodeString(
                    (ViewConfiguration.getPressedStateDuration() shr 16).toShort(),
                    -1315430838 - ExpandableListView.getPackedPositionChild(0L),
                    -104 - KeyEvent.getModifierMetaStateMask().toByte(),
                    (TextUtils.getCapsMode("", 0, 0) + 74).toByte(),
                    1487888060 - (Process.myTid() shr 22),
                ).intern(),
            )
            // The file is registered before the encoder starts writing to it.
            registerVideoFile(video)

            // The first access builds the encoder from previewSize.
            val encoder = recording.value
            val bitrate = config.bitrate
            // Passes the encoder, the target file, the bitrate, 30, the orientation in degrees and
            // this recorder. The returned session is kept so it can be stopped later.
            request = VideoEncoder.dispatch(
                arrayOf<Any?>(
                    encoder,
                    video,
                    bitrate,
                    30,
                    currentOrientation().degrees,
                    this,
                ),
                -1570679523,
                1570679524,
                bitrate,
            ) as VideoEncoder.Session?

            isRecording.set(true)

            // The flag is set only after the session is stored, so a stop request arriving before
            // this point returns early.
            setStartedAt(startTime)
        }
        EventLog.dispatch(
            arrayOf<Any?>(
                decodeString(
                    TextUtils.getOffsetAfter("", 0).toShort(),
                    -1315430803 - SystemClock.uptimeMillis().compareTo(0L),
                    Process.getElapsedCpuTime().compareTo(0L) - 104,
                    ((ViewConfiguration.getJumpTapTimeout() shr 16) + 33).toByte(),
                    Color.alpha(0) + 1487888013,
                ).intern(),
                decodeChars("", 54450 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).intern(),
            ),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )
    }

    override fun cancelRecording() {
        // Failures while stopping are swallowed so the fields below are always reset. Unlike
        // stopRecording, this makes no onRecordingStopped call.
        runCatching { request?.stop() }
        request = null
        isRecording.set(false)
    }

    override fun stopRecording(
        notifyCallback: Boolean,
        output: String
    ) {
        // There is nothing to finish unless a recording was started.
        if (!isRecording.get()) return

        // Both branches run the same work and differ only in notifying the watcher and in how
        // failures are handled.
        val task: () -> Unit = { finishRecordingTask(output) }

        if (!notifyCallback) {
            // Without notification, a failure goes to this recorder's ErrorHandler onError.
            try {
                task()
            } catch (e: Exception) {
                (this as ErrorHandler).onError(e)
            }
        } else {
            try {
                // The watcher, if present, hears of the stop before the session is finished. A
                // failure in either step is logged with the exception message and is not rethrown.
                recordingWatcher()?.onStopRequested()
                task()
            } catch (e: Exception) {
                EventLog.dispatch(
                    arrayOf<Any?>(
                        decodeString(
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toShort(),
                            -1315430803 - ViewConfiguration.getScrollFriction().let {
                                if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1
                            },
                            -103 - Color.green(0),
                            (TextUtils.getCapsMode("", 0, 0) + 33).toByte(),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 1487888013,
                        ).intern(),
                        decodeString(
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toShort(),
                            -1315430782 - (ViewConfiguration.getEdgeSlop() shr 16),
                            -104 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                            ((ViewConfiguration.getMaximumFlingVelocity() shr 16) - 79).toByte(),
                            1487888063 - TextUtils.lastIndexOf("", '0'),
                        ).intern() + e.message,
                    ),
                    852928641,
                    -852928641,
                    System.currentTimeMillis().toInt()
                )
            }
        }
    }

    /**
     * Stops the session, clears it and the recording flag through dispatch, then reports the
     * output path. The flag is cleared before onRecordingStopped, so a repeated stopRecording made
     * from that callback returns early.
     */
    private fun finishRecordingTask(str: String) {

        EventLog.dispatch(
            arrayOf<Any?>(
                StopTaskStrings.decode(
                    (19528 - KeyEvent.keyCodeFromString("")).toChar(),
                    Process.myTid() shr 22,
                    13 - Drawable.resolveOpacity(0, 0),
                ).intern(),
                StopTaskStrings.decode(
                    (SystemClock.elapsedRealtime().compareTo(0L) - 1).toChar(),
                    MotionEvent.axisFromString("") + 14,
                    34 - Process.getElapsedCpuTime().compareTo(0L),
                ).intern(),
            ),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )

        // Failures while stopping are ignored so the clean-up below still runs.
        runCatching { request?.stop() }

        // In this first call the selector and mask sum to 0, so dispatch stores null as the
        // session. In the next call the pair sums to 1, so dispatch returns the AtomicBoolean,
        // which is then cleared.
        dispatch(arrayOf<Any?>(
            this,
            null,
        ), -889726373, 889726373, System.currentTimeMillis().toInt())

        (dispatch(arrayOf<Any?>(
            this,
        ), 1634605225, -1634605224, System.currentTimeMillis().toInt()) as AtomicBoolean).set(false)

        EventLog.dispatch(
            arrayOf<Any?>(
                StopTaskStrings.decode(
                    (19529 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar(),
                    TextUtils.indexOf("", '0') + 1,
                    KeyEvent.getModifierMetaStateMask().toByte() + 14,
                ).intern(),
                StopTaskStrings.decode(
                    (47423 - MotionEvent.axisFromString("")).toChar(),
                    TextUtils.indexOf("", '0', 0, 0) + 47,
                    TextUtils.lastIndexOf("", '0') + 33,
                ).intern(),
            ),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )

        // The path given to stopRecording is passed to the base class only after the session has
        // stopped.
        onRecordingStopped(str)
    }

    /**
     * The lifecycleOwner argument must also implement LifecycleOwner, because launchCamera casts
     * it when binding.
     */
    override fun attachPreview(binding: State, lifecycleOwner: Context) {
        // Only the PreviewView shows the CameraX stream, so the texture view is hidden.
        binding.textureView.visibility = View.GONE
        binding.previewView.visibility = View.VISIBLE
        startCamera(binding.previewView, lifecycleOwner)
    }

    private fun startCamera(preview: PreviewView, lifecycleOwner: Context) {
        val startLifecycle = System.currentTimeMillis()
        val provider = ProcessCameraProvider.getInstance(lifecycleOwner)
        // The listener fires once the provider future has completed, and it runs on the recorder's
        // own thread.
        provider.addListener({
            launchCamera(preview, lifecycleOwner, startLifecycle, provider)
        }, thread)
    }

    private fun launchCamera(
        preview: PreviewView, lifecycleOwner: Context, startLifecycle: Long,
        future: ListenableFuture<ProcessCameraProvider>,
    ) {
        // CameraX requires binding on the main thread. future.get() does not block here, because
        // this code only runs after the future has completed.
        scope.launch(Dispatchers.Main) {
            val provider = future.get()

            // useMainCamera selects the back lens; otherwise the front lens is used.
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(
                    if (config.useMainCamera) CameraSelector.LENS_FACING_BACK
                    else CameraSelector.LENS_FACING_FRONT
                )
                .build()

            // Only cameras that match the selector are counted, and Camera2CameraInfo.from wraps
            // each one for the check below.
            val cameras = cameraSelector.filter(provider.availableCameraInfos)
                .map { Camera2CameraInfo.from(it) }
            // When no camera matches, hasCamera has already told the listener and nothing is
            // bound.
            if (!hasCamera(cameras)) return@launch

            val previewUseCase = Preview.Builder().build()
            previewUseCase.setSurfaceProvider(preview.surfaceProvider)

            // Unbinding all use cases first releases whatever an earlier attach bound, so repeated
            // calls do not stack previews.
            provider.unbindAll()
            provider.bindToLifecycle(lifecycleOwner as LifecycleOwner, cameraSelector, previewUseCase)
        }
    }

    /** Reports a camera error to the listener when no matching camera is available. */
    private fun hasCamera(cameras: List<Camera2CameraInfo>): Boolean {
        // A non-empty list passes without raising any event.
        if (cameras.isNotEmpty()) return true
        if (config.useMainCamera) {
            listener().onEvent(OzLivenessResultCode.DEVICE_HAS_NO_MAIN_CAMERA)
        } else {
            listener().onEvent(OzLivenessResultCode.DEVICE_HAS_NO_FRONT_CAMERA)
        }
        return false
    }

    override fun release() {
        // Stops any session still held before the base class releases its resources.
        request?.stop()
        super.release()
    }

    /** Decodes the strings logged when a recording is finished. */
    private object StopTaskStrings {
        /**
         * This table and seed are shared by every decode call, and chars is the source text read
         * from start onward.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var seed = 423762816858699121L
        private var chars = charArrayOf()

        fun decode(key: Char, start: Int, length: Int): String {
            // Works in two passes like decodeChars. Each char of chars from start to start+length
            // is mixed by one helper, then combined with its position, seed and key by another;
            // the second pass narrows each long to a char. Nothing in either loop changes
            // state.index except the reflective call with (state, state), so that call advances
            // the cursor.
            val state = IndexCursor()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                val c = chars[start + state.index]
                val mixed = callCached(1102883676, arrayOf<Any?>(c.code)) {
                    (RuntimeLoader.loadClass(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 87,
                        45 - TextUtils.getCapsMode("", 0, 0),
                    ) as Class<*>).getMethod("", Int::class.java)
                } as Long
                val index = state.index.toLong()
                val seedValue = seed
                values[position] = callCached(-1873399760, arrayOf<Any?>(mixed, index, seedValue, key.code)) {
                    val type = RuntimeLoader.loadClass(
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 57456).toChar(),
                        TextUtils.indexOf("", '0', 0, 0) + 417,
                        Color.red(0) + 39,
                    ) as Class<*>
                    type.getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                } as Long
                callCached(995882312, arrayOf<Any?>(state, state)) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val type = RuntimeLoader.loadClass(
                        (TextUtils.getOffsetAfter("", 0) + 55637).toChar(),
                        2556 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        47 - KeyEvent.keyCodeFromString(""),
                    ) as Class<*>
                    // The name helper gets nameBytes[1] minus one, truncated to a signed byte, for
                    // all three of its arguments.
                    val nameSeed = (nameBytes!![1] - 1).toByte().toInt()
                    type.getMethod(decodeName(nameSeed, nameSeed, nameSeed), Any::class.java, Any::class.java)
                }
            }
            val out = CharArray(length)
            state.index = 0
            while (state.index < length) {
                out[state.index] = values[state.index].toInt().toChar()
                callCached(995882312, arrayOf<Any?>(state, state)) {
                    val type = RuntimeLoader.loadClass(
                        ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 55637).toChar(),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 2555,
                        Gravity.getAbsoluteGravity(0, 0) + 47,
                    ) as Class<*>
                    val nameSeed = (nameBytes!![1] - 1).toByte().toInt()
                    type.getMethod(decodeName(nameSeed, nameSeed, nameSeed), Any::class.java, Any::class.java)
                }
            }
            return String(out)
        }

        /**
         * Builds count*3+1 bytes. The first byte is 67 - base*4, and each following byte subtracts
         * the next entry of nameBytes, starting at index offset*2+4. ISO-8859-1 maps the bytes to
         * chars one to one.
         */
        private fun decodeName(offset: Int, base: Int, count: Int): String {
            val bytes = nameBytes
            val size = count * 3 + 1
            var index = offset * 2 + 4
            var value = 67 - base * 4
            val out = ByteArray(size)
            if (bytes == null) {
                value = index++ + -value
            }
            var position = 0
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                // The loop stops after writing the last byte, so a count of zero reads nothing
                // from the table.
                if (next == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = bytes!![index]
                index++
                value += -b
                position = next
            }
        }
    }

}
