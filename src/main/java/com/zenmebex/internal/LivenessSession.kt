/*
 * Runs one liveness capture session and leaves the per-step behaviour to subclasses through
 * abstract hooks. Each captured media item is stored in mediaList. The current action is then
 * resolved from actions at stepIndex and handed to handleAction, and refreshState follows.
 * Aborting logs an ATTEMPT telemetry record and closes the session as aborted. startAnalysis waits
 * on the subclass's pendingResult and reports either an error code or the collected media to the
 * capture view. reportAndUpload sends the saved video of the current action as an analysis request
 * and writes the outcome to the event logger.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.EventLogger as EventLog
import com.zenmebex.internal.LivenessFlowBase.Companion.decodeString
import com.zenmebex.internal.LivenessFlowBase.Companion.decodeString as decode
import com.zenmebex.internal.LivenessState as StateEvent
import com.zenmebex.internal.ReflectionCache as ReflectCache
import com.zenmebex.internal.performReceiveContent as CallTrace
import com.zenmebex.internal.performReceiveContent as StatusReporter
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.exceptions.OzException
import java.io.File
import java.lang.reflect.Method
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base presenter for a capture session: it also listens to session events and acts as an error
 * handler. Concrete sessions supply the hooks below, and this class sequences them around media
 * capture, abort and analysis.
 */
abstract class LivenessSession : SessionContract.Presenter, SessionEvents.Listener, ErrorHandler {
    /**
     * Index into actions that picks the current action; invokeHandler returns null once it points
     * past the end of the list.
     */
    private var stepIndex: Int
    private var runningTask: Cancelable?
    private val scope: CoroutineScope
    private val config: OzConfig
    private val logger: SdkLogger
    private var actions: List<OzAction>
    private val cancelable: Cancelable
    /**
     * Media captured so far, in arrival order; collectedMedia hands the listener a copy, so later
     * additions don't change a list already reported.
     */
    private val mediaList: MutableList<OzAbstractMedia>
    private val lazyHolder: Lazy<Any?>
    private val onEvent: (StateEvent) -> Unit
    /**
     * Upload started by the last reportAndUpload call; it is cancelled before a new request
     * replaces it, so at most one upload is kept.
     */
    private var pendingRequest: Cancelable? = null
    /**
     * Video file that reportAndUpload sends; while it is null, that method returns without doing
     * anything.
     */
    private var reportFile: File? = null
    private val logTag: String
    private val eventLogDelegate: Lazy<*>
    private val context: Context
    /**
     * Reads the lazy delegate on every access and casts it, so the delegate must produce an
     * EventLogger or each access throws ClassCastException.
     */
    private val eventLog get() = eventLogDelegate.value as EventLog

    /**
     * Starts with no media, no running task and the first action (index 0) as the current one.
     */
    constructor(
        scope: CoroutineScope,
        config: OzConfig,
        logger: SdkLogger,
        actions: List<OzAction>,
        cancelable: Cancelable,
        lazyHolder: Lazy<Any?>,
        onEvent: (StateEvent) -> Unit,
        logTag: String,
        eventLogDelegate: Lazy<*>,
        context: Context,
    ) {
        this.stepIndex = 0
        this.runningTask = null
        this.scope = scope
        this.config = config
        this.logger = logger
        this.actions = actions
        this.cancelable = cancelable
        this.mediaList = ArrayList()
        this.lazyHolder = lazyHolder
        this.onEvent = onEvent
        this.logTag = logTag
        this.eventLogDelegate = eventLogDelegate
        this.context = context
    }

    /** The steps of the session that the class running it defines. */
    protected abstract fun handleAction(action: OzAction)

    /**
     * Called after every added media item, whether or not a current action was found.
     */
    protected abstract fun refreshState()

    /**
     * Stage label recorded in the abort telemetry; it may be null.
     */
    protected abstract fun currentStage(): String?

    protected abstract fun logEvent(type: Telemetry.Type, record: Telemetry.Record)

    /**
     * abort passes true here; the argument reports whether the session ended by abort.
     */
    protected abstract fun closeSession(aborted: Boolean)

    /**
     * Run on the main dispatcher at the start of startAnalysis, before the result is awaited.
     */
    protected abstract fun showProcessing()

