/*
 * Defines LivenessState as a sealed hierarchy with eight payload-free singleton states and four
 * data-carrying states. The four classes hold an icon hint code, a hint animation, a failure
 * Throwable or a Bitmap. Each data class has equals and hashCode over its own fields. Its toString
 * puts a label before the field, and a private decode in the class's companion builds that label
 * by passing stored char or int tables through static methods found by reflection. Those Method
 * objects are memoized in HiddenClasses.methodCache, and their names come from the companion's
 * methodName walking nameBytes. Counters in each companion, kept modulo 128, are advanced by
 * accessors and decode calls and choose between branches.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.ReflectionCache as HiddenClasses
import com.zenmebex.liveness.sdk.customization.HintAnimation
import com.zenmebex.liveness.sdk.customization.Icon
import java.lang.reflect.Method

/** Runs a reflective call and rethrows the cause of a failure instead of its wrapper. */
private inline fun <T> rethrowingCause(block: () -> T): T =
    try {
        block()
    } catch (e: Throwable) {
        // Method.invoke wraps whatever the target throws in InvocationTargetException, so
        // rethrowing the cause lets callers see the helper's own exception type. A throwable with
        // no cause is rethrown unchanged.
        throw e.cause ?: e
    }

/**
 * Every subtype is declared inside this body, so a when over a LivenessState can be exhaustive
 * without an else branch.
 */
sealed class LivenessState {

    /**
     * Pairs an integer code with an optional Icon. Both stay private and are read only through
     * getCode and getIcon, which also advance the companion counters.
     */
    class IconHint(private val code: Int, private val icon: Icon? = null) : LivenessState() {

        /**
         * Returns icon unchanged, possibly null. The arithmetic around the read only moves
         * callCounter and callToggle and never alters the value returned.
         */
        fun getIcon(): Icon? {
            // Worked trace from the initial state: callToggle is 1, so step is 102 and callCounter
            // becomes 102. Then next is 102 + 89 = 191, and callToggle becomes 191 % 128 = 63.
            val step = callToggle + 101
            val toggled = step % 128
            callCounter = toggled
            val value = icon
            val next = toggled + 89
            callToggle = next % 128
            return value
        }

        fun getCode(): Int {
            val step = callToggle + 109
            var toggled = step % 128
            callCounter = toggled
            val value: Int
            if (step % 2 != 0) {
                value = code
                // always throws ArithmeticException
                72 / 0
            } else {
                // Reached when step is even. For example, callToggle 19 gives step 128, so toggled
                // is 0; adding 85 below leaves callToggle at 85.
                value = code
            }
            // toggled is reused as the base for the next callToggle, so the counter chain
            // continues from this call's callCounter value rather than from the old callToggle.
            toggled += 85
            callToggle = toggled % 128
            return value
        }

        /**
         * Identity short-circuits first. Otherwise both code and icon must match, so two hints
         * with the same code but different icons are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                val step = callToggle + 109
                callCounter = step % 128
                return true
            }
            // Anything that is not an IconHint, including null, is unequal. This branch still
            // advances callToggle as a side effect.
            if (other !is IconHint) {
                val step = callCounter + 55
                callToggle = step % 128
                return false
            }
            if (code != other.code) {
                return false
            }
            // Kotlin == on a nullable Icon calls equals only when the left side is non-null, so a
            // null icon matches only another null icon.
            return icon == other.icon
        }

        /**
         * Hash is code * 31 plus the icon's hash, or plus 0 when icon is null, which keeps it
         * consistent with equals over the same two fields. For example, code 2 with a null icon
         * hashes to 62.
         */
        override fun hashCode(): Int {
            val step = callCounter + 17
            callToggle = step % 128
            // Int multiplication wraps silently on overflow. The result is still a valid,
            // repeatable hash for the same code.
            val base = code * 31
            val value = icon
            val iconHash: Int
            if (value == null) {
                iconHash = 0
            } else {
                iconHash = value.hashCode()
                val next = callToggle + 25
                callCounter = next % 128
            }
            return base + iconHash
        }

        /**
         * Both label strings come from decode and are interned, so repeated calls hand back the
         * same String instances for the labels. The code and icon are placed between and after
         * them.
         */
        override fun toString(): String {
            val prefix = decode("", intArrayOf(), true).intern()
            val codeValue = code
            val separator = decode("", intArrayOf(), true).intern()
            // String concatenation renders a null icon as the text null instead of throwing.
            val text = prefix + codeValue + separator + icon + ""
            val step = callToggle + 59
            callCounter = step % 128
            return text
        }

