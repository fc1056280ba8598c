/*
 * Base class for a liveness flow. It holds the flow's settings, camera preview, frame size, module
 * state and attempt counters. The start method runs a fixed sequence: it refreshes the session id
 * unless a one-shot skip flag is set, stores the actions, starts the licence check, calls
 * onPrepare and then hands control to the subclass's beginFlow. Subclasses read shared state
 * through protected accessors, and some of these need an earlier setter call first. The companion
 * holds a character decoder built on reflectively loaded helpers, which are cached by integer
 * keys, plus a dispatch entry that routes to the current-action and frame-size bridges. Its static
 * counters are shared by all instances, and most methods update them to choose between branches.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.ViewConfiguration
import com.zenmebex.internal.EventLogger as SessionRegistry
import com.zenmebex.internal.performReceiveContent as EventLog
import com.zenmebex.internal.SdkContract.Host as CameraPreview
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.UUID
import kotlinx.coroutines.Deferred

/**
 * Subclasses must supply beginFlow and may override checkLicense, refreshSessionId and onPrepare,
 * which are the open steps that start calls.
 */
abstract class LivenessFlowBase : LivenessFlow.Flow, ErrorHandler {

    /**
     * Read by cameraPreview and previewSize; while it is null, previewSize falls back to 240x320.
     */
    private var preview: CameraPreview? = null
    /**
     * Set only by the applyFrameSize bridge, reached through dispatch when a + b is 4;
     * requireFrameSize checks isInitialized before reading it.
     */
    private lateinit var frameSize: Size
    /**
     * Written by updateModuleState; requireModuleState reads it without a check, so reading it
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var moduleState: FlowModule.State
    private var timestamp: Long? = null
    /**
     * Subtracted from the configured commonCount in attemptsLeft; for example, a count of 3 with 1
     * used reports 2 left.
     */
    private var commonAttemptsUsed: Int = 0
    /**
     * Holds the deferred online verification started by checkLicense; it stays null when there is
     * no online licence or the device check is not ready.
     */
    private var licenseJob: Deferred<Result<Unit>>? = null
    private var outputFile: File? = null
    /**
     * Subtracted from the configured singleCount in attemptsLeft, the same way as
     * commonAttemptsUsed.
     */
    private var singleAttemptsUsed: Int = 0
    private val flowListener: LivenessFlow.Listener
    private val config: OzConfig
    private val identifier: String
    /**
     * Replaced by start before beginFlow runs, so subclasses and currentAction see the list passed
     * to start rather than the constructor's list.
     */
    protected var actions: List<OzAction>
    /**
     * Index into actions read by currentAction; a value past the end yields null rather than an
     * exception.
     */
    private var actionIndex: Int = 0
    private val cancelable: Cancelable
    /**
     * Resolved only when flowModule is first called; the Lazy returns the same instance on every
     * later call.
     */
    private val lazyModule: Lazy<FlowModule>
    private val eventCallback: (FlowEvent) -> Unit
    private val appContext: Context

    /**
     * Only stores its arguments; no licence, session or module work happens until start is called.
     */
    constructor(
        flowListener: LivenessFlow.Listener,
        config: OzConfig,
        identifier: String,
        actions: List<OzAction>,
        cancelable: Cancelable,
        lazyModule: Lazy<FlowModule>,
        eventCallback: (FlowEvent) -> Unit,
        appContext: Context,
    ) {
        this.flowListener = flowListener
        this.config = config
        this.identifier = identifier
        this.actions = actions
        this.cancelable = cancelable
        this.lazyModule = lazyModule
        this.eventCallback = eventCallback
        this.appContext = appContext
    }

    /** Runs the actions once the licence check and onPrepare are done. */
    protected abstract fun beginFlow()

