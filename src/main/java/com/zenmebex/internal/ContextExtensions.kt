/*
 * Provides context helpers for locale wrapping and dp/px conversion, plus Base64 and table-based
 * string decoding. cleanName decodes Base64 text and strips a prefix and suffix that decryptString
 * produces. decryptString builds each character from a key table, reading its input from last to
 * first. Its per-character steps run through invokeCached, which resolves static methods by
 * reflection and stores them in MethodCache by id. invokeCached gets each method name from
 * buildName.
 */
package com.zenmebex.internal

import android.content.Context
import android.content.res.Configuration
import android.util.Base64
import com.zenmebex.internal.ReflectionCache as MethodCache
import java.lang.reflect.Method
import java.util.Locale

/** Returns a context whose configuration uses the given locale, or this context when no locale is given. */
fun Context.wrapContext(locale: Locale?): Context {
    // A null locale skips building a configuration, so the caller gets this exact context back.
    if (locale == null) return this
    val resources = resources
    // Copying the configuration first keeps every other setting and changes only the locale.
    val config = Configuration(resources.configuration).apply { setLocale(locale) }
    return createConfigurationContext(config)
}

fun Float.dpToPx(context: Context): Float = context.resources.displayMetrics.density * this

fun Int.dpToPxFloat(context: Context): Float = context.resources.displayMetrics.density * this

/**
 * Truncates toward zero, so 3 dp at density 2.625 gives 7.875 and then 7.
 */
fun Int.dpToPx(context: Context): Int = dpToPxFloat(context).toInt()

fun Int.pxToDp(context: Context): Float = this / context.resources.displayMetrics.density

private fun String.decodeBase64String(): String = String(decodeBase64(), Charsets.UTF_8)

fun String.decodeBase64(): ByteArray = Base64.decode(this, Base64.DEFAULT)

fun String.cleanName(): String {
    val decoded = decodeBase64String().trimEnd(*charArrayOf())
    val prefix = arrayOfNulls<Any>(1)
    decryptString(null, null, 127, "", prefix)
    val suffix = arrayOfNulls<Any>(1)
    decryptString(null, null, 127, "", suffix)
    // removeSurrounding strips the prefix and suffix only when both are present and otherwise
    // returns the decoded text unchanged.
    return decoded.removeSurrounding((prefix[0] as String).intern(), (suffix[0] as String).intern())
}

fun Regex.matchesRegex(input: CharSequence): Boolean {
    return matches(input)
}

private val nameTable: ByteArray? = byteArrayOf()
private const val decodeCharInput = true
private const val tagVisibilityMode = true
private const val addressValidationFlag = 1403770188
private val zygoteOptimHook: CharArray? = charArrayOf()

/** Builds a method name from the name table and stores it in out[0]. */
private fun buildName(base: Byte, shift: Short, start: Int, out: Array<Any?>) {
    // With base 0 the length is 1, so the loop stores one byte and returns before it reads the
    // table.
    var position = start * 2 + 4
    var value = 108 - shift
    val length = 1 - base * 4
    val table = nameTable
    val result = ByteArray(length)
    // When there is no table, the start value and read position shift by one step.
    if (table == null) {
        value += position
        position++
    }
    var index = 0
    while (true) {
        val next = index + 1
        result[index] = value.toByte()
        if (next == length) {
            out[0] = String(result, Charsets.ISO_8859_1)
            return
        }
        // Each later byte is the previous value plus the next table entry, so a table entry is a
        // delta.
        value += table!![position]
        position++
        index = next
    }
}

/** Looks up (and caches) a static helper method and invokes it, rethrowing the underlying cause on failure. */
private fun invokeCached(
    id: Int,
    marker: Char,
    classIndex: Int,
    classLength: Int,
    nameShift: Short,
    parameterTypes: Array<Class<*>>,
    vararg args: Any?
): Any? {
    try {
        // The first call for an id resolves and stores the method, and later calls reuse it.
        var method = MethodCache.cache[id]
        if (method == null) {
            val holder = MethodCache.loadClass(marker, classIndex, classLength) as Class<*>
            val name = arrayOfNulls<Any>(1)
            buildName(0, nameShift, 0, name)
            method = holder.getMethod(name[0] as String, *parameterTypes)
            MethodCache.cache[id] = method
        }
        // The null receiver means only static methods can be invoked here.
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Rethrowing the cause hides the reflection wrapper, so callers see the helper's own
        // exception.
        throw e.cause ?: e
    }
}

/** Decodes an obfuscated string, read in reverse through the key table, into out[0]. */
private fun decryptString(
    chars: String?,
    codes: IntArray?,
    offset: Int,
    data: String?,
    out: Array<Any?>
) {
    // ISO-8859-1 maps each character to exactly one byte.
    val dataBytes = data?.toByteArray(charset("ISO-8859-1"))
    val charInput = chars?.toCharArray()
    val axes = AxesHolder()
    var key = zygoteOptimHook
    // Each key character is first passed through a cached helper before any lookup.
    if (key != null) {
        val mapped = CharArray(key.size)
        for (i in key.indices) {
            mapped[i] = invokeCached(
                -1050112552, 17014.toChar(), 2974, 41, 5,
                arrayOf(Int::class.java), key[i].code
            ) as Char
        }
        key = mapped
    }
    // keyShift is computed once and then subtracted from every output character.
    val keyShift = invokeCached(
        1239612909, 0.toChar(), 1303, 48, 6,
        arrayOf(Int::class.java), addressValidationFlag
    ) as Int

    if (tagVisibilityMode) {
        axes.length = dataBytes!!.size
        val result = CharArray(axes.length)
        axes.index = 0
        while (axes.index < axes.length) {
            // Output slot i reads input from the end, so with length 3 slot 0 uses dataBytes[2].
            // That byte plus offset selects a key character, and keyShift is then subtracted from
            // it.
            result[axes.index] = (key!![dataBytes[axes.length - 1 - axes.index] + offset].code - keyShift).toChar()
            // Advances axes.index
            invokeCached(
                -1741536342, 20376.toChar(), 2802, 42, 0,
                arrayOf(Any::class.java, Any::class.java), axes, axes
            )
        }
        out[0] = String(result)
        return
    }

    if (decodeCharInput) {
        axes.length = charInput!!.size
        val result = CharArray(axes.length)
        axes.index = 0
        while (axes.index < axes.length) {
            // Here the offset is subtracted from the input character's code, not added.
            result[axes.index] = (key!![charInput[axes.length - 1 - axes.index].code - offset].code - keyShift).toChar()
            // Advances axes.index
            invokeCached(
                -1741536342, 20376.toChar(), 2802, 42, 0,
                arrayOf(Any::class.java, Any::class.java), axes, axes
            )
        }
        out[0] = String(result)
        return
    }

    axes.length = codes!!.size
    val result = CharArray(axes.length)
    axes.index = 0
    while (axes.index < axes.length) {
        result[axes.index] = (key!![codes[axes.length - 1 - axes.index] - offset].code - keyShift).toChar()
        // This path advances the index directly instead of calling the helper.
        axes.index++
    }
    out[0] = String(result)
}
