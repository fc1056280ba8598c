/*
 * Holds one key record that Gson fills from JSON, exposes a handful of its values through getters,
 * compares and hashes it field by field, and renders it as labelled text. The getters and several
 * branches of equals, hashCode and toString also write the companion counters guardEven and
 * guardOdd, which every instance shares, so any call on any record moves the same state. toString
 * gets each label from decodeFromChars or decodeFromBytes. Those decoders read the companion
 * tables and keys and resolve their helper methods by reflection, caching each Method in
 * ReflectionCache.methodCache on first use. Member names for those lookups come from decodeName,
 * which reads nameBytes as set by initNameBytes when the companion is first initialised.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Key record read from JSON with Gson. The labels printed by [toString] are decoded at runtime.
 */
class LicenseInfo {
    @SerializedName("pid")
    private var pid: String? = null

    @SerializedName("pvff")
    private var pvff: String? = null

    /**
     * Returned by getLmd. equals compares it only after the os check has passed, and hashCode
     * reads it through !!, so it must be non-null there.
     */
    @SerializedName("lmd")
    private var lmd: String? = null

    /**
     * A Long that stays 0 when the JSON omits it, so an absent value and an explicit 0 cannot be
     * told apart afterwards; the same holds for every Long field here.
     */
    @SerializedName("fc")
    private var fc: Long = 0

    @SerializedName("oa")
    private var oa: String? = null

    @SerializedName("on")
    private var on: String? = null

    @SerializedName("fp")
    private var fp: String? = null

    /**
     * Read through getIat, which routes via readIat and iatOf. It is the first field equals checks
     * and the seed of hashCode.
     */
    @SerializedName("iat")
    private var iat: Long = 0

    /**
     * Boolean fields stay false when the key is absent; hashCode adds 1 for true and 0 for false.
     */
    @SerializedName("offline")
    private var offline: Boolean = false

    @SerializedName("company")
    private var company: String? = null

    /**
     * Returned by getExpireDate. It is the one String field that hashCode reads with a safe call,
     * contributing 0 when it is null; every other String field there goes through !!.
     */
    @SerializedName("lma")
    private var lma: String? = null

    @SerializedName("aco")
    private var aco: Long = 0

    @SerializedName("pmd")
    private var pmd: String? = null

    @SerializedName("email")
    private var email: String? = null

    @SerializedName("lid")
    private var lid: String? = null

    @SerializedName("pvdn")
    private var pvdn: String? = null

    @SerializedName("ssgpeat")
    private var ssgpeat: Long = 0

    @SerializedName("key")
    private var key: String? = null

    @SerializedName("lcat")
    private var lcat: Long = 0

    @SerializedName("ta")
    private var ta: Long = 0

    @SerializedName("ls")
    private var ls: String? = null

    /**
     * Gson matches the JSON key token_usage from the annotation, not the property name, so
     * renaming the property keeps the same key.
     */
    @SerializedName("token_usage")
    private var tokenUsage: String? = null

    @SerializedName("amd")
    private var amd: String? = null

    @SerializedName("leat")
    private var leat: Long = 0

    @SerializedName("laat")
    private var laat: Long = 0

    @SerializedName("orv")
    private var orv: Long = 0

    /**
     * Returned by getEat; equals and hashCode treat it as a plain Long.
     */
    @SerializedName("eat")
    private var eat: Long = 0

    @SerializedName("dcv")
    private var dcv: Boolean = false

    @SerializedName("ama")
    private var ama: String? = null

    /**
     * The lower-case key accountid in the annotation, not the property name, is what Gson reads.
     */
    @SerializedName("accountid")
    private var accountId: String? = null

    @SerializedName("mp")
    private var mp: String? = null

    @SerializedName("ssi")
    private var ssi: Long = 0

    @SerializedName("marv")
    private var marv: String? = null

    /**
     * equals uses this field as a gate. When it differs, control skips the nested block and
     * returns false without checking any field that follows it.
     */
    @SerializedName("os")
    private var os: String? = null

    @SerializedName("aa")
    private var aa: Long = 0

    @SerializedName("umd")
    private var umd: String? = null

    /**
     * Returned by getAid.
     */
    @SerializedName("aid")
    private var aid: String? = null

    @SerializedName("pvn")
    private var pvn: String? = null

    /**
     * Returned by isSuspended. In hashCode a true value also advances guardEven before
     * contributing 1.
     */
    @SerializedName("suspended")
    private var suspended: Boolean = false

    @SerializedName("fms")
    private var fms: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("ld")
    private var ld: Long = 0

    @SerializedName("name")
    private var name: String? = null

    /**
     * Traced from the initial counters, guardEven 0 gives step 15, which is odd, so nothing is
     * thrown. guardOdd becomes 15 and guardEven becomes (15 + 121) % 128 = 8, still even. Each
     * write adds an odd constant to a value of known parity, so a later call sees the same
     * parities and again returns suspended.
     */
    fun isSuspended(): Boolean {
        val step = guardEven + 15
        var next = step % 128
        guardOdd = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = this.suspended
        next += 121
        guardEven = next % 128
        return value
    }

