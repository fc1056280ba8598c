/*
 * Checks a license payload for one application id and throws LicenseException, carrying a composed
 * message, when any check fails. checkLicense follows one of two paths: with no online license
 * config it requires features and an expiry, then either verifies a signature over the id or
 * checks an allow-list, and finally compares the clock to the expiry; with an online config it
 * only requires a license key and a product id. The message pieces come from the companion's
 * decodeString and decodeChars, which fetch helper methods by reflection and keep them in
 * DynamicLoader.methodCache under integer keys, so only the first call per key pays the lookup.
 * The companion's counters and state fields are shared mutable statics that every decode call
 * rewrites, with no locking.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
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

import com.zenmebex.internal.ReflectionCache as DynamicLoader
import com.zenmebex.liveness.sdk.exceptions.LicenseException
import com.zenmebex.liveness.sdk.security.model.LicensePayload

import java.lang.reflect.Method
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.util.Date

import kotlin.text.Charsets

/**
 * Holds no instance state; each checkLicense call either returns normally or throws, and all
 * shared state lives in the companion.
 */
class LicenseChecker {

    companion object {
        /**
         * Byte table walked by decodeBytes; initTable sets it to an empty array.
         */
        private var encodedTable: ByteArray? = null
        private var tableSize: Int = 0
        /**
         * Both counters are rewritten modulo 128 on each decode step, so they stay within 0..127
         * while their inputs are non-negative.
         */
        private var counterA: Int = 0
        private var counterB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * Passed as the third long argument to the mix method in decodeChars for every character.
         */
        private var keyLong: Long = 4_736_219_834_181_197_768L
        /**
         * Char table that decodeChars reads at offset + index; that sum must lie inside the array
         * or the read throws ArrayIndexOutOfBoundsException.
         */
        private var emptyChars: CharArray = charArrayOf()
        /**
         * Combined with a fixed constant by xor and applied to every value decodeString produces.
         */
        private var seedLong: Long = 1_072_020_378_461_615_874L

        /**
         * Runs once, when the companion is first used, after the property initialisers above; it
         * calls initTable and then reassigns the fields, which leaves counterB at 1 where its
         * declaration gives 0.
         */
        init {
            initTable()
            counterA = 0
            counterB = 1
            stateA = 0
            stateB = 1
            keyLong = 4_736_219_834_181_197_768L
            emptyChars = charArrayOf()
            seedLong = 1_072_020_378_461_615_874L
        }

        // Decodes an encoded string through reflectively loaded helper methods; failures surface with their cause.
        private fun decodeString(s: String?, seed: Int, out: Array<Any?>) {
            try {
                // The null branch only skips the extra counter step; a null s then reaches chars!!
                // and throws NullPointerException, which the catch rethrows as is because it has
                // no cause.
                var counter = counterA
                counterB = (counter + 97) % 128
                val chars = if (s != null) {
                    counter += 25
                    counterB = counter % 128
                    s.toCharArray()
                } else {
                    null
                }
                // The holder carries the seed and the current index between reflective calls;
                // neither loop increments the index itself, so each pass moves forward only
                // through the advance method invoked at its end.
                val holder = StringDecodeState()
                holder.seed = seed
                val length = chars!!.size
                val longArr = LongArray(length)
                holder.index = 0
                while (holder.index < chars.size) {
                    val i = holder.index
                    val c = chars[holder.index]
                    // On a cache miss the class comes from loadClass with three computed arguments
                    // and the method name from decodeBytes; the result is cached, so later
                    // characters and later calls skip this block.
                    var decodeMethod = DynamicLoader.methodCache.get(-658668081)
                    if (decodeMethod == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val loaded = DynamicLoader.loadClass(
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 45839).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1106,
                            pointLength.compareTo(0.0f) + 66
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, (0 or 0x25).toShort(), -1, nameOut)
                        decodeMethod = loaded.getMethod(
                            nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        DynamicLoader.methodCache.put(-658668081, decodeMethod)
                    }
                    // Invoked as a static method (null receiver) with the char code and the holder
                    // twice; a result that is not a Long throws ClassCastException, which the
                    // catch rethrows.
                    val value = (decodeMethod as Method).invoke(null, c.code, holder, holder) as Long
                    // The index i was captured before the advance call, so the value lands in the
                    // slot of the current character even though the advance call then changes
                    // holder.index.
                    longArr[i] = value xor (seedLong xor 0x208eca8cbd371477L)
                    var advanceMethod = DynamicLoader.methodCache.get(-862210431)
                    if (advanceMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val loaded = DynamicLoader.loadClass(
                            (51090 - (android.os.Process.myPid() shr 22)).toChar(),
                            2896 - (android.os.Process.myTid() shr 22),
                            79 - maxVolume.compareTo(0.0f)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, (0 or 0x27).toShort(), -1, nameOut)
                        advanceMethod = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(-862210431, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, holder, holder)
                }

                // The second pass narrows each long to Int and then Char, which keeps the low 16
                // bits; for example 0x10041L becomes the char with code 0x41.
                val outChars = CharArray(length)
                holder.index = 0
                while (holder.index < chars.size) {
                    outChars[holder.index] = longArr[holder.index].toInt().toChar()
                    var advanceMethod = DynamicLoader.methodCache.get(-862210431)
                    if (advanceMethod == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val loaded = DynamicLoader.loadClass(
                            (51090 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            2896 - Gravity.getAbsoluteGravity(0, 0),
                            79 - elapsedRealtimeNanos.compareTo(0L)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, (0 or 0x27).toShort(), -1, nameOut)
                        advanceMethod = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(-862210431, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, holder, holder)
                }
                out[0] = String(outChars)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes a run of the shared char table through reflectively loaded helper methods.
        private fun decodeChars(key: Char, offset: Int, length: Int, out: Array<Any?>) {
            try {
                // As in decodeString, the index moves only through the reflective advance call at
                // the end of each step.
                val ctx = CharDecodeState()
                val tmp = LongArray(length)
                ctx.index = 0
                while (ctx.index < length) {
                    // The parity of counterB + 109 selects the branch; for example, counterB 1
                    // gives 110, which is even, so the else branch runs and counterA becomes 110.
                    // Both branches read the same table entry, use the same cache keys and store
                    // the same mixed value, so they differ only in the arguments they pass to
                    // loadClass on a cache miss.
                    val counter = counterB + 109
                    counterA = counter % 128
                    if (counter % 2 != 0) {
                        val i = ctx.index
                        val encoded = emptyChars[offset + ctx.index]
                        var charMethod = DynamicLoader.methodCache.get(1102883676)
                        if (charMethod == null) {
                            charMethod = (DynamicLoader.loadClass(
                                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                                TextUtils.indexOf("", '0') + 88,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 45
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            DynamicLoader.methodCache.put(1102883676, charMethod)
                        }
                        val charValue = (charMethod as Method).invoke(null, encoded.code) as Long
                        val position = ctx.index.toLong()
                        val k = keyLong
                        var mixMethod = DynamicLoader.methodCache.get(-1873399760)
                        if (mixMethod == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            mixMethod = (DynamicLoader.loadClass(
                                (57455 - Drawable.resolveOpacity(0, 0)).toChar(),
                                417 - currentThreadTimeMillis.compareTo(-1L),
                                39 - KeyEvent.normalizeMetaState(0)
                            ) as Class<*>).getMethod(
                                "",
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            DynamicLoader.methodCache.put(-1873399760, mixMethod)
                        }
                        // The mix combines the char value, the position as a long, keyLong and the
                        // key's code, and stores the result at the index captured before the
                        // advance call.
                        tmp[i] = (mixMethod as Method).invoke(null, charValue, position, k, key.code) as Long
                        var advanceMethod = DynamicLoader.methodCache.get(995882312)
                        if (advanceMethod == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val loaded = DynamicLoader.loadClass(
                                (55636 - android.os.Process.getGidForName("")).toChar(),
                                2556 - currentThreadTimeMillis.compareTo(-1L),
                                46 - TextUtils.lastIndexOf("", '0')
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, -1, nameOut)
                            advanceMethod = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            DynamicLoader.methodCache.put(995882312, advanceMethod)
                        }
                        (advanceMethod as Method).invoke(null, ctx, ctx)
                    } else {
                        val i = ctx.index
                        val encoded = emptyChars[offset + ctx.index]
                        var charMethod = DynamicLoader.methodCache.get(1102883676)
                        if (charMethod == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            charMethod = (DynamicLoader.loadClass(
                                Color.red(0).toChar(),
                                complexToFloat.compareTo(0.0f) + 87,
                                93 - AndroidCharacter.getMirror('0').code
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            DynamicLoader.methodCache.put(1102883676, charMethod)
                        }
                        val charValue = (charMethod as Method).invoke(null, encoded.code) as Long
                        val position = ctx.index.toLong()
                        val k = keyLong
                        var mixMethod = DynamicLoader.methodCache.get(-1873399760)
                        if (mixMethod == null) {
                            mixMethod = (DynamicLoader.loadClass(
                                (57455 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                                416 - (ViewConfiguration.getScrollBarSize() shr 8),
                                KeyEvent.normalizeMetaState(0) + 39
                            ) as Class<*>).getMethod(
                                "",
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            DynamicLoader.methodCache.put(-1873399760, mixMethod)
                        }
                        tmp[i] = (mixMethod as Method).invoke(null, charValue, position, k, key.code) as Long
                        var advanceMethod = DynamicLoader.methodCache.get(995882312)
                        if (advanceMethod == null) {
                            val loaded = DynamicLoader.loadClass(
                                (55637 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                2555 - ExpandableListView.getPackedPositionType(0L),
                                46 - MotionEvent.axisFromString("")
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, -1, nameOut)
                            advanceMethod = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            DynamicLoader.methodCache.put(995882312, advanceMethod)
                        }
                        (advanceMethod as Method).invoke(null, ctx, ctx)
                    }
                }

                // The second pass narrows each long to a Char the same way decodeString does and
                // also keeps counterB moving.
                val outChars = CharArray(length)
                ctx.index = 0
                while (ctx.index < length) {
                    val counter = counterA + 119
                    counterB = counter % 128
                    outChars[ctx.index] = tmp[ctx.index].toInt().toChar()
                    var advanceMethod = DynamicLoader.methodCache.get(995882312)
                    if (advanceMethod == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val loaded = DynamicLoader.loadClass(
                            (KeyEvent.getDeadChar(0, 0) + 55637).toChar(),
                            TextUtils.indexOf("", '0') + 2556,
                            48 - zoomControlsTimeout.compareTo(0L)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, -1, nameOut)
                        advanceMethod = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(995882312, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, ctx, ctx)
                }
                out[0] = String(outChars)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a short string by walking the encoded byte table.
        private fun decodeBytes(lengthBase: Int, initial: Short, offset: Int, out: Array<Any?>) {
            // Every caller shown here passes offset -1, so j starts at 3 and the first byte read
            // from the table would be index 4.
            var j = offset + 4
            // With lengthBase 0, as all shown callers pass, n is 1, so the loop stores w once and
            // returns without reading the table. A lengthBase of 1 or more makes n negative, and
            // ByteArray(n) throws NegativeArraySizeException.
            val n = 1 - lengthBase * 2
            var w = initial + 67
            val table = encodedTable
            val dst = ByteArray(n)
            // With no table, the first byte is derived from j and n instead of from initial.
            if (table == null) {
                w = j + -n
            }
            var idx = 0
            while (true) {
                val next = idx + 1
                dst[idx] = w.toByte()
                if (next == n) {
                    // Each byte maps to the char with the same low eight bits.
                    out[0] = String(dst, Charsets.ISO_8859_1)
                    return
                }
                // Each further byte is the previous one minus the next table byte, so the output
                // is a running difference over the table.
                j++
                w += -table!![j]
                idx = next
            }
        }

        /**
         * Called from the companion's init before the other fields are reassigned.
         */
        private fun initTable() { encodedTable = ByteArray(0); tableSize = 254 }
    }

    /**
     * Returns normally only when every check on the chosen path passes. fetchKey turns the cleaned
     * master key into encoded public-key bytes and by default applies the string's decodeBase64
     * extension; mkl, when non-null, is appended to some messages.
     */
    internal fun checkLicense(
        licensePayload: LicensePayload,
        applicationId: String,
        mkl: String?,
        signature: String?,
        fetchKey: (String) -> ByteArray = { it.decodeBase64() }
    ) {
        // A missing configs or a missing onlineLicense both select the offline path, which is the
        // only path that checks signatures and expiry.
        val configs = licensePayload.configs
        if (configs?.onlineLicense == null) {
            // A null features list alone rejects the payload; the message gains an extra segment
            // followed by mkl only when mkl is non-null.
            if (licensePayload.features == null) {
                throw LicenseException(
                    buildString {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                complexToFloat.compareTo(0.0f).toChar(),
                                ViewConfiguration.getMinimumFlingVelocity() shr 16,
                                (KeyEvent.getMaxKeyCode() shr 16) + 35,
                                it
                            )
                        }[0] as String).intern())
                        if (mkl != null) append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (android.os.Process.myPid() shr 22).toChar(),
                                35 - View.getDefaultSize(0, 0),
                                4 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
                                it
                            )
                        }[0] as String).intern() + mkl)
                        append((arrayOfNulls<Any>(1).also {
                            decodeString("", 55890 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L), it)
                        }[0] as String).intern())
                    }
                )
            }
            // The expiry is required before any signature check runs and is treated as seconds
            // further down.
            val expires = licensePayload.expires ?: run {
                throw LicenseException(
                    buildString {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                complexToFloat.compareTo(0.0f).toChar(),
                                TextUtils.indexOf("", "", 0, 0),
                                35 - View.MeasureSpec.getMode(0),
                                it
                            )
                        }[0] as String).intern())
                        if (mkl != null) append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                (ViewConfiguration.getTapTimeout() shr 16) + 35,
                                Gravity.getAbsoluteGravity(0, 0) + 4,
                                it
                            )
                        }[0] as String).intern() + mkl)
                        append((arrayOfNulls<Any>(1).also {
                            decodeString("", 55889 - Color.blue(0), it)
                        }[0] as String).intern())
                    }
                )
            }

            // The first two cases can pass: both signature and master key present leads to
            // verification, and a null or empty signature with a null master key leads to the
            // allow-list. Every other combination throws, including an empty but non-null master
            // key with no signature, and a signature with a null or empty master key.
            run {
                val masterKey = licensePayload.configs?.masterLicenceKey
                if (!signature.isNullOrEmpty() && !masterKey.isNullOrEmpty()) {
                    val ok = verifySignature(applicationId, masterKey, signature, fetchKey)
                    if (!ok) {
                        throw LicenseException(
                            (arrayOfNulls<Any>(1).also {
                                decodeChars(
                                    (android.os.Process.myTid() shr 22).toChar(),
                                    39 - Color.green(0),
                                    52 - Gravity.getAbsoluteGravity(0, 0),
                                    it
                                )
                            }[0] as String).intern()
                        )
                    }
                } else if (signature.isNullOrEmpty() && masterKey == null) {
                    val list = licensePayload.appIds
                    // Entries are trimmed but applicationId is not, so " com.a " in the list
                    // matches "com.a" while the reverse does not; a null list counts as a failure.
                    val passed = list?.map { it.trim() }?.contains(applicationId) ?: false
                    if (!passed) {
                        throw LicenseException(
                            buildString {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                append((arrayOfNulls<Any>(1).also {
                                    decodeChars(
                                        (packedPositionForChild.compareTo(0L) + 10965).toChar(),
                                        90 - TextUtils.lastIndexOf("", '0', 0, 0),
                                        Color.green(0) + 22,
                                        it
                                    )
                                }[0] as String).intern())
                                append(applicationId)
                                val minVolume = AudioTrack.getMinVolume()
                                append((arrayOfNulls<Any>(1).also {
                                    decodeChars(
                                        View.combineMeasuredStates(0, 0).toChar(),
                                        113 - minVolume.compareTo(0.0f),
                                        KeyEvent.getDeadChar(0, 0) + 40,
                                        it
                                    )
                                }[0] as String).intern())
                                // The list is joined with the default ", " separator, and a null
                                // list appends the text "null".
                                append(licensePayload.appIds?.joinToString())
                                append(')')
                            }
                        )
                    }
                } else if (signature.isNullOrEmpty()) {
                    throw LicenseException(
                        (arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                -16777063 - Color.rgb(0, 0, 0),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 46,
                                it
                            )
                        }[0] as String).intern()
                    )
                } else if (masterKey.isNullOrEmpty()) {
                    throw LicenseException(
                        (arrayOfNulls<Any>(1).also {
                            decodeChars(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 198,
                                63 - View.MeasureSpec.getSize(0),
                                it
                            )
                        }[0] as String).intern()
                    )
                }
            }

            // Both sources give milliseconds since the epoch; Instant is only used from API 26 on.
            val now = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Instant.now().toEpochMilli() else System.currentTimeMillis()
            // Expired means strictly past expires × 1000 ms; for example, expires 1000 sets the
            // limit at 1,000,000 ms, so a now of 1,000,001 throws and a now of exactly 1,000,000
            // passes.
            if (now - expires * 1000 > 0f) {
                throw LicenseException(
                    (arrayOfNulls<Any>(1).also {
                        decodeChars(
                            (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 261,
                            TextUtils.indexOf("", '0') + 29,
                            it
                        )
                    }[0] as String).intern() + Date() + (arrayOfNulls<Any>(1).also {
                        decodeString("", TextUtils.indexOf("", "", 0) + 17989, it)
                    }[0] as String).intern() + Date(expires.toLong() * 1000)
                )
            }
        } else {
            // The online path only checks that the license key and product id are present; it does
            // no expiry, signature or app-id check.
            if (configs.onlineLicense?.licenseKey == null) {
                throw LicenseException(
                    buildString {
                        append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                android.os.Process.myTid() shr 22,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                it
                            )
                        }[0] as String).intern())
                        if (mkl != null) append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                Color.argb(0, 0, 0, 0).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 35,
                                4 - View.combineMeasuredStates(0, 0),
                                it
                            )
                        }[0] as String).intern() + mkl)
                        append((arrayOfNulls<Any>(1).also {
                            decodeString("", Color.rgb(0, 0, 0) + 16807133, it)
                        }[0] as String).intern())
                    }
                )
            }
            // The product id is checked only after the license key, so a payload missing both
            // reports the license key.
            if (configs.onlineLicense?.productId == null) {
                throw LicenseException(
                    buildString {
                        append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                -1 - TextUtils.indexOf("", '0', 0),
                                35 - KeyEvent.normalizeMetaState(0),
                                it
                            )
                        }[0] as String).intern())
                        if (mkl != null) append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (android.os.Process.myTid() shr 22).toChar(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                4 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                it
                            )
                        }[0] as String).intern() + mkl)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        append((arrayOfNulls<Any>(1).also {
                            decodeChars(
                                (37860 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 289,
                                29 - packedPositionForGroup.compareTo(0L),
                                it
                            )
                        }[0] as String).intern())
                    }
                )
            }
        }
    }

    /**
     * Returns the result of Signature.verify. The algorithm names for Signature and KeyFactory
     * come from decodeString, and every failure on the way is turned into a LicenseException.
     */
    private fun verifySignature(
        applicationId: String,
        masterKey: String,
        signature: String,
        fetchKey: (String) -> ByteArray
    ): Boolean {
        // runCatching collects any exception from algorithm lookup, key parsing or verification so
        // that the failure branch below can classify it.
        var result = runCatching {
            val pointLength = PointF.length(0.0f, 0.0f)
            val verifier = Signature.getInstance((arrayOfNulls<Any>(1).also {
                decodeString("", 52609 - pointLength.compareTo(0.0f), it)
            }[0] as String).intern())
            // The master key passes through cleanName and then fetchKey, and the resulting bytes
            // must be X.509 encoded or generatePublic throws InvalidKeySpecException.
            val keySpec = X509EncodedKeySpec(fetchKey(masterKey.cleanName()))
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val pubKey = KeyFactory.getInstance((arrayOfNulls<Any>(1).also {
                decodeString("", 21978 - globalActionKeyTimeout.compareTo(0L), it)
            }[0] as String).intern())
                .generatePublic(keySpec)
            verifier.initVerify(pubKey)
            // Kotlin's toByteArray defaults to UTF-8, so the signed data must be the UTF-8 bytes
            // of the exact application id.
            verifier.update(applicationId.toByteArray())
            // The signature string is base64-decoded before verification; a false result means the
            // bytes parsed but did not match.
            verifier.verify(signature.decodeBase64())
        }
        val error = result.exceptionOrNull()
        if (error == null) {
            // With stateA at 0, as both of its initialisers leave it, the counter is 41, which is
            // odd, so the throw is not taken.
            val counter = stateA + 41
            stateB = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
        } else {
            // Logs the original message, then picks one message for IllegalArgumentException or
            // InvalidKeySpecException and another for any other error. Throwing inside runCatching
            // turns result into a failure that holds the LicenseException.
            result = runCatching {
                SdkLogger.log(error.message)
                val message: String
                val counter: Int
                if (error !is IllegalArgumentException && error !is InvalidKeySpecException) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    message = (arrayOfNulls<Any>(1).also {
                        decodeChars(
                            (packedPositionForChild.compareTo(0L) + 1).toChar(),
                            40 - elapsedCpuTime.compareTo(0L),
                            currentThreadTimeMillis.compareTo(-1L) + 51,
                            it
                        )
                    }[0] as String).intern()
                    counter = stateA + 19
                } else {
                    message = (arrayOfNulls<Any>(1).also {
                        decodeString("", (ViewConfiguration.getPressedStateDuration() shr 16) + 40343, it)
                    }[0] as String).intern()
                    counter = stateA + 71
                }
                stateB = counter % 128
                throw LicenseException(message)
            }
        }
        // Rethrows the LicenseException from the failure branch; on success it returns the Boolean
        // from verify, which checkLicense turns into its own exception when it is false.
        return result.getOrThrow()
    }
}
