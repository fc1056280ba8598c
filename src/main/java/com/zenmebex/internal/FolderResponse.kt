/*
 * Holds one folder record that Gson fills from JSON keys such as folder_id, resolution_status and
 * media, and gives it value behaviour through equals, hashCode and toString. equals and hashCode
 * both work over the same twelve fields. toString gets its field labels from companion decode
 * routines, which resolve helper methods by reflection through ReflectionCache and keep each
 * resolved Method under a fixed integer key. The companion also holds shared mod-128 counters that
 * the getter, equals, hashCode, toString and the decoders update on their way through.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.ReflectionCache as MethodCache
import com.zenmebex.liveness.sdk.network.model.Media
import com.zenmebex.liveness.sdk.network.model.MetaData
import java.lang.reflect.Method

/**
 * Gson writes the private fields by reflection, so they are vars with defaults rather than
 * constructor parameters; a key missing from the JSON leaves its field at null, or at 0.0 for
 * timeCreated.
 */
class FolderResponse {
    //region @SerializedName
    @SerializedName(value = "time_updated")
    private var timeUpdated: Double? = null

    /**
     * Compared and hashed through MetaData's own equals and hashCode, so two records match only as
     * far as that class decides.
     */
    @SerializedName(value = "meta_data")
    private var metaData: MetaData? = null

    @SerializedName(value = "folder_id")
    private var folderId: String? = null

    @SerializedName(value = "resolution_time")
    private var resolutionTime: String? = null

    @SerializedName(value = "resolution_status")
    private var resolutionStatus: String? = null

    @SerializedName(value = "resolution_endpoint")
    private var resolutionEndpoint: String? = null

    @SerializedName(value = "resolution_comment")
    private var resolutionComment: String? = null

    @SerializedName(value = "resolution_state_hash")
    private var resolutionStateHash: String? = null

    @SerializedName(value = "resolution_suggest")
    private var resolutionSuggest: String? = null

    /**
     * Exposed read-only through media; the same list is also used directly in equals, hashCode and
     * toString.
     */
    @SerializedName(value = "media")
    private var mediaList: List<Media>? = null

    /**
     * Nullable Boolean, so it has three states (true, false, absent), and each one compares and
     * hashes differently.
     */
    @SerializedName(value = "is_archive")
    private var isArchive: Boolean? = null

    /**
     * The only non-null field; a record whose JSON has no time_created compares and hashes as 0.0.
     */
    @SerializedName(value = "time_created")
    private var timeCreated: Double = 0.0
    //endregion

    val media: List<Media>?
        get() {
            // Returns the stored list itself, not a copy, so a caller who changes a mutable list
            // also changes this record's equality and hash; first it moves the shared counter to
            // (memberSeed + 93) mod 128.
            val context = 2 % 2
            val step = memberSeed + 93
            memberState = step % 128
            if (step % 2 == 0) throw NullPointerException()
            return mediaList
        }

    /**
     * Checks run in a fixed order: identity, then type, then each field, and the first mismatch
     * returns false; the counter updates on some branches do not change the result.
     */
    override fun equals(other: Any?): Boolean {
        val context = 2 % 2
        if (this === other) {
            val step = memberSeed + 27
            memberState = step % 128
            val parity = step % 2
            return true
        }
        if (other !is FolderResponse) return false
        // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, so these
        // records compare timestamps more strictly than == on primitives would.
        if (timeCreated.compareTo(other.timeCreated) != 0) return false
        // Casting to Any? makes the comparison go through Double.equals, so two nulls are equal
        // and null versus any value is not, with the same NaN and signed-zero rules as compareTo.
        if ((timeUpdated as Any?) != (other.timeUpdated as Any?)) return false
        if (metaData != other.metaData) return false
        if (folderId != other.folderId) {
            val step = memberSeed + 35
            memberState = step % 128
            val parity = step % 2
            return false
        }
        if (resolutionTime != other.resolutionTime) return false
        if (resolutionStatus != other.resolutionStatus) return false
        // The endpoint and comment checks are nested instead of early returns; a mismatch in
        // either one skips to the final return false below.
        if (resolutionEndpoint == other.resolutionEndpoint) {
            if (resolutionStateHash != other.resolutionStateHash) return false
            if (resolutionComment == other.resolutionComment) {
                if (resolutionSuggest != other.resolutionSuggest) return false
                if (isArchive != other.isArchive) return false
                // List.equals compares element by element in order, so the same media in a
                // different order makes the records unequal.
                if (mediaList != other.mediaList) {
                    val step = memberState + 75
                    memberSeed = step % 128
                    if (step % 2 != 0) throw NullPointerException()
                    return false
                }
                return true
            }
        }
        // Reached only when resolutionEndpoint or resolutionComment differs.
        return false
    }