    /**
     * Both checks add an odd constant (13, then 17) to guardOdd, which gives an even number while
     * guardOdd is odd, so neither throw fires. guardEven is written twice and guardOdd is left
     * alone. Example: guardOdd 15 gives 28, then 32 stored in guardEven.
     */
    fun getLmd(): String? {
        val odd = guardOdd
        val step = odd + 13
        guardEven = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val value = this.lmd
        val next = odd + 17
        guardEven = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Returns lma. guardOdd + 25 is even and goes to guardEven; adding 57 makes it odd again for
     * guardOdd, so the parity test does not throw. Example: guardOdd 1 gives guardEven 26 and
     * guardOdd 83.
     */
    fun getExpireDate(): String? {
        val step = guardOdd + 25
        val even = step % 128
        guardEven = even
        val value = this.lma
        val next = even + 57
        guardOdd = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Returns aid. guardEven + 47 is odd, so nothing is thrown, and guardOdd is then overwritten
     * by guardEven + 1, which is also odd. Example: guardEven 8 gives 55 in guardOdd, which then
     * ends as 9.
     */
    fun getAid(): String? {
        var even = guardEven
        val step = even + 47
        guardOdd = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = this.aid
        even++
        guardOdd = even % 128
        return value
    }

    /**
     * Returns eat. Both writes go to guardEven, first guardOdd + 89 and then guardOdd + 123. Each
     * is even while guardOdd is odd, so the check after the read does not throw. With guardOdd 9
     * the writes are 98, then 132 % 128 = 4.
     */
    fun getEat(): Long {
        val odd = guardOdd
        val step = odd + 89
        guardEven = step % 128
        val value = this.eat
        val next = odd + 123
        guardEven = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Goes through readIat with the receiver packed into a one-element array. The three Int
     * arguments are not read on that path, and the cast unboxes the Long that iatOf returns as
     * Any.
     */
    fun getIat(): Long {
        return readIat(arrayOf<Any?>(this), -1611162523, 1611162523, System.identityHashCode(this)) as Long
    }

    /**
     * The reference check comes first, and anything that is not a LicenseInfo, null included,
     * gives false. Fields are compared in a fixed order with Kotlin ==, which is null-safe for the
     * String? fields, so two nulls count as equal. All fields declared above are compared.
     */
    override fun equals(other: Any?): Boolean {
        var matches = true
        if (this === other) return true
        if (other is LicenseInfo) {
            // Counter writes on mismatch paths like this one leave the result untouched. They move
            // guardEven or guardOdd while keeping each one's parity: here guardOdd + 63 is even.
            if (this.iat != other.iat) {
                val step = guardOdd + 63
                guardEven = step % 128
                return false
            }
            if (this.fp != (other.fp)) return false
            if (this.fms != (other.fms)) return false
            if (this.key != (other.key)) {
                val step = guardEven + 115
                guardOdd = step % 128
                return false
            }
            if (this.type != (other.type)) return false
            if (this.name != (other.name)) return false
            if (this.email != (other.email)) return false
            if (this.company != (other.company)) return false
            if (this.on != (other.on)) return false
            if (this.oa != (other.oa)) return false
            // The remaining comparisons run only when os matches; the false result for a different
            // os is produced after this block.
            if (this.os == (other.os)) {
                if (this.aa != other.aa) return false
                if (this.ta != other.ta) return false
                if (this.ld != other.ld) return false
                if (this.ls != (other.ls)) return false
                if (this.suspended != other.suspended) return false
                if (this.dcv != other.dcv) return false
                if (this.pmd != (other.pmd)) return false
                if (this.lmd != (other.lmd)) {
                    val step = guardOdd + 1
                    guardEven = step % 128
                    return false
                }
                if (this.lma != (other.lma)) return false
                if (this.umd != (other.umd)) return false
                if (this.amd != (other.amd)) return false
                if (this.ama != (other.ama)) return false
                if (this.mp != (other.mp)) return false
                if (this.ssi != other.ssi) return false
                if (this.aco != other.aco) return false
                if (this.tokenUsage != (other.tokenUsage)) {
                    val step = guardOdd + 47
                    guardEven = step % 128
                    return false
                }
                if (this.fc != other.fc) return false
                if (this.orv != other.orv) return false
                if (this.offline != other.offline) return false
                if (this.accountId != (other.accountId)) return false
                if (this.pid != (other.pid)) {
                    val step = guardEven + 89
                    guardOdd = step % 128
                    return false
                }
                if (this.lid != (other.lid)) return false
                if (this.aid != (other.aid)) return false
                if (this.lcat != other.lcat) return false
                if (this.eat != other.eat) return false
                if (this.leat != other.leat) return false
                if (this.laat != other.laat) return false
                if (this.ssgpeat != other.ssgpeat) {
                    val step = guardEven + 45
                    guardOdd = step % 128
                    return false
                }
                if (this.marv != (other.marv)) return false
                if (this.pvff != (other.pvff)) return false
                if (this.pvn != (other.pvn)) return false
                // The last comparison sets the result through the counter. step = guardEven + 29
                // is odd while guardEven is even, so a different pvdn sets matches to false. An
                // equal pvdn leaves matches true, and equals returns true.
                if (this.pvdn != (other.pvdn)) {
                    val step = guardEven + 29
                    guardOdd = step % 128
                    if (step % 2 != 0) {
                        matches = false
                    }
                }
                return matches
            }
            // Reached only when os differs. step = guardOdd + 85 is even while guardOdd is odd, so
            // osMatches is false. Example: guardOdd 9 gives 94 in guardEven, then guardOdd (94 +
            // 125) % 128 = 91.
            val step = guardOdd + 85
            var next = step % 128
            guardEven = next
            val osMatches = if (step % 2 == 0) false else matches
            next += 125
            guardOdd = next % 128
            return osMatches
        }
        return false
    }

    /**
     * Combines the same fields in the same order as equals with the multiply-by-31 fold, so
     * records that equals accepts produce the same value. Int overflow simply wraps. Every String
     * field except lma goes through !!, so hashCode needs them all non-null.
     */
    override fun hashCode(): Int {
        // Long.hashCode folds the two 32-bit halves with xor. For example iat = 0x1_0000_0002
        // gives 1 xor 2 = 3, and the next line yields 31 * 3 + fp.hashCode().
        var result = iat.hashCode()
        result = 31 * result + fp!!.hashCode()
        result = 31 * result + fms!!.hashCode()
        result = 31 * result + key!!.hashCode()
        result = 31 * result + type!!.hashCode()
        result = 31 * result + name!!.hashCode()
        result = 31 * result + email!!.hashCode()
        result = 31 * result + company!!.hashCode()
        result = 31 * result + on!!.hashCode()
        result = 31 * result + oa!!.hashCode()
        result = 31 * result + os!!.hashCode()
        result = 31 * result + aa.hashCode()
        result = 31 * result + ta.hashCode()
        result = 31 * result + ld.hashCode()
        result = 31 * result + ls!!.hashCode()
        // The guarded block only advances guardEven and stores 1 again, so the contribution stays
        // 1 for true and 0 for false, the same as offline below.
        var suspendedBit = if (suspended) 1 else 0
        if (suspendedBit != 0) {
            val step = guardOdd + 101
            guardEven = step % 128
            suspendedBit = 1
        }
        result = 31 * result + suspendedBit
        var dcvBit = if (dcv) 1 else 0
        if (dcvBit != 0) {
            val step = guardEven + 97
            guardOdd = step % 128
            dcvBit = 1
        }
        result = 31 * result + dcvBit
        result = 31 * result + pmd!!.hashCode()
        result = 31 * result + lmd!!.hashCode()
        result = 31 * result + (lma?.hashCode() ?: 0)
        result = 31 * result + umd!!.hashCode()
        result = 31 * result + amd!!.hashCode()
        result = 31 * result + ama!!.hashCode()
        result = 31 * result + mp!!.hashCode()
        result = 31 * result + ssi.hashCode()
        result = 31 * result + aco.hashCode()
        result = 31 * result + tokenUsage!!.hashCode()
        result = 31 * result + fc.hashCode()
        result = 31 * result + orv.hashCode()
        result = 31 * result + (if (offline) 1 else 0)
        result = 31 * result + accountId!!.hashCode()
        result = 31 * result + pid!!.hashCode()
        result = 31 * result + lid!!.hashCode()
        result = 31 * result + aid!!.hashCode()
        result = 31 * result + lcat.hashCode()
        result = 31 * result + eat.hashCode()
        result = 31 * result + leat.hashCode()
        result = 31 * result + laat.hashCode()
        result = 31 * result + ssgpeat.hashCode()
        result = 31 * result + marv!!.hashCode()
        result = 31 * result + pvff!!.hashCode()
        result = 31 * result + pvn!!.hashCode()
        result = 31 * result + pvdn!!.hashCode()

        return result
    }

    /**
     * Each label comes from one decode call that writes into a one-element out array, and is then
     * interned, so equal label text shares one pooled instance across calls. The text lists fields
     * in the same order as equals and closes with a parenthesis. Any exception a reflective decode
     * helper raises reaches the caller of toString unwrapped.
     */
    override fun toString(): String {
        // The decoders report through out[0] rather than a return value, and the cast to String
        // expects them to have stored one there.
        val iatLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((58131 - (Process.myTid() shr 22)).toChar(), View.resolveSizeAndState(0, 0, 0),
            25 - (ViewConfiguration.getPressedStateDuration() shr 16), iatLabelOut)
        val iatLabel = (iatLabelOut[0] as String).intern()

        // The decode arguments are recomputed from framework calls at each use. They set which
        // table slice, length and key a decoder uses, so editing any of these expressions changes
        // the label produced.
        val fpFloat = TypedValue.complexToFloat(0)
        val fpLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((Color.rgb(0, 0, 0) + 16777216).toShort(),
            -699288399 - (if (fpFloat > 0.0f) 1 else if (fpFloat == 0.0f) 0 else -1),
            -56 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), (Process.myTid() shr 22).toByte(),
            -1172828156 - (ViewConfiguration.getScrollDefaultDelay() shr 16), fpLabelOut)
        val fpLabel = (fpLabelOut[0] as String).intern()

        val fmsVolume = AudioTrack.getMaxVolume()
        val fmsLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((ViewConfiguration.getMinimumFlingVelocity() shr 16).toShort(),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 699288399, Color.alpha(0) - 55,
            ((if (fmsVolume > 0.0f) 1 else if (fmsVolume == 0.0f) 0 else -1) - 1).toByte(),
            -1172828152 + (ViewConfiguration.getScrollBarFadeDuration() shr 16), fmsLabelOut)
        val fmsLabel = (fmsLabelOut[0] as String).intern()

        val keyVolume = AudioTrack.getMinVolume()
        val keyLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes(KeyEvent.normalizeMetaState(0).toShort(),
            -699288398 - Process.getElapsedCpuTime().compareTo(0L),
            -55 - (if (keyVolume > 0.0f) 1 else if (keyVolume == 0.0f) 0 else -1),
            (-16777216 - Color.rgb(0, 0, 0)).toByte(), -1172828147 - View.resolveSizeAndState(0, 0, 0),
            keyLabelOut)
        val keyLabel = (keyLabelOut[0] as String).intern()

        val typeVolume = AudioTrack.getMinVolume()
        val typeLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((Process.myTid() shr 22).toChar(),
            (if (typeVolume > 0.0f) 1 else if (typeVolume == 0.0f) 0 else -1) + 25, Color.red(0) + 7,
            typeLabelOut)
        val typeLabel = (typeLabelOut[0] as String).intern()

        val nameLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((1 - SystemClock.elapsedRealtime().compareTo(0L)).toShort(),
            -699288399 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            (ViewConfiguration.getPressedStateDuration() shr 16) - 54, View.resolveSizeAndState(0, 0, 0).toByte(),
            -1172828142 - TextUtils.indexOf("", "", 0, 0), nameLabelOut)
        val nameLabel = (nameLabelOut[0] as String).intern()

        val emailLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((15810 - SystemClock.uptimeMillis().compareTo(0L)).toChar(),
            33 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 7, emailLabelOut)
        val emailLabel = (emailLabelOut[0] as String).intern()

        val companyLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars(Color.alpha(0).toChar(), 40 - (Process.myPid() shr 22), KeyEvent.keyCodeFromString("") + 10,
            companyLabelOut)
        val companyLabel = (companyLabelOut[0] as String).intern()

        val onVolume = AudioTrack.getMaxVolume()
        val onLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((ViewConfiguration.getScrollBarSize() shr 8).toChar(), TextUtils.indexOf("", '0') + 51,
            6 - (if (onVolume > 0.0f) 1 else if (onVolume == 0.0f) 0 else -1), onLabelOut)
        val onLabel = (onLabelOut[0] as String).intern()

        val oaLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
            55 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), (KeyEvent.getMaxKeyCode() shr 16) + 5,
            oaLabelOut)
        val oaLabel = (oaLabelOut[0] as String).intern()

        val osFloat = TypedValue.complexToFloat(0)
        val osLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((TextUtils.lastIndexOf("", '0', 0) + 5278).toChar(),
            60 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
            (if (osFloat > 0.0f) 1 else if (osFloat == 0.0f) 0 else -1) + 5, osLabelOut)
        val osLabel = (osLabelOut[0] as String).intern()

        val aaLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((ViewConfiguration.getTapTimeout() shr 16).toShort(),
            -699288400 - TextUtils.indexOf("", '0', 0, 0), -56 - (ViewConfiguration.getLongPressTimeout() shr 16),
            (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toByte(),
            ((Process.getThreadPriority(0) + 20) shr 6) - 1172828136, aaLabelOut)
        val aaLabel = (aaLabelOut[0] as String).intern()

        val taLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((ViewConfiguration.getKeyRepeatDelay() shr 16).toShort(),
            -699288399 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), View.resolveSize(0, 0) - 56,
            (ViewConfiguration.getKeyRepeatDelay() shr 16).toByte(),
            SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1172828133, taLabelOut)
        val taLabel = (taLabelOut[0] as String).intern()

        val ldVolume = AudioTrack.getMaxVolume()
        val ldLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((1 - (if (ldVolume > 0.0f) 1 else if (ldVolume == 0.0f) 0 else -1)).toShort(),
            -699288399 - (Process.myTid() shr 22), -56 - Color.alpha(0),
            (ViewConfiguration.getKeyRepeatDelay() shr 16).toByte(), -1172828128 - View.getDefaultSize(0, 0),
            ldLabelOut)
        val ldLabel = (ldLabelOut[0] as String).intern()

        val lsLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((Process.myTid() shr 22).toShort(), TextUtils.indexOf("", "", 0, 0) - 699288399,
            -57 - KeyEvent.getModifierMetaStateMask().toByte(),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toByte(),
            -1172828124 - (ViewConfiguration.getPressedStateDuration() shr 16), lsLabelOut)
        val lsLabel = (lsLabelOut[0] as String).intern()

        val suspendedLength = PointF.length(0.0f, 0.0f)
        val suspendedLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((43787 - Drawable.resolveOpacity(0, 0)).toChar(),
            65 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            (if (suspendedLength > 0.0f) 1 else if (suspendedLength == 0.0f) 0 else -1) + 12, suspendedLabelOut)
        val suspendedLabel = (suspendedLabelOut[0] as String).intern()

        val dcvLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((AndroidCharacter.getMirror('0').code + 19295).toChar(),
            77 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), 5 - MotionEvent.axisFromString(""),
            dcvLabelOut)
        val dcvLabel = (dcvLabelOut[0] as String).intern()