        /**
         * Static state shared by every IconHint: the counters, the char table and the name table
         * live here. Calls on any instance therefore advance the same counters and see the same
         * tables.
         */
        companion object {
            /**
             * Byte table that methodName walks, adding one entry per output byte to a running
             * value, to produce the names passed to getMethod.
             */
            private var nameBytes: ByteArray? = byteArrayOf()

            // Counters that steer the branches of the decoding and accessor paths.
            private var decodeCounter = 0
            private var decodeToggle = 1
            /**
             * callCounter and callToggle are moved by the accessors and Object overrides.
             * decodeCounter and decodeToggle are moved only by decode.
             */
            private var callCounter = 0
            private var callToggle = 1
            /**
             * Source chars for decode. Each call maps every entry through a reflective Int-to-Char
             * helper into a fresh array, and this field itself is never reassigned by decode.
             */
            private var cipherChars: CharArray? = charArrayOf()

            /** Decodes an obfuscated string through reflectively loaded helpers. */
            private fun decode(data: String?, params: IntArray, reverse: Boolean): String {
                val step = decodeCounter + 101
                decodeToggle = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                // When data is null, bytes stays null and the whole mixing stage is skipped.
                // Otherwise each byte selects the mixing helper for its position, so data must
                // supply at least length bytes.
                val bytes = data?.toByteArray(charset(""))
                // The cursor object carries the loop index so that reflective helpers receiving it
                // can read and move the position.
                val cursor = CharCursor()
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                // Mapping builds a new array and only rebinds the local table, so cipherChars
                // keeps its stored contents between calls.
                var table = cipherChars
                if (table != null) {
                    val source = table
                    val decoded = CharArray(source.size)
                    for (index in source.indices) {
                        decoded[index] = rethrowingCause {
                            // The Method is cached under a fixed key in HiddenClasses.methodCache,
                            // so loadClass, methodName and getMethod run only while that slot is
                            // empty. Every later call, from any instance, reuses the cached
                            // Method.
                            var method = HiddenClasses.methodCache[1238540433]
                            if (method == null) {
                                val owner = HiddenClasses.loadClass(
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                    1303 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    48 - TextUtils.getOffsetAfter("", 0)
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first + 1).toByte()
                                // The lookup asks for a single primitive int parameter, and invoke
                                // passes null as the receiver, so the resolved method has to be
                                // static or invoke fails.
                                method = owner.getMethod(
                                    methodName(first.toShort(), second, (-second).toShort()),
                                    Int::class.javaPrimitiveType
                                )
                                HiddenClasses.methodCache[1238540433] = method
                            }
                            (method as Method).invoke(null, source[index].code) as Char
                        }
                    }
                    table = decoded
                }
                // Copies length chars starting at start. If start + length runs past the mapped
                // table, arraycopy throws IndexOutOfBoundsException, and a null table makes it
                // throw NullPointerException.
                var chars = CharArray(length)
                System.arraycopy(table, start, chars, 0, length)
                // Mixing stage: each output char is computed from the sliced char at that position
                // together with the previous output char, so positions must be processed strictly
                // in order.
                if (bytes != null) {
                    val mixed = CharArray(length)
                    cursor.index = 0
                    val next = decodeToggle + 31
                    decodeCounter = next % 128
                    // previous starts as NUL, so the first position is mixed against code 0. After
                    // that it always holds the char just produced.
                    var previous = '\u0000'
                    while (cursor.index < length) {
                        // A byte equal to exactly 1 routes the position to one two-argument
                        // helper, and any other byte value, including negative ones, routes it to
                        // a different helper.
                        if (bytes[cursor.index].toInt() == 1) {
                            val branch = decodeToggle + 29
                            decodeCounter = branch % 128
                            if (branch % 2 != 0) {
                                val position = cursor.index
                                val current = chars[cursor.index]
                                mixed[position] = rethrowingCause {
                                    var method = HiddenClasses.methodCache[1074950251]
                                    if (method == null) {
                                        val key = (Color.rgb(0, 0, 0) + 16777216).toChar()
                                        val uptime = SystemClock.uptimeMillis()
                                        val owner = HiddenClasses.loadClass(
                                            key,
                                            3298 - java.lang.Long.signum(uptime),
                                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 45
                                        ) as Class<*>
                                        val first: Byte = 0
                                        val second = (first + 3).toByte()
                                        method = owner.getMethod(
                                            methodName(first.toShort(), second, (second - 4).toShort()),
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType
                                        )
                                        HiddenClasses.methodCache[1074950251] = method
                                    }
                                    (method as Method).invoke(null, current.code, previous.code) as Char
                                }
                                throw NullPointerException()
                            }
                            // Both arguments are passed as int codes, the current sliced char
                            // first and the previous output second. The returned Char becomes this
                            // position's output.
                            val position = cursor.index
                            val current = chars[cursor.index]
                            mixed[position] = rethrowingCause {
                                var method = HiddenClasses.methodCache[1074950251]
                                if (method == null) {
                                    val owner = HiddenClasses.loadClass(
                                        (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                        ExpandableListView.getPackedPositionChild(0L) + 3298,
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 45
                                    ) as Class<*>
                                    val first: Byte = 0
                                    val second = (first + 3).toByte()
                                    method = owner.getMethod(
                                        methodName(first.toShort(), second, (second - 4).toShort()),
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    HiddenClasses.methodCache[1074950251] = method
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            }
                        } else {
                            val position = cursor.index
                            val current = chars[cursor.index]
                            mixed[position] = rethrowingCause {
                                var method = HiddenClasses.methodCache[97196732]
                                if (method == null) {
                                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val owner = HiddenClasses.loadClass(
                                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                        1838 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 70
                                    ) as Class<*>
                                    val first: Byte = 0
                                    val second = first
                                    method = owner.getMethod(
                                        methodName(first.toShort(), second, (second - 1).toShort()),
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    HiddenClasses.methodCache[97196732] = method
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            }
                        }
                        // Saves this position's result so the next position mixes against it.
                        previous = mixed[cursor.index]
                        // The cursor is passed twice to a reflective two-Object helper. The loop
                        // has no increment of its own, so it ends only when that helper moves
                        // cursor.index up to length.
                        rethrowingCause {
                            var method = HiddenClasses.methodCache[1729955693]
                            if (method == null) {
                                val owner = HiddenClasses.loadClass(
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                    Color.red(0) + 3546,
                                    View.resolveSizeAndState(0, 0, 0) + 40
                                ) as Class<*>
                                val first: Byte = 0
                                method = owner.getMethod(
                                    methodName(first.toShort(), (first + 5).toByte(), (-1).toShort()),
                                    Any::class.java,
                                    Any::class.java
                                )
                                HiddenClasses.methodCache[1729955693] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        }
                    }
                    chars = mixed
                }
                // Left rotation by rotation places. For example, length 5 and rotation 2 give
                // split 3: copy[0..1] lands at chars[3..4] and copy[2..4] at chars[0..2], turning
                // ABCDE into CDEAB. A rotation greater than length makes split negative and
                // arraycopy throws.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Optional reversal into a fresh array, so the rotated chars are read without
                // being overwritten midway.
                if (reverse) {
                    val reversed = CharArray(length)
                    cursor.index = 0
                    while (cursor.index < length) {
                        val branch = decodeCounter + 123
                        decodeToggle = branch % 128
                        val nextIndex: Int
                        if (branch % 2 == 0) {
                            reversed[cursor.index] = chars[(cursor.index * length) ushr 1]
                            nextIndex = cursor.index
                        } else {
                            // Mirrors positions. With length 4, index 0 takes chars[3] and index 3
                            // takes chars[0].
                            reversed[cursor.index] = chars[length - cursor.index - 1]
                            nextIndex = cursor.index + 1
                        }
                        cursor.index = nextIndex
                        val after = decodeCounter + 105
                        decodeToggle = after % 128
                    }
                    chars = reversed
                }
                // Shift stage runs only for a positive shift and subtracts the same amount from
                // every char code.
                if (shift > 0) {
                    cursor.index = 0
                    val branch = decodeToggle + 61
                    decodeCounter = branch % 128
                    while (cursor.index < length) {
                        // toChar keeps the low 16 bits, so a code below shift wraps. For example,
                        // code 3 with shift 5 gives -2, which becomes U+FFFE.
                        chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                        cursor.index++
                    }
                }
                return String(chars)
            }

            /** Builds a reflective method name from [nameBytes]. */
            private fun methodName(lengthSeed: Short, valueSeed: Byte, offsetSeed: Short): String {
                val last = lengthSeed * 4
                var value = valueSeed + 65
                var offset = offsetSeed + 4
                val table = nameBytes
                // Output holds last + 1 bytes. For example, lengthSeed 1 gives last 4, meaning
                // five bytes: the start value followed by four running sums.
                val out = ByteArray(last + 1)
                var position = -1
                // With a null table, the start value becomes last + offset. The loop still
                // dereferences table with !! before a second byte, so a null table only works when
                // last is 0.
                if (table == null) {
                    value = last + offset
                    position = -1
                }
                while (true) {
                    position++
                    out[position] = value.toByte()
                    // The end test comes before the next table read, so exactly last table entries
                    // are consumed.
                    if (position == last) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    offset++
                    value += table!![offset]
                }
            }
        }
    }

    /**
     * Holds an optional HintAnimation. Equality and hash depend on that one field only.
     */
    class AnimatedHint(private val animation: HintAnimation? = null) : LivenessState() {

        /**
         * Both counter steps start from the same callCounter snapshot, so the second write to
         * callToggle replaces the first. With callCounter 0, callToggle ends at 39. The animation
         * is returned unchanged, possibly null.
         */
        fun getAnimation(): HintAnimation? {
            val counter = callCounter
            val step = counter + 121
            callToggle = step % 128
            val value = animation
            val next = counter + 39
            callToggle = next % 128
            return value
        }

        /**
         * Two AnimatedHints are equal exactly when their animations compare equal by ==, which
         * includes both being null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AnimatedHint) {
                val step = callCounter + 85
                val toggled = step % 128
                callToggle = toggled
                val next = toggled + 63
                callCounter = next % 128
                return false
            }
            // Nullable == calls equals on the left animation only when it is non-null. When it is
            // null, the hints are equal only if the other animation is null as well.
            if (animation != other.animation) {
                val step = callToggle + 55
                callCounter = step % 128
                return false
            }
            return true
        }

        /**
         * The hash is the animation's own hash, or 0 when it is absent, which agrees with equals
         * over the same field.
         */
        override fun hashCode(): Int {
            val step = callCounter + 55
            callToggle = step % 128
            val value = animation
            val hash: Int
            if (value == null) {
                hash = 0
            } else {
                hash = value.hashCode()
                val next = callCounter + 111
                callToggle = next % 128
            }
            return hash
        }

        /**
         * The label before the animation comes from decode with a four-char state string, a
         * computed stateShift and a key mask char. The result is interned like the other labels.
         */
        override fun toString(): String {
            val packed = ExpandableListView.getPackedPositionForGroup(0)
            val stateShift = java.lang.Long.signum(packed) - 938828795
            val keyMask = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 59081).toChar()
            // String concatenation renders a null animation as null.
            val text = decode("\u0000\u0000\u0000\u0000", stateShift, "", "", keyMask).intern() + animation + ""
            val step = callCounter + 15
            callToggle = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return text
        }

        /**
         * Static state shared by every AnimatedHint: counters, the method-name table and three key
         * constants used by decode.
         */
        companion object {
            private var nameBytes: ByteArray? = byteArrayOf()

            // Counters that steer the branches of the decoding and accessor paths.
            private var decodeCounter = 0
            private var decodeToggle = 1
            private var callCounter = 0
            private var callToggle = 1
            /**
             * keyChar, keyLong and keyInt are each XORed with the same 64-bit mask in decode and
             * folded into every output char.
             */
            private var keyChar = '\u1dca'
            private var keyLong = -7035906323126411830L
            private var keyInt = -5213938

            /** Decodes an obfuscated string through reflectively loaded helpers. */
            private fun decode(state: String?, stateShift: Int, data: String?, key: String?, keyMask: Char): String {
                val step = decodeToggle + 121
                decodeCounter = step % 128
                val keyChars = key?.toCharArray()
                val dataChars: CharArray?
                if (data != null) {
                    dataChars = data.toCharArray()
                    val next = decodeCounter + 43
                    decodeToggle = next % 128
                } else {
                    dataChars = null
                }
                // key, state and data are each dereferenced with !! below, so passing null for any
                // of them throws NullPointerException.
                val stateChars = state?.toCharArray()
                val cursor = KeyStreamCursor()
                val keyLength = keyChars!!.size
                val keys = CharArray(keyLength)
                val stateLength = stateChars!!.size
                val states = CharArray(stateLength)
                System.arraycopy(keyChars, 0, keys, 0, keyLength)
                System.arraycopy(stateChars, 0, states, 0, stateLength)
                // Only the first working key char is changed by keyMask. For example, 0x0041 XOR
                // 0x0003 gives 0x0042. key must hold at least one char for this index.
                keys[0] = (keys[0].code xor keyMask.code).toChar()
                // Adds stateShift to the third state char, so state needs at least three chars.
                // toChar keeps the low 16 bits, so large or negative shifts wrap around.
                states[2] = (states[2].code + stateShift).toChar()
                val dataLength = dataChars!!.size
                val out = CharArray(dataLength)
                cursor.index = 0
                while (cursor.index < dataLength) {
                    // first and second are indices returned by reflective helpers from the cursor.
                    // first indexes states, and second indexes both keys and states, so both must
                    // fall inside those arrays.
                    val first = rethrowingCause {
                        var method = HiddenClasses.methodCache[493454103]
                        if (method == null) {
                            method = (HiddenClasses.loadClass(
                                TextUtils.getOffsetAfter("", 0).toChar(),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 132,
                                TextUtils.lastIndexOf("", '0', 0) + 72
                            ) as Class<*>).getMethod("", Any::class.java)
                            HiddenClasses.methodCache[493454103] = method
                        }
                        (method as Method).invoke(null, cursor) as Int
                    }
                    val second = rethrowingCause {
                        var method = HiddenClasses.methodCache[1932201759]
                        if (method == null) {
                            val loadKey = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 791).toChar()
                            val loadIndex = 2044 - MotionEvent.axisFromString("")
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = HiddenClasses.loadClass(
                                loadKey,
                                loadIndex,
                                48 - java.lang.Long.signum(packed)
                            ) as Class<*>
                            val seed: Byte = 0
                            val other = seed
                            method = owner.getMethod(
                                methodName(seed.toShort(), other.toShort(), (other + 1).toByte()),
                                Any::class.java
                            )
                            HiddenClasses.methodCache[1932201759] = method
                        }
                        (method as Method).invoke(null, cursor) as Int
                    }
                    // The key char is picked by position modulo 4, so with four or more data chars
                    // key must hold at least four chars. The product with 32718 is plain Int
                    // arithmetic.
                    val mixedKey = keys[cursor.index % 4].code * 32718
                    val stateChar = states[first]
                    // The result of this helper is discarded. Its effect is on the cursor, whose
                    // value field is copied into keys[second] a few steps later.
                    rethrowingCause {
                        var method = HiddenClasses.methodCache[-667955120]
                        if (method == null) {
                            val owner = HiddenClasses.loadClass(
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1838,
                                Color.rgb(0, 0, 0) + 16777285
                            ) as Class<*>
                            val seed: Byte = 0
                            val other = seed
                            method = owner.getMethod(
                                methodName(seed.toShort(), other.toShort(), other),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            HiddenClasses.methodCache[-667955120] = method
                        }
                        (method as Method).invoke(null, cursor, mixedKey, stateChar.code)
                    }
                    val mixedValue = keys[second].code * 32718
                    val nextState = states[first]
                    // The new state char overwrites states[second], so later positions see the
                    // updated state.
                    states[second] = rethrowingCause {
                        var method = HiddenClasses.methodCache[999828319]
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = HiddenClasses.loadClass(
                                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 20375).toChar(),
                                2802 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42
                            ) as Class<*>
                            val seed: Byte = 0
                            val last = nameBytes!!.size.toByte()
                            method = owner.getMethod(
                                methodName(seed.toShort(), seed.toShort(), last),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            HiddenClasses.methodCache[999828319] = method
                        }
                        (method as Method).invoke(null, mixedValue, nextState.code) as Char
                    }
                    // The key table changes at every position, so each output depends on all
                    // earlier positions and the data must be processed front to back.
                    keys[second] = cursor.value
                    val position = cursor.index
                    val current = dataChars[cursor.index]
                    // Each constant term is XORed with the same 64-bit mask first. The int and
                    // char terms are truncated before joining, and only the low 16 bits of the
                    // final XOR become the output char.
                    out[position] = (keys[second].code.toLong() xor current.code.toLong() xor
                        (keyLong xor -0x61a48f85e6dfe236L) xor
                        (keyInt.toLong() xor -0x61a48f85e6dfe236L).toInt().toLong() xor
                        (keyChar.code.toLong() xor -0x61a48f85e6dfe236L).toInt().toChar().code.toLong()).toInt().toChar()
                    // Unlike the mixing loops elsewhere in this file, this loop advances its own
                    // index.
                    cursor.index++
                }
                return String(out)
            }

            /** Builds a reflective method name from [nameBytes]. */
            private fun methodName(offsetSeed: Short, lengthSeed: Short, valueSeed: Byte): String {
                val span = lengthSeed * 2
                var offset = 3 - offsetSeed * 3
                var value = 101 - valueSeed
                val table = nameBytes
                // lengthSeed must be zero or negative. For example, -2 gives span -4, a five-byte
                // array and last index 4, while a positive lengthSeed makes the size negative and
                // allocation throws NegativeArraySizeException.
                val out = ByteArray(1 - span)
                val last = 0 - span
                var position = 0
                // With a null table, the start value is increased by the current offset. The later
                // table!! means this only completes when last is 0.
                if (table == null) {
                    value = offset + value
                }
                while (true) {
                    out[position] = value.toByte()
                    // offset moves before the end check, so every table read happens at the
                    // already-incremented offset.
                    offset++
                    if (position == last) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    position++
                    value = table!![offset] + value
                }
            }
        }
    }

    /**
     * Wraps a non-null Throwable. Equality and hash delegate to that Throwable.
     */
    class Failure(private val error: Throwable) : LivenessState() {

        /**
         * Returns the wrapped Throwable itself, the same reference that was passed to the
         * constructor.
         */
        fun getError(): Throwable {
            // Worked trace: callCounter 0 gives step 117, stored as callToggle. next is then 242,
            // and callCounter becomes 242 % 128 = 114.
            val step = callCounter + 117
            val toggled = step % 128
            callToggle = toggled
            val value = error
            val next = toggled + 125
            callCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Identity short-circuits. Two distinct Failures are equal when their errors compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                val step = callCounter + 79
                callToggle = step % 128
                return true
            }
            if (other !is Failure) {
                val step = callToggle + 107
                callCounter = step % 128
                return step % 2 != 0
            }
            // Throwable does not override equals, so unless the error's class does, this compares
            // references and two separately created exceptions are unequal.
            if (error != other.error) {
                return false
            }
            return true
        }

        /**
         * The hash is derived only from error, which matches the field equals compares.
         */
        override fun hashCode(): Int {
            val step = callToggle + 59
            callCounter = step % 128
            val value = error
            if (step % 2 != 0) {
                value.hashCode()
                throw NullPointerException()
            }
            // Delegates to the Throwable's hash, which for classes without their own hashCode is
            // identity-based.
            return value.hashCode()
        }

        /**
         * decode gets a null char source, a null int source and a computed shift. While usesBytes
         * is true, it reads the byte source to build the label.
         */
        override fun toString(): String {
            val shift = 127 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val text = decode(null, null, shift, "").intern() + error + ""
            val step = callCounter + 97
            callToggle = step % 128
            return text
        }

        /**
         * Static state shared by every Failure: counters, source-selection flags, an index key and
         * the char table read by decode.
         */
        companion object {
            private var nameBytes: ByteArray? = byteArrayOf()

            // Counters that steer the branches of the decoding and accessor paths.
            private var decodeCounter = 0
            private var decodeToggle = 1
            private var callCounter = 0
            private var callToggle = 1
            /**
             * usesBytes is checked first and usesChars second. The int array is read only when
             * both flags are false.
             */
            private var usesChars = true
            private var usesBytes = true
            /**
             * Passed through a reflective Int helper at the start of each decode to produce
             * charOffset, which is subtracted from every output char.
             */
            private var indexKey = 1403769962
            private var cipherChars: CharArray? = charArrayOf()

            /** Decodes an obfuscated string through reflectively loaded helpers. */
            private fun decode(charSource: String?, intSource: IntArray?, shift: Int, byteSource: String?): String {
                var bytes: ByteArray? = null
                if (byteSource != null) {
                    val step = decodeToggle + 47
                    decodeCounter = step % 128
                    if (step % 2 != 0) {
                        bytes = byteSource.toByteArray(charset(""))
                        // always throws ArithmeticException
                        79 / 0
                    } else {
                        bytes = byteSource.toByteArray(charset(""))
                    }
                }
                val chars: CharArray?
                if (charSource != null) {
                    val step = decodeToggle + 31
                    decodeCounter = step % 128
                    if (step % 2 != 0) {
                        charSource.toCharArray()
                        throw NullPointerException()
                    }
                    chars = charSource.toCharArray()
                } else {
                    chars = null
                }
                // Holds index and length. The byte and char loops rely on a reflective two-Object
                // helper to advance it, while the int loop increments index itself.
                val cursor = ReverseCursor()
                var table = cipherChars
                // Mapping fills a fresh array and only rebinds the local table, so cipherChars
                // keeps its stored contents.
                if (table != null) {
                    val source = table
                    val decoded = CharArray(source.size)
                    var index = 0
                    while (index < source.size) {
                        val step = decodeToggle + 57
                        decodeCounter = step % 128
                        if (step % 2 != 0) {
                            val current = source[index]
                            decoded[index] = rethrowingCause {
                                var method = HiddenClasses.methodCache[-1050112552]
                                if (method == null) {
                                    val key = (17014 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                                    val owner = HiddenClasses.loadClass(
                                        key,
                                        2974 - java.lang.Long.signum(packed),
                                        KeyEvent.getDeadChar(0, 0) + 41
                                    ) as Class<*>
                                    val first: Byte = 5
                                    val second = (first - 5).toByte()
                                    method = owner.getMethod(
                                        methodName(first.toShort(), second, second),
                                        Int::class.javaPrimitiveType
                                    )
                                    HiddenClasses.methodCache[-1050112552] = method
                                }
                                (method as Method).invoke(null, current.code) as Char
                            }
                            continue
                        }
                        // Each table char is passed by code point to a reflective Int-to-Char
                        // helper, cached under the same key as the other branch, so whichever
                        // branch runs first fills the cache for both.
                        val current = source[index]
                        decoded[index] = rethrowingCause {
                            var method = HiddenClasses.methodCache[-1050112552]
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val key = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 17014).toChar()
                                val loadIndex = 2974 - (ViewConfiguration.getEdgeSlop() shr 16)
                                val distance = PointF.length(0.0f, 0.0f)
                                val owner = HiddenClasses.loadClass(
                                    key,
                                    loadIndex,
                                    (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 41
                                ) as Class<*>
                                val first: Byte = 5
                                val second = (first - 5).toByte()
                                method = owner.getMethod(
                                    methodName(first.toShort(), second, second),
                                    Int::class.javaPrimitiveType
                                )
                                HiddenClasses.methodCache[-1050112552] = method
                            }
                            (method as Method).invoke(null, current.code) as Char
                        }
                        index++
                    }
                    table = decoded
                }
                // charOffset is recomputed from indexKey on every call, so a change to indexKey
                // shifts every char of every later result by the new offset.
                val offset = indexKey
                val charOffset = rethrowingCause {
                    var method = HiddenClasses.methodCache[1239612909]
                    if (method == null) {
                        val key = TextUtils.getOffsetAfter("", 0).toChar()
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = HiddenClasses.loadClass(
                            key,
                            java.lang.Long.signum(timeout) + 1302,
                            48 - (ViewConfiguration.getTapTimeout() shr 16)
                        ) as Class<*>
                        val seed: Byte = 0
                        method = owner.getMethod(
                            methodName((6).toShort(), seed, seed),
                            Int::class.javaPrimitiveType
                        )
                        HiddenClasses.methodCache[1239612909] = method
                    }
                    (method as Method).invoke(null, offset) as Int
                }
                // bytes is dereferenced with !!, so the byte path needs a non-null byteSource.
                // Output length equals the byte count.
                if (usesBytes) {
                    val step = decodeCounter + 77
                    decodeToggle = step % 128
                    cursor.length = bytes!!.size
                    val out = CharArray(cursor.length)
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        // Reverse order: with three bytes, out[0] uses bytes[2] and out[2] uses
                        // bytes[0]. Bytes are signed, so 0x90 contributes -112 and shift must
                        // bring it to a valid index. For example, byte 10 with shift 5 reads
                        // table[15]; a code of 120 there minus charOffset 20 gives 100.
                        out[cursor.index] =
                            (table!![bytes[cursor.length - 1 - cursor.index] + shift].code - charOffset).toChar()
                        // As in the other decoders, the loop has no increment of its own and ends
                        // only when this helper moves cursor.index to cursor.length.
                        rethrowingCause {
                            var method = HiddenClasses.methodCache[-1741536342]
                            if (method == null) {
                                val owner = HiddenClasses.loadClass(
                                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 20376).toChar(),
                                    (Process.myPid() shr 22) + 2802,
                                    Color.red(0) + 42
                                ) as Class<*>
                                val seed: Byte = 0
                                val other = seed
                                method = owner.getMethod(
                                    methodName(seed.toShort(), other, other),
                                    Any::class.java,
                                    Any::class.java
                                )
                                HiddenClasses.methodCache[-1741536342] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        }
                    }
                    return String(out)
                }
                // chars is dereferenced with !!, so this path needs a non-null charSource. The
                // output has one char per input char.
                if (usesChars) {
                    val step = decodeCounter + 57
                    decodeToggle = step % 128
                    val out: CharArray
                    if (step % 2 == 0) {
                        cursor.length = chars!!.size
                        out = CharArray(cursor.length)
                        cursor.index = 1
                    } else {
                        cursor.length = chars!!.size
                        out = CharArray(cursor.length)
                        cursor.index = 0
                    }
                    while (cursor.index < cursor.length) {
                        // Subtracts shift from the char code before indexing, the opposite
                        // direction from the byte path's addition.
                        out[cursor.index] =
                            (table!![chars[cursor.length - 1 - cursor.index].code - shift].code - charOffset).toChar()
                        rethrowingCause {
                            var method = HiddenClasses.methodCache[-1741536342]
                            if (method == null) {
                                val owner = HiddenClasses.loadClass(
                                    (20376 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                    2802 - View.MeasureSpec.getSize(0),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42
                                ) as Class<*>
                                val seed: Byte = 0
                                val other = seed
                                method = owner.getMethod(
                                    methodName(seed.toShort(), other, other),
                                    Any::class.java,
                                    Any::class.java
                                )
                                HiddenClasses.methodCache[-1741536342] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        }
                    }
                    return String(out)
                }
                // Reached only when both flags are false. intSource must then be non-null, and
                // each int minus shift must be a valid table index.
                cursor.length = intSource!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    out[cursor.index] =
                        (table!![intSource[cursor.length - 1 - cursor.index] - shift].code - charOffset).toChar()
                    // This fallback loop advances its own index and makes no reflective call per
                    // element.
                    cursor.index++
                }
                return String(out)
            }

            /** Builds a reflective method name from [nameBytes]. */
            private fun methodName(valueSeed: Short, lengthSeed: Byte, offsetSeed: Byte): String {
                val table = nameBytes
                val span = lengthSeed * 4
                var offset = offsetSeed * 4 + 4
                var value = 108 - valueSeed
                val out = ByteArray(1 - span)
                val last = 0 - span
                var position = 0
                // With a null table, offset is bumped and value is raised by last. Because table!!
                // is reached before any second byte, a null table only completes when last is 0.
                if (table == null) {
                    offset++
                    value += -last
                }
                while (true) {
                    out[position] = value.toByte()
                    if (position == last) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    position++
                    val next = table!![offset]
                    offset++
                    value += -next
                }
            }
        }
    }

    /**
     * Wraps a non-null Bitmap. Equality and hash delegate to the Bitmap object.
     */
    class Frame(private val bitmap: Bitmap) : LivenessState() {

        /**
         * Returns the stored Bitmap reference itself, so changes made through it affect this
         * state's bitmap too.
         */
        fun getBitmap(): Bitmap {
            val step = callCounter + 73
            callToggle = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return bitmap
        }

        /**
         * Identity is checked first. After that, only another Frame holding an equal bitmap is
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            var counter = callCounter
            val step = counter + 35
            callToggle = step % 128
            if (step % 2 == 0) {
                // always throws ArithmeticException
                6 / 0
                if (this === other) {
                    counter += 77
                    callToggle = counter % 128
                    return true
                }
            } else if (this === other) {
                counter += 77
                callToggle = counter % 128
                return true
            }
            // Anything that is not a Frame, including null, is unequal. Otherwise the bitmaps are
            // compared with ==, which calls Bitmap.equals.
            if (other !is Frame) {
                return false
            }
            if (bitmap == other.bitmap) {
                return true
            }
            return false
        }

        /**
         * Uses the bitmap's own hash, which keeps it consistent with equals on the same field.
         */
        override fun hashCode(): Int {
            val step = callCounter + 75
            callToggle = step % 128
            val hash = bitmap.hashCode()
            val next = callToggle + 83
            callCounter = next % 128
            return hash
        }

        /**
         * The length passed to decode is computed from ImageFormat.getBitsPerPixel, and decode
         * keeps only that many chars of its output as the label.
         */
        override fun toString(): String {
            val length = ImageFormat.getBitsPerPixel(0) + 23
            val text = decode(intArrayOf(), length).intern() + bitmap + ""
            val step = callCounter + 43
            callToggle = step % 128
            return text
        }

        /**
         * Static state shared by every Frame: counters, the method-name table and the key schedule
         * for decode.
         */
        companion object {
            private var nameBytes: ByteArray? = byteArrayOf()

            // Counters that steer the branches of the decoding and accessor paths.
            private var decodeCounter = 0
            private var decodeToggle = 1
            private var callCounter = 0
            private var callToggle = 1
            /**
             * Round keys for decode. Sixteen rounds plus two final XORs read indices 0 through 17,
             * so the mapped schedule must hold at least 18 ints.
             */
            private var keySchedule: IntArray? = intArrayOf()

            /** Decodes an obfuscated string with a 16-round block cipher over reflectively loaded helpers. */
            private fun decode(input: IntArray, length: Int): String {
                val state = BlockCipherState()
                val block = CharArray(4)
                // Each input int yields two output chars, so the output buffer is twice the input
                // length.
                val out = CharArray(input.size * 2)
                var keys = keySchedule
                if (keys != null) {
                    val source = keys
                    val decoded = IntArray(source.size)
                    for (index in source.indices) {
                        decoded[index] = rethrowingCause {
                            var method = HiddenClasses.methodCache[-587118909]
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = HiddenClasses.loadClass(
                                    (13447 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                                    1907 - TextUtils.indexOf("", "", 0, 0),
                                    AndroidCharacter.getMirror('0').code - 4
                                ) as Class<*>
                                val seed: Byte = 0
                                val other = seed
                                method = owner.getMethod(
                                    methodName(seed, other.toShort(), (other + 1).toByte()),
                                    Int::class.javaPrimitiveType
                                )
                                HiddenClasses.methodCache[-587118909] = method
                            }
                            (method as Method).invoke(null, source[index]) as Int
                        }
                    }
                    keys = decoded
                }
                // keyCount comes from the mapped array, which has the same size as keySchedule. A
                // null keySchedule fails at the !!.
                val keyCount = keys!!.size
                val roundKeys = IntArray(keyCount)
                var copySource = keySchedule
                if (copySource != null) {
                    val step = decodeCounter + 37
                    decodeToggle = step % 128
                    val source = copySource
                    val decoded = IntArray(source.size)
                    for (index in source.indices) {
                        decoded[index] = rethrowingCause {
                            var method = HiddenClasses.methodCache[-587118909]
                            if (method == null) {
                                val owner = HiddenClasses.loadClass(
                                    (TextUtils.getOffsetAfter("", 0) + 13447).toChar(),
                                    1907 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    44 - (ViewConfiguration.getTapTimeout() shr 16)
                                ) as Class<*>
                                val seed: Byte = 0
                                val other = seed
                                method = owner.getMethod(
                                    methodName(seed, other.toShort(), (other + 1).toByte()),
                                    Int::class.javaPrimitiveType
                                )
                                HiddenClasses.methodCache[-587118909] = method
                            }
                            (method as Method).invoke(null, source[index]) as Int
                        }
                    }
                    copySource = decoded
                }
                // roundKeys receives its own freshly mapped copy, so the reversals and reads in
                // the rounds never touch the stored keySchedule.
                System.arraycopy(copySource, 0, roundKeys, 0, keyCount)
                state.offset = 0
                // Each pass reads input[offset] and input[offset + 1], so input must provide an
                // int at offset + 1 for every offset the loop visits.
                while (state.offset < input.size) {
                    val step = decodeCounter + 37
                    decodeToggle = step % 128
                    block[0] = (input[state.offset] shr 16).toChar()
                    block[1] = input[state.offset].toChar()
                    block[2] = (input[state.offset + 1] shr 16).toChar()
                    block[3] = input[state.offset + 1].toChar()
                    // Recombines the two 16-bit halves of each int. For example, an input int
                    // 0x00410042 splits into 0x0041 and 0x0042 and becomes left = 0x00410042
                    // again.
                    state.left = (block[0].code shl 16) + block[1].code
                    state.right = (block[2].code shl 16) + block[3].code
                    // reverseKeys is called on roundKeys before the rounds and again after them,
                    // pairing the two calls for every block.
                    BlockCipherState.reverseKeys(roundKeys)
                    var round = 0
                    while (round < 16) {
                        val branch = decodeCounter + 7
                        decodeToggle = branch % 128
                        if (branch % 2 == 0) {
                            state.left = state.left xor roundKeys[round]
                            val mixed = BlockCipherState.roundFunction(state.left)
                            val next = rethrowingCause {
                                var method = HiddenClasses.methodCache[1943289792]
                                if (method == null) {
                                    val complex = TypedValue.complexToFloat(0)
                                    val owner = HiddenClasses.loadClass(
                                        (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toChar(),
                                        Color.alpha(0) + 1448,
                                        43 - Gravity.getAbsoluteGravity(0, 0)
                                    ) as Class<*>
                                    val seed: Byte = 0
                                    val other = seed
                                    method = owner.getMethod(
                                        methodName(seed, other.toShort(), other),
                                        Any::class.java,
                                        Int::class.javaPrimitiveType,
                                        Any::class.java,
                                        Any::class.java
                                    )
                                    HiddenClasses.methodCache[1943289792] = method
                                }
                                (method as Method).invoke(null, state, mixed, state, state) as Int
                            }
                            state.left = state.right
                            state.right = next
                            round += 3
                            continue
                        }
                        // One round: left is XORed with this round's key and fed to roundFunction,
                        // and a reflective helper combines that result with state to form the new
                        // right half. The old right half becomes the new left.
                        state.left = state.left xor roundKeys[round]
                        val mixed = BlockCipherState.roundFunction(state.left)
                        val next = rethrowingCause {
                            var method = HiddenClasses.methodCache[1943289792]
                            if (method == null) {
                                val owner = HiddenClasses.loadClass(
                                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                                    1448 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    43 - TextUtils.indexOf("", "", 0)
                                ) as Class<*>
                                val seed: Byte = 0
                                val other = seed
                                method = owner.getMethod(
                                    methodName(seed, other.toShort(), other),
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                HiddenClasses.methodCache[1943289792] = method
                            }
                            (method as Method).invoke(null, state, mixed, state, state) as Int
                        }
                        state.left = state.right
                        state.right = next
                        round++
                    }
                    // Swaps the halves back after the last round, then XORs right with key 16 and
                    // left with key 17.
                    val swap = state.left
                    state.left = state.right
                    state.right = swap
                    state.right = state.right xor roundKeys[16]
                    state.left = state.left xor roundKeys[17]
                    // ushr takes the top 16 bits without sign extension, and toChar keeps the low
                    // 16, so each half splits into two chars.
                    block[0] = (state.left ushr 16).toChar()
                    block[1] = state.left.toChar()
                    block[2] = (state.right ushr 16).toChar()
                    block[3] = state.right.toChar()
                    BlockCipherState.reverseKeys(roundKeys)
                    // Writes four chars at offset * 2. out holds input.size * 2 chars, so these
                    // four slots must stay within that buffer.
                    out[state.offset * 2] = block[0]
                    out[state.offset * 2 + 1] = block[1]
                    out[state.offset * 2 + 2] = block[2]
                    out[state.offset * 2 + 3] = block[3]
                    // state is passed twice to a reflective two-Object helper. The block loop has
                    // no increment of its own, so it ends only when that helper moves state.offset
                    // to input.size or beyond.
                    rethrowingCause {
                        var method = HiddenClasses.methodCache[-184109804]
                        if (method == null) {
                            val key = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            val loadIndex = 132 - Drawable.resolveOpacity(0, 0)
                            val distance = PointF.length(0.0f, 0.0f)
                            method = (HiddenClasses.loadClass(
                                key,
                                loadIndex,
                                71 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            HiddenClasses.methodCache[-184109804] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                // Keeps the first length chars of the output buffer. length must not exceed
                // input.size * 2, or the String constructor throws.
                val text = String(out, 0, length)
                val step = decodeToggle + 41
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return text
            }

            /** Builds a reflective method name from [nameBytes]. */
            private fun methodName(offsetSeed: Byte, lengthSeed: Short, valueSeed: Byte): String {
                var offset = 4 - offsetSeed * 3
                var value = 111 - valueSeed
                val span = lengthSeed * 3
                val table = nameBytes
                // A positive lengthSeed makes the size negative and allocation throws
                // NegativeArraySizeException, so callers pass zero or negative seeds.
                val out = ByteArray(1 - span)
                val last = 0 - span
                var position = -1
                // With a null table, the start value becomes offset + last and offset moves on by
                // one. The later table!! means this only completes when last is 0.
                if (table == null) {
                    val nextOffset = offset + 1
                    position = -1
                    value = offset + last
                    offset = nextOffset
                }
                while (true) {
                    position++
                    out[position] = value.toByte()
                    if (position == last) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    val next = table!![offset]
                    offset++
                    value = next + value
                }
            }
        }
    }

    /**
     * Each of these states is a single instance, so equality is identity and no per-state data can
     * be attached. Data-carrying states use the classes above.
     */
    object Idle : LivenessState()
    object Loading : LivenessState()
    object Ready : LivenessState()
    object Started : LivenessState()
    object Processing : LivenessState()
    object Stopped : LivenessState()
    object Cancelled : LivenessState()
    object Finished : LivenessState()
}
