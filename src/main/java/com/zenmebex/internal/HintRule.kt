/*
 * Reads one hint rule from JSON through Gson's field annotations and maps its text keys to SDK
 * resources. position() asks resourceId() for a string resource chosen by messageKey and, only
 * when one is found, pairs it with the icon that icon() picks for animationKey from the SDK's
 * configured face-frame icons. Both lookups switch on the key's hash and then compare the key with
 * text rebuilt at run time by the companion's two decoders, so a hash match alone never picks a
 * result. The decoders call static helpers through reflection and keep each Method in
 * HiddenClasses.methodCache under a fixed integer, so only the first call pays for the lookup.
 * equals, hashCode and toString cover all seven serialised fields.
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
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.MinEmsTypeAdapter as RuleOperatorAdapter
import com.zenmebex.internal.ReflectionCache as HiddenClasses
import com.zenmebex.internal.ScoreAggregation as RuleOperator
import com.zenmebex.internal.LastBaselineHeightListAdapter as TransformationListAdapter
import com.zenmebex.internal.ScoreAggregation as RuleTransformation
import com.zenmebex.liveness.sdk.R
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.customization.Icon
import java.lang.reflect.Method

/**
 * Every property has a private setter, so code outside the class cannot assign it, and the values
 * come only from the Gson annotations below.
 */
class HintRule {
    /**
     * Stays 0f when the JSON has no "threshold" entry.
     */
    @SerializedName("threshold")
    var threshold: Float = 0f
        private set

    /**
     * lateinit, so reading it before deserialisation has set it throws
     * UninitializedPropertyAccessException. resourceId, equals, hashCode and toString all read it.
     */
    @SerializedName("message_key")
    lateinit var messageKey: String
        private set

    /**
     * Optional. When it is null, icon() returns null and the hint carries no icon.
     */
    @SerializedName("animation_key")
    var animationKey: String? = null
        private set

    /**
     * Parsed by TransformationListAdapter. Its elements have the same type as operation, because
     * RuleOperator and RuleTransformation are both aliases of ScoreAggregation.
     */
    @SerializedName("transformation")
    @JsonAdapter(TransformationListAdapter::class)
    lateinit var transformation: List<RuleTransformation>
        private set

    /**
     * Nested rules of the same shape. null when absent, and compared and hashed through the list's
     * own equals and hashCode, which recurse into each HintRule.
     */
    @SerializedName("sub_rules")
    var subRules: List<HintRule>? = null
        private set

    /**
     * Parsed by RuleOperatorAdapter. equals compares this field by reference, not by value.
     */
    @SerializedName("operator")
    @JsonAdapter(RuleOperatorAdapter::class)
    var operation: RuleOperator? = null
        private set

    /**
     * lateinit like messageKey, and it is read first by equals, hashCode and toString.
     */
    @SerializedName("output")
    lateinit var output: List<String>
        private set

    /**
     * Returns null whenever the message key is unknown, even if an icon would match. A non-null
     * Hint can still hold a null icon.
     */
    fun position(): HintRules.Hint? {
        return resourceId()?.let {
            HintRules.Hint(it, icon())
        }
    }