        val pmdVolume = AudioTrack.getMaxVolume()
        val pmdLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((50200 - (if (pmdVolume > 0.0f) 1 else if (pmdVolume == 0.0f) 0 else -1)).toChar(),
            TextUtils.getOffsetBefore("", 0) + 83, TextUtils.getOffsetAfter("", 0) + 6, pmdLabelOut)
        val pmdLabel = (pmdLabelOut[0] as String).intern()

        val lmdDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val lmdLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((if (lmdDegrees > 0.0) 1 else if (lmdDegrees == 0.0) 0 else -1).toShort(),
            View.getDefaultSize(0, 0) - 699288399, (KeyEvent.getMaxKeyCode() shr 16) - 55,
            (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toByte(),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 1172828120, lmdLabelOut)
        val lmdLabel = (lmdLabelOut[0] as String).intern()

        val lmaLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((ViewConfiguration.getDoubleTapTimeout() shr 16).toShort(),
            TextUtils.getCapsMode("", 0, 0) - 699288399, -55 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            Color.green(0).toByte(), MotionEvent.axisFromString("") - 1172828114, lmaLabelOut)
        val lmaLabel = (lmaLabelOut[0] as String).intern()

        val umdLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toChar(),
            89 - TextUtils.indexOf("", "", 0), KeyEvent.keyCodeFromString("") + 6, umdLabelOut)
        val umdLabel = (umdLabelOut[0] as String).intern()

