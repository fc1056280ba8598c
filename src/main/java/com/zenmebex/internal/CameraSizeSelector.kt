/*
 * Chooses a camera size from a device's supported sizes against a fixed 4:3 default, and tells
 * whether a reported width and height are swapped for a sensor angle and display rotation.
 * choosePreviewSize logs the device and every candidate through SdkLogger, returns the requested
 * size when the list holds it, and otherwise takes the widest 4:3 size within 960x720.
 * chooseClosestSize takes the 4:3 size within 1280x960 whose area is nearest a target. Both fall
 * back to 640x480, built by scaleSizeToWidth from defaultSize. Log text comes from decodeString,
 * which passes each character through methods found by reflection and kept in ReflectionCache, and
 * isRotated reaches checkSwapped through dispatch.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.math.abs
import com.zenmebex.internal.DeviceInfoCollector as DeviceInfo

/**
 * As an object, every field below is shared by all callers, and the init block runs once before
 * any method can read defaultSize or decodeKey.
 */
object CameraSizeSelector {
    /**
     * Byte table that decodeName reads to derive each byte after the first; initNameTable sets it.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed: Int = 0
    /**
     * Mixed into every value in decodeString through an XOR with a fixed constant; initDecodeKey
     * sets it.
     */
    private var decodeKey: Long = 0L
    private var decodeStateA: Int = 0
    private var decodeStateB: Int = 0
    private var stateA: Int = 0
    private var stateB: Int = 0
    /**
     * 4x3 reference for both aspect-ratio filters and for scaleSizeToWidth, so every fallback
     * keeps the same ratio.
     */
    private val defaultSize: Size