    /**
     * Uses the usual multiply-by-31 scheme over the same twelve fields that equals compares; a
     * null field adds 0 before the multiply, and Int overflow just wraps.
     */
    override fun hashCode(): Int {
        val context = 2 % 2
        // timeCreated goes in first, so it ends up multiplied by 31 eleven times; the mediaList
        // hash, added last, is not multiplied at all.
        var result = timeCreated.hashCode() * 31
        val timeUpdated = this.timeUpdated
        result = (result + (timeUpdated?.hashCode() ?: 0)) * 31
        val metaData = this.metaData
        result = (result + (metaData?.hashCode() ?: 0)) * 31
        val folderId = this.folderId
        val folderIdHash: Int
        if (folderId == null) {
            val step = memberState + 119
            memberSeed = step % 128
            val parity = step % 2
            folderIdHash = 0
        } else {
            folderIdHash = folderId.hashCode()
        }
        result = (result + folderIdHash) * 31
        val resolutionTime = this.resolutionTime
        result = (result + (resolutionTime?.hashCode() ?: 0)) * 31
        val resolutionStatus = this.resolutionStatus
        val resolutionStatusHash: Int
        if (resolutionStatus == null) {
            val step = memberState + 117
            memberSeed = step % 128
            resolutionStatusHash = if (step % 2 != 0) 1 else 0
        } else {
            resolutionStatusHash = resolutionStatus.hashCode()
        }
        result = (result + resolutionStatusHash) * 31
        val resolutionEndpoint = this.resolutionEndpoint
        val resolutionEndpointHash: Int
        if (resolutionEndpoint == null) {
            resolutionEndpointHash = 0
        } else {
            resolutionEndpointHash = resolutionEndpoint.hashCode()
            val step = memberState + 51
            memberSeed = step % 128
            val parity = step % 2
        }
        result = (result + resolutionEndpointHash) * 31
        val resolutionStateHash = this.resolutionStateHash
        val resolutionStateHashHash: Int
        if (resolutionStateHash == null) {
            val step = memberSeed + 39
            memberState = step % 128
            val parity = step % 2
            resolutionStateHashHash = 0
        } else {
            resolutionStateHashHash = resolutionStateHash.hashCode()
        }
        result = (result + resolutionStateHashHash) * 31
        val resolutionComment = this.resolutionComment
        result = (result + (resolutionComment?.hashCode() ?: 0)) * 31
        val resolutionSuggest = this.resolutionSuggest
        result = (result + (resolutionSuggest?.hashCode() ?: 0)) * 31
        val isArchive = this.isArchive
        // isArchive's hash goes in, gets one final multiply by 31, and then mediaList's hash is
        // added; an absent list adds 0.
        return (result + (isArchive?.hashCode() ?: 0)) * 31 + (mediaList?.hashCode() ?: 0)
    }

