/*
 * Checks buffer sizes for camera image planes and NV12 byte arrays and hands the work to
 * NativeLibWrapper, which does the cropping, copying and sampling. Each public function first
 * checks that the arrays are large enough for the requested geometry and that any ByteBuffer is
 * direct, then calls one native method that returns a success flag. A failed size or directness
 * check raises IllegalArgumentException, and a false native result raises RuntimeException; every
 * message text comes from decodeString or decryptChars. Those routines and the public functions
 * share the file-level counters, and the string routines find helper methods by reflection and
 * keep them in ReflectionCache.methodCache.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.Rect
import android.media.AudioTrack
import android.media.Image
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.liveness.sdk.core.NativeLibWrapper
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * buildKeyString adds these entries into a running value, and decodeString passes the first
 * element to that function as its base.
 */
private var keyBytes: ByteArray? = byteArrayOf()
private val keyBase: Int = 236
/**
 * Same scheme as counterC and counterD, but updated by the string routines.
 */
private var sequenceA: Int = 0
private var sequenceB: Int = 1
/**
 * counterC and counterD stay below 128: each public function adds a constant to one, stores the
 * sum mod 128 in the other, and the parity of the sum picks a branch.
 */
private var counterC: Int = 0
private var counterD: Int = 1
/**
 * Together with reverseFlag, this picks the input decryptChars reads: reverseFlag is checked
 * first, then useForward, and otherwise the codes array is used.
 */
private var useForward: Boolean = true
private var reverseFlag: Boolean = true
private var offset: Int = 1403770120
/**
 * decryptChars maps a copy of this table char by char, and nothing here ever assigns this field.
 */
private var table: CharArray? = charArrayOf()
/**
 * The four key chars feed decodeString's rounds: A and D go straight to the reflected round
 * function, and B and C are mixed into the shift term.
 */
private var keyCharA: Char = '\u66a4'
private var keyCharB: Char = '\u3b3d'
private var keyCharC: Char = '\u19e5'
private var keyCharD: Char = '\ua4e7'

public fun extractCroppedPlane(plane: Image.Plane, outBytes: ByteArray, outOffset: Int, outRowStride: Int, sampleRateBits: Int, crop: Rect): Unit {
	val counter = counterC + 11
	counterD = counter % 128
	if (counter % 2 != 0) {
		// Only a direct buffer is passed on; a heap-backed one ends in IllegalArgumentException.
		if (plane.buffer.isDirect) {
			// Needs room for the last of (cropW>>bits)*(cropH>>bits) samples spaced outRowStride
			// apart: a 640x480 crop with bits 1, outRowStride 2 and offset 0 needs (76800-1)*2+1 =
			// 153599 bytes.
			if (outBytes.size >= outOffset + ((crop.width() shr sampleRateBits) * (crop.height() shr sampleRateBits) - 1) * outRowStride + 1) {
				val buffer: ByteBuffer = plane.buffer
				// The plane's own strides and the crop corners are passed. A true result returns,
				// and false falls through to the RuntimeException.
				if (NativeLibWrapper.extractPlaneCropped(buffer, plane.rowStride, plane.pixelStride,
						crop.left, crop.top, crop.right, crop.bottom, outBytes, outOffset, outRowStride, sampleRateBits)) {
					val next = counterC + 101
					counterD = next % 128
					if (next % 2 == 0) {
						48 / 0
					}
					return
				}
				val out = arrayOfNulls<Any>(1)
				decryptChars(null, null, 127 - Color.red(0), "", out)
				val message = (out[0] as String).intern()
				throw RuntimeException(message)
			}
			val out = arrayOfNulls<Any>(1)
			decryptChars(null, null, 127 - Color.alpha(0), "", out)
			val message = (out[0] as String).intern()
			throw IllegalArgumentException(message)
		}
		val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
		val length = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 126
		val out = arrayOfNulls<Any>(1)
		decryptChars(null, null, length, "", out)
		val message = (out[0] as String).intern()
		throw IllegalArgumentException(message)
	}
	plane.buffer.isDirect
	throw NullPointerException()
}

