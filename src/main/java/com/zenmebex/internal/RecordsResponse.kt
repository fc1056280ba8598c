/*
 * RecordsResponse holds the list that Gson fills from a "records" field, and it bases equals and
 * hashCode on that list. toString builds a text prefix through decode and then appends the list
 * and a closing parenthesis. decode walks encodedChars from an offset and passes each character
 * through static helper methods. It finds those methods by reflection and caches them in
 * ReflectionCache.methodCache, while decodeBytes supplies the name used to look up one of them.
 * Each call also rewrites fields in the companion object, so that state is shared by all
 * instances.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.PointF
import android.text.AndroidCharacter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.KeyValueRecord as RecordEntry
import java.lang.reflect.Method

/**
 * records is private, so callers see its contents only through toString, equals and hashCode.
 */
class RecordsResponse(@SerializedName("records") private val records: List<RecordEntry>) {
    override fun equals(other: Any?): Boolean {
        val i = 2 % 2
        // Each call writes hint in the shared companion state; with counter at 0, sum is 111 and
        // hint becomes 111.
        val sum = counter + 111
        var step = sum % 128
        hint = step
        if (sum % 2 == 0) {
            val i4 = 69 / 0
            if (this === other) return true
        } else if (this === other) {
            return true
        }
        if (other !is RecordsResponse) {
            step += 93
            counter = step % 128
            return step % 2 != 0
        }
        // Lists compare element by element with List.equals, so two responses match when they hold
        // equal entries in the same order.
        if (this.records != other.records) return false
        return true
    }

    override fun hashCode(): Int {
        val i = 2 % 2
        val sum = counter + 23
        hint = sum % 128
        if (sum % 2 == 0) {
            records.hashCode()
            throw NullPointerException()
        }
        // The hash is the list's own hash, which keeps it in step with the list comparison used by
        // equals.
        val result = records.hashCode()
        val next = counter + 115
        hint = next % 128
        val i3 = next % 2
        return result
    }