    /** Where the session's hints go. */
    internal abstract fun getHintTarget(): SdkContract.View

    /** Where the session's result goes. */
    protected abstract fun listener(): CaptureContract.View

    /** The check the result waits for (the licence), when one runs. */
    protected abstract val pendingResult: kotlinx.coroutines.Deferred<Result<Unit>>?

    companion object {
        /** The class's member dispatcher: a + b = 3 is the current action. */
        @JvmStatic
        private fun invokeHandler(args: Array<Any?>, a: Int, b: Int, salt: Int): Any? {
            // The first element of args must be the session; any other type throws
            // ClassCastException.
            val session = args[0] as LivenessSession
            // Callers pass -2083424336 and 2083424339, which sum to 3; any other pair throws
            // IllegalArgumentException before the session is read.
            if (a + b != 3) throw IllegalArgumentException()
            // getOrNull gives null instead of throwing when stepIndex is past the end, for example
            // with an empty actions list.
            return session.actions.getOrNull(session.stepIndex)
        }

        // Copies the list, so the result given to the listener is a snapshot of the media at the
        // time of the call.
        private fun collectedMedia(session: LivenessSession): List<OzAbstractMedia> = session.mediaList.toList()

        // Exposes the protected pendingResult to the coroutine in startAnalysis; it is null when
        // no check runs.
        internal fun pendingResult(session: LivenessSession) = session.pendingResult

        private var decoderTable: ByteArray? = null
        private var decoderOffset = 0
        private var decodeCounter = 0
        private var decodeSeed = 0
        private var branchCounter = 0
        private var branchSeed = 0

        private fun reportStatus(start: Long, end: Long) {
            StatusReporter.report(201)
        }

        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        private var decodeToggle = 0
        private var flowCounter = 0
        private var flowToggle = 0

        private fun trace(start: Long, end: Long) {
            CallTrace.mark(201)
        }
    }