public fun copyPlaneToBuffer(bytes: ByteArray, offset: Int, idx: Int, step: Int, param: Image.Plane, rowStride: Int, pixelStride: Int): Unit {
	val counter = counterD + 95
	counterC = counter % 128
	val sizeOk = if (counter % 2 != 0) {
		bytes.size >= (idx / (pixelStride shr 1) + offset - (step - rowStride)) % 1
	} else {
		// This is the index of the last written byte plus one. For example, pixelStride 4, idx 1,
		// rowStride 3, step 4 and offset 0 give 3*1 + 2*4 + 1 = 12.
		bytes.size >= (pixelStride - 1) * idx + offset + (rowStride - 1) * step + 1
	}
	if (sizeOk) {
		// The size is checked before directness, so an undersized array is reported even for a
		// heap buffer.
		if (param.buffer.isDirect) {
			val buffer: ByteBuffer = param.buffer
			// The plane's strides go in before the caller's rowStride and pixelStride, so the
			// native side receives both layouts.
			if (NativeLibWrapper.copyPlane(bytes, offset, idx, step, buffer, param.rowStride, param.pixelStride,
					rowStride, pixelStride)) {
				val next = counterD + 91
				counterC = next % 128
				if (next % 2 != 0) {
					throw NullPointerException()
				}
				return
			}
			val out = arrayOfNulls<Any>(1)
			decryptChars(null, null, View.MeasureSpec.getMode(0) + 127, "", out)
			val message = (out[0] as String).intern()
			throw RuntimeException(message)
		}
		val out = arrayOfNulls<Any>(1)
		decodeString("", TextUtils.getOffsetBefore("", 0) + 24, out)
		val message = (out[0] as String).intern()
		throw IllegalArgumentException(message)
	}
	val out = arrayOfNulls<Any>(1)
	decodeString("", 25 - ((Process.getThreadPriority(0) + 20) shr 6), out)
	val message = (out[0] as String).intern()
	throw IllegalArgumentException(message)
}

public fun swapPairsIntoBuffer(buffer: ByteBuffer, bytes: ByteArray, off: Int, count: Int): Unit {
	val counter = counterC + 53
	counterD = counter % 128
	val sizeOk = if (counter % 2 == 0) {
		bytes.size >= off - (count + 5)
	} else {
		// Needs count*2 bytes from off: with off 4 and count 10, bytes must hold at least 24.
		bytes.size >= count * 2 + off
	}
	if (sizeOk) {
		if (buffer.isDirect) {
			val position = buffer.position()
			val capacity = buffer.capacity()
			// Writing starts at the buffer's current position, not at zero. With position 10 and
			// count 4, end is 18, so capacity must be at least 18.
			val end = position + count * 2
			if (capacity >= end) {
				// The position moves to end only after a true result, so consecutive calls append;
				// after a false result or a capacity failure it stays put. The cast to Buffer is
				// there because ByteBuffer.position(int) returning ByteBuffer exists only from
				// Java 9, and the cast keeps the call valid on older runtimes.
				if (NativeLibWrapper.putPairsSwapped(buffer, position, bytes, off, count)) {
					(buffer as Buffer).position(end)
					val next = counterD + 45
					counterC = next % 128
					return
				}
				val out = arrayOfNulls<Any>(1)
				decryptChars(null, null, 127 - View.MeasureSpec.makeMeasureSpec(0, 0), "", out)
				val message = (out[0] as String).intern()
				throw RuntimeException(message)
			}
			val out = arrayOfNulls<Any>(1)
			decodeString("", TextUtils.indexOf("", "", 0, 0) + 26, out)
			val message = (out[0] as String).intern()
			throw IllegalArgumentException(message)
		}
		val out = arrayOfNulls<Any>(1)
		decodeString("", (ViewConfiguration.getTapTimeout() shr 16) + 24, out)
		val message = (out[0] as String).intern()
		throw IllegalArgumentException(message)
	}
	val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
	val length = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 25
	val out = arrayOfNulls<Any>(1)
	decodeString("", length, out)
	val message = (out[0] as String).intern()
	throw IllegalArgumentException(message)
}

