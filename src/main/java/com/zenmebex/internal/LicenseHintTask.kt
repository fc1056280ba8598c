/*
 * Runs as a two-argument suspend lambda that, once started with a CoroutineScope and a
 * continuation, asks CaptureController.pendingResult about its owner and, when the answer is
 * non-null, shows the license-check-after-capture hint on the owner's hint target. invoke casts
 * its arguments, createAndInvoke uses create to build a fresh instance bound to the same owner,
 * and invokeSuspend does the work at label 0. The companion holds counters shared by all
 * instances, whose parity picks branches. It also holds the tables decryptString reads when it
 * builds the message for an unexpected label, reaching its arithmetic only through methods loaded
 * reflectively and cached in ReflectionRegistry.methodCache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenmebex.internal

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.zenmebex.internal.LivenessSession as CaptureController
import com.zenmebex.internal.ReflectionCache as ReflectionRegistry
import com.zenmebex.liveness.sdk.R

import java.lang.reflect.Method

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

/**
 * Arity 2 matches the two values invoke receives, the scope and the completion continuation; owner
 * is the only captured value, and create copies it into each new instance.
 */
internal class LicenseHintTask(
    private val owner: CaptureController,
    continuation: Continuation<*>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Resume label checked by invokeSuspend: only 0 is handled, and nothing in this class assigns
     * a different value.
     */
    private var state: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val o = 2 % 2
        // Steps the shared counter: from the initial callBase of 1, 1 + 123 = 124, so callIndex
        // becomes 124 % 128 = 124.
        val i2 = callBase + 123
        callIndex = i2 % 128
        val o1 = i2 % 2
        // The scope cast is checked at runtime, so a first argument that is not a CoroutineScope
        // throws ClassCastException before any work starts.
        val o2 = this.createAndInvoke(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val i3 = callBase + 93
        callIndex = i3 % 128
        val i4 = i3 % 2
        return o2
    }

    /**
     * Follows the usual start path of a suspend lambda: create a fresh instance bound to the same
     * owner, then run its body with a successful Unit result so invokeSuspend begins at label 0.
     */
    private fun createAndInvoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val o = 2 % 2
        val i2 = callBase + 105
        callIndex = i2 % 128
        val i3 = i2 % 2
        val o1 = this.create(p1, p2)
        // create is typed to return Continuation<Unit>, so this cast recovers the concrete type
        // and invokeSuspend runs on the new instance rather than on this one.
        val o2 = o1 as LicenseHintTask
        val u = Unit
        if (i3 != 0) {
            o2.invokeSuspend(Result.success(u))
            throw NullPointerException()
        } else {
            // The body has no suspension point, so the value passed back is whatever invokeSuspend
            // returns, normally Unit.
            return o2.invokeSuspend(Result.success(u))
        }
    }

    /**
     * The scope argument is ignored; the copy takes only owner and the completion continuation, so
     * each start gets its own state beginning at 0.
     */
    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val o = 2 % 2
        val o1 = LicenseHintTask(owner, continuation) as Continuation<Unit>
        // Updates callBase from callIndex, the opposite direction from invoke: with callIndex 124,
        // 124 + 65 = 189 and 189 % 128 = 61.
        val i1 = callIndex + 65
        callBase = i1 % 128
        val i2 = i1 % 2
        return o1
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val o = 2 % 2
        // Any label other than 0 is rejected with an IllegalStateException; its message is built
        // by decryptString from arguments computed through platform calls, and intern returns the
        // pooled copy of that text.
        if (state != 0) {
            val temp = (TextUtils.indexOf("", "") + 56967).toChar()
            val touchSlop = ViewConfiguration.getTouchSlop() shr 8
            val length = KeyEvent.getModifierMetaStateMask().toByte() + 48
            // decryptString hands back its text through this one-slot array instead of a return
            // value.
            val numArray = arrayOfNulls<Any>(1)
            decryptString(temp, touchSlop, length, numArray)
            val s = (numArray[0] as String).intern()
            throw IllegalStateException(s)
        } else {
            // Rethrows the exception carried by a failed Result, so a failing resume ends here
            // before pendingResult is consulted.
            result.getOrThrow()
            // A null answer means no hint is shown and the body goes straight to returning Unit.
            val x = CaptureController.pendingResult(owner)
            if (x != null) {
                val i2 = callBase + 29
                callIndex = i2 % 128
                // Both branches show the same string resource on the same target; they differ only
                // in the fourth argument, which in Kotlin's generated $default functions is the
                // bitmask choosing which parameters take their default values.
                if (i2 % 2 != 0) {
                    SdkContract.View.`updateHint$default`(
                        owner.getHintTarget(),
                        R.string.action_hint_license_check_after_capture,
                        null,
                        4,
                        null
                    )
                } else {
                    SdkContract.View.`updateHint$default`(
                        owner.getHintTarget(),
                        R.string.action_hint_license_check_after_capture,
                        null,
                        2,
                        null
                    )
                }
            }
            val u = Unit
            // With callBase 61, as in the trace at create, 61 + 107 = 168, which is even, so the
            // method returns Unit.
            val i3 = callBase + 107
            callIndex = i3 % 128
            if (i3 % 2 != 0) {
                throw NullPointerException()
            }
            return u
        }
    }

    /**
     * State here belongs to the class, not to an instance, so every LicenseHintTask shares these
     * counters and the tables read by decryptString and decodeBytes.
     */
    companion object {
        private var sequenceIndex = 1
        private var sequenceBase = 0
        /**
         * Read by decodeBytes; initKeys assigns it during class initialization, and nothing else
         * in the class writes it.
         */
        private var keyBytes: ByteArray? = null
        private var bufferSize = 0
        /**
         * callIndex and callBase are updated in turn by invoke, createAndInvoke, create and
         * invokeSuspend, each feeding the other through a remainder by 128.
         */
        private var callIndex = 0
        private var callBase = 1
        /**
         * Passed unchanged as the third long to the reflectively loaded combining method for every
         * character.
         */
        private var keyValue: Long = 0L
        /**
         * Source of one char per output character, read from offset off onward.
         */
        private var charTable: CharArray = charArrayOf()

        /**
         * Runs once when the class is first used: initKeys fills keyBytes and bufferSize, then the
         * counters, keyValue and charTable get their starting values.
         */
        init {
            initKeys()
            sequenceIndex = 1
            sequenceBase = 0
            callIndex = 0
            callBase = 1
            keyValue = -4165154741464189447L
            charTable = charArrayOf()
        }

        // Decodes a string through reflectively loaded helpers; failures surface as their cause when present.
        private fun decryptString(c: Char, off: Int, len: Int, result: Array<Any?>) {
            // Each character goes through two passes: the first fills a long buffer through
            // reflective calls, and the second narrows each long to a char.
            try {
                val o = 2 % 2
                // IndexHolder carries the loop position and is passed to the reflective step
                // method; neither loop increments index directly, so both depend on that call to
                // move it forward.
                val processor = IndexHolder()
                val buffer = LongArray(len)
                processor.index = 0
                while (processor.index < len) {
                    // sequenceBase is 0 after initialization and is written nowhere in the class,
                    // so 0 + 89 = 89 is odd and the else branch below is the one taken.
                    val i3 = sequenceBase + 89
                    sequenceIndex = i3 % 128
                    if (i3 % 2 == 0) {
                        val position = processor.index
                        val cipherKey = charTable[off ushr processor.index]
                        // Each method is looked up in methodCache by a fixed int key and loaded
                        // only on a miss, so class loading and getMethod run once per key for as
                        // long as the cache keeps the entry.
                        var method = ReflectionRegistry.methodCache.get(1102883676)
                        if (method == null) {
                            val keyChar = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                            val offset = TextUtils.getCapsMode("", 0, 0) + 87
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionRegistry.loadClass(
                                keyChar, offset, elapsedRealtimeNanos.compareTo(0L) + 44
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionRegistry.methodCache.put(1102883676, method)
                        }
                        val l = (method as Method).invoke(null, cipherKey.code) as Long
                        val indexValue = processor.index.toLong()
                        var method1 = ReflectionRegistry.methodCache.get(-1873399760)
                        if (method1 == null) {
                            val keyChar = (57455 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cls = ReflectionRegistry.loadClass(
                                keyChar,
                                416 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                (ViewConfiguration.getTouchSlop() shr 8) + 39
                            ) as Class<*>
                            val longType = Long::class.javaPrimitiveType
                            val types = arrayOf<Class<*>?>(longType, longType, longType, Int::class.javaPrimitiveType)
                            method1 = cls.getMethod("", *types)
                            ReflectionRegistry.methodCache.put(-1873399760, method1)
                        }
                        val longValue = (method1 as Method).invoke(null, l, indexValue, keyValue, c.code) as Long
                        buffer[position] = longValue
                        var method2 = ReflectionRegistry.methodCache.get(995882312)
                        if (method2 == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val keyChar = (55638 - currentThreadTimeMillis.compareTo(-1L)).toChar()
                            val offset = 2554 - TextUtils.indexOf("", '0', 0, 0)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionRegistry.loadClass(
                                keyChar,
                                offset,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 46
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, names)
                            method2 = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionRegistry.methodCache.put(995882312, method2)
                        }
                        (method2 as Method).invoke(null, processor, processor)
                    } else {
                        val position = processor.index
                        // Reads the source char at off + index, so for len characters charTable
                        // must hold at least off + len entries or the read throws.
                        val cipherKey = charTable[off + processor.index]
                        var method = ReflectionRegistry.methodCache.get(1102883676)
                        if (method == null) {
                            method = (ReflectionRegistry.loadClass(
                                TextUtils.indexOf("", "", 0, 0).toChar(),
                                KeyEvent.keyCodeFromString("") + 87,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 45
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionRegistry.methodCache.put(1102883676, method)
                        }
                        // First reflective step maps the source char's code to a long.
                        val l = (method as Method).invoke(null, cipherKey.code) as Long
                        val indexValue = processor.index.toLong()
                        var method1 = ReflectionRegistry.methodCache.get(-1873399760)
                        if (method1 == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionRegistry.loadClass(
                                (currentThreadTimeMillis.compareTo(-1L) + 57454).toChar(),
                                (if (convertQuartSecToDecDegrees > 0.0) 1
                                else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 416,
                                Color.red(0) + 39
                            ) as Class<*>
                            val longType = Long::class.javaPrimitiveType
                            val types = arrayOf<Class<*>?>(longType, longType, longType, Int::class.javaPrimitiveType)
                            method1 = cls.getMethod("", *types)
                            ReflectionRegistry.methodCache.put(-1873399760, method1)
                        }
                        // Second step takes that long, the position as a long, keyValue and the
                        // code of c; its long result is stored at the same position in buffer.
                        val longValue = (method1 as Method).invoke(null, l, indexValue, keyValue, c.code) as Long
                        buffer[position] = longValue
                        var method2 = ReflectionRegistry.methodCache.get(995882312)
                        if (method2 == null) {
                            val keyChar = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 55637).toChar()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionRegistry.loadClass(
                                keyChar,
                                packedPositionForGroup.compareTo(0L) + 2555,
                                TextUtils.getOffsetBefore("", 0) + 47
                            ) as Class<*>
                            // The method name comes from decodeBytes with all-zero arguments, so
                            // the same name is requested on every cache miss.
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, names)
                            method2 = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionRegistry.methodCache.put(995882312, method2)
                        }
                        (method2 as Method).invoke(null, processor, processor)
                    }
                }
                val chars = CharArray(len)
                processor.index = 0
                while (processor.index < len) {
                    // sequenceBase is still 0, so 0 + 15 = 15 is odd and the else branch runs for
                    // every character.
                    val i3 = sequenceBase + 15
                    sequenceIndex = i3 % 128
                    if (i3 % 2 == 0) {
                        chars[processor.index] = buffer[processor.index].toInt().toChar()
                        var method = ReflectionRegistry.methodCache.get(995882312)
                        if (method == null) {
                            val length = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionRegistry.loadClass(
                                (55637 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toChar(),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 2555,
                                TextUtils.lastIndexOf("", '0') + 48
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, names)
                            method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionRegistry.methodCache.put(995882312, method)
                        }
                        (method as Method).invoke(null, processor, processor)
                        val i4 = 49 / 0
                    } else {
                        // toInt().toChar() keeps only the low 16 bits of each long, so for example
                        // 0x10041 becomes the char 0x0041.
                        chars[processor.index] = buffer[processor.index].toInt().toChar()
                        var method = ReflectionRegistry.methodCache.get(995882312)
                        if (method == null) {
                            val cls = ReflectionRegistry.loadClass(
                                (Gravity.getAbsoluteGravity(0, 0) + 55637).toChar(),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 2555,
                                47 - TextUtils.indexOf("", "")
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, names)
                            method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionRegistry.methodCache.put(995882312, method)
                        }
                        (method as Method).invoke(null, processor, processor)
                    }
                }
                // Set only after both loops finish, so an exception in any reflective call leaves
                // result[0] unset.
                result[0] = String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the called method in
                // InvocationTargetException, and rethrowing the cause lets callers see the
                // original exception type.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        /**
         * Builds off * 3 + 1 bytes from a running value that starts at 67 - len * 3 and, at each
         * step, has the key byte at the current index subtracted from it, starting from index 4 -
         * numChars * 3. The bytes are read as ISO-8859-1, so each becomes one char. With all-zero
         * arguments position is 0, so the first byte is written and the method returns before
         * keyBytes is read.
         */
        private fun decodeBytes(off: Int, len: Byte, numChars: Short, result: Array<Any?>) {
            val position = off * 3
            var keyIndex = 4 - numChars * 3
            var base = 67 - len * 3
            val bytes = keyBytes
            val byteArray = ByteArray(position + 1)
            var byteArrayIdx: Int
            // When keyBytes is null, the starting value is negated and shifted by position and the
            // key index moves one ahead; initKeys assigns an array, so after class initialization
            // the other path applies.
            if (bytes == null) {
                base = -base + position
                keyIndex++
                byteArrayIdx = 0
            } else {
                byteArrayIdx = 0
            }
            while (true) {
                byteArray[byteArrayIdx] = base.toByte()
                if (byteArrayIdx == position) {
                    result[0] = String(byteArray, Charsets.ISO_8859_1)
                    return
                }
                byteArrayIdx++
                base = -bytes!![keyIndex] + base
                keyIndex++
            }
        }

        /**
         * Called only from the companion's init; it gives keyBytes an array, so decodeBytes takes
         * its non-null path, and it sets bufferSize to 32.
         */
        private fun initKeys() {
            keyBytes = byteArrayOf()
            bufferSize = 32
        }
    }
}