    /**
     * Matches animationKey against the known icon keys. It returns null for a null key, an unknown
     * hash, or a hash match whose text differs.
     */
    private fun icon(): Icon? {
        // The icon set is read from the SDK config before the null check, so the config is read
        // even when animationKey is null.
        val icons = OzLivenessSDK.config.customization.faceFrameCustomization.visualization.icons
        val key = animationKey ?: return null
        // The hash picks a single case, and the equality test on that case guards against another
        // string with the same hash. intern() does not change the result, because Kotlin's == on
        // strings compares contents.
        return when (key.hashCode()) {
            -1447336563 -> if (key == decodeShifted(false, TypedValue.complexToFloat(0).compareTo(0f) + 3, "", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 262, (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 9).intern()) icons.accessories else null
            -1314403491 -> if (key == decodeShifted(false, KeyEvent.normalizeMetaState(0) + 7, "", 263 - Color.red(0), View.MeasureSpec.makeMeasureSpec(0, 0) + 7).intern()) icons.arrowUp else null
            -525361288 -> if (key == decodeShifted(false, AudioTrack.getMinVolume().compareTo(0f) + 1, "", 262 - View.MeasureSpec.getSize(0), TextUtils.getCapsMode("", 0, 0) + 8).intern()) icons.fadeUp else null
            -421873436 -> if (key == decodeIndexed(null, (ViewConfiguration.getScrollDefaultDelay() shr 16) + 127, null, "").intern()) icons.arrowDown else null
            -180180961 -> if (key == decodeIndexed(null, SystemClock.elapsedRealtime().compareTo(0L) + 126, null, "").intern()) icons.fadeLeft else null
            -124477815 -> if (key == decodeIndexed(null, TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0f) + 127, null, "").intern()) icons.arrowLeft else null
            -110012143 -> if (key == decodeShifted(false, 2 - Drawable.resolveOpacity(0, 0), "", Color.red(0) + 263, 6 - ImageFormat.getBitsPerPixel(0)).intern()) icons.zoomIn else null
            // Each case rebuilds its comparison text on every call, so each lookup runs the
            // decoder and its reflective calls again.
            441816026 -> if (key == decodeShifted(true, TextUtils.getOffsetBefore("", 0) + 1, "", -16776953 - Color.rgb(0, 0, 0), 10 - (ViewConfiguration.getTapTimeout() shr 16)).intern()) icons.arrowRight else null
            686003910 -> if (key == decodeShifted(false, (ViewConfiguration.getKeyRepeatDelay() shr 16) + 9, "", 258 - MotionEvent.axisFromString(""), 8 - KeyEvent.getModifierMetaStateMask().toByte()).intern()) icons.lightOff else null
            884596962 -> if (key == decodeIndexed(null, 127 - View.resolveSize(0, 0), null, "").intern()) icons.zoomOut else null
            991960488 -> if (key == decodeIndexed(null, 127 - View.MeasureSpec.makeMeasureSpec(0, 0), null, "").intern()) icons.lightOn else null
            993595146 -> if (key == decodeIndexed(null, 127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), null, "").intern()) icons.fromSmile else null
            1545907511 -> if (key == decodeShifted(false, (Process.myTid() shr 22) + 6, "", 262 - ViewConfiguration.getScrollFriction().compareTo(0f), 10 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).intern()) icons.openEyeWide else null
            1933439551 -> if (key == decodeIndexed(null, 126 - TextUtils.lastIndexOf("", '0', 0), null, "").intern()) icons.fadeDown else null
            // Like the other cases, a key matches only if it equals the rebuilt text exactly. Case
            // and whitespace are not normalised.
            1933667748 -> if (key == decodeShifted(false, -TextUtils.lastIndexOf("", '0', 0, 0), "", 260 - (ViewConfiguration.getScrollBarSize() shr 8), 10 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).intern()) icons.fadeRight else null
            else -> null
        }
    }

    /**
     * Uses the same hash-then-equals scheme as icon(). It yields an R.string id or null, and
     * position() uses null to mean "no hint".
     */
    fun resourceId(): Int? = when (messageKey.hashCode()) {
        -1959021052 -> if (messageKey == decodeShifted(false, ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 10, "", 261 - Color.argb(0, 0, 0, 0), 19 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern()) R.string.action_hint_nonuniform_lighting else null
        -1731693607 -> if (messageKey == decodeIndexed(null, 127 - View.MeasureSpec.getSize(0), null, "").intern()) R.string.action_hint_not_frontal_down else null
        -1170181035 -> if (messageKey == decodeIndexed(null, 127 - TextUtils.getCapsMode("", 0, 0), null, "").intern()) R.string.action_hint_low_confidence else null
        -1140477524 -> if (messageKey == decodeIndexed(null, 127 - View.combineMeasuredStates(0, 0), null, "").intern()) R.string.action_hint_too_far else null
        -1062770747 -> if (messageKey == decodeShifted(false, View.getDefaultSize(0, 0) + 18, "", View.MeasureSpec.getMode(0) + 258, 30 - TextUtils.lastIndexOf("", '0')).intern()) R.string.action_hint_overexposed_face_and_background else null
        -1017185040 -> if (messageKey == decodeShifted(true, View.resolveSize(0, 0) + 6, "", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 260, 16 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern()) R.string.action_hint_overexposed_face else null
        -891885118 -> if (messageKey == decodeShifted(false, 9 - Process.getGidForName(""), "", CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 261, (ViewConfiguration.getScrollBarSize() shr 8) + 13).intern()) R.string.action_hint_not_central_x else null
        -891885117 -> if (messageKey == decodeShifted(false, 10 - View.MeasureSpec.getSize(0), "", 261 - (ViewConfiguration.getWindowTouchSlop() shr 8), PointF.length(0.0f, 0.0f).compareTo(0f) + 13).intern()) R.string.action_hint_not_central_y else null
        -784682163 -> if (messageKey == decodeShifted(false, 4 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L), "", View.MeasureSpec.makeMeasureSpec(0, 0) + 261, 9 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern()) R.string.action_hint_too_close else null
        -689826911 -> if (messageKey == decodeIndexed(null, KeyEvent.getDeadChar(0, 0) + 127, null, "").intern()) R.string.action_hint_too_many_faces else null
        -30200357 -> if (messageKey == decodeShifted(false, -16777201 - Color.rgb(0, 0, 0), "", 259 - ExpandableListView.getPackedPositionChild(0L), 23 - Process.getElapsedCpuTime().compareTo(0L)).intern()) R.string.action_hint_not_frontal_left_right else null
        // Cases that call decodeShifted pass reverse, rotation, base and length. Those numbers fix
        // how many characters are rebuilt and how they are rearranged.
        3027047 -> if (messageKey == decodeShifted(false, 1 - Color.red(0), "", 263 - View.combineMeasuredStates(0, 0), PointF.length(0.0f, 0.0f).compareTo(0f) + 4).intern()) R.string.action_hint_blur else null
        // Cases that call decodeIndexed pass only an offset into the decoded table. The text
        // length comes from the input the decoder chooses.
        56516251 -> if (messageKey == decodeIndexed(null, 127 - View.getDefaultSize(0, 0), null, "").intern()) R.string.action_hint_blink_or_underexposed_face else null
        93826908 -> if (messageKey == decodeIndexed(null, Process.getElapsedCpuTime().compareTo(0L) + 126, null, "").intern()) R.string.action_hint_blink else null
        109556488 -> if (messageKey == decodeShifted(true, 3 - TextUtils.getTrimmedLength(""), "", ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 260, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 5).intern()) R.string.action_hint_smile else null
        231642519 -> if (messageKey == decodeIndexed(null, 127 - Color.blue(0), null, "").intern()) R.string.action_hint_dark_background else null
        268955581 -> if (messageKey == decodeShifted(false, 10 - Color.alpha(0), "", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 256, 14 - View.getDefaultSize(0, 0)).intern()) R.string.action_hint_object_on_face else null
        270758549 -> if (messageKey == decodeIndexed(null, SystemClock.currentThreadTimeMillis().compareTo(-1L) + 126, null, "").intern()) R.string.action_hint_smile_later else null
        383364163 -> if (messageKey == decodeIndexed(null, 128 - ViewConfiguration.getScrollFriction().compareTo(0f), null, "").intern()) R.string.action_hint_object_or_blur else null
        507743948 -> if (messageKey == decodeShifted(false, 8 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), "", (ViewConfiguration.getTouchSlop() shr 8) + 259, 26 - TypedValue.complexToFloat(0).compareTo(0f)).intern()) R.string.action_hint_object_or_overexposed_face else null
        574734226 -> if (messageKey == decodeShifted(true, 9 - ((Process.getThreadPriority(0) + 20) shr 6), "", 262 - PointF.length(0.0f, 0.0f).compareTo(0f), 15 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).intern()) R.string.action_hint_not_frontal_up else null
        1050998325 -> if (messageKey == decodeShifted(false, 29 - (ViewConfiguration.getJumpTapTimeout() shr 16), "", 258 - Color.red(0), (ViewConfiguration.getScrollBarSize() shr 8) + 33).intern()) R.string.action_hint_object_or_light_or_shadow_on_face else null
        1650899859 -> if (messageKey == decodeIndexed(null, Color.argb(0, 0, 0, 0) + 127, null, "").intern()) R.string.action_hint_bright_background else null
        1745258848 -> if (messageKey == decodeShifted(true, View.MeasureSpec.makeMeasureSpec(0, 0) + 24, "", 258 - (ViewConfiguration.getTouchSlop() shr 8), 36 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()) R.string.action_hint_overexposed_face_and_dark_background else null
        1757424258 -> if (messageKey == decodeShifted(false, (Process.myTid() shr 22) + 12, "", 255 - (ViewConfiguration.getLongPressTimeout() shr 16), 16 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern()) R.string.action_hint_no_face_and_dark else null
        1845632244 -> if (messageKey == decodeShifted(true, 6 - TextUtils.indexOf("", ""), "", 259 - View.MeasureSpec.makeMeasureSpec(0, 0), 16 - KeyEvent.getModifierMetaStateMask().toByte()).intern()) R.string.action_hint_underexposed_face else null
        1873790616 -> if (messageKey == decodeIndexed(null, 127 - (ViewConfiguration.getWindowTouchSlop() shr 8), null, "").intern()) R.string.action_hint_object_or_underexposed_face else null
        // A messageKey whose hash has no case here falls to else and yields null, so position()
        // returns null as well.
        2109862427 -> if (messageKey == decodeShifted(false, Color.red(0) + 4, "", Color.green(0) + 256, View.MeasureSpec.getMode(0) + 7).intern()) R.string.action_hint_no_face else null
        else -> null
    }

    /**
     * Structural equality over the seven serialised fields. It stops at the first difference,
     * checking the lists first.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HintRule) return false

        if (output != other.output) return false
        if (transformation != other.transformation) return false
        // Reference comparison: two distinct operator objects count as different even when their
        // contents are equal. hashCode stays consistent with this, because equal rules share the
        // same operator object.
        if (operation !== other.operation) return false
        // Float.compare treats every NaN as equal and separates 0f from -0f. This matches toBits
        // in hashCode, so equal rules always hash alike.
        if (java.lang.Float.compare(threshold, other.threshold) != 0) return false
        if (messageKey != other.messageKey) return false
        if (animationKey != other.animationKey) return false
        if (subRules != other.subRules) return false

        return true
    }

    /**
     * Standard 31-multiplier fold over the same fields that equals checks. Nullable fields
     * contribute 0 when they are null.
     */
    override fun hashCode(): Int {
        var result = output.hashCode()
        result = 31 * result + transformation.hashCode()
        result = 31 * result + (operation?.hashCode() ?: 0)
        // toBits gives every NaN the same bits and gives -0f different bits from 0f, in step with
        // Float.compare above.
        result = 31 * result + threshold.toBits()
        result = 31 * result + messageKey.hashCode()
        result = 31 * result + (animationKey?.hashCode() ?: 0)
        result = 31 * result + (subRules?.hashCode() ?: 0)
        return result
    }

    /**
     * Joins labels rebuilt at run time with each field's value in a fixed order. Null fields print
     * as "null" through string concatenation.
     */
    override fun toString(): String {
        val head = decodeIndexed(null, Color.argb(0, 0, 0, 0) + 127, null, "").intern()
        val transformationLabel = decodeIndexed(null, 175 - AndroidCharacter.getMirror('0').code, null, "").intern()
        val operationLabel = decodeShifted(true, 8 - TextUtils.indexOf("", "", 0), "", Drawable.resolveOpacity(0, 0) + 246, 11 - Color.argb(0, 0, 0, 0)).intern()
        val thresholdLabel = decodeShifted(true, (ViewConfiguration.getScrollDefaultDelay() shr 16) + 3, "", TextUtils.getOffsetAfter("", 0) + 246, Color.alpha(0) + 12).intern()
        // Each label is decoded again on every toString call. Nothing is cached between calls.
        val messageKeyLabel = decodeIndexed(null, 127 - View.MeasureSpec.makeMeasureSpec(0, 0), null, "").intern()
        val animationKeyLabel = decodeShifted(false, 3 - (ViewConfiguration.getFadingEdgeLength() shr 16), "", 249 - TextUtils.indexOf("", ""), KeyEvent.keyCodeFromString("") + 16).intern()
        val subRulesLabel = decodeShifted(false, ((Process.getThreadPriority(0) + 20) shr 6) + 12, "", 247 - TextUtils.getCapsMode("", 0, 0), 12 - TextUtils.getOffsetBefore("", 0)).intern()
        // Reads the lateinit output and messageKey, so calling this before deserialisation throws.
        return head + output + transformationLabel + transformation + operationLabel + operation +
                thresholdLabel + threshold + messageKeyLabel + messageKey + animationKeyLabel + animationKey +
                subRulesLabel + subRules + ""
    }

    /**
     * State shared by every HintRule. Nothing in this class assigns these fields after
     * initialisation, so each decode runs with these starting values.
     */
    private companion object {
        /**
         * Byte source for decodeName. It is read only when the requested name is longer than one
         * character.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameSeed: Int = 127
        /**
         * Passed as the second argument of the per-character mapping in decodeShifted.
         */
        private var charKey: Int = -135799439
        /**
         * Checked only after decodeFromBytes. While that flag is true, the byte path returns first
         * and this one is never reached.
         */
        private var decodeFromChars: Boolean = true
        private var decodeFromBytes: Boolean = true
        /**
         * Turned by a reflective call into the key that decodeIndexed subtracts from each table
         * character.
         */
        private var tableKey: Int = 1403770281
        /**
         * When it is non-null, each call maps every entry into a fresh array and leaves this field
         * unchanged, so the mapping is repeated on every call.
         */
        private var charTable: CharArray? = charArrayOf()

        // Shifts each character, maps it through a runtime-loaded method, then rotates and optionally reverses the result.
        private fun decodeShifted(reverse: Boolean, rotation: Int, encoded: String?, base: Int, length: Int): String {
            // A null encoded string leaves source null. Any length above 0 then throws at
            // source!!, while length 0 skips the loop and then yields an empty result.
            val source = encoded?.toCharArray()
            // The loop has no increment of its own. Progress depends on the reflective call below
            // updating cursor.index, since the cursor is passed to it.
            val cursor = DecodeCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                cursor.current = source!![cursor.index]
                // Adds base to the source character before mapping, e.g. base 262 and a character
                // with code 5 give 267.
                result[cursor.index] = (base + cursor.current.code).toChar()
                val position = cursor.index
                val value = result[position]
                val key = charKey
                result[position] = try {
                    // On a cache miss, it loads the helper class and finds a static method taking
                    // two ints by the name from decodeName, then stores it under -107631791 so
                    // later characters skip the lookup.
                    var method = HiddenClasses.methodCache.get(-107631791)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val type = HiddenClasses.load(
                            (Drawable.resolveOpacity(0, 0) + 17014).toChar(),
                            2975 - elapsedRealtimeNanos.compareTo(0L),
                            41 - KeyEvent.normalizeMetaState(0)
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 2), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        HiddenClasses.methodCache.put(-107631791, method)
                    }
                    (method as Method).invoke(null, value.code, key) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap the target's exception in InvocationTargetException.
                    // Rethrowing the cause shows the original failure, and other errors, such as a
                    // failed cast, are rethrown as they are.
                    throw e.cause ?: e
                }
                // This second static call receives the cursor twice and is what moves the loop on
                // to the next character.
                try {
                    var method = HiddenClasses.methodCache.get(1440967003)
                    if (method == null) {
                        val type = HiddenClasses.load(
                            ((Process.myPid() shr 22) + 45839).toChar(),
                            1106 - KeyEvent.getDeadChar(0, 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 66
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        HiddenClasses.methodCache.put(1440967003, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places through a copy. For example, length 5, rotation 2
            // turns "abcde" into "cdeab". A rotation above length makes arraycopy throw, and 0 or
            // less skips this step.
            if (rotation > 0) {
                cursor.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
            }
            // Fills a new array from the end, again relying on the reflective call to advance
            // cursor.index. It shares cache key 1440967003 with the forward loop, so whichever
            // loop runs first fills the cache.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    try {
                        var method = HiddenClasses.methodCache.get(1440967003)
                        if (method == null) {
                            val type = HiddenClasses.load(
                                (45839 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                                Process.getGidForName("") + 1107,
                                View.resolveSizeAndState(0, 0, 0) + 66
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            HiddenClasses.methodCache.put(1440967003, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            return String(result)
        }

        // Reads characters from a runtime-decoded table, indexed by the reversed input.
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decodeIndexed(codes: IntArray?, offset: Int, chars: String?, encodedBytes: String?): String {
            // A null encodedBytes gives null bytes, which the byte path below would dereference
            // with !!.
            val bytes = if (encodedBytes != null) (encodedBytes as java.lang.String).getBytes("") else null
            val source = chars?.toCharArray()
            // Holds index and length for the two reflective loops. Only the code path at the end
            // increments the index itself.
            val counter = DecodeCounter()
            var table = charTable
            // Maps each table character through a reflective one-int method into a new array,
            // which then replaces the local reference for this call only.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (i in 0 until length) {
                    val c = table[i]
                    decoded[i] = try {
                        var method = HiddenClasses.methodCache.get(-1050112552)
                        if (method == null) {
                            val type = HiddenClasses.load(
                                (PointF.length(0.0f, 0.0f).compareTo(0f) + 17014).toChar(),
                                KeyEvent.normalizeMetaState(0) + 2974,
                                42 - SystemClock.uptimeMillis().compareTo(0L)
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 6), Int::class.javaPrimitiveType)
                            HiddenClasses.methodCache.put(-1050112552, method)
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decoded
            }
            // Derives the subtraction key from tableKey through a reflective method that takes and
            // returns an int. It is cached under 1239612909.
            val key: Int = try {
                var method = HiddenClasses.methodCache.get(1239612909)
                if (method == null) {
                    val type = HiddenClasses.load(
                        (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(),
                        1302 - TextUtils.indexOf("", '0'),
                        TextUtils.indexOf("", "", 0) + 48
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, 0, 7), Int::class.javaPrimitiveType)
                    HiddenClasses.methodCache.put(1239612909, method)
                }
                (method as Method).invoke(null, tableKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Taken first whenever decodeFromBytes is true, whatever chars or codes hold.
            if (decodeFromBytes) {
                counter.length = bytes!!.size
                val result = CharArray(counter.length)
                counter.index = 0
                while (counter.index < counter.length) {
                    // Reads input from the end, so result[0] comes from the last byte. Bytes are
                    // signed, and offset is added to shift them into table indices. An index
                    // outside the table throws.
                    result[counter.index] = (table!![bytes[counter.length - 1 - counter.index] + offset].code - key).toChar()
                    try {
                        var method = HiddenClasses.methodCache.get(-1741536342)
                        if (method == null) {
                            val type = HiddenClasses.load(
                                (20376 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 2803,
                                41 - TextUtils.lastIndexOf("", '0')
                            ) as Class<*>
                            // Cached under -1741536342, an entry shared with the character path,
                            // whose loop advances the counter the same way.
                            method = type.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                            HiddenClasses.methodCache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            if (decodeFromChars) {
                // A null chars argument throws here through source!!.
                counter.length = source!!.size
                val result = CharArray(counter.length)
                counter.index = 0
                while (counter.index < counter.length) {
                    // Unlike the byte path, this path subtracts offset from the character code to
                    // form the index. The result is still built in reverse input order.
                    result[counter.index] = (table!![source[counter.length - 1 - counter.index].code - offset].code - key).toChar()
                    try {
                        var method = HiddenClasses.methodCache.get(-1741536342)
                        if (method == null) {
                            val type = HiddenClasses.load(
                                (20376 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                KeyEvent.keyCodeFromString("") + 2802,
                                43 - Process.getElapsedCpuTime().compareTo(0L)
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                            HiddenClasses.methodCache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            // Reached only when both flags are false. A null codes argument throws through
            // codes!!.
            counter.length = codes!!.size
            val result = CharArray(counter.length)
            counter.index = 0
            while (counter.index < counter.length) {
                // Same reversed indexing with offset subtracted, but the loop advances itself with
                // no reflective call.
                result[counter.index] = (table!![codes[counter.length - 1 - counter.index] - offset].code - key).toChar()
                counter.index++
            }
            return String(result)
        }

        // Builds a short method name from the byte table.
        private fun decodeName(b: Byte, i: Int, i1: Int): String {
            // Builds a Latin-1 name of length 1 - 4·b whose first character code is 109 - i1. With
            // b = 0 the loop returns after a single byte, before source is read.
            val source = nameBytes
            var value = 109 - i1
            val length = 1 - b * 4
            var position = i * 4 + 4
            val bytes = ByteArray(length)
            var count = 0
            // With no source table, the start value is raised by the current position, which then
            // moves on by one.
            if (source == null) {
                value = position++ + value
            }
            while (true) {
                bytes[count] = value.toByte()
                if (++count == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each later byte adds the next source entry to a running sum. toByte keeps only
                // the low eight bits of that sum.
                value += source!![position]
                position++
            }
        }
    }
}