public fun sampleNv12(outBytes: ByteArray, inBytes: ByteArray, width: Int, height: Int, sampleRateBits: Int): Unit {
	val counter = counterC + 21
	counterD = counter % 128
	val sizeOk = if (counter % 2 == 0) {
		outBytes.size >= ((width / height) ushr 5) % 2
	} else {
		// NV12 holds a full Y plane plus an interleaved chroma plane of half that size, hence 3/2:
		// for 640x480, outBytes needs 460800 bytes.
		outBytes.size >= width * height * 3 / 2
	}
	if (sizeOk) {
		// Here the dimensions are shifted right by sampleRateBits first: 640x480 with 1 bit gives
		// 320*240*3/2 = 115200 bytes.
		if (inBytes.size >= (width shr sampleRateBits) * (height shr sampleRateBits) * 3 / 2) {
			// The arrays reach the native call in the order inBytes, then outBytes.
			if (NativeLibWrapper.sampleNV12(inBytes, outBytes, width, height, sampleRateBits)) {
				val next = counterD + 95
				counterC = next % 128
				if (next % 2 != 0) {
					throw NullPointerException()
				}
				return
			}
			val out = arrayOfNulls<Any>(1)
			decryptChars(null, null, ExpandableListView.getPackedPositionType(0L) + 127, "", out)
			val message = (out[0] as String).intern()
			throw RuntimeException(message)
		}
		val out = arrayOfNulls<Any>(1)
		decryptChars(null, null, TextUtils.lastIndexOf("", '0', 0, 0) + 128, "", out)
		val message = (out[0] as String).intern()
		throw IllegalArgumentException(message)
	}
	val length = PointF.length(0.0f, 0.0f)
	val size = 25 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
	val out = arrayOfNulls<Any>(1)
	decodeString("", size, out)
	val message = (out[0] as String).intern()
	throw IllegalArgumentException(message)
}

// Decodes an obfuscated string by running 16 mixing rounds over each pair of chars.
private fun decodeString(str: String?, length: Int, out: Array<Any?>): Unit {
	// The input is processed two chars at a time, so its length must be even; an odd length makes
	// the read at index+1 throw.
	val source: CharArray?
	if (str != null) {
		val counter = sequenceB + 77
		sequenceA = counter % 128
		if (counter % 2 != 0) {
			source = str.toCharArray()
			6 / 0
		} else {
			source = str.toCharArray()
		}
	} else {
		source = null
	}
	// A null str fails here with NullPointerException.
	val cs = source!!
	val callback = IndexHolder()
	val r = CharArray(cs.size)
	callback.index = 0
	val cs2 = CharArray(2)
	while (callback.index < cs.size) {
		cs2[0] = cs[callback.index]
		cs2[1] = cs[callback.index + 1]
		// d starts at 58224 and drops by 40503 in each of the 16 rounds, ending at -589824 with no
		// Int overflow.
		var d = 58224
		for (j in 0 until 16) {
			val roundCounter = sequenceB + 83
			sequenceA = roundCounter % 128
			val right = cs2[1]
			val left = cs2[0]
			// The right half's round input is the left char plus d, xored with the left shifted
			// four bits plus the low 16 bits of keyCharB xored with a constant. The left shifted
			// right five bits and keyCharA go in as separate arguments.
			val mixedLeft = (left.code + d) xor ((left.code shl 4) +
				(keyCharB.code.toLong() xor 0xEEFB1C766BE70549uL.toLong()).toInt().toChar().code)
			val shiftedLeft = left.code ushr 5
			val getDrawableState = keyCharA
			val newRight = try {
				val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, getDrawableState.code)
				// The round function is looked up by reflection once and cached under a fixed key.
				// Both half-steps use the same key, so whichever runs first fills the cache.
				var method = ReflectionCache.methodCache[-1491038725]
				if (method == null) {
					val cls = ReflectionCache.callLoadLibrary(
						((ViewConfiguration.getFadingEdgeLength() shr 16) + 43836).toChar(),
						TextUtils.getTrimmedLength(""),
						ExpandableListView.getPackedPositionType(0L) + 46
					) as Class<*>
					val intType = Int::class.javaPrimitiveType
					method = cls.getMethod("", intType, intType, intType, intType)
					ReflectionCache.methodCache[-1491038725] = method
				}
				(method as Method).invoke(null, *args) as Char
			} catch (e: Throwable) {
				// Reflection wraps errors in InvocationTargetException; rethrowing the cause
				// surfaces the original exception.
				throw e.cause ?: e
			}
			cs2[1] = newRight
			val oldLeft = cs2[0]
			// This mirrors the step above for the left half, using the new right char, keyCharC
			// and keyCharD.
			val mixedRight = (newRight.code + d) xor ((newRight.code shl 4) +
				(keyCharC.code.toLong() xor 0xEEFB1C766BE70549uL.toLong()).toInt().toChar().code)
			val shiftedRight = newRight.code ushr 5
			val getPerformanceTracker = keyCharD
			val newLeft = try {
				val args = arrayOf<Any?>(oldLeft.code, mixedRight, shiftedRight, getPerformanceTracker.code)
				var method = ReflectionCache.methodCache[-1491038725]
				if (method == null) {
					val cls = ReflectionCache.callLoadLibrary(
						((ViewConfiguration.getScrollDefaultDelay() shr 16) + 43836).toChar(),
						MotionEvent.axisFromString("") + 1,
						Color.blue(0) + 46
					) as Class<*>
					val intType = Int::class.javaPrimitiveType
					method = cls.getMethod("", intType, intType, intType, intType)
					ReflectionCache.methodCache[-1491038725] = method
				}
				(method as Method).invoke(null, *args) as Char
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			cs2[0] = newLeft
			d -= 40503
		}
		r[callback.index] = cs2[0]
		r[callback.index + 1] = cs2[1]
		// The loop has no local increment: this reflected call receives callback and has to move
		// callback.index forward, or the while loop never ends.
		try {
			val args = arrayOf<Any?>(callback, callback)
			var method = ReflectionCache.methodCache[466266076]
			if (method == null) {
				val first = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
				val minVolume = AudioTrack.getMinVolume()
				val cls = ReflectionCache.callLoadLibrary(
					first,
					3297 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
					TextUtils.indexOf("", '0', 0) + 46
				) as Class<*>
				// The method name comes from buildKeyString seeded with keyBytes[0], so keyBytes
				// needs at least one element here.
				val base = keyBytes!![0]
				val minusOne: Byte = -1
				val name = arrayOfNulls<Any>(1)
				buildKeyString(base.toInt(), minusOne, (minusOne + 1).toByte().toInt(), name)
				method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
				ReflectionCache.methodCache[466266076] = method
			}
			(method as Method).invoke(null, *args)
		} catch (e: Throwable) {
			throw e.cause ?: e
		}
	}
	// Only the first length chars are kept; a length above the input size makes the String
	// constructor throw.
	out[0] = String(r, 0, length)
}