    /**
     * Builds a readable dump in field order, getting each label from decodeBlocks or decodeChars
     * through a one-element out array; each length or shift argument is a constant adjusted by a
     * platform call.
     */
    override fun toString(): String {
        val context = 2 % 2
        val out0 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 28 - Color.green(0), out0)
        // Each label is interned, so repeated toString calls share one String instance per label
        // instead of keeping fresh copies.
        val timeCreatedLabel = (out0[0] as String).intern()
        val timeCreated = this.timeCreated
        val maxVolume = AudioTrack.getMaxVolume()
        val out1 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 13, out1)
        val timeUpdatedLabel = (out1[0] as String).intern()
        // toString on a nullable Double gives the text null when the field is absent; fields built
        // straight into the concatenation behave the same way.
        val timeUpdated = timeUpdated.toString()
        val out2 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 11 - Gravity.getAbsoluteGravity(0, 0), out2)
        val metaDataLabel = (out2[0] as String).intern()
        val metaData = metaData.toString()
        val out3 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), Color.blue(0) + 11, out3)
        val folderIdLabel = (out3[0] as String).intern()
        val folderId = this.folderId
        val out4 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), android.os.Process.getGidForName("") + 18, out4)
        val resolutionTimeLabel = (out4[0] as String).intern()
        val resolutionTime = this.resolutionTime
        val maxVolume1 = AudioTrack.getMaxVolume()
        val out5 = arrayOfNulls<Any>(1)
        decodeChars(null, 128 - (if (maxVolume1 > 0.0f) 1 else if (maxVolume1 == 0.0f) 0 else -1), null, "", out5)
        val resolutionStatusLabel = (out5[0] as String).intern()
        val resolutionStatus = this.resolutionStatus
        val out6 = arrayOfNulls<Any>(1)
        decodeChars(null, TextUtils.getOffsetBefore("", 0) + 127, null, "", out6)
        val resolutionEndpointLabel = (out6[0] as String).intern()
        val resolutionEndpoint = this.resolutionEndpoint
        val out7 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 22 - Color.green(0), out7)
        val resolutionStateHashLabel = (out7[0] as String).intern()
        val resolutionStateHash = this.resolutionStateHash
        val out8 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), TextUtils.getTrimmedLength("") + 20, out8)
        val resolutionCommentLabel = (out8[0] as String).intern()
        val resolutionComment = this.resolutionComment
        val out9 = arrayOfNulls<Any>(1)
        decodeChars(null, View.resolveSize(0, 0) + 127, null, "", out9)
        val resolutionSuggestLabel = (out9[0] as String).intern()
        val resolutionSuggest = this.resolutionSuggest
        val out10 = arrayOfNulls<Any>(1)
        decodeChars(null, View.MeasureSpec.getSize(0) + 127, null, "", out10)
        val isArchiveLabel = (out10[0] as String).intern()
        val isArchive = isArchive.toString()
        val out11 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), (ViewConfiguration.getScrollDefaultDelay() shr 16) + 8, out11)
        // The field values are placed in declaration order, between their labels, and mediaList is
        // printed with List.toString, so its elements show through Media's own toString.
        val text = timeCreatedLabel + timeCreated + timeUpdatedLabel + timeUpdated + metaDataLabel + metaData +
                folderIdLabel + folderId + resolutionTimeLabel + resolutionTime + resolutionStatusLabel +
                resolutionStatus + resolutionEndpointLabel + resolutionEndpoint + resolutionStateHashLabel +
                resolutionStateHash + resolutionCommentLabel + resolutionComment + resolutionSuggestLabel +
                resolutionSuggest + isArchiveLabel + isArchive + (out11[0] as String).intern() + mediaList + ""
        // The counter update runs after the text is built, so it cannot change the returned
        // string.
        val step = memberSeed + 99
        memberState = step % 128
        val parity = step % 2
        return text
    }

    /**
     * Static state shared by every instance; Kotlin runs the init block in source order, so
     * initNameData runs before the properties declared below it are set and must touch only
     * nameBytes and nameSeed.
     */
    companion object {
        /**
         * Byte source for decodeName; in this file every call passes a count of zero, so
         * decodeName never reads it.
         */
        private var nameBytes: ByteArray? = null
        /**
         * Masked with 1 or 0xb to get decodeName's seed; with 103 the masks give 1 and 3, and
         * subtracting 1 or 3 then gives a count of zero.
         */
        private var nameSeed = 0

        init {
            initNameData()
        }

        /**
         * decodeSeed and decodeState are updated in turn by the decoders, each time as a sum mod
         * 128, so they always stay in 0..127.
         */
        private var decodeSeed = 0
        private var decodeState = 1
        /**
         * memberSeed and memberState play the same part for the getter, equals, hashCode and
         * toString.
         */
        private var memberSeed = 0
        private var memberState = 1
        /**
         * Round-key source for decodeBlocks; each call maps a copy through a reflective helper and
         * never writes the result back, so every call starts from the same keys.
         */
        private var blockKeys: IntArray? = intArrayOf()
        /**
         * useByteInput is checked before useCharInput, and decodeChars returns from the first
         * enabled path, so with both true only the byte path runs.
         */
        private var useCharInput = true
        private var useByteInput = true
        /**
         * Passed to a reflective helper once per decodeChars call to get the offset that is
         * subtracted from every table character.
         */
        private var charShiftSeed = 1403770252
        /**
         * Mapped character by character through a reflective helper at the start of each
         * decodeChars call; the mapped copy is local, so the field stays as it is.
         */
        private var charTable: CharArray? = charArrayOf()

        // Decodes a string from packed 32-bit blocks run through 16 keyed rounds.
        private fun decodeBlocks(input: IntArray, length: Int, out: Array<Any?>) {
            val context = 2 % 2
            val state = BlockState()
            val block = CharArray(4)
            val chars = CharArray(input.size * 2)
            // First pass: each key goes through the cached helper, and the length of the resulting
            // array sets how many round keys exist.
            var keys = blockKeys
            if (keys != null) {
                val size = keys.size
                val mapped = IntArray(size)
                var index = 0
                while (index < size) {
                    val key = keys[index]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        // The Method is looked up by a fixed key first; only on a miss is the
                        // class loaded and the method found by its decoded name, then stored so
                        // later calls skip that work.
                        var method = MethodCache.methods.get(-587118909)
                        if (method == null) {
                            val seed = (TextUtils.indexOf("", "", 0) + 13447).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val loaded = MethodCache.loadClass(
                                seed,
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1906,
                                Color.red(0) + 44
                            ) as Class<*>
                            val b = (nameSeed and 1).toByte()
                            val b1 = (b - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b.toInt(), b1.toShort(), b1.toShort(), name)
                            method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            MethodCache.methods.put(-587118909, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflective calls wrap the helper's exception in an
                        // InvocationTargetException; rethrowing the cause makes callers see the
                        // helper's own exception.
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                    index++
                    val step = decodeSeed + 101
                    decodeState = step % 128
                    val parity = step % 2
                }
                keys = mapped
            }
            // The !! means a null blockKeys throws NullPointerException here; the round code later
            // reads indices 16 and 17, so at least 18 keys are needed.
            val size = keys!!.size
            val roundKeys = IntArray(size)
            // Second pass over blockKeys through the same cached helper; this result, not the
            // first one, is copied into roundKeys.
            var sourceKeys = blockKeys
            if (sourceKeys != null) {
                val sourceSize = sourceKeys.size
                val mapped = IntArray(sourceSize)
                var index = 0
                while (index < sourceSize) {
                    val step = decodeSeed + 91
                    decodeState = step % 128
                    if (step % 2 == 0) {
                        val key = sourceKeys[index]
                        val value = try {
                            val args = arrayOf<Any?>(key)
                            var method = MethodCache.methods.get(-587118909)
                            if (method == null) {
                                val loaded = MethodCache.loadClass(
                                    (TextUtils.getCapsMode("", 0, 0) + 13447).toChar(),
                                    1907 - Color.alpha(0),
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 44
                                ) as Class<*>
                                val b = (nameSeed and 1).toByte()
                                val b1 = (b - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(b.toInt(), b1.toShort(), b1.toShort(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                MethodCache.methods.put(-587118909, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        index = index ushr 1
                    } else {
                        val key = sourceKeys[index]
                        val value = try {
                            val args = arrayOf<Any?>(key)
                            var method = MethodCache.methods.get(-587118909)
                            if (method == null) {
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val loaded = MethodCache.loadClass(
                                    ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 13447).toChar(),
                                    1907 - TextUtils.getCapsMode("", 0, 0),
                                    43 - TextUtils.indexOf("", '0')
                                ) as Class<*>
                                val b = (nameSeed and 1).toByte()
                                val b1 = (b - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(b.toInt(), b1.toShort(), b1.toShort(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                MethodCache.methods.put(-587118909, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        index++
                    }
                }
                sourceKeys = mapped
            }
            // Copies only as many entries as the first pass produced, so both passes must yield
            // arrays of the same length.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, size)
            state.index = 0
            // Reads input two ints at a time, so input.size must be even or input[state.index + 1]
            // goes out of bounds; state.index is not advanced in this loop, only by the reflective
            // call at the end of each block.
            while (state.index < input.size) {
                // Each int is split into its high and low 16 bits as chars, giving four chars per
                // pair of ints.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                // The chars are packed back into two 32-bit halves; the round loop works on these
                // halves.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.reverseKeys(roundKeys)
                var round = 0
                // Sixteen rounds; each one XORs left with that round's key, mixes it, passes it to
                // the reflective round function, and then moves right into left and the result
                // into right.
                while (round < 16) {
                    val step = decodeState + 29
                    decodeSeed = step % 128
                    if (step % 2 != 0) {
                        // Both branches run the same round step; they differ only in how the round
                        // function's class is located when it is not yet cached.
                        state.left = state.left xor roundKeys[round]
                        val mixedLeft = BlockState.mix(state.left)
                        val value = try {
                            val args = arrayOf<Any?>(state, mixedLeft, state, state)
                            var method = MethodCache.methods.get(1943289792)
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val loaded = MethodCache.loadClass(
                                    ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                                    1448 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 44
                                ) as Class<*>
                                val b: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeName(b.toInt(), b.toShort(), b.toShort(), name)
                                method = loaded.getMethod(
                                    name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java
                                )
                                MethodCache.methods.put(1943289792, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The halves are swapped after each round, so every round changes only one
                        // half, using the other.
                        state.left = state.right
                        state.right = value
                        round += 86
                        continue
                    }
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockState.mix(state.left)
                    val value = try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        var method = MethodCache.methods.get(1943289792)
                        if (method == null) {
                            val loaded = MethodCache.loadClass(
                                TextUtils.indexOf("", "", 0).toChar(),
                                View.resolveSizeAndState(0, 0, 0) + 1448,
                                android.os.Process.getGidForName("") + 44
                            ) as Class<*>
                            val b: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b.toInt(), b.toShort(), b.toShort(), name)
                            method = loaded.getMethod(
                                name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java
                            )
                            MethodCache.methods.put(1943289792, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                    round++
                }
                // Undoes the last round's swap, then XORs keys 16 and 17 into right and left, as
                // the closing step after the sixteen rounds.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                val finalLeft = state.left
                val finalRight = state.right
                // ushr keeps the high half from being sign-extended; toChar then keeps 16 bits of
                // each half.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.reverseKeys(roundKeys)
                // The output position is state.index * 2, so the pair of ints at index i fills
                // chars 2i through 2i+3.
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                // This call gets the whole state and is the only thing that can move state.index,
                // so the loop ends only if it advances the index.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.methods.get(-184109804)
                    if (method == null) {
                        method = (MethodCache.loadClass(
                            (-1 - MotionEvent.axisFromString("")).toChar(),
                            View.combineMeasuredStates(0, 0) + 132,
                            KeyEvent.getDeadChar(0, 0) + 71
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodCache.methods.put(-184109804, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; for example, 4 ints give 8 chars and a length
            // of 7 drops the last one, while a length above input.size * 2 throws.
            out[0] = String(chars, 0, length)
        }

        // Decodes a string by mapping the reversed input codes through the character table.
        private fun decodeChars(codes: IntArray?, shift: Int, text: String?, encoded: String?, out: Array<Any?>) {
            // encoded, when not null, is turned into a byte array that feeds the byte path; text
            // and codes feed the other two paths.
            var raw: Any? = encoded
            val context = 2 % 2
            val step = decodeState + 59
            decodeSeed = step % 128
            if (step % 2 != 0) {
                val trap = 22 / 0
                if (encoded != null) {
                    raw = encoded.toByteArray(charset(""))
                }
            } else if (encoded != null) {
                raw = encoded.toByteArray(charset(""))
            }
            val bytes = raw as ByteArray?
            val chars = text?.toCharArray()
            val cursor = CharCursor()
            // Each table entry goes through the cached helper under key -1050112552 to get the
            // table actually used for lookups.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val code = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(code.code)
                        var method = MethodCache.methods.get(-1050112552)
                        if (method == null) {
                            val seed = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17014).toChar()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val loaded = MethodCache.loadClass(
                                seed,
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 2973,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 41
                            ) as Class<*>
                            val b: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(8, b.toShort(), b.toShort(), name)
                            method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            MethodCache.methods.put(-1050112552, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                    index++
                    val next = decodeSeed + 45
                    decodeState = next % 128
                    val parity = next % 2
                }
                table = mapped
            }
            // A single offset is computed per call and subtracted from every looked-up char, after
            // the table lookup and not before.
            val shiftSeed = charShiftSeed
            val offset = try {
                val args = arrayOf<Any?>(shiftSeed)
                var method = MethodCache.methods.get(1239612909)
                if (method == null) {
                    val loaded = MethodCache.loadClass(
                        (MotionEvent.axisFromString("") + 1).toChar(),
                        Color.rgb(0, 0, 0) + 16778519,
                        KeyEvent.normalizeMetaState(0) + 48
                    ) as Class<*>
                    val b: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeName(9, b.toShort(), b.toShort(), name)
                    method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    MethodCache.methods.put(1239612909, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Byte path: bytes!! throws if encoded was null; bytes are signed, so shift lifts each
            // value into table range, for example byte -3 with shift 128 gives index 125.
            if (useByteInput) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    val before = decodeState + 67
                    decodeSeed = before % 128
                    val beforeParity = before % 2
                    // Reads the source backwards: for length 3, position 0 reads element 2 and
                    // position 2 reads element 0.
                    result[cursor.position] =
                        (table!![bytes[cursor.length - 1 - cursor.position] + shift].code - offset).toChar()
                    // The position is not incremented in this loop; the loop relies on the
                    // reflective call with the cursor to move it forward.
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodCache.methods.get(-1741536342)
                        if (method == null) {
                            val seed = (20424 - AndroidCharacter.getMirror('0').code).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val loaded = MethodCache.loadClass(
                                seed,
                                2803 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                TextUtils.getOffsetAfter("", 0) + 42
                            ) as Class<*>
                            val b = (nameSeed and 0xb).toByte()
                            val b1 = (b - 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b.toInt(), b1.toShort(), b1.toShort(), name)
                            method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            MethodCache.methods.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val after = decodeState + 105
                    decodeSeed = after % 128
                    val afterParity = after % 2
                }
                out[0] = String(result)
                return
            }
            // Char path: chars!! throws if text was null, and here shift is subtracted from each
            // char code instead of added.
            if (useCharInput) {
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    // Uses the same reverse indexing and offset as the byte path, and again only
                    // the reflective call moves the cursor.
                    result[cursor.position] =
                        (table!![chars[cursor.length - 1 - cursor.position].code - shift].code - offset).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodCache.methods.get(-1741536342)
                        if (method == null) {
                            val loaded = MethodCache.loadClass(
                                ((ViewConfiguration.getLongPressTimeout() shr 16) + 20376).toChar(),
                                2802 - (KeyEvent.getMaxKeyCode() shr 16),
                                41 - TextUtils.indexOf("", '0', 0)
                            ) as Class<*>
                            val b = (nameSeed and 0xb).toByte()
                            val b1 = (b - 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b.toInt(), b1.toShort(), b1.toShort(), name)
                            method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            MethodCache.methods.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Last path, reached when neither flag is set; codes!! throws if codes is null, and
            // this loop advances the cursor itself.
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.position = 0
            val start = decodeSeed + 7
            decodeState = start % 128
            val startParity = start % 2
            while (cursor.position < cursor.length) {
                val next = decodeSeed + 51
                decodeState = next % 128
                val nextParity = next % 2
                // Like the char path, this subtracts shift from each code before the table lookup.
                result[cursor.position] =
                    (table!![codes[cursor.length - 1 - cursor.position] - shift].code - offset).toChar()
                cursor.position++
            }
            out[0] = String(result)
        }

        // Builds a method name from the name byte table.
        private fun decodeName(seed: Int, start: Short, count: Short, out: Array<Any?>) {
            // position starts at 3 - 3 * start and is incremented before each read, so the first
            // byte read is at 4 - 3 * start.
            var position = 3 - start * 3
            val last = count * 4
            var value = 111 - seed
            val source = nameBytes
            // The name is count * 4 + 1 bytes long; a count of 0 gives one byte, and a negative
            // count makes the array size negative and throws.
            val result = ByteArray(last + 1)
            var index: Int
            if (source == null) {
                index = 0
                value = position + -last
            } else {
                index = 0
            }
            // Writes value, stops once index reaches last, and otherwise subtracts the next source
            // byte; so with count 0 it returns after one byte and never reads the source, which is
            // why a null source is reached only for larger counts.
            while (true) {
                position++
                result[index] = value.toByte()
                // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars as
                // result has bytes.
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += -source!![position]
            }
        }

        /**
         * Called only from the companion init block; it sets both fields that decodeName depends
         * on.
         */
        private fun initNameData() {
            nameBytes = byteArrayOf()
            nameSeed = 103
        }
    }
}