    companion object {
        // Character table that decodeString reads at offset plus index; as a lateinit it must be
        // assigned before decodeString runs, otherwise the read throws.
        private lateinit var encodedChars: CharArray
        // Passed to the second reflective helper as its seed argument for every character.
        private var decodeKey: Long = 0L

        // Counters that select between equivalent branches.
        private var decodeCounter: Int = 0
        private var decodeSeed: Int = 0
        // flowCounter and flowSeed form a pair: each instance method adds a constant to one and
        // stores the sum mod 128 in the other. For example, flowCounter 10 plus 87 gives flowSeed
        // 97, and the parity of the sum picks the branch.
        private var flowCounter: Int = 0
        private var flowSeed: Int = 0

        // One-shot flag: updateSessionId clears it instead of refreshing, so the next start
        // refreshes the session again.
        @Deprecated("")
        private var skipSessionRefresh: Boolean = false

        // Ignores both arguments and always records the same fixed code.
        private fun reportCode(l: Long, l1: Long) {
            EventLog.record(201)
        }

        // Decodes `length` characters starting at `offset` of the encoded table into out[0].
        @JvmStatic
        internal fun decodeString(key: Char, offset: Int, length: Int, out: Array<Any?>) {
            val i2 = 2 % 2
            // The same state object is handed to the third helper, and its index is reset to 0
            // before each of the two loops.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            // This loop relies on the third reflective call to advance state.index, since nothing
            // else in the loop increments it.
            while (state.index < length) {
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val code: Long
                try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each helper Method is looked up once and cached under its integer key, so
                    // the class loading below runs only while the cache lacks that key.
                    var method = ReflectionCache.methods.get(1102883676)
                    if (method == null) {
                        val classKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        val zeroLength = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            classKey,
                            87 - (if (zeroLength > 0.0f) 1 else if (zeroLength == 0.0f) 0 else -1),
                            TextUtils.getOffsetAfter("", 0) + 45
                        ) as Class<*>).getMethod("y", Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1102883676, method)
                    }
                    // Invoked statically with the character's code, and the result is cast to
                    // Long.
                    code = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflective failures arrive wrapped, so the cause is rethrown when present
                    // and callers see the helper's own exception.
                    throw e.cause ?: e
                }
                // Captured before the advancing call so that the decoded value lands in the slot
                // of the character it came from.
                val index = state.index.toLong()
                val seed = decodeKey
                val decoded: Long
                try {
                    // The argument order of code, index, seed and key code matches the signature
                    // built below: three long parameters followed by one int.
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = seed
                    args[1] = index
                    args[0] = code
                    var method = ReflectionCache.methods.get(-1873399760)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 57456).toChar(),
                            415 - TextUtils.lastIndexOf("", '0'),
                            TextUtils.indexOf("", '0', 0) + 40
                        ) as Class<*>
                        val types = arrayOfNulls<Class<*>>(4)
                        val longType = Long::class.javaPrimitiveType
                        types[0] = longType
                        types[1] = longType
                        types[2] = longType
                        types[3] = Int::class.javaPrimitiveType
                        method = holder.getMethod("z", *types)
                        ReflectionCache.methods.put(-1873399760, method)
                    }
                    decoded = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Uses position, captured before the index is stepped, which keeps values aligned
                // with the source characters.
                values[position] = decoded
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.methods.get(995882312)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            (55637 - Color.alpha(0)).toChar(),
                            2555 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            47 - View.getDefaultSize(0, 0)
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(zero.toShort(), minusOne.toInt(), (minusOne + 1).toByte(), nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(995882312, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass turns each decoded long into a character and steps state.index
            // through the same third helper as the first loop.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val i3 = decodeSeed + 97
                decodeCounter = i3 % 128
                if (i3 % 2 != 0) {
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.methods.get(995882312)
                        if (method == null) {
                            val holder = ReflectionCache.loadClass(
                                (55637 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                Color.alpha(0) + 2555,
                                47 - Color.red(0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), minusOne.toInt(), (minusOne + 1).toByte(), nameOut)
                            method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(995882312, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val i4 = 52 / 0
                } else {
                    // Narrowing Long to Int and then to Char keeps the low 16 bits; for example,
                    // 0x10041 becomes 'A'.
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.methods.get(995882312)
                        if (method == null) {
                            val holder = ReflectionCache.loadClass(
                                (55637 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 2555,
                                47 - TextUtils.getCapsMode("", 0, 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), minusOne.toInt(), (minusOne + 1).toByte(), nameOut)
                            method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(995882312, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val i4 = decodeCounter + 49
                decodeSeed = i4 % 128
                val i5 = i4 % 2
            }
            // The caller must provide at least one slot in out, because the result is written to
            // index 0.
            out[0] = String(chars)
        }

        /** The class's member dispatcher: a + b selects the bridge (3: current action, 4: frame size). */
        @JvmStatic
        internal fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any? = when (a + b) {
            // salt is ignored. For example, a = 1 and b = 2 reach currentAction, and args[0] must
            // be a LivenessFlowBase or the cast throws ClassCastException.
            3 -> currentAction(args)
            // Here args[0] must be the flow and args[1] a Size.
            4 -> applyFrameSize(args)
            else -> throw IllegalArgumentException()
        }

        // The name table of the reflective helpers' method names is not in the sources.
        private fun decodeName(count: Short, offset: Int, base: Byte, out: Array<Any?>): Unit =
            throw UnsupportedOperationException()

        // Returns the action at the current index, or null when out of range.
        @JvmStatic
        private fun currentAction(args: Array<Any?>): Any? {
            val flow = args[0] as LivenessFlowBase
            val i = 2 % 2
            val i1 = flowCounter + 121
            flowSeed = i1 % 128
            val action: OzAction?
            if (i1 % 2 == 0) {
                // getOrNull maps an out-of-range index to null; with three actions, index 3
                // returns null.
                action = flow.actions.getOrNull(flow.actionIndex)
                val i2 = 47 / 0
            } else {
                action = flow.actions.getOrNull(flow.actionIndex)
            }
            return action
        }

        // Overwrites any earlier frame size and returns null, so callers get nothing back from
        // dispatch for this selector.
        @JvmStatic
        private fun applyFrameSize(args: Array<Any?>): Any? {
            val flow = args[0] as LivenessFlowBase
            val size = args[1] as Size
            val i = 2 % 2
            val i1 = flowCounter + 107
            flowSeed = i1 % 128
            if (i1 % 2 == 0) {
                flow.frameSize = size
                throw NullPointerException()
            }
            flow.frameSize = size
            val i2 = flowCounter + 53
            flowSeed = i2 % 128
            val i3 = i2 % 2
            return null
        }
    }

    /**
     * Returns the cancelable given to the constructor, which is the same one that start passes to
     * checkLicense.
     */
    protected fun currentCancelable(): Cancelable {
        val i = 2 % 2
        val i1 = flowSeed + 49
        flowCounter = i1 % 128
        if (i1 % 2 != 0) {
            throw NullPointerException()
        }
        return cancelable
    }

    /**
     * Builds the four counts from config.attemptSettings. Each "left" value is the configured
     * count minus the used count, and each total is the configured count itself. Both become null
     * when the settings or that count are null. There is no clamping, so 4 used out of a
     * singleCount of 3 reports -1.
     */
    private fun attemptsLeft(): FlowReport.Details.AttemptsLeft {
        val i = 2 % 2
        val i1 = flowCounter + 59
        flowSeed = i1 % 128
        val i2 = i1 % 2
        // config.attemptSettings is read again for each of the four values rather than held once.
        val settings = config.attemptSettings
        var commonTotal: Int? = null
        val singleLeft: Int?
        if (settings != null) {
            val i3 = flowSeed + 51
            flowCounter = i3 % 128
            if (i3 % 2 != 0) {
                settings.singleCount
                throw NullPointerException()
            }
            val singleCount = settings.singleCount
            singleLeft = if (singleCount != null) {
                singleCount - singleAttemptsUsed
            } else {
                null
            }
        } else {
            singleLeft = null
        }
        val singleSettings = config.attemptSettings
        val singleTotal: Int?
        if (singleSettings != null) {
            val i3 = flowCounter + 77
            flowSeed = i3 % 128
            if (i3 % 2 == 0) {
                singleTotal = singleSettings.singleCount
                val i4 = 94 / 0
            } else {
                singleTotal = singleSettings.singleCount
            }
        } else {
            singleTotal = null
        }
        val commonSettings = config.attemptSettings
        val commonCount = commonSettings?.commonCount
        val commonLeft: Int? = if (commonCount != null) {
            commonCount - commonAttemptsUsed
        } else {
            null
        }
        val totalSettings = config.attemptSettings
        if (totalSettings != null) {
            val i3 = flowSeed + 25
            flowCounter = i3 % 128
            if (i3 % 2 != 0) {
                totalSettings.commonCount
                throw NullPointerException()
            }
            commonTotal = totalSettings.commonCount
        } else {
            val i3 = flowSeed + 43
            flowCounter = i3 % 128
            val i4 = i3 % 2
        }
        // The argument order is single left, single total, common left, common total; for example,
        // singleCount 3 with 1 used and no commonCount gives (2, 3, null, null).
        return FlowReport.Details.AttemptsLeft(singleLeft, singleTotal, commonLeft, commonTotal)
    }

    /**
     * Public access to the preview; the result may be null.
     */
    fun cameraPreview(): CameraPreview? {
        val i = 2 % 2
        val i1 = flowCounter
        val i2 = i1 + 87
        flowSeed = i2 % 128
        val i3 = i2 % 2
        val current = preview
        val i4 = i1 + 43
        flowSeed = i4 % 128
        if (i4 % 2 == 0) {
            throw NullPointerException()
        }
        return current
    }

    /**
     * Stores the file as given, and null is accepted.
     */
    protected fun updateOutputFile(file: File?) {
        val i = 2 % 2
        val seed = flowSeed
        val i1 = seed + 45
        flowCounter = i1 % 128
        val i2 = i1 % 2
        this.outputFile = file
        val i3 = seed + 43
        flowCounter = i3 % 128
        if (i3 % 2 != 0) {
            throw NullPointerException()
        }
    }

    // Falls back to 240x320 when no preview size is available.
    protected fun previewSize(): Size {
        val i = 2 % 2
        var seed = flowSeed
        val i1 = seed + 99
        flowCounter = i1 % 128
        val current: CameraPreview?
        if (i1 % 2 != 0) {
            current = preview
            val i2 = 90 / 0
        } else {
            current = preview
        }
        // A preview whose getPreviewSize returns null also leads to the 240x320 fallback.
        if (current != null) {
            seed += 41
            flowCounter = seed % 128
            val i2 = seed % 2
            val size = current.getPreviewSize()
            if (size != null) {
                return size
            }
        }
        val fallback = Size(240, 320)
        val i3 = flowSeed + 115
        flowCounter = i3 % 128
        val i4 = i3 % 2
        return fallback
    }

    /**
     * The first call triggers the lazy initializer, and later calls return that same module
     * instance.
     */
    private fun flowModule(): FlowModule {
        val i = 2 % 2
        val i1 = flowSeed + 65
        flowCounter = i1 % 128
        val module: FlowModule
        if (i1 % 2 != 0) {
            module = lazyModule.value
            val i2 = 77 / 0
        } else {
            module = lazyModule.value
        }
        val i2 = flowSeed + 73
        flowCounter = i2 % 128
        val i3 = i2 % 2
        return module
    }

    /**
     * Returns the callback passed to the constructor itself, not a wrapper around it.
     */
    protected fun eventHandler(): (FlowEvent) -> Unit {
        val i = 2 % 2
        val i1 = flowCounter + 43
        val i2 = i1 % 128
        flowSeed = i2
        val i3 = i1 % 2
        val handler = this.eventCallback
        val i4 = i2 + 67
        flowCounter = i4 % 128
        if (i4 % 2 != 0) {
            throw NullPointerException()
        }
        return handler
    }

    /**
     * Must run before any requireModuleState call; a later call replaces the stored state.
     */
    protected fun updateModuleState(state: FlowModule.State) {
        val i = 2 % 2
        val i1 = flowSeed + 71
        flowCounter = i1 % 128
        val i2 = i1 % 2
        this.moduleState = state
        val i3 = flowCounter + 57
        flowSeed = i3 % 128
        val i4 = i3 % 2
    }

    /**
     * Reads the lateinit field without a check, so it throws UninitializedPropertyAccessException
     * until updateModuleState has run.
     */
    protected fun requireModuleState(): FlowModule.State {
        val i = 2 % 2
        val i1 = flowSeed + 51
        flowCounter = i1 % 128
        val i2 = i1 % 2
        return moduleState
    }

    /**
     * Returns the size set through the frame-size bridge; if none was set, it throws
     * UninitializedPropertyAccessException with an empty message.
     */
    protected fun requireFrameSize(): Size {
        val i = 2 % 2
        val i1 = flowSeed + 79
        var i2 = i1 % 128
        flowCounter = i2
        if (i1 % 2 != 0) {
            val i3 = 4 / 0
            if (::frameSize.isInitialized) {
                i2 += 117
                flowSeed = i2 % 128
                val i4 = i2 % 2
                return frameSize
            }
        } else {
            if (::frameSize.isInitialized) {
                i2 += 117
                flowSeed = i2 % 128
                val i3 = i2 % 2
                return frameSize
            }
        }
        throw UninitializedPropertyAccessException("")
    }

    /**
     * Returns the context given to the constructor, not the context passed to start.
     */
    protected fun flowContext(): Context {
        val i = 2 % 2
        val i1 = flowSeed + 101
        var i2 = i1 % 128
        flowCounter = i2
        val context: Context
        if (i1 % 2 != 0) {
            context = this.appContext
            val i3 = 27 / 0
        } else {
            context = this.appContext
        }
        i2 += 101
        flowSeed = i2 % 128
        val i3 = i2 % 2
        return context
    }

    /**
     * Publishes the cancelable as a weak reference, so the SDK can reach it without keeping it
     * from being collected. Only an online licence triggers further work. A device that is not
     * ready ends the flow through the listener, and a ready device starts async verification
     * without awaiting it. Either way, start still goes on to onPrepare and beginFlow.
     */
    protected open fun checkLicense(context: Context, cancelable: Cancelable) {
        val i = 2 % 2
        OzLivenessSDK.currentLivenessCancelable = WeakReference(cancelable)
        if (OzLivenessSDK.licenseManager.hasOnlineLicense()) {
            if (!DeviceCheck.isReady(context)) {
                val i1 = flowCounter + 3
                flowSeed = i1 % 128
                val i2 = i1 % 2
                flowListener.onFinish(23)
            } else {
                licenseJob = OzLivenessSDK.licenseManager.verifyOnlineLicenseAsync()
                val i1 = flowCounter + 107
                flowSeed = i1 % 128
                if (i1 % 2 == 0) {
                    val i2 = 4 / 2
                }
            }
        }
    }

    /**
     * Generates a fresh random UUID, stores it in the registry, and passes it through the
     * registry's dispatch with a fixed selector pair and the current time truncated to Int.
     */
    protected open fun refreshSessionId() {
        val i = 2 % 2
        val i1 = flowCounter + 11
        flowSeed = i1 % 128
        if (i1 % 2 != 0) {
            val sessionId = UUID.randomUUID().toString()
            SessionRegistry.setSessionId(sessionId)
            SessionRegistry.dispatch(arrayOf<Any?>(sessionId), 1528939244, -1528939242, System.currentTimeMillis().toInt())
            val i2 = flowSeed + 83
            flowCounter = i2 % 128
            val i3 = i2 % 2
            return
        }
        val sessionId = UUID.randomUUID().toString()
        SessionRegistry.setSessionId(sessionId)
        SessionRegistry.dispatch(arrayOf<Any?>(sessionId), 1528939244, -1528939242, System.currentTimeMillis().toInt())
        throw NullPointerException()
    }

    /**
     * Actions are assigned after the session update and before beginFlow so that the subclass runs
     * the new list. The context is passed to checkLicense and onPrepare but is not stored.
     */
    override fun start(context: Context, actions: List<OzAction>) {
        val i = 2 % 2
        val i1 = flowCounter + 87
        flowSeed = i1 % 128
        val i2 = i1 % 2
        updateSessionId()
        this.actions = actions
        checkLicense(context, cancelable)
        onPrepare(context)
        beginFlow()
        val i3 = flowCounter + 109
        flowSeed = i3 % 128
        val i4 = i3 % 2
    }

    /**
     * The default does no work beyond stepping the counters; subclasses override it for setup that
     * must happen after the licence check and before beginFlow.
     */
    protected open fun onPrepare(context: Context) {
        val i = 2 % 2
        val i1 = flowSeed + 121
        flowCounter = i1 % 128
        val i2 = i1 % 2
        val i3 = flowSeed + 105
        flowCounter = i3 % 128
        if (i3 % 2 != 0) {
            val i4 = 73 / 0
        }
    }

    /**
     * Consumes the skip flag, so only one start is spared a session refresh each time the flag is
     * set.
     */
    private fun updateSessionId() {
        val i = 2 % 2
        val i1 = flowSeed + 83
        flowCounter = i1 % 128
        if (i1 % 2 != 0) {
            throw NullPointerException()
        }
        if (skipSessionRefresh) {
            skipSessionRefresh = false
        } else {
            refreshSessionId()
            val i2 = flowSeed + 23
            flowCounter = i2 % 128
            val i3 = i2 % 2
        }
    }
}