// Decodes an obfuscated string through the lookup table, reading the input backwards.
private fun decryptChars(
	key: String?, codes: IntArray?, shift: Int, str: String?, out: Array<Any?>
): Unit {
	var bytes: ByteArray? = null
	if (str != null) {
		val counter = sequenceA + 57
		sequenceB = counter % 128
		if (counter % 2 == 0) {
			str.toByteArray(charset(""))
			throw NullPointerException()
		}
		bytes = str.toByteArray(charset(""))
	}
	var cs: CharArray? = null
	// The key chars are used only by the useForward mode.
	if (key != null) {
		val counter = sequenceB + 101
		sequenceA = counter % 128
		cs = key.toCharArray()
	}
	val callback = ArrayCursor()
	// The table goes through a reflected one-int method into a fresh array and table is left
	// unchanged, so this mapping repeats on every call. A null table makes the later chars!!
	// lookups throw.
	var chars = table
	if (chars != null) {
		val size = chars.size
		val decoded = CharArray(size)
		for (i in 0 until size) {
			val c = chars[i]
			decoded[i] = try {
				val args = arrayOf<Any?>(c.code)
				var method = ReflectionCache.methodCache[-1050112552]
				if (method == null) {
					val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
					val elapsedCpuTime = Process.getElapsedCpuTime()
					val cls = ReflectionCache.callLoadLibrary(
						((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 17015).toChar(),
						(if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 2973,
						40 - TextUtils.lastIndexOf("", '0', 0)
					) as Class<*>
					val one: Byte = 1
					val minusOne = (-one).toByte()
					val name = arrayOfNulls<Any>(1)
					buildKeyString(one.toInt(), minusOne, (minusOne + 1).toByte().toInt(), name)
					method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
					ReflectionCache.methodCache[-1050112552] = method
				}
				(method as Method).invoke(null, *args) as Char
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
		}
		chars = decoded
	}
	// offset goes through another reflected method, and the resulting value is subtracted from
	// every output char.
	val actualIntValue = try {
		val args = arrayOf<Any?>(offset)
		var method = ReflectionCache.methodCache[1239612909]
		if (method == null) {
			val cls = ReflectionCache.callLoadLibrary(
				TextUtils.indexOf("", "", 0, 0).toChar(),
				1303 - View.MeasureSpec.getMode(0),
				(ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 48
			) as Class<*>
			val zero: Byte = 0
			val minusOne = (zero - 1).toByte()
			val name = arrayOfNulls<Any>(1)
			buildKeyString(zero.toInt(), minusOne, (minusOne + 1).toByte().toInt(), name)
			method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
			ReflectionCache.methodCache[1239612909] = method
		}
		(method as Method).invoke(null, *args) as Int
	} catch (e: Throwable) {
		throw e.cause ?: e
	}
	// In the first mode, str's bytes are read from the end, so the output is reversed. Bytes are
	// signed, so with shift 127 a byte of -100 selects chars[27].
	if (reverseFlag) {
		val source = bytes!!
		callback.length = source.size
		val r = CharArray(callback.length)
		callback.position = 0
		while (callback.position < callback.length) {
			r[callback.position] = (chars!![source[callback.length - 1 - callback.position] + shift].code - actualIntValue).toChar()
			// As in decodeString, the position advances only inside this reflected call.
			try {
				val args = arrayOf<Any?>(callback, callback)
				var method = ReflectionCache.methodCache[-1741536342]
				if (method == null) {
					val cls = ReflectionCache.callLoadLibrary(
						(20424 - AndroidCharacter.getMirror('0').code).toChar(),
						2801 - TextUtils.indexOf("", '0', 0),
						MotionEvent.axisFromString("") + 43
					) as Class<*>
					val minusOne: Byte = -1
					val name = arrayOfNulls<Any>(1)
					buildKeyString(6, minusOne, (minusOne + 1).toByte().toInt(), name)
					method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
					ReflectionCache.methodCache[-1741536342] = method
				}
				(method as Method).invoke(null, *args)
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
		}
		out[0] = String(r)
		return
	}
	var next = 0
	// In the second mode, key's chars are read from the end, and shift is subtracted from each
	// char code to get the table index.
	if (useForward) {
		val source = cs!!
		callback.length = source.size
		val r = CharArray(callback.length)
		callback.position = 0
		while (callback.position < callback.length) {
			r[callback.position] = (chars!![source[callback.length - 1 - callback.position].code - shift].code - actualIntValue).toChar()
			try {
				val args = arrayOf<Any?>(callback, callback)
				var method = ReflectionCache.methodCache[-1741536342]
				if (method == null) {
					val first = (20376 - KeyEvent.getDeadChar(0, 0)).toChar()
					val second = 2801 - TextUtils.lastIndexOf("", '0', 0, 0)
					val complexToFloat = TypedValue.complexToFloat(0)
					val cls = ReflectionCache.callLoadLibrary(
						first,
						second,
						42 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
					) as Class<*>
					val minusOne: Byte = -1
					val name = arrayOfNulls<Any>(1)
					buildKeyString(6, minusOne, (minusOne + 1).toByte().toInt(), name)
					method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
					ReflectionCache.methodCache[-1741536342] = method
				}
				(method as Method).invoke(null, *args)
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
		}
		out[0] = String(r)
		return
	}
	// In the third mode, codes is read from the end and the position advances locally through
	// next. For example, codes [5, 9] with shift 2 gives r[0] = chars[7] - v and r[1] = chars[3] -
	// v, where v is actualIntValue.
	val source = codes!!
	callback.length = source.size
	val r = CharArray(callback.length)
	while (true) {
		callback.position = next
		if (callback.position >= callback.length) {
			break
		}
		r[callback.position] = (chars!![source[callback.length - 1 - callback.position] - shift].code - actualIntValue).toChar()
		next = callback.position + 1
	}
	val result = String(r)
	val counter = sequenceB + 19
	sequenceA = counter % 128
	out[0] = result
}

// Builds a short key string from keyBytes, starting at the given base value.
private fun buildKeyString(base: Int, start: Byte, count: Int, out: Array<Any?>): Unit {
	val key = keyBytes
	// index is incremented before each write, so the first entry added is keyBytes[start+5].
	var value = base + 102
	var index = start + 4
	val doubled = count * 2
	// The result holds 1 - 2*count bytes and the loop stops when pos reaches -2*count. Every
	// caller passes count 0, which gives one byte written before keyBytes is read. With count -1
	// there are 3 bytes: value, value + keyBytes[start+5], then that plus keyBytes[start+6].
	val result = ByteArray(1 - doubled)
	val last = 0 - doubled
	var pos: Int
	// With a null keyBytes, index is also added to the starting value; only a zero count then
	// avoids reading keyBytes.
	if (key == null) {
		value += index
		pos = 0
	} else {
		pos = 0
	}
	while (true) {
		index++
		result[pos] = value.toByte()
		if (pos == last) {
			// Each byte becomes a char with a zero high byte
			out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
			return
		}
		pos++
		value += key!![index]
	}
}
