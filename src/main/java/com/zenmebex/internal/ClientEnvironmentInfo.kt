/*
 * Holds eleven nullable strings describing a client's OS, device, account and release, serialized
 * under the shown Gson names, with equality and hashing over all of them. toString rebuilds each
 * field's label on every call by passing constants and values read from platform APIs to
 * decryptSeeded or decryptStream in the companion, then joins label and value pairs in declaration
 * order. Both decoders resolve their step functions by reflection on first use and keep them in
 * ReflectionCache.methods under fixed integer ids, so later calls skip class and method lookup.
 * decodeMethodName supplies the reflected method names from a numeric triple and nameTable.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Every parameter has a null default, so an instance can be built with no arguments and any field
 * Gson does not find stays null.
 */
class ClientEnvironmentInfo(
  @SerializedName("os") private val os: String? = null,
  @SerializedName("osVersion") private val osVersion: String? = null, @SerializedName("fingerprint") private val fingerprint: String? = null, @SerializedName("hostname") private val hostname: String? =
    null, @SerializedName("userHash") private val userHash: String? = null, @SerializedName("productId") private val productId: String? = null, @SerializedName("key") private val key: String? =
    null, @SerializedName("accountId") private val accountId: String? = null, @SerializedName("releaseVersion") private val releaseVersion: String? = null, @SerializedName("releaseChannel") private val releaseChannel: String? = null, @SerializedName("releasePlatform") private val releasePlatform: String? = null
) {
  /**
   * Compares all eleven fields with Kotlin's null-aware !=, so two nulls count as equal; the is
   * check also admits subclass instances.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ClientEnvironmentInfo) return false
    if (os != other.os) return false
    if (osVersion != other.osVersion) return false
    if (fingerprint != other.fingerprint) return false
    if (hostname != other.hostname) return false
    if (userHash != other.userHash) return false
    if (productId != other.productId) return false
    if (key != other.key) return false
    if (accountId != other.accountId) return false
    if (releaseVersion != other.releaseVersion) return false
    if (releaseChannel != other.releaseChannel) return false
    if (releasePlatform != other.releasePlatform) return false
    return true
  }

  /**
   * Folds the same fields in the same order as equals with multiplier 31, a null adding 0, so
   * equal objects hash alike; with only os set the result is os.hashCode() times 31 to the tenth,
   * wrapping on Int overflow.
   */
  override fun hashCode(): Int {
    var result = os?.hashCode() ?: 0
    result = 31 * result + (osVersion?.hashCode() ?: 0)
    result = 31 * result + (fingerprint?.hashCode() ?: 0)
    result = 31 * result + (hostname?.hashCode() ?: 0)
    result = 31 * result + (userHash?.hashCode() ?: 0)
    result = 31 * result + (productId?.hashCode() ?: 0)
    result = 31 * result + (key?.hashCode() ?: 0)
    result = 31 * result + (accountId?.hashCode() ?: 0)
    result = 31 * result + (releaseVersion?.hashCode() ?: 0)
    result = 31 * result + (releaseChannel?.hashCode() ?: 0)
    result = 31 * result + (releasePlatform?.hashCode() ?: 0)
    return result
  }

  /**
   * No label is cached in a field; each call decodes all eleven again, so cost grows with every
   * call.
   */
  override fun toString(): String {
    // The sign of the minimum volume becomes the offset passed on: positive gives 1, zero gives 0,
    // negative gives -1.
    val minVolume = AudioTrack.getMinVolume()
    val osArgs = arrayOfNulls<Any>(1)
    // The decoder writes its result into slot 0 of the array rather than returning it, and the
    // cast below relies on that slot holding a String.
    decryptSeeded(
      "", if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
      "", "", ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20860).toChar(), osArgs
    )
    // Interning makes repeated calls share one String instance per distinct label.
    val osLabel = (osArgs[0] as String).intern()

    val osVersionArgs = arrayOfNulls<Any>(1)
    decryptSeeded(
      "", View.MeasureSpec.getMode(0), "", "", (KeyEvent.getMaxKeyCode() shr 16).toChar(), osVersionArgs
    )
    val osVersionLabel = (osVersionArgs[0] as String).intern()

    val maxVolume = AudioTrack.getMaxVolume()
    val fingerprintArgs = arrayOfNulls<Any>(1)
    decryptSeeded(
      "", Color.blue(0), "", "",
      ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 20530).toChar(), fingerprintArgs
    )
    val fingerprintLabel = (fingerprintArgs[0] as String).intern()

    val hostnameArgs = arrayOfNulls<Any>(1)
    // decryptStream takes a single Int key instead of the seed, offset and mask triple.
    decryptStream("", 27001 - AndroidCharacter.getMirror('0').code, hostnameArgs)
    val hostnameLabel = (hostnameArgs[0] as String).intern()

    // The signs of the thread CPU time and of the packed child position feed the offset and mask
    // for the userHash label.
    val threadTime = SystemClock.currentThreadTimeMillis()
    val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
    val userHashArgs = arrayOfNulls<Any>(1)
    decryptSeeded(
      "", 1931400659 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), "", "",
      ((if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1) + 1).toChar(), userHashArgs
    )
    val userHashLabel = (userHashArgs[0] as String).intern()

    val productIdArgs = arrayOfNulls<Any>(1)
    decryptSeeded(
      "", ViewConfiguration.getJumpTapTimeout() shr 16, "", "",
      (KeyEvent.getMaxKeyCode() shr 16).toChar(), productIdArgs
    )
    val productIdLabel = (productIdArgs[0] as String).intern()

    val keyArgs = arrayOfNulls<Any>(1)
    decryptStream("", 46380 - TextUtils.lastIndexOf("", '0', 0), keyArgs)
    val keyLabel = (keyArgs[0] as String).intern()

    val accountIdArgs = arrayOfNulls<Any>(1)
    decryptStream("", 56508 - KeyEvent.getModifierMetaStateMask().toByte(), accountIdArgs)
    val accountIdLabel = (accountIdArgs[0] as String).intern()

    val releaseVersionArgs = arrayOfNulls<Any>(1)
    decryptSeeded(
      "", 39340123 - TextUtils.indexOf("", "", 0), "", "",
      (31924 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(), releaseVersionArgs
    )
    val releaseVersionLabel = (releaseVersionArgs[0] as String).intern()

    val releaseChannelArgs = arrayOfNulls<Any>(1)
    decryptStream("", View.MeasureSpec.makeMeasureSpec(0, 0) + 21383, releaseChannelArgs)
    val releaseChannelLabel = (releaseChannelArgs[0] as String).intern()

    val releasePlatformArgs = arrayOfNulls<Any>(1)
    decryptStream("", View.MeasureSpec.makeMeasureSpec(0, 0) + 11071, releasePlatformArgs)
    val releasePlatformLabel = (releasePlatformArgs[0] as String).intern()

    // Kotlin string concatenation writes a null field as the text null, so unset fields still
    // appear after their labels.
    return osLabel + os + osVersionLabel + osVersion + fingerprintLabel + fingerprint + hostnameLabel + hostname +
      userHashLabel + userHash + productIdLabel + productId + keyLabel + key + accountIdLabel + accountId +
      releaseVersionLabel + releaseVersion + releaseChannelLabel + releaseChannel + releasePlatformLabel +
      releasePlatform + ""
  }

  // Label decoding for toString; the cipher steps are resolved reflectively and cached by id.
  private companion object {
    /**
     * decodeMethodName adds successive bytes of this table to its running value; a null table
     * takes a separate branch there.
     */
    private val nameTable: ByteArray? = byteArrayOf()
    private val nameTableSeed = 181
    private val keyChar = '\u1dca'
    private val keyLong = -7035906323126411830L
    private val keyInt = -903702179
    private val streamKey = -3770343236683509394L

    /**
     * Runs two passes over the payload: the first turns each char into a Long through a reflected
     * step, the second narrows those Longs to chars and builds the String placed in out[0].
     */
    private fun decryptStream(payload: String, key: Int, out: Array<Any?>) {
      val chars = payload.toCharArray()
      val observer = JournalObserver()
      observer.key = key
      val length = chars.size
      val values = LongArray(length)
      observer.position = 0
      // The loop body never increments position itself; it ends only when the reflected call below
      // moves observer.position up to the payload length.
      while (observer.position < chars.size) {
        val position = observer.position
        val ch = chars[observer.position]
        val value = try {
          // A cache miss resolves the class and method once and stores them under this id; every
          // later iteration and call reuses the cached Method.
          var method: Any? = ReflectionCache.methods.get(-658668081)
          if (method == null) {
            val classSeed = (ExpandableListView.getPackedPositionGroup(0L) + 45839).toChar()
            val classOffset = (ViewConfiguration.getTapTimeout() shr 16) + 1106
            val uptime = SystemClock.uptimeMillis()
            // The three arguments come from platform calls and the sign of the uptime, which
            // becomes -1, 0 or 1 and is subtracted from 67.
            val cls = ReflectionCache.loadClass(
              classSeed, classOffset,
              67 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
            ) as Class<*>
            val zero: Byte = 0
            val shifted = (zero + 2).toByte()
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(zero.toShort(), shifted, (shifted - 2).toByte().toInt(), methodName)
            method = cls.getMethod(
              methodName[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
            )
            ReflectionCache.methods.put(-658668081, method)
          }
          (method as Method).invoke(null, ch.code, observer, observer) as Long
        } catch (e: Throwable) {
          // Reflection wraps the callee's exception in an InvocationTargetException; rethrowing
          // its cause surfaces the original error, and e itself is thrown when there is no cause.
          throw e.cause ?: e
        }
        // Results are stored by the position read before the call, because the advancing step that
        // follows changes observer.position.
        values[position] = value xor (streamKey xor 0x208eca8cbd371477L)
        try {
          var method: Any? = ReflectionCache.methods.get(-862210431)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              ((ViewConfiguration.getJumpTapTimeout() shr 16) + 51090).toChar(),
              TextUtils.getTrimmedLength("") + 2896,
              TextUtils.lastIndexOf("", '0', 0) + 79
            ) as Class<*>
            val zero: Byte = 0
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(zero.toShort(), zero, zero.toInt(), methodName)
            method = cls.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
            ReflectionCache.methods.put(-862210431, method)
          }
          (method as Method).invoke(null, observer, observer)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      val result = CharArray(length)
      observer.position = 0
      while (observer.position < chars.size) {
        // toInt then toChar keeps only the low 16 bits, so 0x10041 becomes 65, the char code of A.
        result[observer.position] = values[observer.position].toInt().toChar()
        try {
          // This id matches the advancing step of the first pass, so whichever loop resolves it
          // first fills the cache for both.
          var method: Any? = ReflectionCache.methods.get(-862210431)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              (51089 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
              2895 - MotionEvent.axisFromString(""),
              78 - TextUtils.getOffsetAfter("", 0)
            ) as Class<*>
            val zero: Byte = 0
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(zero.toShort(), zero, zero.toInt(), methodName)
            method = cls.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
            ReflectionCache.methods.put(-862210431, method)
          }
          (method as Method).invoke(null, observer, observer)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      out[0] = String(result)
    }

    /**
     * Works on copies of seed and key so the callers' strings stay unchanged while the loop
     * rewrites key and seed chars in place.
     */
    private fun decryptSeeded(key: String, offset: Int, payload: String, seed: String, mask: Char, out: Array<Any?>) {
      val seedChars = seed.toCharArray()
      val payloadChars = payload.toCharArray()
      val keyChars = key.toCharArray()
      val state = CipherState()
      val seedCopy = CharArray(seedChars.size)
      val keyCopy = CharArray(keyChars.size)
      System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
      System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
      seedCopy[0] = (seedCopy[0].code xor mask.code).toChar()
      // offset.toChar() keeps the low 16 bits, so an offset of -1 becomes 65535, and adding it
      // wraps modulo 65536, lowering the char by one.
      keyCopy[2] = (keyCopy[2].code + offset.toChar().code).toChar()
      val result = CharArray(payloadChars.size)
      state.index = 0
      // Unlike decryptStream, this loop advances state.index itself at the end of each pass.
      while (state.index < payloadChars.size) {
        // The reflected step reads state and returns an index into keyCopy; a second step returns
        // the index into both seedCopy and keyCopy.
        val firstIndex = try {
          var method: Any? = ReflectionCache.methods.get(493454103)
          if (method == null) {
            method = (ReflectionCache.loadClass(
              (Process.myTid() shr 22).toChar(),
              View.MeasureSpec.makeMeasureSpec(0, 0) + 132,
              TextUtils.lastIndexOf("", '0', 0) + 72
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.methods.put(493454103, method)
          }
          (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val secondIndex = try {
          var method: Any? = ReflectionCache.methods.get(1932201759)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              (790 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
              2045 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
              View.resolveSizeAndState(0, 0, 0) + 48
            ) as Class<*>
            val zero: Byte = 0
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(zero.toShort(), (zero.toInt() or 6).toByte(), zero.toInt(), methodName)
            method = cls.getMethod(methodName[0] as String, Any::class.java)
            ReflectionCache.methods.put(1932201759, method)
          }
          (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // The largest char code times 32718 is 65535 × 32718 = 2,144,174,130, which still fits in
        // an Int.
        val seedProduct = seedCopy[state.index % 4].code * 32718
        val firstKeyChar = keyCopy[firstIndex]
        // The return value of this call is discarded, so its only effect is on state;
        // state.current, read further down, is never set in this method itself.
        try {
          var method: Any? = ReflectionCache.methods.get(-667955120)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
              1838 - TextUtils.indexOf("", "", 0),
              69 - TextUtils.getTrimmedLength("")
            ) as Class<*>
            val zero: Byte = 0
            val shifted = (zero + 5).toByte()
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(zero.toShort(), shifted, (shifted - 5).toByte().toInt(), methodName)
            method = cls.getMethod(
              methodName[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            )
            ReflectionCache.methods.put(-667955120, method)
          }
          (method as Method).invoke(null, state, seedProduct, firstKeyChar.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val secondProduct = seedCopy[secondIndex].code * 32718
        val secondKeyChar = keyCopy[firstIndex]
        // Both reads of keyCopy come before this write, so the mixed char only affects later
        // iterations.
        val mixed = try {
          var method: Any? = ReflectionCache.methods.get(999828319)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              (20376 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
              2801 - MotionEvent.axisFromString(""),
              42 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            ) as Class<*>
            val zero: Byte = 0
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(zero.toShort(), (zero.toInt() or 9).toByte(), zero.toInt(), methodName)
            method = cls.getMethod(
              methodName[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            )
            ReflectionCache.methods.put(999828319, method)
          }
          (method as Method).invoke(null, secondProduct, secondKeyChar.code) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        keyCopy[secondIndex] = mixed
        // seedCopy[secondIndex] takes state.current after the reflected steps have run, and the
        // next line reads this updated value.
        seedCopy[secondIndex] = state.current
        val position = state.index
        val payloadChar = payloadChars[state.index]
        // 0x9e5b707a19201dca as a signed long
        val mask64 = -0x61a48f85e6dfe236L
        // The final toInt().toChar() keeps only the low 16 bits of the whole XOR, so only the low
        // 16 bits of each key term reach the output char.
        result[position] = (seedCopy[secondIndex].code.toLong() xor payloadChar.code.toLong() xor (keyLong xor mask64) xor
          (keyInt.toLong() xor mask64).toInt().toLong() xor
          (keyChar.code.toLong() xor mask64).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
      }
      out[0] = String(result)
    }

    /**
     * Builds a name one byte at a time: value starts at 106 minus offset, is stored, and then
     * grows by the next nameTable byte until index last is reached; every call here passes length
     * 0, so one byte is stored and the table is never read.
     */
    private fun decodeMethodName(seed: Short, offset: Byte, length: Int, out: Array<Any?>) {
      val scaled = length * 4
      // tableIndex is incremented before each read, so the first byte read from the table is at 4
      // minus three times seed.
      var tableIndex = 3 - seed * 3
      val table = nameTable
      var value = 106 - offset
      val bytes = ByteArray(1 - scaled)
      val last = 0 - scaled
      var i = 0
      // With length 0, last is 0, so this adjustment leaves value unchanged.
      if (table == null) {
        value += last
      }
      while (true) {
        tableIndex++
        bytes[i] = value.toByte()
        // The exit check follows the store, so the final byte is written before returning and the
        // table is read only between bytes.
        if (i == last) {
          // Each byte becomes one character with a zero high byte.
          out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
          return
        }
        i++
        value += table!![tableIndex]
      }
    }
  }
}