    init {
        // initNameTable and initDecodeKey run before any other member, so decodeName and
        // decodeString read values that are already set.
        initNameTable()
        decodeStateA = 0
        decodeStateB = 1
        stateA = 0
        stateB = 1
        initDecodeKey()
        defaultSize = Size(4, 3)
        val counter = stateB + 103
        stateA = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun dispatch(os: Array<Any?>, i: Int, i2: Int, i3: Int): Any {
        // i, i2 and i3 are not read; the array goes straight to checkSwapped, so callers must put
        // degrees at index 0 and rotation at index 1.
        return checkSwapped(os)
    }

    @JvmStatic
    fun getDefaultSize(): Size {
        val counter = stateA + 57
        var next = counter % 128
        stateB = next
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        val result = defaultSize
        next += 121
        stateA = next % 128
        return result
    }

    // Keeps the aspect ratio of the given size while setting its width.
    private fun scaleSizeToWidth(size: Size, width: Int): Size {
        // Height uses integer division and truncates; from 4x3, width 960 gives 720, 1280 gives
        // 960 and 640 gives 480.
        val scaled = Size(width, size.height * width / size.width)
        val counter = stateB + 3
        stateA = counter % 128
        if (counter % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return scaled
    }

    /**
     * size is the supported list and size2 the requested size; either may be null.
     */
    @JvmStatic
    fun choosePreviewSize(
        size: Array<Size>?,
        size2: Size?
    ): Size {
        // The tag is decoded once and passed as the first log argument in every SdkLogger call
        // below, with the message second.
        var nameOut = arrayOfNulls<Any>(1)
        decodeString("", 57373 - Gravity.getAbsoluteGravity(0, 0), nameOut)
        val tag = (nameOut[0] as String).intern()
        nameOut = arrayOfNulls(1)
        decodeString("", KeyEvent.getDeadChar(0, 0) + 13613, nameOut)
        val devicePrefix = (nameOut[0] as String).intern()
        val manufacturer = DeviceInfo.manufacturer()
        val model = DeviceInfo.model()
        // Logs manufacturer, model and OS version, joined by spaces, behind a decoded prefix.
        SdkLogger.log(
            arrayOf<Any?>(tag, devicePrefix + manufacturer + " " + model + " " + DeviceInfo.getOsVersion()),
            852928641, -852928641, System.currentTimeMillis().toInt()
        )
        nameOut = arrayOfNulls(1)
        decodeString("", TextUtils.getTrimmedLength("") + 58337, nameOut)
        SdkLogger.log(
            arrayOf<Any?>(tag, (nameOut[0] as String).intern()),
            852928641, -852928641, System.currentTimeMillis().toInt()
        )
        // Each supported size is logged on its own; a null list logs none.
        if (size != null) {
            for (candidate in size) {
                val out = arrayOfNulls<Any>(1)
                decodeString("", 12433 - (ViewConfiguration.getScrollBarSize() shr 8), out)
                SdkLogger.log(
                    arrayOf<Any?>(tag, (out[0] as String).intern() + candidate),
                    852928641, -852928641, System.currentTimeMillis().toInt()
                )
            }
        } else {
            val counter = stateB + 103
            stateA = counter % 128
        }

        val predicateResult: Boolean
        // predicateResult is true only when both arguments are non-null and the list holds an
        // equal Size, which compares width and height.
        if (size2 != null) {
            val counter = stateB + 101
            var next = counter % 128
            stateA = next
            val contained: Boolean?
            if (size != null) {
                next += 35
                stateB = next % 128
                if (next % 2 == 0) {
                    size.contains(size2)
                    throw NullPointerException()
                }
                contained = size.contains(size2)
            } else {
                contained = null
            }
            predicateResult = contained == true
        } else {
            predicateResult = false
        }

        if (predicateResult) {
            val out = arrayOfNulls<Any>(1)
            decodeString("", 61681 - View.resolveSize(0, 0), out)
            SdkLogger.log(
                arrayOf<Any?>(tag, (out[0] as String).intern() + size2),
                852928641, -852928641, System.currentTimeMillis().toInt()
            )
            // The !! cannot fail here, since predicateResult is only true when size2 is non-null.
            return size2!!
        }

        val out = arrayOfNulls<Any>(1)
        decodeString("", View.MeasureSpec.getMode(0) + 21839, out)
        SdkLogger.log(
            arrayOf<Any?>(tag, (out[0] as String).intern()),
            852928641, -852928641, System.currentTimeMillis().toInt()
        )
        // Upper bound of 960x720 for the search below.
        val maxSize = scaleSizeToWidth(defaultSize, 960)
        if (size != null) {
            // Widest supported size with the default aspect ratio that fits into maxSize.
            val iterator = size.asSequence().filter {
                // Cross-multiplying tests the 4:3 ratio without division: 640x480 passes since
                // 640*3 equals 480*4, 1920x1080 fails, and 1280x960 passes the ratio but exceeds
                // the bound.
                it.width * getDefaultSize().height == it.height * getDefaultSize().width &&
                        it.width <= maxSize.width &&
                        it.height <= maxSize.height
            }.iterator()
            var best: Size? = null
            if (iterator.hasNext()) {
                best = iterator.next()
                if (iterator.hasNext()) {
                    var bestWidth = best.width
                    do {
                        val candidate = iterator.next()
                        val width = candidate.width
                        // Only a strictly greater width replaces best, so among equal widths the
                        // earliest in the list stays.
                        if (bestWidth < width) {
                            best = candidate
                            bestWidth = width
                        }
                    } while (iterator.hasNext())
                    val counter = stateA + 41
                    stateB = counter % 128
                }
            }
            // best is null when the list is empty or no size passes the filter.
            if (best != null) {
                return best
            }
        }
        // Fallback of 640x480.
        return scaleSizeToWidth(defaultSize, 640)
    }

    @JvmStatic
    fun chooseClosestSize(
        size: Array<Size>?,
        i: Int,
        i2: Int
    ): Size {
        // Target area in Int arithmetic; for example 1000 by 750 gives 750000.
        val targetArea = i * i2
        // Upper bound of 1280x960 for candidates.
        val maxSize = scaleSizeToWidth(defaultSize, 1280)
        if (size != null) {
            var counter = stateA + 123
            stateB = counter % 128
            if (counter % 2 == 0) {
                size.asSequence()
                throw NullPointerException()
            }
            // Supported size with the default aspect ratio whose area is closest to the target.
            val filtered = size.asSequence().filter {
                it.width * getDefaultSize().height == it.height * getDefaultSize().width &&
                        it.width <= maxSize.width &&
                        it.height <= maxSize.height
            }
            counter = stateB + 31
            stateA = counter % 128
            val iterator = filtered.iterator()
            val hasFirst = iterator.hasNext()
            if (counter % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            var best: Size? = null
            if (hasFirst) {
                best = iterator.next()
                if (iterator.hasNext()) {
                    // With target 750000, 640x480 differs by 442800 and 1280x960 by 478800, so
                    // 640x480 is kept.
                    var bestDiff = abs(targetArea - best.width * best.height)
                    do {
                        val candidate = iterator.next()
                        val diff = abs(targetArea - candidate.width * candidate.height)
                        // Strict comparison keeps the earlier size when two differences tie.
                        if (bestDiff > diff) {
                            best = candidate
                            bestDiff = diff
                        }
                    } while (iterator.hasNext())
                    val after = stateA + 71
                    stateB = after % 128
                }
            }
            if (best != null) {
                val after = stateB + 5
                stateA = after % 128
                if (after % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                return best
            }
        }
        // Reached when size is null or no candidate passes the filter; gives 640x480.
        return scaleSizeToWidth(defaultSize, 640)
    }

    // Decodes an obfuscated string through reflectively loaded helpers; the result goes to out[0].
    private fun decodeString(source: String, key: Int, out: Array<Any?>) {
        var counter = decodeStateB + 73
        decodeStateA = counter % 128
        val chars = source.toCharArray()
        // The observer carries the key and the current index into both reflective helpers, which
        // receive it as their object arguments.
        val observer = JournalObserver()
        observer.key = key
        val length = chars.size
        // One Long per input character, filled in the first pass and narrowed to chars in the
        // second.
        val values = LongArray(length)
        observer.index = 0
        counter = decodeStateA + 75
        decodeStateB = counter % 128
        while (observer.index < chars.size) {
            val position = observer.index
            val ch = chars[observer.index]
            val value = try {
                // Each method is looked up once and cached under a fixed integer key; its class
                // comes from ReflectionCache.loadClass and its name from decodeName.
                var method = ReflectionCache.methods.get(-658668081)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (45839 - View.getDefaultSize(0, 0)).toChar(),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 1106,
                        View.MeasureSpec.getMode(0) + 66
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    method = type.getMethod(
                        nameOut[0] as String,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methods.put(-658668081, method)
                }
                (method as Method).invoke(null, ch.code, observer, observer) as Long
            } catch (e: Throwable) {
                // Rethrows the cause of a reflective failure such as InvocationTargetException, so
                // the helper's own exception reaches the caller.
                throw e.cause ?: e
            }
            // Each helper result is XORed with decodeKey XOR a fixed constant before it is stored.
            values[position] = value xor (decodeKey xor 0x208eca8cbd371477L)
            // Nothing else in this loop changes observer.index, so this second helper must advance
            // it for the loop to end.
            try {
                var method = ReflectionCache.methods.get(-862210431)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val complexValue = TypedValue.complexToFloat(0)
                    val type = ReflectionCache.loadClass(
                        (51091 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                        2896 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                        78 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(1, 0, 0, nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-862210431, method)
                }
                (method as Method).invoke(null, observer, observer)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        // The index is reset so the second pass walks values from the start, using the same
        // advancing helper.
        observer.index = 0
        while (observer.index < chars.size) {
            counter = decodeStateA + 79
            decodeStateB = counter % 128
            // toInt then toChar keeps the low 16 bits of each value as the output character.
            result[observer.index] = values[observer.index].toInt().toChar()
            try {
                // Uses the same cache key as the first loop, so the method found there is reused.
                var method = ReflectionCache.methods.get(-862210431)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (Color.blue(0) + 51090).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 2896,
                        TextUtils.indexOf("", '0', 0) + 79
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(1, 0, 0, nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-862210431, method)
                }
                (method as Method).invoke(null, observer, observer)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The result is handed back through out[0], and every caller reads that slot and interns
        // it.
        out[0] = String(result)
    }

    // True when the reported width and height are swapped for the given angle and rotation.
    private fun checkSwapped(os: Array<Any?>): Any {
        // Worked: degrees 90 with rotation 0 gives true, degrees 0 with rotation 1 gives true, and
        // degrees 90 with rotation 1 gives false.
        var swapped = false
        // Expects degrees at os[0] and rotation at os[1], both as Numbers; a shorter array or
        // another type throws.
        val degrees = (os[0] as Number).toInt()
        val rotation = (os[1] as Number).toInt()
        if (rotation == 0 || rotation == 2) {
            if (degrees == 90) {
                swapped = true
            } else {
                val counter = stateB + 43
                stateA = counter % 128
                if (if (counter % 2 != 0) degrees == 31985 else degrees == 270) {
                    swapped = true
                }
            }
        }
        // Checked only when the first branch did not match: rotation 1 or 3 with 0 or 180 degrees.
        if (!swapped && (rotation == 1 || rotation == 3) && (degrees == 0 || degrees == 180)) {
            swapped = true
        }
        val counter = stateA + 97
        stateB = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        // The Boolean is returned boxed as Any, and isRotated casts it back.
        return swapped
    }

    internal fun initDecodeKey() {
        // Called from init before any decodeString call.
        decodeKey = 7143395662840883313L
    }

    @JvmStatic
    fun isRotated(degrees: Int, rotation: Int): Boolean {
        // The extra ints are ignored by dispatch.
        return dispatch(arrayOf<Any?>(degrees, rotation), 950519289, -950519289, degrees) as Boolean
    }

    /**
     * Builds a string of 1 - 4*second bytes; the first byte comes from first*2+104, shifted by
     * position when the table is null, and each later byte subtracts the next nameTable entry,
     * starting at third*2+4, from the previous byte.
     */
    private fun decodeName(first: Short, second: Short, third: Int, out: Array<Any?>) {
        var value = first * 2 + 104
        val length = 1 - second * 4
        val table = nameTable
        var position = third * 2 + 4
        val bytes = ByteArray(length)
        var index = 0
        if (table == null) {
            value = -value + position
            position++
        }
        while (true) {
            val next = index + 1
            bytes[index] = value.toByte()
            if (next == length) {
                // Each byte is read as unsigned 0 to 255 to form a char.
                out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                return
            }
            value = -table!![position] + value
            position++
            index = next
        }
    }

    internal fun initNameTable() {
        // Called from init, so decodeName sees a non-null table.
        nameTable = byteArrayOf()
        nameSeed = 96
    }
}
