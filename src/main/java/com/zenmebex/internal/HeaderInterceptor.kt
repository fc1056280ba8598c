package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.DeviceInfoCollector as DeviceInfo
import com.zenmebex.internal.ReflectionCache as MethodCache
import java.lang.reflect.Method
import java.util.Locale
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts each outgoing OkHttp request and sends a copy with extra headers describing the
 * device, Android release, locale language and app package, plus a random UUID. The context may be
 * null: then the locale is null and the language and package headers fall back to the empty
 * string. All header names come from decodePairs and decodeLongs. The step counters it touches
 * live in the companion object, so their values carry over between calls and between instances.
 */
class HeaderInterceptor(
    private val context: Context?
) : Interceptor {

    /**
     * Resolves manufacturer, model and locale first, then copies the request and appends the
     * headers one at a time, reassigning builder after each addHeader. The request goes down the
     * chain only after the last header is added. Any exception from the decode helpers or the
     * DeviceInfo calls escapes before proceed, so the request is not sent.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // The step counters only choose which branch runs; taking them modulo 128 keeps them in
        // 0..127. For example, with interceptStepA at 0, entryStep is 27 and interceptStepB
        // becomes 27.
        val entryStep = interceptStepA + 27
        interceptStepB = entryStep % 128

        // The first candidate comes from DeviceInfo.resolveValue and is cast to String. An empty
        // result is cleared so the fallback below takes over.
        var manufacturer: String? = DeviceInfo.resolveValue(
            arrayOfNulls<Any>(0), 1679001422, -1679001421, System.currentTimeMillis().toInt()
        ) as String
        if (manufacturer!!.length > 0) {
            val step = interceptStepB + 19
            interceptStepA = step % 128
            // When the step is even, the candidate is kept unless it equals a decoded string; when
            // it is odd, it is dropped and the fallback is used. For example, interceptStepB at 27
            // gives a step of 46, which takes the comparison path.
            if (step % 2 == 0) {
                val out = arrayOfNulls<Any>(1)
                decodePairs("", 7 - (Process.myPid() shr 22), out)
                if (manufacturer == (out[0] as String).intern()) {
                    manufacturer = null
                }
            } else {
                manufacturer = null
            }
        } else {
            manufacturer = null
        }
        // Second source: DeviceInfo.manufacturer(). If that is also empty, a decoded default
        // string is used, so manufacturer is never null when the header is built.
        if (manufacturer == null) {
            manufacturer = DeviceInfo.manufacturer()
            val present: Int
            if (manufacturer.length > 0) {
                val step = interceptStepB + 23
                interceptStepA = step % 128
                present = 1
            } else {
                present = 0
            }
            // present is 0 only for an empty value, and 0 xor 1 equals 1, so this clears only an
            // empty manufacturer.
            if ((present xor 1) == 1) {
                manufacturer = null
            }
            if (manufacturer == null) {
                val step = interceptStepB + 73
                interceptStepA = step % 128
                val out = arrayOfNulls<Any>(1)
                decodePairs("", 7 - (ViewConfiguration.getPressedStateDuration() shr 16), out)
                manufacturer = (out[0] as String).intern()
            }
        }

        // The model follows the same rule as the manufacturer: an empty DeviceInfo.model() is
        // replaced by a decoded default string.
        var model: String? = DeviceInfo.model()
        if (model!!.length > 0) {
            val step = interceptStepA + 17
            interceptStepB = step % 128
        } else {
            val step = interceptStepB + 93
            interceptStepA = step % 128
            model = null
        }
        if (model == null) {
            val out = arrayOfNulls<Any>(1)
            // makeMeasureSpec(0, 0) is 0, so the length argument is 7.
            decodePairs("", View.MeasureSpec.makeMeasureSpec(0, 0) + 7, out)
            model = (out[0] as String).intern()
        }

        // Reads the locale through context.resources.configuration. A null context, resources or
        // configuration each leave the locale null.
        val locale: Locale?
        if (context != null) {
            val resources = context.resources
            if (resources != null) {
                val step = interceptStepB + 53
                interceptStepA = step % 128
                if (step % 2 != 0) {
                    resources.configuration
                    throw NullPointerException()
                }
                val configuration = resources.configuration
                if (configuration != null) {
                    // From API 24 the first entry of configuration.locales is used; older releases
                    // read the single configuration.locale field.
                    if (Build.VERSION.SDK_INT >= 24) {
                        locale = configuration.locales.get(0)
                    } else {
                        locale = configuration.locale
                    }
                } else {
                    locale = null
                }
            } else {
                locale = null
            }
        } else {
            locale = null
        }

        // newBuilder starts from a copy of the incoming request. addHeader appends rather than
        // replaces, so a header of the same name already on the request is kept alongside the new
        // one.
        var builder = chain.request().newBuilder()

        var out = arrayOfNulls<Any>(1)
        // combineMeasuredStates(0, 0) is 0, so the name is decoded with length 22.
        decodePairs("", 22 - View.combineMeasuredStates(0, 0), out)
        var name = (out[0] as String).intern()
        out = arrayOfNulls<Any>(1)
        decodePairs("", ImageFormat.getBitsPerPixel(0) + 8, out)
        builder = builder.addHeader(name, (out[0] as String).intern())

        // elapsedRealtimeNanos counts from boot and is positive on a running device, so the sign
        // term is 1 and the key is 41011.
        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
        out = arrayOfNulls<Any>(1)
        decodeLongs("", 41012 - (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1), out)
        // The value is the user-visible Android release string from Build.VERSION.RELEASE.
        builder = builder.addHeader((out[0] as String).intern(), Build.VERSION.RELEASE)

        out = arrayOfNulls<Any>(1)
        decodePairs("", 20 - Drawable.resolveOpacity(0, 0), out)
        // The value joins manufacturer and model with one space; for example, manufacturer "M" and
        // model "X1" give "M X1".
        builder = builder.addHeader((out[0] as String).intern(), "$manufacturer $model")

        out = arrayOfNulls<Any>(1)
        decodeLongs("", View.MeasureSpec.getSize(0) + 37951, out)
        name = (out[0] as String).intern()
        // The language code comes from the locale; when no locale was found it is sent as an empty
        // string rather than omitted.
        var language: String? = locale?.language
        if (language == null) {
            val step = interceptStepB + 25
            interceptStepA = step % 128
            language = ""
        }
        builder = builder.addHeader(name, language)

        out = arrayOfNulls<Any>(1)
        decodePairs("", 21 - Color.argb(0, 0, 0, 0), out)
        name = (out[0] as String).intern()
        // The package name of the given context, or the empty string when the context is null.
        val packageName = context?.packageName
        builder = builder.addHeader(name, packageName ?: "")

        // A second positive elapsedRealtimeNanos reading gives a sign term of 1, so the length
        // argument is 18.
        val realtimeNanosAgain = SystemClock.elapsedRealtimeNanos()
        out = arrayOfNulls<Any>(1)
        decodePairs("", (if (realtimeNanosAgain < 0L) -1 else if (realtimeNanosAgain == 0L) 0 else 1) + 17, out)
        name = (out[0] as String).intern()
        out = arrayOfNulls<Any>(1)
        // For thread ids below 4194304, myTid() shr 22 is 0 and the key is 49451. The same key is
        // used for the header values at 172 and 179.
        decodeLongs("", 49451 - (Process.myTid() shr 22), out)
        builder = builder.addHeader(name, (out[0] as String).intern())

        out = arrayOfNulls<Any>(1)
        decodeLongs("", 2440 - TextUtils.lastIndexOf("", '0', 0), out)
        name = (out[0] as String).intern()
        out = arrayOfNulls<Any>(1)
        // For pressed-state durations under 65536 ms the shift gives 0 and the key is 25759, the
        // same as the value key at 186 for pids below 4194304.
        decodeLongs("", (ViewConfiguration.getPressedStateDuration() shr 16) + 25759, out)
        builder = builder.addHeader(name, (out[0] as String).intern())

        // currentThreadTimeMillis is never below -1, so the sign term is 1 (or 0 at exactly -1),
        // giving a length of 20 in the usual case.
        val threadTime = SystemClock.currentThreadTimeMillis()
        out = arrayOfNulls<Any>(1)
        decodePairs("", 21 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), out)
        name = (out[0] as String).intern()
        out = arrayOfNulls<Any>(1)
        decodeLongs("", TextUtils.getOffsetBefore("", 0) + 49451, out)
        builder = builder.addHeader(name, (out[0] as String).intern())

        out = arrayOfNulls<Any>(1)
        decodePairs("", 22 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), out)
        name = (out[0] as String).intern()
        out = arrayOfNulls<Any>(1)
        decodeLongs("", (Process.myTid() shr 22) + 49451, out)
        builder = builder.addHeader(name, (out[0] as String).intern())

        out = arrayOfNulls<Any>(1)
        decodeLongs("", KeyEvent.getDeadChar(0, 0) + 34631, out)
        name = (out[0] as String).intern()
        out = arrayOfNulls<Any>(1)
        decodeLongs("", 25759 - (Process.myPid() shr 22), out)
        builder = builder.addHeader(name, (out[0] as String).intern())

        // complexToFraction(0, 0f, 0f) yields 0f, so the sign term is 0 and the key is 12037.
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        out = arrayOfNulls<Any>(1)
        decodeLongs("", 12037 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1), out)
        name = (out[0] as String).intern()
        // Sends the package name a second time under another decoded name, with the same
        // empty-string fallback.
        var appPackage: String? = context?.packageName
        if (appPackage == null) {
            val step = interceptStepA + 123
            interceptStepB = step % 128
            appPackage = ""
        }
        builder = builder.addHeader(name, appPackage)

        out = arrayOfNulls<Any>(1)
        // The final header carries a fresh random UUID, so every request gets a distinct value.
        // proceed passes the finished request to the next interceptor and returns its response
        // unchanged.
        decodePairs("", 14 - Color.argb(0, 0, 0, 0), out)
        return chain.proceed(
            builder.addHeader((out[0] as String).intern(), UUID.randomUUID().toString()).build()
        )
    }

    companion object {

        /**
         * Byte table that decodeName reads at offsets above its start position. It is filled by
         * initTables, which the companion init block runs.
         */
        private var nameBytes: ByteArray? = null
        private var nameTableSeed = 0

        // Step counters that steer the alternate code paths.
        private var decodeStepA = 0
        private var decodeStepB = 1
        private var interceptStepA = 0
        private var interceptStepB = 1

        /**
         * Fixed 16-bit keys for decodePairs: A and D go straight into the reflected round
         * function, while B and C are first mixed with a 64-bit constant and narrowed to a char.
         */
        private val pairKeyA = '\u2eb0'
        private val pairKeyB = '\u60d3'
        private val pairKeyC = '\u32bf'
        private val pairKeyD = '\u9118'
        /**
         * 64-bit key for decodeLongs, combined with a constant by addition in one branch and by
         * xor in the other.
         */
        private val longKey = 5305522674703763720L

        /**
         * Runs once when the companion is first used, so the tables are set before any decode
         * call.
         */
        init {
            initTables()
        }

        // Decodes each char into a long through a reflectively looked-up function, then narrows back to chars.
        private fun decodeLongs(s: String?, key: Int, out: Array<Any?>) {
            val chars = s?.toCharArray()
            // JournalObserver holds the key and the shared index. The loops below never change
            // index themselves; it moves only through the reflected call keyed -862210431, which
            // receives the observer twice.
            val observer = JournalObserver()
            observer.key = key
            val length = chars!!.size
            val values = LongArray(length)
            observer.index = 0
            lateinit var failure: Throwable
            // The first phase turns each input char into a long in values; once index reaches the
            // end, the second phase narrows each long back to a char.
            while (true) {
                if (observer.index >= chars.size) {
                    val result = CharArray(length)
                    observer.index = 0
                    val step = decodeStepA + 105
                    decodeStepB = step % 128
                    while (true) {
                        if (observer.index >= chars.size) {
                            out[0] = String(result)
                            return
                        }
                        val turn = decodeStepB + 111
                        decodeStepA = turn % 128
                        if (turn % 2 != 0) {
                            result[observer.index] = values[observer.index].toInt().toChar()
                            try {
                                val args = arrayOf<Any?>(observer, observer)
                                // MethodCache.methods caches the reflected Method by an int key.
                                // Class loading and name decoding run only on a cache miss, and
                                // the Method is stored only after getMethod succeeds.
                                var method = MethodCache.methods.get(-862210431)
                                if (method == null) {
                                    val pointLength = PointF.length(0.0f, 0.0f)
                                    val type = MethodCache.loadClass(
                                        (51089 - Process.getGidForName("")).toChar(),
                                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 2896,
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 79
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(nameBytes!![1].toShort(), 0, 0, nameOut)
                                    method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    MethodCache.methods.put(-862210431, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (t: Throwable) {
                                failure = t
                                break
                            }
                            throw NullPointerException()
                        }
                        // Keeps the low 16 bits of the long as the output char, then advances the
                        // index through the reflected call.
                        result[observer.index] = values[observer.index].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(observer, observer)
                            var method = MethodCache.methods.get(-862210431)
                            if (method == null) {
                                val type = MethodCache.loadClass(
                                    (51090 - View.MeasureSpec.getSize(0)).toChar(),
                                    2896 - TextUtils.indexOf("", "", 0, 0),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 78
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(nameBytes!![1].toShort(), 0, 0, nameOut)
                                method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                MethodCache.methods.put(-862210431, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (t: Throwable) {
                            failure = t
                            break
                        }
                    }
                    break
                }
                // Both branches of the first phase run the same reflected per-char function; they
                // differ only in how longKey is applied to its result: addition here, xor below.
                val step = decodeStepB + 81
                decodeStepA = step % 128
                if (step % 2 != 0) {
                    val index = observer.index
                    val c = chars[observer.index]
                    val longValue = try {
                        // Arguments: the char code and the observer twice. The result is cast to
                        // Long, so a non-Long return fails with a ClassCastException that is
                        // caught and rethrown below.
                        val args = arrayOf<Any?>(c.code, observer, observer)
                        var method = MethodCache.methods.get(-658668081)
                        if (method == null) {
                            val type = MethodCache.loadClass(
                                (45839 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 1106,
                                ExpandableListView.getPackedPositionType(0L) + 66
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(13, 0, 0, nameOut)
                            method = type.getMethod(
                                nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            MethodCache.methods.put(-658668081, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (t: Throwable) {
                        failure = t
                        break
                    }
                    // Adds a fixed offset derived from longKey. Long addition wraps on overflow,
                    // and the narrowing in phase two keeps only the low 16 bits.
                    values[index] = longValue + (longKey - 2346035161725342839L)
                    try {
                        val args = arrayOf<Any?>(observer, observer)
                        var method = MethodCache.methods.get(-862210431)
                        if (method == null) {
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = MethodCache.loadClass(
                                ((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) + 51089).toChar(),
                                TextUtils.getOffsetBefore("", 0) + 2896,
                                ExpandableListView.getPackedPositionType(0L) + 78
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameBytes!![1].toShort(), 0, 0, nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            MethodCache.methods.put(-862210431, method)
                        }
                        (method as Method).invoke(null, *args)
                        // Goes back to the loop head, which checks the index the reflected call
                        // has just moved.
                        continue
                    } catch (t: Throwable) {
                        // Records the exception. The outer break then reaches the throw after the
                        // loop.
                        failure = t
                    }
                } else {
                    val index = observer.index
                    val c = chars[observer.index]
                    val longValue = try {
                        val args = arrayOf<Any?>(c.code, observer, observer)
                        var method = MethodCache.methods.get(-658668081)
                        if (method == null) {
                            val type = MethodCache.loadClass(
                                (45839 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1106,
                                (Process.myTid() shr 22) + 66
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(13, 0, 0, nameOut)
                            method = type.getMethod(
                                nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            MethodCache.methods.put(-658668081, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (t: Throwable) {
                        failure = t
                        break
                    }
                    // The xor variant: the result is combined with longKey xor a second constant
                    // instead of with an offset.
                    values[index] = longValue xor (longKey xor 0x208eca8cbd371477L)
                    try {
                        val args = arrayOf<Any?>(observer, observer)
                        var method = MethodCache.methods.get(-862210431)
                        if (method == null) {
                            val type = MethodCache.loadClass(
                                (51090 - Color.red(0)).toChar(),
                                2895 - ExpandableListView.getPackedPositionChild(0L),
                                126 - AndroidCharacter.getMirror('0').code
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameBytes!![1].toShort(), 0, 0, nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            MethodCache.methods.put(-862210431, method)
                        }
                        (method as Method).invoke(null, *args)
                        continue
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                break
            }
            // Method.invoke wraps exceptions in InvocationTargetException; throwing the cause when
            // there is one lets callers see the original exception.
            throw failure.cause ?: failure
        }

        // Decodes two chars at a time through sixteen mixing rounds; the round function is looked up reflectively.
        private fun decodePairs(s: String?, length: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (s != null) {
                chars = s.toCharArray()
                val step = decodeStepB + 47
                decodeStepA = step % 128
            } else {
                chars = null
            }
            val cursor = PairCursor()
            // Output has the same size as the input. Each pass reads two chars, so the input
            // length must be even, or the read at cursor.index + 1 goes past the end.
            val result = CharArray(chars!!.size)
            cursor.index = 0
            val block = CharArray(2)
            // The loop moves forward only when the reflected call keyed 466266076 updates
            // cursor.index.
            while (cursor.index < chars.size) {
                val step = decodeStepB + 95
                decodeStepA = step % 128
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, using Int
                // arithmetic. The two halves are updated in turn, each round feeding on the
                // other's newest value.
                var sum = 58224
                var round = 0
                var failure: Throwable? = null
                while (round < 16) {
                    val roundStep = decodeStepB + 105
                    decodeStepA = roundStep % 128
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left half with sum and with its own value shifted left by 4 plus a
                    // 16-bit key taken from pairKeyB. Together with left ushr 5, the right half
                    // and pairKeyA, it goes to the reflected four-int function, which returns the
                    // new right char.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (pairKeyB.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val updatedRight = try {
                        val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, pairKeyA.code)
                        var method = MethodCache.methods.get(-1491038725)
                        if (method == null) {
                            val type = MethodCache.loadClass(
                                (Color.green(0) + 43836).toChar(),
                                ViewConfiguration.getScrollDefaultDelay() shr 16,
                                46 - Color.blue(0)
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = type.getMethod("", intType, intType, intType, intType)
                            MethodCache.methods.put(-1491038725, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        failure = t
                        break
                    }
                    block[1] = updatedRight
                    val currentLeft = block[0]
                    // The mirror step: the updated right half is mixed with sum and with a key
                    // taken from pairKeyC, and then the left half is recomputed with pairKeyD.
                    val mixedRight = (updatedRight.code + sum) xor
                        ((updatedRight.code shl 4) + (pairKeyC.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val shiftedRight = updatedRight.code ushr 5
                    val updatedLeft = try {
                        val args = arrayOf<Any?>(currentLeft.code, mixedRight, shiftedRight, pairKeyD.code)
                        var method = MethodCache.methods.get(-1491038725)
                        if (method == null) {
                            val type = MethodCache.loadClass(
                                (TextUtils.getOffsetBefore("", 0) + 43836).toChar(),
                                Process.myTid() shr 22,
                                46 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = type.getMethod("", intType, intType, intType, intType)
                            MethodCache.methods.put(-1491038725, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        failure = t
                        break
                    }
                    block[0] = updatedLeft
                    sum -= 40503
                    round++
                }
                // Only a block that finished all 16 rounds is written to the output; the cursor is
                // then advanced by the reflected call.
                if (failure == null) {
                    result[cursor.index] = block[0]
                    result[cursor.index + 1] = block[1]
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodCache.methods.get(466266076)
                        if (method == null) {
                            val type = MethodCache.loadClass(
                                TextUtils.getOffsetAfter("", 0).toChar(),
                                3345 - AndroidCharacter.getMirror('0').code,
                                (ViewConfiguration.getEdgeSlop() shr 16) + 45
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            MethodCache.methods.put(466266076, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                // Any failure in a round or in the cursor advance stops decoding, and the
                // unwrapped cause is thrown.
                if (failure != null) {
                    throw failure.cause ?: failure
                }
            }
            // Only the first length chars become the string, so length must not exceed the output
            // size.
            out[0] = String(result, 0, length)
        }

        // Builds a method name from the byte table, one byte per char.
        private fun decodeName(base: Short, start: Int, count: Short, out: Array<Any?>) {
            // The byte array has 1 - 2*count entries, and the loop stops after writing index
            // -2*count. With count 0, exactly one byte is written and the table is never read.
            val doubled = count * 2
            val table = nameBytes
            var position = 3 - start * 3
            // The first byte is 117 minus base. Later bytes each add the next table entry to the
            // running value, with Byte wrapping on overflow.
            var value = 117 - base
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index: Int
            // With no table, value is moved by last; for count 0 that shift is 0.
            if (table == null) {
                index = 0
                value += last
            } else {
                index = 0
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, from 0 to 255, so
                    // the name has one char per byte.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += table!![position]
            }
        }

        /**
         * Resets the name table and the seed. It is internal, so other code in the module can call
         * it again after the companion's own init.
         */
        internal fun initTables() {
            nameBytes = byteArrayOf()
            nameTableSeed = 137
        }
    }
}
