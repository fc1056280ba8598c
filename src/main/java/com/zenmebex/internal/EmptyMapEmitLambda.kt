/*
 * Runs a three-argument suspend lambda that emits an empty map of String to AnalysisResult into a
 * FlowCollector and then completes with Unit; the Throwable argument is never read. invoke passes
 * its arguments to createAndRun, which builds a fresh instance, stores the collector and runs
 * invokeSuspend at label 0; if emit suspends, the coroutine runtime later resumes invokeSuspend at
 * label 1. The companion counters callCount and callParity are shared by every instance and
 * updated on each pass. decode rebuilds the message for an invalid label from a character table,
 * using helper methods looked up by reflection through ReflectionCache, and decodeName builds
 * helper method names from nameTable.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "UNCHECKED_CAST",
    "DIVISION_BY_ZERO",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "DEPRECATION",
    "UNUSED_PARAMETER"
)

package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector

/**
 * SuspendLambda with arity 3; each instance is both the function object and its own continuation,
 * so label and collector belong to one run.
 */
internal class EmptyMapEmitLambda(completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), (Any?, Any?, Any?) -> Any? {
    /**
     * 0 means not yet started and 1 means resumed after emit suspended; any other value takes the
     * error branch in invokeSuspend.
     */
    private var label = 0
    /**
     * Set by createAndRun before invokeSuspend runs, and cast back to a FlowCollector when
     * emitting.
     */
    private var collector: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                // Any label other than 0 or 1 computes a length and a shift from platform calls,
                // lets decode write the message into a one-slot array, interns it and throws
                // IllegalStateException.
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val length = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 47
                val shift = (ImageFormat.getBitsPerPixel(0) + 101).toByte()
                val out = arrayOfNulls<Any>(1)
                decode(length, "", shift, out)
                val message = (out[0] as String).intern()
                throw IllegalStateException(message)
            }
            // Resumption after a suspended emit: a failed emit is rethrown here, otherwise control
            // falls through to return Unit.
            result.throwOnFailure()
            val next = callCount + 77
            callParity = next % 128
        } else {
            // First entry; createAndRun always passes Result.success(Unit), so this check only
            // matters when the coroutine is started with a failure.
            result.throwOnFailure()
            val flowCollector = collector as FlowCollector<Map<String, AnalysisResult>>
            val map = emptyMap<String, AnalysisResult>()
            // label must be 1 before emit runs, so that a later resumption goes into the label-1
            // branch instead of emitting again.
            label = 1
            // Calls emit directly with this lambda as its continuation; the result is
            // COROUTINE_SUSPENDED if emit suspended, or emit's own result if it finished at once.
            val emitted = flowCollector::emit.startCoroutineUninterceptedOrReturn(map, this as Continuation<Unit>)
            // Returning the marker makes the caller suspend too; a synchronous emit falls through
            // to the Unit return below.
            if (emitted === suspended) {
                val next = callCount + 63
                callParity = next % 128
                if (next % 2 == 0) {
                    70 / 0
                }
                return suspended
            }
        }
        val unit = Unit
        // Both counters stay within 0..127 because of the % 128; for example callParity 1 gives 1
        // + 109 = 110, so callCount becomes 110.
        val next = callParity + 109
        callCount = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return unit
    }

    /**
     * The unchecked casts fail before any work is done if an argument has the wrong type, and a
     * null p2 fails the non-null Throwable cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val entry = callCount + 45
        callParity = entry % 128
        // Returns either COROUTINE_SUSPENDED or Unit, whichever invokeSuspend produced.
        val result = createAndRun(
            p1 as FlowCollector<Map<String, AnalysisResult>>,
            p2 as Throwable,
            p3 as Continuation<Unit>
        )
        val exit = callParity + 121
        callCount = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        /**
         * Byte source read by decodeName; assigned by initNameTable.
         */
        private var nameTable: ByteArray? = null
        private var nameTableKey = 0
        /**
         * decodeParity and decodeCount are touched only inside decode, while callCount and
         * callParity are touched by invoke, invokeSuspend and createAndRun.
         */
        private var decodeParity = 0
        private var decodeCount = 0
        private var callCount = 0
        private var callParity = 0
        /**
         * Passed through a reflective int-to-char method inside decode to obtain the table width.
         */
        private var tableWidthKey = 0.toChar()
        /**
         * Character table that decode maps through a reflective method and then indexes by row *
         * width + column.
         */
        private var charTable: CharArray? = null

        /**
         * Runs once, when the companion is first used, so nameTable and the counters are set
         * before any decode or invoke.
         */
        init {
            initNameTable()
            decodeParity = 0
            decodeCount = 1
            callCount = 0
            callParity = 1
            tableWidthKey = '\u7354'
            charTable = charArrayOf()
        }

        /**
         * A new instance per call keeps label and collector separate between runs; the caller's
         * continuation becomes the completion, so the caller resumes when a suspended emit
         * finishes.
         */
        @JvmStatic
        private fun createAndRun(
            flow: FlowCollector<Map<String, AnalysisResult>>,
            error: Throwable,
            continuation: Continuation<Unit>
        ): Any? {
            val lambda = EmptyMapEmitLambda(continuation as Continuation<Any?>)
            lambda.collector = flow
            // A successful Unit result lets the label-0 throwOnFailure pass.
            val returnValue = lambda.invokeSuspend(Result.success(Unit))
            val next = callCount + 83
            callParity = next % 128
            return returnValue
        }

        // 反射调用失败时抛出其原因（若有）
        @JvmStatic
        private fun unwrapInvocation(error: Throwable): Throwable = error.cause ?: error

        /**
         * 按字符对解码字符串，结果写入 out[0]。
         * 相同字符对只做偏移；否则按字符表的行列关系（同列、同行、矩形）取字符，最后整体异或还原。
         */
        @JvmStatic
        private fun decode(length: Int, encoded: String?, shift: Byte, out: Array<Any?>) {
            // Takes the source two characters at a time, maps each pair through the character
            // table, and XORs every output character with a fixed constant before writing the
            // string to out[0].
            val source: CharArray?
            if (encoded != null) {
                source = encoded.toCharArray()
                val next = decodeCount + 97
                decodeParity = next % 128
            } else {
                source = null
            }
            // The state object is handed to each reflective helper; after those calls the loop
            // reads firstRow, secondRow, firstColumn and secondColumn from it.
            val state = PairCipherState()
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val c = table[i]
                    val mappedChar = try {
                        // Method lookups are cached under an int key; the table loop and the width
                        // lookup below share the same key, so whichever runs first fills the cache
                        // for the other.
                        var method: Any? = ReflectionCache.methods.get(-1574914517)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ((ViewConfiguration.getTouchSlop() shr 8) + 43836).toChar(),
                                Color.blue(0),
                                46 - TextUtils.indexOf("", "", 0, 0)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1574914517, method)
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw unwrapInvocation(e)
                    }
                    mapped[i] = mappedChar
                }
                table = mapped
            }
            val key = tableWidthKey
            val widthChar = try {
                var method: Any? = ReflectionCache.methods.get(-1574914517)
                if (method == null) {
                    val classKey = (43836 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                    val classIndex = KeyEvent.getModifierMetaStateMask().toByte() + 1
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    method = (ReflectionCache.loadClass(
                        classKey,
                        classIndex,
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 45
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1574914517, method)
                }
                (method as Method).invoke(null, key.code) as Char
            } catch (e: Throwable) {
                throw unwrapInvocation(e)
            }
            // width is the row length, used to turn a row and column into a flat index.
            val width = widthChar.code
            val output = CharArray(length)
            val pairEnd: Int
            // For an odd length the last character is only shifted; for example length 5 gives
            // pairEnd 4, output[4] = source[4] - shift, and pairs at 0–1 and 2–3.
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = (source!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // A pair loop is needed only when at least one full pair exists.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val next = decodeCount + 51
                    decodeParity = next % 128
                    state.firstChar = source!![state.index]
                    state.secondChar = source[state.index + 1]
                    // Two identical characters skip the table and are only shifted down by shift.
                    if (state.firstChar == state.secondChar) {
                        output[state.index] = (state.firstChar.code - shift).toChar()
                        output[state.index + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // The helper's result is compared with state.secondColumn, which is read
                        // back from the state object after the call.
                        val firstColumn = try {
                            var method: Any? = ReflectionCache.methods.get(-1644314029)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    (29449 - Color.alpha(0)).toChar(),
                                    AndroidCharacter.getMirror('0').code + 3192,
                                    57 - Color.blue(0)
                                ) as Class<*>
                                // The helper's method name comes from decodeName, seeded from
                                // nameTable[2].
                                val first = nameTable!![2]
                                val second = first
                                val names = arrayOfNulls<Any>(1)
                                decodeName((first + 1).toByte().toInt(), second, (second + 1).toByte().toShort(), names)
                                val methodName = names[0] as String
                                val intType = Int::class.javaPrimitiveType
                                val parameterTypes = arrayOf<Class<*>?>(
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java
                                )
                                method = owner.getMethod(methodName, *parameterTypes)
                                ReflectionCache.methods.put(-1644314029, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw unwrapInvocation(e)
                        }
                        // Same-column case: the first index comes from a second reflective helper,
                        // and the second character keeps its own row and column.
                        if (firstColumn == state.secondColumn) {
                            // 同列
                            val firstIndex = try {
                                var method: Any? = ReflectionCache.methods.get(1599454176)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2602,
                                        52 - KeyEvent.keyCodeFromString("")
                                    ) as Class<*>
                                    val first = nameTable!![2]
                                    val second = first
                                    val names = arrayOfNulls<Any>(1)
                                    decodeName((first + 1).toByte().toInt(), second, (-second).toByte().toShort(), names)
                                    val methodName = names[0] as String
                                    val intType = Int::class.javaPrimitiveType
                                    val parameterTypes = arrayOf<Class<*>?>(
                                        Any::class.java,
                                        Any::class.java,
                                        intType,
                                        intType,
                                        Any::class.java,
                                        Any::class.java,
                                        intType,
                                        intType,
                                        Any::class.java,
                                        intType,
                                        Any::class.java
                                    )
                                    method = owner.getMethod(methodName, *parameterTypes)
                                    ReflectionCache.methods.put(1599454176, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, width, width,
                                    state, state, width, width,
                                    state, width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw unwrapInvocation(e)
                            }
                            // Flat index; for example width 5, row 2 and column 3 give 2 * 5 + 3 =
                            // 13.
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table!![firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // 同行：列向左移一位
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table!![firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        } else {
                            // 矩形：交换列
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            output[state.index] = table!![firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR covers every position, including shifted equal pairs and the odd trailing
            // character.
            for (i in 0 until length) {
                val next = decodeCount + 87
                decodeParity = next % 128
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            out[0] = String(output)
        }

        /**
         * Builds 1 - 2 * lengthSeed bytes: the first byte is valueSeed + 113, and each later byte
         * adds the next nameTable entry to a running total, starting at offsetSeed + 5; a positive
         * lengthSeed gives a negative array size and throws.
         */
        @JvmStatic
        private fun decodeName(lengthSeed: Int, offsetSeed: Byte, valueSeed: Short, out: Array<Any?>) {
            var value = valueSeed + 113
            var position = offsetSeed + 4
            val doubled = lengthSeed * 2
            val table = nameTable
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = -1
            // When nameTable is null the start value is offset by last, and the table is read only
            // if more than one byte is needed.
            if (table == null) {
                value += last
            }
            while (true) {
                index++
                position++
                bytes[index] = value.toByte()
                // The check comes after the write, so the byte at index last is stored; for
                // example lengthSeed -2 gives size 5 and fills indices 0 to 4.
                if (index == last) {
                    // This String constructor uses a high byte of 0, so each byte becomes a char
                    // from 0 to 255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += table!![position]
            }
        }

        @JvmStatic
        internal fun initNameTable() {
            // Called from the companion init block, and internal, so other code can reset the
            // table and its key.
            nameTable = byteArrayOf()
            nameTableKey = 89
        }
    }
}