        val amdLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((20018 - View.MeasureSpec.getSize(0)).toChar(), KeyEvent.normalizeMetaState(0) + 95,
            5 - TextUtils.indexOf("", '0', 0, 0), amdLabelOut)
        val amdLabel = (amdLabelOut[0] as String).intern()

        val amaLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((ViewConfiguration.getLongPressTimeout() shr 16).toShort(),
            -699288399 - (ViewConfiguration.getEdgeSlop() shr 16), -56 - TextUtils.lastIndexOf("", '0', 0, 0),
            (SystemClock.elapsedRealtime().compareTo(0L) - 1).toByte(),
            TextUtils.lastIndexOf("", '0', 0) - 1172828109, amaLabelOut)
        val amaLabel = (amaLabelOut[0] as String).intern()

        val mpLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((ImageFormat.getBitsPerPixel(0) + 20037).toChar(), View.MeasureSpec.getMode(0) + 101,
            (ViewConfiguration.getPressedStateDuration() shr 16) + 5, mpLabelOut)
        val mpLabel = (mpLabelOut[0] as String).intern()

        val ssiLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((Color.blue(0) + 43919).toChar(), 106 - TextUtils.indexOf("", ""),
            TextUtils.getCapsMode("", 0, 0) + 6, ssiLabelOut)
        val ssiLabel = (ssiLabelOut[0] as String).intern()

