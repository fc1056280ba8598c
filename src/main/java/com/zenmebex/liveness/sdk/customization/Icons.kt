/*
 * Icons holds the default icon set for a liveness flow: each of its 18 fields defaults to an
 * animated icon from a raw resource, and three arrows also carry an orientation. equals and
 * hashCode compare and hash all 18 fields in declaration order. toString puts a label in front of
 * each field's own text. Each label comes from one of two private decoders in the companion
 * object. Both decoders change text one character at a time through helper methods that they look
 * up by reflection on first use and keep in MethodCache under an integer id, so later calls skip
 * the lookup.
 */
package com.zenmebex.liveness.sdk.customization

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.CharCipher
import com.zenmebex.internal.CharCursor
import com.zenmebex.internal.ReflectionCache as MethodCache
import com.zenmebex.liveness.sdk.R
import java.lang.reflect.Method

/**
 * dto Icons
 */
data class Icons(
    val accessories: Icon = Icon.AnimatedIcon(R.raw.accessories),
    val arrowDown: Icon = Icon.AnimatedIcon(R.raw.arrow_down, Orientation.BOTTOM),
    val arrowLeft: Icon = Icon.AnimatedIcon(R.raw.arrow_left, Orientation.LEFT),
    val arrowRight: Icon = Icon.AnimatedIcon(R.raw.arrow_right, Orientation.RIGHT),
    val arrowUp: Icon = Icon.AnimatedIcon(R.raw.arrow_up),
    val closeEye: Icon = Icon.AnimatedIcon(R.raw.close_eye),
    val fadeDown: Icon = Icon.AnimatedIcon(R.raw.fade_down),
    val fadeLeft: Icon = Icon.AnimatedIcon(R.raw.fade_left),
    val fadeRight: Icon = Icon.AnimatedIcon(R.raw.fade_right),
    val fadeUp: Icon = Icon.AnimatedIcon(R.raw.fade_up),
    val fromSmile: Icon = Icon.AnimatedIcon(R.raw.from_smile),
    val lightOff: Icon = Icon.AnimatedIcon(R.raw.light_off),
    val lightOn: Icon = Icon.AnimatedIcon(R.raw.light_on),
    val openEye: Icon = Icon.AnimatedIcon(R.raw.open_eye),
    val openEyeWide: Icon = Icon.AnimatedIcon(R.raw.open_eye_wide),
    val toSmile: Icon = Icon.AnimatedIcon(R.raw.to_smile),
    val zoomIn: Icon = Icon.AnimatedIcon(R.raw.zoom_in),
    val zoomOut: Icon = Icon.AnimatedIcon(R.raw.zoom_out)
) {

    /**
     * The companion's tables, key and decoders are private, and within this class they are used
     * only to build the labels in toString.
     */
    companion object {

        /**
         * decodeLookupName reads this table, but only when it builds a name longer than one byte.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * decodeString XORs this key with a constant before the whole-array decode, and passes it
         * unchanged as the third argument of its per-character helper.
         */
        private val cipherKey = -8355414034446902652L
        /**
         * decodeStringWithKeys reads its source characters from this table and first maps each one
         * through a helper before it takes its slice.
         */
        private val charTable: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string; the helper methods doing the per-char work
         * are resolved reflectively and cached in [MethodCache].
         */
        private fun decodeString(encoded: String?, key: Int, table: Array<Any?>) {
            // The first four decoded characters act as a repeating seed and are cut off the result
            // at the end, so a decoded array shorter than four characters ends in an out-of-range
            // String constructor.
            val chars = encoded?.toCharArray()
            val state = CharCipher()
            val decoded = CharCipher.decode(cipherKey xor 0x4f21ce5a9c5f9ed1L, chars, key)
            // Only the second reflective call moves the loop forward, because state goes to it and
            // position is never incremented here; the loop ends once position reaches the array
            // size.
            state.position = 4
            while (state.position < decoded.size) {
                state.offset = state.position - 4
                val index = state.position
                // Each character from index 4 on is XORed with the seed character at position % 4
                // before the helper gets it; at position 6 it is paired with decoded[2], and its
                // offset is 2.
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                try {
                    // On a cache miss the owning class is loaded with three arguments computed
                    // from platform calls, the method name is built by decodeLookupName, and the
                    // resolved Method is stored under the same id for every later pass.
                    var method = MethodCache.methods.get(944430082)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = MethodCache.loadClass(
                            (47018 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar(),
                            Color.blue(0) + 658,
                            47 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupName(0, 0x21, 0, name)
                        method = cls.getMethod(
                            name[0] as String,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE
                        )
                        MethodCache.methods.put(944430082, method)
                    }
                    // The helper is static, so invoke gets null as the receiver, and its result
                    // must be a Char or the cast throws.
                    decoded[index] = (method as Method).invoke(null, mixed, offset, cipherKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the helper's own exception in an InvocationTargetException,
                    // so the cause is rethrown when one exists, which lets callers see the
                    // original error.
                    throw e.cause ?: e
                }
                try {
                    var method = MethodCache.methods.get(551632379)
                    if (method == null) {
                        val cls = MethodCache.loadClass(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            1232 - TextUtils.getCapsMode("", 0, 0),
                            71 - (Process.myPid() shr 22)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupName(0, 0x28, 0, name)
                        // This helper takes two Object parameters, and the CharCipher instance is
                        // passed as both arguments.
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        MethodCache.methods.put(551632379, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The output goes into slot 0 of the caller's array rather than being returned, and
            // the four seed characters are left out.
            table[0] = String(decoded, 4, decoded.size - 4)
        }

        /**
         * Decodes an obfuscated string from [charTable] using [key]:
         * start, length, per-char shift and rotation.
         */
        private fun decodeStringWithKeys(
            table: String?, hasKey: Boolean, key: IntArray, output: Array<Any?>
        ) {
            val table2 = table?.toByteArray(charset(""))
            val handler = CharCursor()
            // key must have at least four elements, and start + length must fit within charTable,
            // or the arraycopy below throws.
            val start = key[0x0]
            val length = key[0x1]
            val shift = key[0x2]
            val rotation = key[0x3]
            var source = charTable
            if (source != null) {
                val mapped = CharArray(source.size)
                for (i in source.indices) {
                    val c = source[i]
                    try {
                        // This lookup is the same as the one in decodeString, with its own cache
                        // id; the one-Int helper maps a single character code.
                        var method = MethodCache.methods.get(1238540433)
                        if (method == null) {
                            val value = TypedValue.complexToFloat(0)
                            val cls = MethodCache.loadClass(
                                (if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1).toChar(),
                                1302 - TextUtils.lastIndexOf("", '0', 0),
                                KeyEvent.normalizeMetaState(0) + 48
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeLookupName(0, 1, 0, name)
                            method = cls.getMethod(name[0] as String, Integer.TYPE)
                            MethodCache.methods.put(1238540433, method)
                        }
                        mapped[i] = (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // From here on the slice is taken from the mapped copy, so charTable itself is
                // never changed.
                source = mapped
            }
            var tmp2 = CharArray(length)
            System.arraycopy(source, start, tmp2, 0x0, length)
            // A byte array built from the table argument chooses, position by position, which of
            // two helpers changes each character; byte value 1 picks one of them and any other
            // value picks the other.
            if (table2 != null) {
                val tmp3 = CharArray(length)
                handler.index = 0x0
                var previous = '\u0000'
                while (handler.index < length) {
                    // The flag array is indexed by the same counter as the characters, so it must
                    // be at least length bytes long.
                    if (table2[handler.index] == 0x1.toByte()) {
                        val position = handler.index
                        val current = tmp2[handler.index]
                        try {
                            var method = MethodCache.methods.get(1074950251)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cls = MethodCache.loadClass(
                                    Color.alpha(0).toChar(),
                                    3297 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    44 - TextUtils.indexOf("", '0')
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupName(0, 3, 0, name)
                                method = cls.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                MethodCache.methods.put(1074950251, method)
                            }
                            tmp3[position] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = handler.index
                        val current = tmp2[handler.index]
                        try {
                            var method = MethodCache.methods.get(97196732)
                            if (method == null) {
                                val cls = MethodCache.loadClass(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                    TextUtils.getCapsMode("", 0, 0) + 1838,
                                    Drawable.resolveOpacity(0, 0) + 69
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupName(0, 0, 0, name)
                                method = cls.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                MethodCache.methods.put(97196732, method)
                            }
                            tmp3[position] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // previous is set from the output array, not the input, which keeps the chain
                    // going through characters already changed.
                    previous = tmp3[handler.index]
                    try {
                        var method = MethodCache.methods.get(1729955693)
                        if (method == null) {
                            val cls = MethodCache.loadClass(
                                View.resolveSize(0, 0).toChar(),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 3546,
                                ImageFormat.getBitsPerPixel(0) + 41
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeLookupName(0, 5, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            MethodCache.methods.put(1729955693, method)
                        }
                        (method as Method).invoke(null, handler, handler)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                tmp2 = tmp3
            }
            // This rotates the slice left by rotation places: with length 5 and rotation 2,
            // "abcde" becomes "cdeab", because tmp4[2..5) lands at 0 and tmp4[0..2) lands at split
            // 3; a rotation larger than length makes split negative and arraycopy throws.
            if (rotation > 0x0) {
                val tmp4 = CharArray(length)
                System.arraycopy(tmp2, 0x0, tmp4, 0x0, length)
                val split = length - rotation
                System.arraycopy(tmp4, 0x0, tmp2, split, rotation)
                System.arraycopy(tmp4, rotation, tmp2, 0x0, split)
            }
            // When hasKey is true the slice is reversed after the rotation, so the order of the
            // steps changes the result.
            if (hasKey) {
                val tmp5 = CharArray(length)
                handler.index = 0x0
                while (handler.index < length) {
                    tmp5[handler.index] = tmp2[length - handler.index - 1]
                    handler.index = handler.index + 1
                }
                tmp2 = tmp5
            }
            // Every character code is lowered by key[2]; with a shift of 3, code 70 becomes 67,
            // and a code below the shift wraps around when it is turned back into a Char.
            if (shift > 0x0) {
                handler.index = 0x0
                while (handler.index < length) {
                    tmp2[handler.index] = (tmp2[handler.index].code - key[0x2]).toChar()
                    handler.index = handler.index + 1
                }
            }
            // The output goes into slot 0 of the caller's array, just as in decodeString.
            output[0] = String(tmp2)
        }

        /** Builds the name of a reflectively invoked helper method from [nameTable]. */
        private fun decodeLookupName(game: Byte, m: Byte, sh: Byte, output: Array<Any?>) {
            // The first byte is m + 0x41, and each later byte subtracts the next nameTable entry
            // from the one before it.
            var offset = m + 0x41
            // index2 is incremented before each read, so with sh 0 the first table entry read is
            // at index 4.
            var index2 = 3 - sh * 3
            // Every call in this class passes game 0, which makes size 1, so the loop writes one
            // byte and returns before it reads nameTable.
            val size = game * 3 + 1
            val bytes = nameTable
            val result = ByteArray(size)
            var index = 0x0
            if (bytes == null) {
                // When there is no table, the starting byte is negated and offset by size instead.
                offset = -offset + size
            }
            while (true) {
                index2++
                val next = index + 1
                result[index] = offset.toByte()
                if (next == size) {
                    // each byte becomes one char with a zero high byte
                    output[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // Only a name longer than one byte reaches this line; the subtraction is done in
                // Int and then cut to a byte when it is stored above.
                offset = -bytes!![index2] + offset
                index = next
            }
        }
    }

    /**
     * Returns `true` if this object is the same as the obj
     * argument; `false` otherwise.
     * @return `true` if this object is the same as the obj
     * argument; `false` otherwise.
     */

    override fun equals(other: Any?): Boolean {
        // The identity check returns early, so an object is always equal to itself without
        // comparing any fields.
        if (this === other) return true

        // A null or any non-Icons value fails the safe cast and returns false, so equality never
        // throws on foreign input.
        val icons = other as? Icons ?: return false

        // The fields are compared with their own equals in declaration order, and the first
        // mismatch returns false without checking the rest.
        if (this.accessories != icons.accessories) return false

        if (this.arrowDown != icons.arrowDown) return false

        if (this.arrowLeft != icons.arrowLeft) return false

        if (this.arrowRight != icons.arrowRight) return false

        if (this.arrowUp != icons.arrowUp) return false

        if (this.closeEye != icons.closeEye) return false

        if (this.fadeDown != icons.fadeDown) return false

        if (this.fadeLeft != icons.fadeLeft) return false

        if (this.fadeRight != icons.fadeRight) return false

        if (this.fadeUp != icons.fadeUp) return false

        if (this.fromSmile != icons.fromSmile) return false

        if (this.lightOff != icons.lightOff) return false

        if (this.lightOn != icons.lightOn) return false

        if (this.openEye != icons.openEye) return false

        if (this.openEyeWide != icons.openEyeWide) return false

        if (this.toSmile != icons.toSmile) return false

        if (this.zoomIn != icons.zoomIn) return false

        if (this.zoomOut != icons.zoomOut) return false


        // This point is reached only when all 18 fields match.
        return true
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hash tables such as those provided by
     * [HashMap].
     * @return a hash code value for this object.
     */

    override fun hashCode(): Int {
        // The hash covers the same 18 fields as equals, so equal objects always have equal hashes.
        var result = accessories.hashCode()

        // Each step multiplies by 31 and adds the next field's hash, so the field order affects
        // the result, and overflow wraps silently in Int arithmetic.
        result = 0x1F * result + arrowDown.hashCode()

        result = 0x1F * result + arrowLeft.hashCode()

        result = 0x1F * result + arrowRight.hashCode()

        result = 0x1F * result + arrowUp.hashCode()

        result = 0x1F * result + closeEye.hashCode()

        result = 0x1F * result + fadeDown.hashCode()

        result = 0x1F * result + fadeLeft.hashCode()

        result = 0x1F * result + fadeRight.hashCode()

        result = 0x1F * result + fadeUp.hashCode()

        result = 0x1F * result + fromSmile.hashCode()

        result = 0x1F * result + lightOff.hashCode()

        result = 0x1F * result + lightOn.hashCode()

        result = 0x1F * result + openEye.hashCode()

        result = 0x1F * result + openEyeWide.hashCode()

        result = 0x1F * result + toSmile.hashCode()

        result = 0x1F * result + zoomIn.hashCode()

        result = 0x1F * result + zoomOut.hashCode()



        // The result comes from the fields alone and is the same every time for the same field
        // values.
        return result
    }

    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */

    override fun toString(): String {

        // The builder gathers 18 label-and-value pairs in field order.
        val result = StringBuilder()
        var keys = intArrayOf()
        // One output slot is shared by every decoder call, and each call overwrites slot 0 before
        // it is read.
        var out1: Array<Any?> = arrayOfNulls(1)
        // The key argument is worked out at runtime from a platform call on an empty input rather
        // than written as a literal.
        decodeString("", -MotionEvent.axisFromString(""), out1)


        // intern returns the canonical String instance for the label's content, and the field's
        // own toString text follows right after it.
        result.append("${(out1[0] as String).intern()}$accessories")


        keys = intArrayOf()

        out1 = arrayOfNulls(1)
        // The empty key array is passed straight to decodeStringWithKeys, which reads key[0] to
        // key[3] from it before any other work.
        decodeStringWithKeys("", true, keys, out1)
        result.append("${(out1[0] as String).intern()}$arrowDown")
        decodeString("", ExpandableListView.getPackedPositionGroup(0L) + 1, out1)
        result.append("${(out1[0] as String).intern()}$arrowLeft")
        decodeString("", View.combineMeasuredStates(0, 0) + 1, out1)
        result.append("${(out1[0] as String).intern()}$arrowRight")
        // Here the key is the sign of the time since boot, mapped to -1, 0 or 1 before
        // decodeString gets it.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        decodeString("", if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1, out1)
        result.append("${(out1[0] as String).intern()}$arrowUp")
        keys = intArrayOf()
        decodeStringWithKeys("", false, keys, out1)
        result.append("${(out1[0] as String).intern()}$closeEye")
        keys = intArrayOf()
        decodeStringWithKeys("", true, keys, out1)
        result.append("${(out1[0] as String).intern()}$fadeDown")
        // The key is the sum of the packed value that Color.rgb returns and a fixed constant.
        decodeString("", Color.rgb(0, 0, 0) + 16777217, out1)
        result.append("${(out1[0] as String).intern()}$fadeLeft")
        val elapsedRealtime1 = SystemClock.elapsedRealtime()
        decodeString("", if (elapsedRealtime1 < 0L) -1 else if (elapsedRealtime1 == 0L) 0 else 1, out1)
        result.append("${(out1[0] as String).intern()}$fadeRight")
        keys = intArrayOf()
        decodeStringWithKeys("", false, keys, out1)
        result.append("${(out1[0] as String).intern()}$fadeUp")
        decodeString("", Color.red(0) + 1, out1)
        result.append("${(out1[0] as String).intern()}$fromSmile")
        // The sign of complexToFloat(0) is mapped to -1, 0 or 1 and then raised by one before it
        // becomes the key.
        val complexToFloat = TypedValue.complexToFloat(0)
        decodeString(
            "",
            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1,
            out1
        )
        result.append("${(out1[0] as String).intern()}$lightOff")
        keys = intArrayOf()
        decodeStringWithKeys("", true, keys, out1)
        result.append("${(out1[0] as String).intern()}$lightOn")
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // The sign of the zoom-controls timeout is mapped to -1, 0 or 1 and used as the key.
        decodeString("", if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1, out1)
        result.append("${(out1[0] as String).intern()}$openEye")
        decodeString("", 1 - View.MeasureSpec.makeMeasureSpec(0, 0), out1)
        result.append("${(out1[0] as String).intern()}$openEyeWide")
        keys = intArrayOf()
        decodeStringWithKeys("", false, keys, out1)
        result.append("${(out1[0] as String).intern()}$toSmile")
        decodeString("", -TextUtils.indexOf("", '0'), out1)
        result.append("${(out1[0] as String).intern()}$zoomIn")
        keys = intArrayOf()
        decodeStringWithKeys("", true, keys, out1)
        result.append("${(out1[0] as String).intern()}$zoomOut")
        // The finished text holds the 18 pairs in declaration order, with nothing between one pair
        // and the next.
        return result.append("").toString()
    }
}