    override fun toString(): String {
        val i = 2 % 2
        val length = PointF.length(0.0f, 0.0f)
        val key = ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 14479).toChar()
        val defaultSize = View.getDefaultSize(0, 0)
        // The arguments reduce to fixed values: Color.argb(0, 0, 0, 0) is 0, so count is 29, and
        // View.getDefaultSize(0, 0) returns the requested size 0 for a zero measure spec, which
        // gives offset 0.
        val count = 29 - Color.argb(0, 0, 0, 0)
        val arr = arrayOfNulls<Any>(1)
        decode(key, defaultSize, count, arr)
        // decode leaves its text in arr[0]; that text is interned, then the list's toString and a
        // closing parenthesis are appended.
        val s = (arr[0] as String).intern() + this.records + ")"
        val step = counter + 57
        hint = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return s
    }

    // Rebuilds an obfuscated string from encodedChars through reflectively resolved helper methods.
    private fun decode(key: Char, offset: Int, count: Int, result: Array<Any?>) {
        val i2 = 2 % 2
        // d carries the loop position and is handed to the reflected helper at the end of each
        // iteration; neither loop body increments d.index itself, so only that call can move the
        // loop forward.
        val d = IndexHolder()
        val jArr = LongArray(count)
        d.index = 0
        while (d.index < count) {
            val position = d.index
            val c = encodedChars[offset + d.index]
            val charValue: Long = try {
                // Each helper Method is resolved once and stored in ReflectionCache.methodCache
                // under a fixed integer key, so later characters and later calls skip the class
                // lookup.
                var method = ReflectionCache.methodCache.get(1102883676)
                if (method == null) {
                    val typeKey = ExpandableListView.getPackedPositionType(0L).toChar()
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.resolveClass(typeKey,
                        (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 88,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 45) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1102883676, method)
                }
                (method as Method).invoke(null, c.code) as Long
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so the
                // underlying cause is rethrown when there is one.
                throw e.cause ?: e
            }
            // The second helper receives the first result together with the current index, the
            // shared seed and key.code; its Long output is kept per position in jArr.
            val decoded: Long = try {
                var method = ReflectionCache.methodCache.get(-1873399760)
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val helperClass = ReflectionCache.resolveClass(
                        (57456 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                        416 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        38 - MotionEvent.axisFromString("")) as Class<*>
                    val longType = Long::class.javaPrimitiveType
                    method = helperClass.getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1873399760, method)
                }
                (method as Method).invoke(null, charValue, d.index.toLong(), seed, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            jArr[position] = decoded
            try {
                // Key 995882312 is shared by this call and the two in the second loop, so
                // whichever site resolves the method first fills the cache for the others.
                var method = ReflectionCache.methodCache.get(995882312)
                if (method == null) {
                    val helperClass = ReflectionCache.resolveClass(
                        (AndroidCharacter.getMirror('0').code + 55589).toChar(),
                        2555 - ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getTouchSlop() shr 8) + 47) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(995882312, method)
                }
                (method as Method).invoke(null, d, d)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Only nextPhase is written here; phase is read but never changed in this method.
            val step = phase + 101
            nextPhase = step % 128
            val i4 = step % 2
        }
        // The second pass narrows each stored Long to a Char and keeps only the low 16 bits; for
        // example 0x10041 becomes 65601 through toInt and then the char 0x0041.
        val cArr2 = CharArray(count)
        d.index = 0
        while (d.index < count) {
            val step = phase + 57
            nextPhase = step % 128
            if (step % 2 == 0) {
                cArr2[d.index] = jArr[d.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(995882312)
                    if (method == null) {
                        val classKey = ((ViewConfiguration.getTapTimeout() shr 16) + 55637).toChar()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val helperClass = ReflectionCache.resolveClass(classKey,
                            2555 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                            47 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, name)
                        method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(995882312, method)
                    }
                    (method as Method).invoke(null, d, d)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                throw NullPointerException()
            }
            cArr2[d.index] = jArr[d.index].toInt().toChar()
            try {
                var method = ReflectionCache.methodCache.get(995882312)
                if (method == null) {
                    val helperClass = ReflectionCache.resolveClass(
                        (55637 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        2555 - View.getDefaultSize(0, 0),
                        46 - android.os.Process.getGidForName("")) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(995882312, method)
                }
                (method as Method).invoke(null, d, d)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The finished text goes into result[0], which is how toString receives it.
        result[0] = String(cArr2)
    }

    // Builds a short name from encodedBytes; each byte is read as a Latin-1 character.
    private fun decodeBytes(i: Int, s: Short, s2: Short, objArr: Array<Any?>) {
        // The output length is 1 - 2*s, and reading starts at encodedBytes index i*4 + 4; the
        // first byte is s2*2 + 67, and each later byte is the previous value minus the next input
        // byte.
        val bytes = encodedBytes
        val i1 = s * 2
        var j = i * 4 + 4
        var value = s2 * 2 + 67
        val bArr = ByteArray(1 - i1)
        val last = 0 - i1
        var k: Int
        if (bytes == null) {
            value = -value + last
            j++
            k = 0
        } else {
            k = 0
        }
        while (true) {
            bArr[k] = value.toByte()
            // last equals the final index of bArr, so the loop writes exactly bArr.size bytes
            // before returning.
            if (k == last) {
                objArr[0] = String(bArr, Charsets.ISO_8859_1)
                return
            }
            k++
            value = -bytes!![j] + value
            j++
        }
    }

    /**
     * These fields are shared by all instances. hint is rewritten on every equals, hashCode and
     * toString call, and nextPhase on every decode iteration. counter changes only in equals when
     * the other object is not a RecordsResponse. seed is passed to the second helper for every
     * character.
     */
    companion object {
        private val magicKey: Int = 193
        private var counter: Int = 0
        private var seed = 1178094576069455462L
        private var phase: Int = 0
        private var nextPhase: Int = 1
        private var hint: Int = 1
        private var encodedChars: CharArray = charArrayOf()
        private val encodedBytes: ByteArray? = byteArrayOf()
    }
}