    /**
     * Records one captured media item and moves the session on: store it, run the current action's
     * handler if there is one, then refresh.
     */
    private fun addMedia(media: OzAbstractMedia) {
        val zero = 2 % 2
        // These counters live in the companion object, so every session instance reads and writes
        // the same values.
        val step = branchSeed + 73
        branchCounter = step % 128
        val parity = step % 2
        // The media is stored before the action runs, so handleAction and refreshState already see
        // it in mediaList.
        mediaList.add(media)
        // resolves the action that is currently in progress
        val action = invokeHandler(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
        if (action != null) {
            val step1 = branchCounter + 15
            branchSeed = step1 % 128
            val parity1 = step1 % 2
            // Runs only when stepIndex still points at an action; past the last action only
            // refreshState happens.
            handleAction(action)
            val step2 = branchSeed + 43
            branchCounter = step2 % 128
            val parity2 = step2 % 2
        }
        // Runs on both paths, including when there is no current action.
        refreshState()
    }

    /**
     * Logs what the user had reached and then closes the session as aborted; the telemetry is
     * written before closeSession, so the record goes out even if closing tears down state.
     */
    override fun abort() {
        val zero = 2 % 2
        val type = Telemetry.Type.ATTEMPT
        // Names of all configured actions in list order, so the record shows the full plan and not
        // only the step reached.
        val names = actions.map { action ->
            val step = branchCounter + 75
            branchSeed = step % 128
            val parity = step % 2
            action.name
        }
        // Same lookup as in addMedia; with no current action the record carries a null action
        // name.
        val current = invokeHandler(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
        val currentName: String?
        if (current != null) {
            val step = branchSeed + 89
            branchCounter = step % 128
            val parity = step % 2
            currentName = current.name
            val step1 = branchCounter + 125
            branchSeed = step1 % 128
            val parity1 = step1 % 2
        } else {
            currentName = null
        }
        // Taken from the subclass at abort time, so it reflects the stage the session was in when
        // it was aborted.
        val stage = currentStage()
        val uptimeMillis = SystemClock.uptimeMillis()
        val key = (34584 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
        val offset = 249 - (ViewConfiguration.getTapTimeout() shr 16)
        val length = 6 - TextUtils.indexOf("", '0')
        val out = arrayOfNulls<Any>(1)
        // Writes the reason text into out[0]; the key, offset and length arguments are built from
        // system values just before the call.
        decode(key, offset, length, out)
        val reason = (out[0] as String).intern()
        // The record holds the action names, the current action name or null, the stage and the
        // reason, logged as an ATTEMPT.
        logEvent(type, Telemetry.Record(names, currentName, stage, reason))
        // true marks the close as an abort, as opposed to a normal finish.
        closeSession(true)
    }

    // awaits the analysis result and reports it to the listener
    private fun startAnalysis(): Job {
        val zero = 2 % 2
        // Launched in the session's scope, so cancelling that scope also cancels the wait for the
        // result.
        val job = scope.launch {
            // The processing view must change on the main thread; this step finishes before the
            // await starts.
            withContext(Dispatchers.Main) {
                showProcessing()
            }
            // Suspends until the subclass's check completes; with no check (null) there is nothing
            // to wait for and the result counts as success.
            val result = pendingResult(this@LivenessSession)?.await() as Result<*>?
            if (result != null) {
                if (!result.isSuccess) {
                    val e = result.exceptionOrNull()
                    val listener = listener()
                    val ozException = if (e is OzException) e else null
                    // The code is the exception's apiErrorCode when the failure is an OzException
                    // that has one, otherwise 30; for example, a plain IOException gives 30 with
                    // its message.
                    val code = if (ozException != null) {
                        ozException.apiErrorCode ?: 30
                    } else {
                        30
                    }
                    // Failures report only a code and message; the collected media is not passed
                    // on.
                    listener.finish(code, message = e?.message)
                } else {
                    // On success the listener gets -1 together with a snapshot of all media
                    // captured so far.
                    listener().finish(-1, collectedMedia(this@LivenessSession))
                }
            } else {
                // With no pending check the listener gets the same success call as when the check
                // passes.
                listener().finish(-1, collectedMedia(this@LivenessSession))
            }
        }
        val step = branchSeed + 1
        branchCounter = step % 128
        val parity = step % 2
        // The caller gets the Job, so it can cancel or join the analysis wait.
        return job
    }

    // Uploads the saved video of a failed action and logs the outcome.
    private fun reportAndUpload(): Result<Unit> {
        val entry = flowToggle + 29
        flowCounter = entry % 128
        // Every exception inside the block becomes a failed Result, and each early return gives a
        // successful Result with nothing uploaded.
        val outcome = runCatching {
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // Without a saved video nothing can be uploaded, so the block ends with success.
            val video = reportFile ?: run {
                val step = flowCounter + 93
                flowToggle = step % 128
                return@runCatching
            }
            // Uploading needs both the config flag for saving failed-action videos and a logged-in
            // SDK; if either is missing, the block returns.
            if (!config.saveFailedActionVideo || !OzLivenessSDK.isLoggedIn()) return@runCatching

            val action = invokeHandler(arrayOf<Any?>(this@LivenessSession), -2083424336, 2083424339,
                System.identityHashCode(this@LivenessSession)) as OzAction?
                ?: return@runCatching
            // New cache file named after the current time in milliseconds, so repeated uploads
            // don't reuse a name.
            val videoRenamed = MediaFileUtils.createCacheFile(context, System.currentTimeMillis().toString())
            // The boolean from renameTo is ignored; if the rename fails, the new file doesn't
            // exist, its length reads 0 and the check below stops the upload.
            video.renameTo(videoRenamed)
            // The renamed file is deleted only when the JVM exits normally.
            videoRenamed.deleteOnExit()
            // Empty or missing files are skipped, so the request never carries a zero-length
            // video.
            if (videoRenamed.length() <= 0L) return@runCatching

            val tag = logTag
            val prefixOut = arrayOfNulls<Any>(1)
            // The log line is built from decoded label strings joined with the file name, whether
            // the file exists, and its size in kilobytes.
            decodeString((TextUtils.indexOf("", "", 0, 0) + 18147).toChar(),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 347,
                30 - (ViewConfiguration.getPressedStateDuration() shr 16), prefixOut)
            val prefix = (prefixOut[0] as String).intern()
            val name = videoRenamed.name
            val existsOut = arrayOfNulls<Any>(1)
            decodeString((View.MeasureSpec.makeMeasureSpec(0, 0) + 23888).toChar(),
                376 - MotionEvent.axisFromString(""),
                9 - (ViewConfiguration.getTouchSlop() shr 8), existsOut)
            val existsLabel = (existsOut[0] as String).intern()
            val exists = videoRenamed.exists()
            val sizeOut = arrayOfNulls<Any>(1)
            decodeString(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                238 - TextUtils.lastIndexOf("", '0', 0, 0),
                Color.red(0) + 7, sizeOut)
            val sizeLabel = (sizeOut[0] as String).intern()
            // Whole kilobytes by integer division; for example, 2500 bytes logs as 2.
            val sizeKb = videoRenamed.length() / 1024
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val suffixOut = arrayOfNulls<Any>(1)
            decodeString((1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                246 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                4 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1), suffixOut)
            // Writes the assembled message under logTag through EventLogger's entry point, which
            // takes the argument array and two numbers that sum to zero.
            EventLog.write(arrayOf<Any?>(tag,
                prefix + name + existsLabel + exists + sizeLabel + sizeKb + (suffixOut[0] as String).intern()),
                852928641, -852928641, System.currentTimeMillis().toInt())

            // Any earlier upload is cancelled before the new one starts, so a stale request can't
            // report on a replaced file.
            val request = pendingRequest
            if (request != null) {
                val step = flowToggle + 37
                flowCounter = step % 128
                if (step % 2 != 0) {
                    request.cancel()
                    throw NullPointerException()
                }
                request.cancel()
            }

            // The video is tagged with the media tag of the current action, so the server sees
            // which action it belongs to.
            val mediaTag: OzMediaTag = action.ozMediaTag
            // The upload is one OzVideo at the renamed file's absolute path; the remaining two
            // constructor arguments are null.
            val builder = AnalysisRequest.Builder()
                .uploadMedia(OzAbstractMedia.OzVideo(mediaTag, videoRenamed.absolutePath, null, null))
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val keyOut = arrayOfNulls<Any>(1)
            decodeString(Drawable.resolveOpacity(0, 0).toChar(),
                386 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                (KeyEvent.getMaxKeyCode() shr 16) + 10, keyOut)
            // Folder metadata maps a decoded key to the current session id, tying the upload to
            // this session; the running request is kept so that the next call can cancel it.
            pendingRequest = builder
                .addFolderMeta(mapOf((keyOut[0] as String).intern() to SessionData.Store.current.sessionId()))
                .build()
                .run(object : AnalysisRequest.AnalysisListener {
                    // Table that decodeName reads from; initTables fills it in the init block
                    // below.
                    private var nameTable: ByteArray? = null
                    private var nameSeed = 0

                    // Property initializers and init blocks run in the order they are written, so
                    // this runs after nameTable and nameSeed get their defaults; placed above
                    // those declarations, its assignments would be overwritten.
                    init {
                        initTables()
                    }

                    private var decodeCounter = 0
                    private var decodeToggle = 1
                    private var callbackCounter = 0
                    private var callbackToggle = 1
                    private var useChars = true
                    private var useBytes = true
                    // Starting value passed to the reflective key lookup in decode.
                    private var keyOffset = 1403770219
                    // When it is not null, each character is remapped through a reflective call
                    // before decoding, and the result becomes the lookup table.
                    private var alphabet: CharArray? = charArrayOf()

                    // Decodes an obfuscated string into out[0].
                    private fun decode(chars: String?, codes: IntArray?, offset: Int, bytesText: String?,
                                       out: Array<Any?>) {
                        val bytes = bytesText?.toByteArray(charset(""))
                        val text = chars?.toCharArray()
                        val state = CipherState()
                        // table starts as the alphabet and is replaced by its remapped copy of the
                        // same length.
                        var table = alphabet
                        if (table != null) {
                            val length = table.size
                            val mapped = CharArray(length)
                            for (index in 0 until length) {
                                val value = table[index]
                                val mappedValue = try {
                                    val args = arrayOf<Any?>(value.code)
                                    // The Method is looked up once per cache key, then stored in
                                    // ReflectCache.methods and reused on later calls.
                                    var method = ReflectCache.methods[-1050112552]
                                    if (method == null) {
                                        val first = (KeyEvent.getDeadChar(0, 0) + 17014).toChar()
                                        val second = 2974 - TextUtils.indexOf("", "")
                                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                        val type = ReflectCache.loadClass(first, second,
                                            40 - (if (packedPositionForChild < 0L) -1
                                            else if (packedPositionForChild == 0L) 0 else 1)) as Class<*>
                                        val high = 5.toByte()
                                        val low = (high - 5).toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeName(high.toShort(), low.toInt(), low.toInt(), nameOut)
                                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                        ReflectCache.methods[-1050112552] = method
                                    }
                                    (method as Method).invoke(null, *args) as Char
                                } catch (e: Throwable) {
                                    // Reflection wraps errors thrown by the target in
                                    // InvocationTargetException; rethrowing the cause lets callers
                                    // see the original exception.
                                    throw e.cause ?: e
                                }
                                mapped[index] = mappedValue
                            }
                            table = mapped
                        }
                        // The key subtracted from every decoded character comes from a reflective
                        // call on keyOffset and is cached like the method above.
                        val key = try {
                            val args = arrayOf<Any?>(keyOffset)
                            var method = ReflectCache.methods[1239612909]
                            if (method == null) {
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val type = ReflectCache.loadClass(
                                    (if (packedPositionForGroup < 0L) -1
                                    else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                                    1303 - Color.argb(0, 0, 0, 0),
                                    48 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)) as Class<*>
                                val low = 0.toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(6.toShort(), low.toInt(), low.toInt(), nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectCache.methods[1239612909] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Three input forms are tried in order: bytes while useBytes is set, then
                        // chars while useChars is set, then the int codes.
                        if (useBytes) {
                            val step = decodeCounter + 11
                            decodeToggle = step % 128
                            val decoded: CharArray
                            if (step % 2 == 0) {
                                state.length = bytes!!.size
                                decoded = CharArray(state.length)
                            } else {
                                state.length = bytes!!.size
                                decoded = CharArray(state.length)
                            }
                            state.position = 0
                            // Output position p reads input position length - 1 - p, so the input
                            // is read back to front; each element, shifted by offset, indexes the
                            // table, and the key is subtracted from the table character.
                            while (state.position < state.length) {
                                decoded[state.position] =
                                    (table!![bytes[state.length - 1 - state.position] + offset].code - key).toChar()
                                // After each character the shared state goes through a reflective
                                // call, passed as both arguments.
                                try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = state
                                    args[0] = state
                                    var method = ReflectCache.methods[-1741536342]
                                    if (method == null) {
                                        val minVolume = AudioTrack.getMinVolume()
                                        val type = ReflectCache.loadClass(
                                            (20376 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                            2801 - ImageFormat.getBitsPerPixel(0),
                                            42 - Color.blue(0)) as Class<*>
                                        val low = 0.toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeName(low.toShort(), low.toInt(), low.toInt(), nameOut)
                                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                        ReflectCache.methods[-1741536342] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                            }
                            out[0] = String(decoded)
                            return
                        }
                        var index = 0
                        // The char path indexes the table with each character's code minus offset,
                        // again walking the input from its end.
                        if (useChars) {
                            state.length = text!!.size
                            val decoded = CharArray(state.length)
                            state.position = 0
                            while (state.position < state.length) {
                                decoded[state.position] =
                                    (table!![text[state.length - 1 - state.position].code - offset].code - key).toChar()
                                try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = state
                                    args[0] = state
                                    var method = ReflectCache.methods[-1741536342]
                                    if (method == null) {
                                        val type = ReflectCache.loadClass(
                                            (20376 - Drawable.resolveOpacity(0, 0)).toChar(),
                                            2802 - Color.red(0),
                                            42 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)) as Class<*>
                                        val low = 0.toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeName(low.toShort(), low.toInt(), low.toInt(), nameOut)
                                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                        ReflectCache.methods[-1741536342] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                            }
                            val result = String(decoded)
                            val step = decodeToggle + 101
                            decodeCounter = step % 128
                            if (step % 2 != 0) {
                                throw NullPointerException()
                            }
                            out[0] = result
                            return
                        }
                        // The int-code path does the same with plain ints and makes no reflective
                        // call per step.
                        state.length = codes!!.size
                        val decoded = CharArray(state.length)
                        while (true) {
                            state.position = index
                            if (state.position >= state.length) {
                                break
                            }
                            decoded[state.position] =
                                (table!![codes[state.length - 1 - state.position] - offset].code - key).toChar()
                            // The next position comes from state.position, so the loop ends once
                            // it reaches state.length.
                            index = state.position + 1
                        }
                        val result = String(decoded)
                        val step = decodeToggle + 73
                        decodeCounter = step % 128
                        if (step % 2 != 0) {
                            throw NullPointerException()
                        }
                        out[0] = result
                    }

                    // Logs the uploaded file's name together with the folder id returned by the
                    // server.
                    override fun onSuccess(result: RequestResult) {
                        val folderId = result.folderId
                        val log = eventLog
                        val tag = logTag
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val prefixOut = arrayOfNulls<Any>(1)
                        decode(null, null,
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 126,
                            "",
                            prefixOut)
                        val prefix = (prefixOut[0] as String).intern()
                        val name = videoRenamed.name
                        val separatorOut = arrayOfNulls<Any>(1)
                        decode(null, null, TextUtils.getCapsMode("", 0, 0) + 127,
                            "", separatorOut)
                        log.write(arrayOf<Any?>(tag,
                            prefix + name + (separatorOut[0] as String).intern() + folderId),
                            852928641, -852928641, System.currentTimeMillis().toInt())
                        // Stores the folder id in the event log's snapshot of the current session,
                        // so later records can refer to the uploaded folder.
                        eventLog.update(SessionData.Store.current, SessionData.Snapshot(folderId = folderId))
                        val step = callbackToggle + 51
                        callbackCounter = step % 128
                    }

                    // Logs the file name and the error; no session data is updated and nothing is
                    // retried.
                    override fun onError(error: OzException) {
                        val log = eventLog
                        val tag = logTag
                        val prefixOut = arrayOfNulls<Any>(1)
                        decode(null, null, ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 127,
                            "",
                            prefixOut)
                        val prefix = (prefixOut[0] as String).intern()
                        val name = videoRenamed.name
                        val separatorOut = arrayOfNulls<Any>(1)
                        decode(null, null, 127 - (ViewConfiguration.getLongPressTimeout() shr 16), "", separatorOut)
                        log.write(arrayOf<Any?>(tag,
                            prefix + name + (separatorOut[0] as String).intern() + error),
                            852928641, -852928641, System.currentTimeMillis().toInt())
                        val step = callbackToggle + 53
                        callbackCounter = step % 128
                    }

                    // Decodes a reflective member name from the name table into out[0].
                    private fun decodeName(s: Short, i: Int, i1: Int, out: Array<Any?>) {
                        // The output array has 1 - 3 * i bytes, so i = 0 gives one byte and the
                        // loop stops after its first write.
                        val span = i * 3
                        val table = nameTable
                        var value = 108 - s
                        var index = i1 * 2 + 4
                        val decoded = ByteArray(1 - span)
                        val last = 0 - span
                        var position = -1
                        // Only when no table is set: the starting index and value are adjusted,
                        // and the loop then relies on reaching last before it reads the table.
                        if (table == null) {
                            index++
                            value = -value + last
                            position = -1
                        }
                        // Each byte after the first is the previous value minus the next table
                        // byte, read from index i1 * 2 + 4 onward.
                        while (true) {
                            position++
                            decoded[position] = value.toByte()
                            if (position == last) {
                                // Masking with 0xff turns each signed byte into a char from 0 to
                                // 255, so negative bytes don't sign-extend.
                                out[0] = String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                                return
                            }
                            val b = table!![index]
                            index++
                            value = -b + value
                        }
                    }

                    // Sets the name table and seed that decodeName reads; it must run before any
                    // decodeName call, which the init block ensures.
                    private fun initTables() {
                        nameTable = byteArrayOf()
                        nameSeed = 178
                    }
                })
        }
        val step = flowCounter + 11
        flowToggle = step % 128
        // The Result carries any exception raised while preparing the upload; the upload itself
        // finishes later, in the listener callbacks.
        return outcome
    }
}