        val acoLength = PointF.length(0.0f, 0.0f)
        val acoVolume = AudioTrack.getMinVolume()
        val acoLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars(((if (acoLength > 0.0f) 1 else if (acoLength == 0.0f) 0 else -1) + 28327).toChar(),
            (if (acoVolume > 0.0f) 1 else if (acoVolume == 0.0f) 0 else -1) + 112,
            6 - (KeyEvent.getMaxKeyCode() shr 16), acoLabelOut)
        val acoLabel = (acoLabelOut[0] as String).intern()

        val tokenUsageLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((63062 - Color.red(0)).toChar(), 117 - ImageFormat.getBitsPerPixel(0),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 14, tokenUsageLabelOut)
        val tokenUsageLabel = (tokenUsageLabelOut[0] as String).intern()

        val fcLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars(KeyEvent.keyCodeFromString("").toChar(), KeyEvent.normalizeMetaState(0) + 132,
            ExpandableListView.getPackedPositionType(0L) + 5, fcLabelOut)
        val fcLabel = (fcLabelOut[0] as String).intern()

        val orvLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toShort(),
            -699288399 - (ViewConfiguration.getLongPressTimeout() shr 16),
            -7 - AndroidCharacter.getMirror('0').code, KeyEvent.keyCodeFromString("").toByte(),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 1172828105, orvLabelOut)
        val orvLabel = (orvLabelOut[0] as String).intern()

        val offlineVolume = AudioTrack.getMinVolume()
        val offlineLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes(TextUtils.indexOf("", "", 0).toShort(),
            (if (offlineVolume > 0.0f) 1 else if (offlineVolume == 0.0f) 0 else -1) - 699288399,
            -51 - KeyEvent.keyCodeFromString(""),
            (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toByte(),
            View.MeasureSpec.getSize(0) - 1172828100, offlineLabelOut)
        val offlineLabel = (offlineLabelOut[0] as String).intern()

        val accountIdLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((ViewConfiguration.getJumpTapTimeout() shr 16).toShort(),
            -699288398 - Process.getElapsedCpuTime().compareTo(0L), -50 - ImageFormat.getBitsPerPixel(0),
            (KeyEvent.getMaxKeyCode() shr 16).toByte(), -1172828091 - (KeyEvent.getMaxKeyCode() shr 16),
            accountIdLabelOut)
        val accountIdLabel = (accountIdLabelOut[0] as String).intern()

        val pidVolume = AudioTrack.getMinVolume()
        val pidLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars(ExpandableListView.getPackedPositionGroup(0L).toChar(),
            137 - (if (pidVolume > 0.0f) 1 else if (pidVolume == 0.0f) 0 else -1), TextUtils.indexOf("", '0') + 7,
            pidLabelOut)
        val pidLabel = (pidLabelOut[0] as String).intern()

        val lidLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((41324 - ImageFormat.getBitsPerPixel(0)).toChar(), TextUtils.getTrimmedLength("") + 143,
            7 - SystemClock.elapsedRealtimeNanos().compareTo(0L), lidLabelOut)
        val lidLabel = (lidLabelOut[0] as String).intern()

        val aidLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes(TextUtils.getOffsetAfter("", 0).toShort(),
            (ViewConfiguration.getTouchSlop() shr 8) - 699288399, TextUtils.indexOf("", '0') - 54,
            TextUtils.getTrimmedLength("").toByte(), Color.rgb(0, 0, 0) - 1156050864, aidLabelOut)
        val aidLabel = (aidLabelOut[0] as String).intern()

        val lcatLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((Process.getElapsedCpuTime().compareTo(0L) + 64277).toChar(),
            149 - TextUtils.getOffsetBefore("", 0), TextUtils.getTrimmedLength("") + 7, lcatLabelOut)
        val lcatLabel = (lcatLabelOut[0] as String).intern()

        val eatLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
            TextUtils.getTrimmedLength("") + 156, 6 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            eatLabelOut)
        val eatLabel = (eatLabelOut[0] as String).intern()

        val leatLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes(View.resolveSizeAndState(0, 0, 0).toShort(), -699288399 - Drawable.resolveOpacity(0, 0),
            -53 - SystemClock.elapsedRealtimeNanos().compareTo(0L), TextUtils.getOffsetAfter("", 0).toByte(),
            Color.blue(0) - 1172828075, leatLabelOut)
        val leatLabel = (leatLabelOut[0] as String).intern()

        val laatLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((-1 - TextUtils.lastIndexOf("", '0')).toShort(), TextUtils.indexOf("", '0') - 699288398,
            (ViewConfiguration.getScrollBarSize() shr 8) - 54, (AndroidCharacter.getMirror('0').code - 48).toByte(),
            (ViewConfiguration.getTapTimeout() shr 16) - 1172828069, laatLabelOut)
        val laatLabel = (laatLabelOut[0] as String).intern()

        val ssgpeatLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(), 162 - Color.alpha(0),
            10 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), ssgpeatLabelOut)
        val ssgpeatLabel = (ssgpeatLabelOut[0] as String).intern()

        val marvFloat = TypedValue.complexToFloat(0)
        val marvLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes((1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toShort(),
            ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) - 699288398,
            -54 - (if (marvFloat > 0.0f) 1 else if (marvFloat == 0.0f) 0 else -1), Color.red(0).toByte(),
            TextUtils.indexOf("", "", 0, 0) - 1172828063, marvLabelOut)
        val marvLabel = (marvLabelOut[0] as String).intern()

        val pvffLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars((31179 - View.MeasureSpec.getSize(0)).toChar(),
            172 - ExpandableListView.getPackedPositionType(0L), (ViewConfiguration.getEdgeSlop() shr 16) + 7,
            pvffLabelOut)
        val pvffLabel = (pvffLabelOut[0] as String).intern()

        val pvnLabelOut = arrayOfNulls<Any>(1)
        decodeFromBytes(TextUtils.indexOf("", "").toShort(), -699288399 - TextUtils.indexOf("", "", 0, 0),
            (ViewConfiguration.getScrollDefaultDelay() shr 16) - 55, View.MeasureSpec.getMode(0).toByte(),
            -1172828056 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L), pvnLabelOut)
        val pvnLabel = (pvnLabelOut[0] as String).intern()

        val pvdnLabelOut = arrayOfNulls<Any>(1)
        decodeFromChars(TextUtils.indexOf("", "").toChar(), 179 - View.resolveSizeAndState(0, 0, 0),
            7 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), pvdnLabelOut)

        // Concatenating a String? prints the text null for an absent value, so toString does not
        // need the non-null fields that hashCode requires. Longs print in decimal and Booleans as
        // true or false.
        val text = iatLabel + iat + fpLabel + fp +
                fmsLabel + fms +
                keyLabel + key +
                typeLabel + type +
                nameLabel + name +
                emailLabel + email +
                companyLabel + company +
                onLabel + on +
                oaLabel + oa +
                osLabel + os +
                aaLabel + aa +
                taLabel + ta +
                ldLabel + ld +
                lsLabel + ls +
                suspendedLabel + suspended +
                dcvLabel + dcv +
                pmdLabel + pmd +
                lmdLabel + lmd +
                lmaLabel + lma +
                umdLabel + umd +
                amdLabel + amd +
                amaLabel + ama +
                mpLabel + mp +
                ssiLabel + ssi +
                acoLabel + aco +
                tokenUsageLabel + tokenUsage +
                fcLabel + fc +
                orvLabel + orv +
                offlineLabel + offline +
                accountIdLabel + accountId +
                pidLabel + pid +
                lidLabel + lid +
                aidLabel + aid +
                lcatLabel + lcat +
                eatLabel + eat +
                leatLabel + leat +
                laatLabel + laat +
                ssgpeatLabel + ssgpeat +
                marvLabel + marv +
                pvffLabel + pvff +
                pvnLabel + pvn +
                (pvdnLabelOut[0] as String).intern() + pvdn +
                ")"
        // Advances guardOdd after the text is built; guardEven + 1 is odd while guardEven is even.
        val step = guardEven + 1
        guardOdd = step % 128
        return text
    }

    /**
     * All decoding state lives here and is static, so every LicenseInfo shares one set of tables,
     * keys and counters. Property initialisers and the init block run in textual order when the
     * companion is first touched.
     */
    companion object {
        /**
         * XOR_KEY is applied before narrowing, so only its low bits reach the result.
         * toInt().toByte() keeps the low 8 bits (0x54) and toInt().toShort() the low 16 (0x7a54).
         * For example, a stored byte 0x10 becomes 0x44.
         */
        private const val XOR_KEY = 0x3bccfe5213087a54L

        /**
         * Delta table read by decodeName. initNameBytes sets it during companion initialisation,
         * and decodeName takes a different start path when it is null.
         */
        private var nameBytes: ByteArray? = null
        private var nameBytesSeed: Int = 0
        /**
         * Fallback table for decodeFromBytes, used when encodedBytes is null. Its entries are
         * narrowed to 16 bits after the xor.
         */
        private var encodedShorts: ShortArray? = null

        // Opaque-predicate counters: the guard parities stay fixed, so the throwing branches are never taken.
        private var decodeGuardBase: Int
        /**
         * Written by the guarded steps in the decoders. Branch decisions use the step computed
         * from decodeGuardBase, which the code here only sets to 0. The odd constants added to it
         * (75, 53, 11 and 87 on the tested paths) therefore keep every test on its non-throwing
         * side.
         */
        private var decodeGuardState: Int
        /**
         * Starts even and stays in 0..127. Each writer stores a non-negative sum modulo 128, and
         * every one of those sums is even.
         */
        private var guardEven: Int
        /**
         * Starts odd, and every writer stores an odd sum modulo 128. The parity tests in the
         * getters and in iatOf rely on this.
         */
        private var guardOdd: Int

        /**
         * Passed unchanged to the second helper in decodeFromChars, next to the position and the
         * key argument.
         */
        private var charKey: Long
        /**
         * Read at offset + position for each output character. An offset and length that run past
         * its end raise ArrayIndexOutOfBoundsException.
         */
        private var encodedChars: CharArray
        /**
         * In decodeFromBytes it is passed to the index helper, and after the xor with XOR_KEY it
         * is added to table indexes and to the start position.
         */
        private var offsetKey: Int
        /**
         * Passed to the count helper. After the xor with XOR_KEY it is also added to the count
         * whenever the count is read from a table.
         */
        private var lengthKey: Int
        /**
         * Handed to the reflective helper that seeds the builder in decodeFromBytes.
         */
        private var builderKey: Int
        /**
         * In decodeFromBytes a non-null value selects the byte table and 8-bit arithmetic; null
         * selects encodedShorts and 16-bit arithmetic.
         */
        private var encodedBytes: ByteArray?

        init {
            // initNameBytes runs first. The rest of this block only assigns constants, so the
            // order among those lines does not matter.
            initNameBytes()
            decodeGuardBase = 0
            decodeGuardState = 1
            guardEven = 0
            guardOdd = 1
            charKey = 255614425412654154L
            encodedChars = charArrayOf()
            offsetKey = 1458541992
            lengthKey = 319322729
            builderKey = 983970095
            encodedBytes = byteArrayOf()
        }

        /**
         * Static entry used by getIat. The check, mask and identity parameters are accepted, but
         * only args reaches iatOf.
         */
        @JvmStatic
        fun readIat(args: Array<Any?>, check: Int, mask: Int, identity: Int): Any {
            return iatOf(args)
        }

        /**
         * args[0] must be a LicenseInfo, or the cast throws ClassCastException. Both parity tests
         * stay false: guardOdd + 93 is even, and adding 99 makes it odd. For example, guardOdd 1
         * gives guardEven 94 and guardOdd (94 + 99) % 128 = 65.
         */
        private fun iatOf(args: Array<Any?>): Any {
            val info = args[0] as LicenseInfo
            val step = guardOdd + 93
            var next = step % 128
            guardEven = next
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val value = info.iat
            next += 99
            guardOdd = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

        // Decodes an embedded string from the char table through reflectively resolved helpers.
        private fun decodeFromChars(key: Char, offset: Int, length: Int, out: Array<Any?>) {
            // Works in two passes. The first fills values with one Long per output character from
            // reflective helpers, and the second narrows those Longs to chars. Neither loop
            // changes cursor.position itself; progress depends on the helper invoked with (cursor,
            // cursor) at the end of each iteration.
            val cursor = CharCursor()
            // With length 0 both loops are skipped and out[0] receives a String built from an
            // empty char array.
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val position = cursor.position
                val encoded = encodedChars[offset + cursor.position]
                val expanded = try {
                    // The Method is looked up once per cache key and stored in
                    // ReflectionCache.methodCache. Later calls reuse it, so the class lookup
                    // arguments below are evaluated only on a cache miss.
                    var method: Any? = ReflectionCache.methodCache.get(1102883676)
                    if (method == null) {
                        method = (ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 87,
                            View.MeasureSpec.getMode(0) + 45) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1102883676, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause surfaces the helper's own exception, and the caught one
                    // is rethrown when there is no cause.
                    throw e.cause ?: e
                }
                // The second helper receives the first helper's result together with the position,
                // the shared charKey and this call's key.
                val index = cursor.position.toLong()
                val charKeyValue = charKey
                val decoded = try {
                    var method: Any? = ReflectionCache.methodCache.get(-1873399760)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 57455).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 416,
                            View.resolveSizeAndState(0, 0, 0) + 39) as Class<*>
                        method = cls.getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1873399760, method)
                    }
                    (method as Method).invoke(null, expanded, index, charKeyValue, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The slot index was read before any helper ran, so a helper that moves
                // cursor.position does not change which slot is written.
                values[position] = decoded
                try {
                    var method: Any? = ReflectionCache.methodCache.get(995882312)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass((55637 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 2556, TextUtils.indexOf("", '0', 0, 0) + 48) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        // Because length is 0, decodeName builds a one-character name from the
                        // seed alone, without reading its table.
                        decodeName(0, 0, 0x35, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(995882312, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val step = decodeGuardBase + 23
                decodeGuardState = step % 128
            }
            val chars = CharArray(length)
            // Reset so that the second pass walks the same positions, again starting from 0.
            cursor.position = 0
            while (cursor.position < length) {
                val step = decodeGuardBase + 75
                decodeGuardState = step % 128
                // decodeGuardBase stays 0, so step is 75, which is odd, and this branch is not
                // taken.
                if (step % 2 == 0) {
                    chars[cursor.position] = values[cursor.position].toInt().toChar()
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(995882312)
                        if (method == null) {
                            val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.loadClass((55636 - childPosition.compareTo(0L)).toChar(),
                                Drawable.resolveOpacity(0, 0) + 2555,
                                AndroidCharacter.getMirror('0').code - 1) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0x35, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(995882312, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw ArithmeticException("/ by zero")
                }
                // toInt().toChar() keeps the low 16 bits, so a value of 0x10041 becomes U+0041.
                chars[cursor.position] = values[cursor.position].toInt().toChar()
                try {
                    var method: Any? = ReflectionCache.methodCache.get(995882312)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(((ViewConfiguration.getTouchSlop() shr 8) + 55637).toChar(),
                            View.MeasureSpec.getMode(0) + 2555,
                            (ViewConfiguration.getTouchSlop() shr 8) + 47) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0x35, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(995882312, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        // Decodes an embedded string from the byte or short table through reflectively resolved helpers.
        private fun decodeFromBytes(shift: Short, startSeed: Int, lengthSeed: Int, mask: Byte, offsetSeed: Int, out: Array<Any?>) {
            // A helper supplies a count, or reports -1, in which case the count is read from the
            // byte or short table. For a positive count, another helper seeds the builder, and
            // count - 1 further characters follow, read from the table backwards from a computed
            // start. Each further character is the previous one plus a shifted, masked table
            // value.
            val cursor = ByteCursor()
            val builder = StringBuilder()
            // Read once here for the count helper. The table branches below read lengthKey again
            // directly.
            val lengthKeyValue = lengthKey
            var count = try {
                var method: Any? = ReflectionCache.methodCache.get(-1896369378)
                if (method == null) {
                    val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val cls = ReflectionCache.loadClass((actionKeyTimeout.compareTo(0L) - 1).toChar(),
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 3546,
                        TextUtils.indexOf("", '0', 0) + 41) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1896369378, method)
                }
                (method as Method).invoke(null, lengthSeed, lengthKeyValue) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // -1 is the only helper result that switches to reading the count from a table. Any
            // other value, including 0 and other negatives, is used as it is.
            val fromBytes = count == -1
            if (fromBytes) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val step = decodeGuardBase + 53
                    decodeGuardState = step % 128
                    val size: Int
                    val mapped: ByteArray
                    var i: Int
                    // step is 53 while decodeGuardBase is 0, so the else branch runs and mapping
                    // starts at index 0.
                    if (step % 2 == 0) {
                        size = bytes.size
                        mapped = ByteArray(size)
                        i = 1
                    } else {
                        size = bytes.size
                        mapped = ByteArray(size)
                        i = 0
                    }
                    // innerStep is 11 while decodeGuardBase is 0, so each pass takes the lower
                    // path, which maps one byte through the helper and advances i.
                    while (i < size) {
                        val innerStep = decodeGuardBase + 11
                        decodeGuardState = innerStep % 128
                        if (innerStep % 2 == 0) {
                            val raw = bytes[i]
                            mapped[i] = try {
                                var method: Any? = ReflectionCache.methodCache.get(853553010)
                                if (method == null) {
                                    val cls = ReflectionCache.loadClass((41965 - TextUtils.getOffsetBefore("", 0)).toChar(),
                                        3391 - View.resolveSize(0, 0), 54 - Color.blue(0)) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 0, nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(853553010, method)
                                }
                                (method as Method).invoke(null, raw.toInt()) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            continue
                        }
                        val raw = bytes[i]
                        mapped[i] = try {
                            var method: Any? = ReflectionCache.methodCache.get(853553010)
                            if (method == null) {
                                val uptime = SystemClock.uptimeMillis()
                                val cls = ReflectionCache.loadClass((uptime.compareTo(0L) + 41964).toChar(),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 3391,
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 54) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(853553010, method)
                            }
                            (method as Method).invoke(null, raw.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        i++
                    }
                    bytes = mapped
                }
                // bytes is null only when encodedBytes is null, so this test chooses between the
                // byte table and the short table for the count.
                if (bytes != null) {
                    val step = decodeGuardBase + 37
                    decodeGuardState = step % 128
                    val table = encodedBytes
                    val offsetKeyValue = offsetKey
                    val tableIndex = try {
                        var method: Any? = ReflectionCache.methodCache.get(-1896369378)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val cls = ReflectionCache.loadClass((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                actionKeyTimeout.compareTo(0L) + 3545,
                                40 - (ViewConfiguration.getLongPressTimeout() shr 16)) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1896369378, method)
                        }
                        (method as Method).invoke(null, offsetSeed, offsetKeyValue) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The table entry and lengthKey are each xor'd with XOR_KEY and then added.
                    // The byte path truncates the sum to 8 bits, so this count lies in -128..127;
                    // the short path below allows -32768..32767.
                    count = ((table!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    count = ((encodedShorts!![offsetSeed + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A count of 0 or less appends nothing, and out[0] ends up as the empty builder's
            // text.
            if (count > 0) {
                // start is offsetSeed + count - 2 plus the xor'd offsetKey, and the byte table
                // adds 1. Example with a xor'd offsetKey of 0: offsetSeed 10 and count 4 start at
                // 12 for shorts and at 13 for bytes.
                val start = offsetSeed + count - 2 + (offsetKey.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if (fromBytes) {
                    val step = decodeGuardBase + 29
                    decodeGuardState = step % 128
                    extra = 1
                } else {
                    extra = 0
                }
                cursor.position = start + extra
                val builderKeyValue = builderKey
                // The helper receives the cursor and the builder, and its result is cast back to
                // StringBuilder. The first character appended is whatever cursor.current holds
                // after this call.
                val seeded = try {
                    var method: Any? = ReflectionCache.methodCache.get(-1421291142)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass((-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 132,
                            Drawable.resolveOpacity(0, 0) + 71) as Class<*>
                        method = cls.getMethod("", Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-1421291142, method)
                    }
                    (method as Method).invoke(null, cursor, startSeed, builderKeyValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (seeded as StringBuilder).append(cursor.current)
                cursor.previous = cursor.current
                // The xor'd copy is only tested for null; the loop below reads encodedBytes and
                // applies XOR_KEY itself.
                var xored = encodedBytes
                if (xored != null) {
                    val size = xored.size
                    val mapped = ByteArray(size)
                    for (j in 0 until size) {
                        mapped[j] = (xored[j].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    xored = mapped
                }
                val useBytes = xored != null
                // Starts at 1 because the seeded character counts as the first of the count
                // characters.
                cursor.count = 1
                while (cursor.count < count) {
                    val step = decodeGuardBase + 87
                    decodeGuardState = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    if (useBytes) {
                        // Reads at cursor.position and then decrements it, so the table is
                        // consumed from higher indexes to lower ones.
                        val value = (encodedBytes!![cursor.position--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each character is a delta on the previous one. Previous 'a' (97), table
                        // value 3, shift 0 and mask 0 give 97 + 3 = 100, which is 'd'. The mask
                        // byte is sign-extended by toInt before the xor.
                        cursor.current = (cursor.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        val innerStep = decodeGuardBase + 5
                        decodeGuardState = innerStep % 128
                    } else {
                        val value = (encodedShorts!![cursor.position--].toLong() xor XOR_KEY).toInt().toShort()
                        // Same delta rule, but value + shift is truncated to 16 bits instead of 8.
                        cursor.current = (cursor.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(cursor.current)
                    cursor.previous = cursor.current
                    cursor.count++
                }
            }
            // Written even when count is 0 or less, so every caller finds a String in out[0].
            out[0] = builder.toString()
        }

        // Builds a reflective member name from the embedded name table.
        private fun decodeName(length: Byte, offset: Int, seed: Int, out: Array<Any?>) {
            // Produces length * 4 + 1 bytes as a running sum. The first byte is 120 - seed, and
            // each next byte adds nameBytes[position], with position starting at 4 - offset * 3
            // and rising by one per byte. The bytes are decoded as ISO-8859-1, one char per byte.
            val source = nameBytes
            val last = length * 4
            var position = 4 - offset * 3
            var value = 120 - seed
            val result = ByteArray(last + 1)
            var index: Int
            // With a null table the start shifts: position advances by one and its starting value
            // is added to the first byte. The later source!! still throws NullPointerException
            // whenever length is above 0.
            if (source == null) {
                val skipped = position
                index = 0
                position++
                value += skipped
            } else {
                index = 0
            }
            while (true) {
                // toByte keeps the low 8 bits of the running sum, so a sum past 127 wraps to a
                // negative byte, which ISO-8859-1 maps to a char in 128..255.
                result[index] = value.toByte()
                // Length 0 returns right after the first byte. Every call site in this file passes
                // length 0, so none of them reaches the table reads below.
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val delta = source!![position]
                position++
                value += delta
            }
        }

        @JvmStatic
        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameBytesSeed = 189
        }
    }
}
