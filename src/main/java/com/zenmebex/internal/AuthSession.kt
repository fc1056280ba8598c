/*
 * Holds an authentication session that Gson reads from JSON through the @SerializedName keys, with
 * a nested User record for the account. Three public getters expose the token and expiry fields,
 * and equals, hashCode and toString on both classes compare, hash and print every field. Several
 * of these methods also read and rewrite a pair of companion counters and throw when a computed
 * sum has the wrong parity, so those counters are state shared across every instance and call.
 * Both toString methods build their text from labels recovered at run time by decodeText or
 * decodeLabel. Those decoders read key material set in the companion init blocks and call static
 * helpers that are loaded by reflection and kept in ReflectionCache.methods.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.ReflectionCache as ClassCache
import java.lang.reflect.Method

/**
 * Gson builds this class through its no-argument constructor, so a key missing from the JSON
 * leaves its field at 0 or null. No code here writes the fields after construction; their values
 * come from deserialization.
 */
class AuthSession {

    /**
     * Maps the JSON key session_id. Gson fills it reflectively even though it is private and has
     * no setter; an absent key leaves 0.
     */
    @SerializedName("session_id")
    private var sessionId: Int = 0

    @SerializedName("user_id")
    private var userId: String? = null

    @SerializedName("access_token")
    private var accessTokenField: String? = null

    @SerializedName("expire_token")
    private var expireTokenField: String? = null

    /**
     * Double? rather than Double, so a missing expire_date stays null instead of becoming 0.0.
     * equals compares it boxed and hashCode adds 0 for null.
     */
    @SerializedName("expire_date")
    private var expireDateField: Double? = null

    /**
     * The nested JSON object is parsed into User in the same Gson pass. equals, hashCode and
     * toString here delegate to User's own methods, so they also move User's counters.
     */
    @SerializedName("user")
    private var userField: User? = null

    /**
     * Stores (opaqueCounter + 11) % 128 in opaqueState and throws NullPointerException when that
     * sum is even. From the initial opaqueCounter of 0 the sum is 11, which is odd, so the field
     * is returned. Before returning, opaqueState is overwritten with (counter + 23) % 128, which
     * is 23 from that start; opaqueCounter itself is never written here.
     */
    val accessToken: String?
        get() {
            var counter = opaqueCounter
            val step = counter + 11
            opaqueState = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val token = this.accessTokenField
            counter += 23
            opaqueState = counter % 128
            return token
        }

    /**
     * The only getter that writes opaqueCounter. From opaqueCounter 0, step is 59, which is odd,
     * so opaqueState becomes 59 and opaqueCounter becomes (59 + 61) % 128 = 120. Because 59 + 61 =
     * 120 is even, calls to this getter alone keep opaqueCounter even and step odd. On an even
     * step the field is read and then ArithmeticException is thrown, so it is not returned.
     */
    val expireToken: String?
        get() {
            val step = opaqueCounter + 59
            var state = step % 128
            opaqueState = state
            val token: String?
            if (step % 2 == 0) {
                token = this.expireTokenField
                throw ArithmeticException("/ by zero")
            } else {
                token = this.expireTokenField
            }
            state += 61
            opaqueCounter = state % 128
            return token
        }

    /**
     * Follows the accessToken pattern with 43 and 27. From opaqueCounter 0, step 43 is odd, so the
     * field is returned and opaqueState ends at 27. An even step throws NullPointerException
     * before the field is read.
     */
    val expireDate: Double?
        get() {
            var counter = opaqueCounter
            val step = counter + 43
            opaqueState = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val date = this.expireDateField
            counter += 27
            opaqueState = counter % 128
            return date
        }

    /**
     * Record for the account that owns the session, filled by Gson from the user object. It has no
     * accessors, so its private fields are read only by its own equals, hashCode and toString.
     */
    class User {

        @SerializedName("email")
        private var email: String? = null

        @SerializedName("is_admin")
        private var isAdmin: Boolean? = null

        @SerializedName("is_service")
        private var isService: Boolean? = null

        @SerializedName("company_id")
        private var companyId: String? = null

        @SerializedName("first_name")
        private var firstName: String? = null

        @SerializedName("middle_name")
        private var middleName: String? = null

        @SerializedName("last_name")
        private var lastName: String? = null

        @SerializedName("user_id")
        private var userId: String? = null

        @SerializedName("user_type")
        private var userType: String? = null

        /**
         * Compares the nine fields in a fixed order with Kotlin's null-aware ==, so two nulls
         * match and a null never matches a value. The first mismatch returns false. Some branches
         * also advance userCounter or userState, which hashCode and toString read too.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                val step = userState + 59
                userCounter = step % 128
                return step % 2 == 0
            }
            // Anything that is not a User, null included, is unequal.
            if (other !is User) {
                val step = userState + 91
                userCounter = step % 128
                return false
            }
            if (this.userId != other.userId) {
                return false
            }
            if (this.userType != other.userType) {
                val step = userCounter + 65
                userState = step % 128
                return false
            }
            if (this.firstName != other.firstName) {
                val step = userState + 71
                userCounter = step % 128
                return false
            }
            if (this.lastName != other.lastName) {
                return false
            }
            if (this.middleName != other.middleName) {
                return false
            }
            if (this.email != other.email) {
                return false
            }
            if (this.companyId != other.companyId) {
                return false
            }
            // isAdmin and isService are Boolean?, so null and false count as different values here
            // and in hashCode.
            if (this.isAdmin != other.isAdmin) {
                return false
            }
            if (this.isService != other.isService) {
                return false
            }
            return true
        }

        /**
         * Folds the fields in the same order equals compares them, multiplying the running value
         * by 31 between terms. A null field adds 0 in the plain ?: branches. The arithmetic is Int
         * and wraps silently on overflow.
         */
        override fun hashCode(): Int {
            val idHash = (this.userId?.hashCode() ?: 0) * 31
            val type = this.userType
            var serviceHash = 0
            val typeHash: Int
            if (type == null) {
                val step = userCounter + 13
                userState = step % 128
                typeHash = 0
            } else {
                typeHash = type.hashCode()
            }
            // Example: userId null and userType "a" (hash 97) give idHash 0, typeHash 97, and
            // afterType = (0 + 97) * 31 = 3007.
            val afterType = (idHash + typeHash) * 31
            val first = this.firstName
            val afterFirst = (afterType + (first?.hashCode() ?: 0)) * 31
            val last = this.lastName
            val afterLast = (afterFirst + (last?.hashCode() ?: 0)) * 31
            val middle = this.middleName
            val afterMiddle = (afterLast + (middle?.hashCode() ?: 0)) * 31
            val mail = this.email
            val emailHash: Int
            if (mail == null) {
                val step = userState + 57
                userCounter = step % 128
                emailHash = if (step % 2 != 0) 1 else 0
            } else {
                emailHash = mail.hashCode()
            }
            val afterEmail = (afterMiddle + emailHash) * 31
            val company = this.companyId
            val afterCompany = (afterEmail + (company?.hashCode() ?: 0)) * 31
            val admin = this.isAdmin
            val afterAdmin = (afterCompany + (admin?.hashCode() ?: 0)) * 31
            val service = this.isService
            if (service == null) {
                val step = userCounter + 35
                userState = step % 128
                if (step % 2 == 0) {
                    serviceHash = 1
                }
            } else {
                serviceHash = service.hashCode()
            }
            return afterAdmin + serviceHash
        }

        /**
         * Interleaves nine decoded labels with the field values in declaration order. Each label's
         * key, offset and length come from a constant combined with a platform call. decodeLabel
         * hands back its String through a one-element array, which is cast and interned. Null
         * fields print as "null", because string concatenation prints null that way.
         */
        override fun toString(): String {
            val prefixKey = (TextUtils.indexOf("", '0') + 1).toChar()
            val prefixOffset = ViewConfiguration.getEdgeSlop() shr 16
            val prefixLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 12
            val prefixOut = arrayOfNulls<Any>(1)
            decodeLabel(prefixKey, prefixOffset, prefixLength, prefixOut)
            // decodeLabel must have put a String in slot 0, or this cast fails. intern() returns
            // the pooled copy of the label.
            val prefix = (prefixOut[0] as String).intern()
            val id = this.userId
            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
            val afterIdKey = ((if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1) + 14872).toChar()
            val elapsed = SystemClock.elapsedRealtime()
            val afterIdOffset = 13 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
            val afterIdLength = 11 - KeyEvent.getDeadChar(0, 0)
            val afterIdOut = arrayOfNulls<Any>(1)
            decodeLabel(afterIdKey, afterIdOffset, afterIdLength, afterIdOut)
            val afterId = (afterIdOut[0] as String).intern()
            val type = this.userType
            val afterTypeKey = (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
            val afterTypeOffset = 23 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val afterTypeLength = 11 - TextUtils.indexOf("", '0', 0)
            val afterTypeOut = arrayOfNulls<Any>(1)
            decodeLabel(afterTypeKey, afterTypeOffset, afterTypeLength, afterTypeOut)
            val afterType = (afterTypeOut[0] as String).intern()
            val first = this.firstName
            val afterFirstKey = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
            val elapsedAgain = SystemClock.elapsedRealtime()
            val afterFirstOffset = 36 - (if (elapsedAgain < 0L) -1 else if (elapsedAgain == 0L) 0 else 1)
            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
            val afterFirstLength = 11 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1)
            val afterFirstOut = arrayOfNulls<Any>(1)
            decodeLabel(afterFirstKey, afterFirstOffset, afterFirstLength, afterFirstOut)
            val afterFirst = (afterFirstOut[0] as String).intern()
            val last = this.lastName
            val afterLastKey = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
            val afterLastOffset = TextUtils.indexOf("", "") + 46
            val afterLastLength = (ViewConfiguration.getTapTimeout() shr 16) + 13
            val afterLastOut = arrayOfNulls<Any>(1)
            decodeLabel(afterLastKey, afterLastOffset, afterLastLength, afterLastOut)
            val afterLast = (afterLastOut[0] as String).intern()
            val middle = this.middleName
            val afterMiddleKey = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
            val afterMiddleOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 60
            val afterMiddleLength = 7 - android.os.Process.getGidForName("")
            val afterMiddleOut = arrayOfNulls<Any>(1)
            decodeLabel(afterMiddleKey, afterMiddleOffset, afterMiddleLength, afterMiddleOut)
            val afterMiddle = (afterMiddleOut[0] as String).intern()
            val mail = this.email
            val maxVolume = AudioTrack.getMaxVolume()
            val afterEmailKey = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 18195).toChar()
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val afterEmailOffset = 67 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val afterEmailLength = (android.os.Process.myTid() shr 22) + 12
            val afterEmailOut = arrayOfNulls<Any>(1)
            decodeLabel(afterEmailKey, afterEmailOffset, afterEmailLength, afterEmailOut)
            val afterEmail = (afterEmailOut[0] as String).intern()
            val company = this.companyId
            val afterCompanyKey = (37606 - Color.green(0)).toChar()
            val afterCompanyOffset = View.MeasureSpec.getMode(0) + 79
            val afterCompanyLength = (ViewConfiguration.getWindowTouchSlop() shr 8) + 10
            val afterCompanyOut = arrayOfNulls<Any>(1)
            decodeLabel(afterCompanyKey, afterCompanyOffset, afterCompanyLength, afterCompanyOut)
            val afterCompany = (afterCompanyOut[0] as String).intern()
            // isAdmin is a Boolean?, so Kotlin's Any?.toString() yields "null", "true" or "false"
            // without throwing.
            val admin = this.isAdmin.toString()
            val afterAdminKey = (39364 - TextUtils.getOffsetBefore("", 0)).toChar()
            val afterAdminOffset = 137 - AndroidCharacter.getMirror('0').code
            val afterAdminLength = TextUtils.indexOf("", "", 0) + 12
            val afterAdminOut = arrayOfNulls<Any>(1)
            decodeLabel(afterAdminKey, afterAdminOffset, afterAdminLength, afterAdminOut)
            val text = prefix + id + afterId + type + afterType + first + afterFirst + last + afterLast + middle +
                    afterMiddle + mail + afterEmail + company + afterCompany + admin +
                    (afterAdminOut[0] as String).intern() + this.isService + ""
            // After the text is built, this throws NullPointerException when userState + 111 is
            // odd. From the initial userState of 1 the sum is 112, which is even, so the text is
            // returned.
            val step = userState + 111
            userCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return text
        }

        /**
         * Static state shared by all User instances: the table and seed read by the label
         * decoders, and the counter pair that equals, hashCode and toString update. No
         * synchronization guards these vars in this code.
         */
        companion object {
            /**
             * Table read by decodeMethodName, from index start + 5 onward. initLabels assigns it.
             */
            private var labelBytes: ByteArray? = null
            private var labelSeed = 0
            private var labelDecodeCounter = 0
            private var labelDecodeState = 0

            // Opaque counters: they only steer the parity of generated branches
            private var userCounter = 0
            private var userState = 0
            private var cipherSeed = 0L
            private var encodedChars: CharArray = charArrayOf()

            /**
             * initLabels runs first so labelBytes is set before any decoder reads it. The counters
             * then start at 0 and 1, the values the worked examples in this class assume.
             */
            init {
                initLabels()
                labelDecodeCounter = 0
                labelDecodeState = 1
                userCounter = 0
                userState = 1
                // Passed unchanged as the third argument of every mixing call in decodeLabel.
                // Nothing here assigns it after init.
                cipherSeed = 7470443233521913901L
                encodedChars = charArrayOf()
            }

            // Decodes a label from encodedChars; each char is widened and unmixed by runtime-loaded methods
            private fun decodeLabel(key: Char, offset: Int, length: Int, out: Array<Any?>) {
                val cursor = IndexCursor()
                val expanded = LongArray(length)
                cursor.position = 0
                // From the initial labelDecodeCounter of 0, step is 125, which is odd, so the else
                // branch runs. Nothing in this loop assigns labelDecodeCounter, so every position
                // in one call takes the same branch.
                while (cursor.position < length) {
                    val step = labelDecodeCounter + 125
                    labelDecodeState = step % 128
                    if (step % 2 == 0) {
                        val index = cursor.position
                        val encoded = encodedChars[offset / cursor.position]
                        val widened = try {
                            val args = arrayOf<Any?>(encoded.code)
                            // The lookup is keyed by a fixed int in ClassCache.methods. On a miss,
                            // the class comes from ClassCache.load, and the resolved Method is
                            // stored under the same key, so later calls skip both load and
                            // getMethod. Both branches use key 1102883676, so whichever branch
                            // resolves first supplies the Method for the other.
                            var method = ClassCache.methods.get(1102883676)
                            if (method == null) {
                                method = (ClassCache.load(
                                    ExpandableListView.getPackedPositionType(0L).toChar(),
                                    TextUtils.getCapsMode("", 0, 0) + 87,
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 45
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                ClassCache.methods.put(1102883676, method)
                            }
                            (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            // Method.invoke wraps a callee's exception in
                            // InvocationTargetException. Rethrowing its cause lets the callee's
                            // own exception reach the caller, and an exception with a null cause
                            // is rethrown as it is.
                            throw e.cause ?: e
                        }
                        val position = cursor.position.toLong()
                        val seed = cipherSeed
                        val value = try {
                            // The slots are filled from last to first, but the argument order is:
                            // widened char, position, cipherSeed, key code. That matches the long,
                            // long, long, int parameter list built below, and getMethod matches
                            // the primitive types exactly.
                            val args = arrayOfNulls<Any>(4)
                            args[3] = key.code
                            args[2] = seed
                            args[1] = position
                            args[0] = widened
                            var method = ClassCache.methods.get(-1873399760)
                            if (method == null) {
                                val loaded = ClassCache.load(
                                    (View.MeasureSpec.getSize(0) + 57455).toChar(),
                                    416 - ExpandableListView.getPackedPositionGroup(0L),
                                    39 - TextUtils.indexOf("", "", 0)
                                ) as Class<*>
                                val paramTypes = arrayOfNulls<Class<*>>(4)
                                val longType = Long::class.javaPrimitiveType
                                paramTypes[0] = longType
                                paramTypes[1] = longType
                                paramTypes[2] = longType
                                paramTypes[3] = Int::class.javaPrimitiveType
                                method = loaded.getMethod("", *paramTypes)
                                ClassCache.methods.put(-1873399760, method)
                            }
                            (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // expanded keeps the full Long; only the second pass narrows it.
                        expanded[index] = value
                        try {
                            // The same cursor goes in as both arguments. The method cached under
                            // 995882312 is resolved with two Object parameters, and its name comes
                            // from decodeMethodName.
                            val args = arrayOfNulls<Any>(2)
                            args[1] = cursor
                            args[0] = cursor
                            var method = ClassCache.methods.get(995882312)
                            if (method == null) {
                                val loaded = ClassCache.load(
                                    (Color.green(0) + 55637).toChar(),
                                    -16774661 - Color.rgb(0, 0, 0),
                                    47 - Gravity.getAbsoluteGravity(0, 0)
                                ) as Class<*>
                                // baseByte 0 and seedByte -1 give decodeMethodName a base of 0, a
                                // start of -1 and a length of (-1 + 1).toByte() = 0.
                                val baseByte: Byte = 0
                                val seedByte = (baseByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(baseByte, seedByte.toInt(), (seedByte + 1).toByte().toInt(), nameOut)
                                // getMethod finds public methods only, inherited ones included. A
                                // missing name throws NoSuchMethodException, which has no cause
                                // and so is rethrown unchanged below.
                                method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ClassCache.methods.put(995882312, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val index = cursor.position
                        // This branch reads encodedChars at offset + position, so offset 3 with
                        // length 2 reads indices 3 and 4. offset + length must not exceed
                        // encodedChars.size.
                        val encoded = encodedChars[offset + cursor.position]
                        val widened = try {
                            val args = arrayOf<Any?>(encoded.code)
                            var method = ClassCache.methods.get(1102883676)
                            if (method == null) {
                                method = (ClassCache.load(
                                    View.getDefaultSize(0, 0).toChar(),
                                    ExpandableListView.getPackedPositionChild(0L) + 88,
                                    TextUtils.indexOf("", "") + 45
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                ClassCache.methods.put(1102883676, method)
                            }
                            (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val position = cursor.position.toLong()
                        val seed = cipherSeed
                        val value = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = key.code
                            args[2] = seed
                            args[1] = position
                            args[0] = widened
                            var method = ClassCache.methods.get(-1873399760)
                            if (method == null) {
                                val loaded = ClassCache.load(
                                    (57455 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                                    416 - Color.blue(0),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 40
                                ) as Class<*>
                                val paramTypes = arrayOfNulls<Class<*>>(4)
                                val longType = Long::class.javaPrimitiveType
                                paramTypes[0] = longType
                                paramTypes[1] = longType
                                paramTypes[2] = longType
                                paramTypes[3] = Int::class.javaPrimitiveType
                                method = loaded.getMethod("", *paramTypes)
                                ClassCache.methods.put(-1873399760, method)
                            }
                            (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        expanded[index] = value
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = cursor
                            args[0] = cursor
                            var method = ClassCache.methods.get(995882312)
                            if (method == null) {
                                val classKey = (TextUtils.indexOf("", '0') + 55638).toChar()
                                val classIndex = (ViewConfiguration.getFadingEdgeLength() shr 16) + 2555
                                val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val loaded = ClassCache.load(
                                    classKey,
                                    classIndex,
                                    47 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1)
                                ) as Class<*>
                                val baseByte: Byte = 0
                                val seedByte = (baseByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(baseByte, seedByte.toInt(), (seedByte + 1).toByte().toInt(), nameOut)
                                method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ClassCache.methods.put(995882312, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // labelDecodeState ends each iteration at (labelDecodeCounter + 13) % 128,
                    // which is 13 from the initial counter. The check at the end of the call uses
                    // this value.
                    val loopStep = labelDecodeCounter + 13
                    labelDecodeState = loopStep % 128
                }
                // Each Long is narrowed with toInt().toChar(), which keeps only the low 16 bits.
                // For example, 65601 (0x10041) becomes 'A' (0x41).
                val chars = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = expanded[cursor.position].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = ClassCache.methods.get(995882312)
                        if (method == null) {
                            val classKey = (55637 - Color.red(0)).toChar()
                            val classIndex = 2555 - View.MeasureSpec.getMode(0)
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val loaded = ClassCache.load(
                                classKey,
                                classIndex,
                                47 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1)
                            ) as Class<*>
                            val baseByte: Byte = 0
                            val seedByte = (baseByte - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(baseByte, seedByte.toInt(), (seedByte + 1).toByte().toInt(), nameOut)
                            method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ClassCache.methods.put(995882312, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val text = String(chars)
                // From labelDecodeState 13, endStep is 108, which is even, so out[0] receives the
                // text and labelDecodeCounter becomes 108. The next call then starts with step
                // 233, odd again. An odd endStep throws ArithmeticException before out[0] is
                // written.
                val endStep = labelDecodeState + 95
                labelDecodeCounter = endStep % 128
                if (endStep % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                out[0] = text
            }

            /**
             * Builds length bytes one at a time. The first is 67 - base * 2, and each later byte
             * is the running value minus the next labelBytes entry. The loop stops once position
             * equals last. The String(byte[], hibyte) constructor with hibyte 0 turns each byte
             * into a char in 0..255.
             */
            private fun decodeMethodName(base: Byte, start: Int, length: Int, out: Array<Any?>) {
                var index = start + 4
                var value = 67 - base * 2
                val scaled = length * 3
                val bytes = labelBytes
                val buffer = ByteArray(1 - scaled)
                val last = 0 - scaled
                var position: Int
                if (bytes == null) {
                    value = -value + last
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    index++
                    buffer[position] = value.toByte()
                    if (position == last) {
                        out[0] = java.lang.String(buffer, 0).toString()
                        return
                    }
                    position++
                    value = -bytes!![index] + value
                }
            }

            /**
             * Sets the table decodeMethodName reads. The companion init calls it before resetting
             * the counters.
             */
            internal fun initLabels() {
                labelBytes = byteArrayOf()
                labelSeed = 248
            }
        }
    }

    /**
     * Starts from opaqueState. With its initial value of 1, step is 60, which is even, so the
     * comparison goes on and opaqueCounter becomes 60. An odd step throws NullPointerException
     * before even the identity check. The fields are then compared in declaration order, and the
     * first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        var state = opaqueState
        val step = state + 59
        opaqueCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        if (this === other) {
            return true
        }
        if (other !is AuthSession) {
            return false
        }
        if (this.sessionId != other.sessionId) {
            state += 55
            opaqueCounter = state % 128
            return false
        }
        // idStep uses the opaqueCounter set on entry. From the initial state that is 60 + 11 = 71,
        // which is odd, so false is returned without throwing.
        if (this.userId != other.userId) {
            val idStep = opaqueCounter + 11
            opaqueState = idStep % 128
            if (idStep % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }
        if (this.accessTokenField != other.accessTokenField) {
            return false
        }
        if (this.expireTokenField != other.expireTokenField) {
            val tokenStep = opaqueState + 41
            opaqueCounter = tokenStep % 128
            if (tokenStep % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        // boxed comparison, so NaN equals NaN as in Double.equals
        if ((this.expireDateField as Any?) != (other.expireDateField as Any?)) {
            return false
        }
        // This goes through User.equals when userField is non-null. Null on both sides counts as
        // equal, and null on one side only does not.
        if (this.userField == other.userField) {
            return true
        }
        // When the users differ, opaqueCounter ends at (opaqueState + 93) % 128, and an odd sum
        // throws ArithmeticException. From opaqueState 1 the sum is 94, so false is returned.
        val currentState = opaqueState
        val firstStep = currentState + 19
        opaqueCounter = firstStep % 128
        val secondStep = currentState + 93
        opaqueCounter = secondStep % 128
        if (secondStep % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return false
    }

    /**
     * Uses the same 31-multiplier fold over the six fields, in equals' order, with null fields
     * adding 0. sessionId ends up multiplied by 31^5 = 28629151. So sessionId 2 with every other
     * field null hashes to 57258302. The branches touch only the counters and do not change the
     * result.
     */
    override fun hashCode(): Int {
        val sessionHash = this.sessionId * 31
        val id = this.userId
        var userHash = 0
        val idHash: Int
        if (id == null) {
            val step = opaqueCounter + 79
            opaqueState = step % 128
            idHash = 0
        } else {
            idHash = id.hashCode()
        }
        val afterToken = ((sessionHash + idHash) * 31 + (this.accessTokenField?.hashCode() ?: 0)) * 31
        val expireToken = this.expireTokenField
        val expireHash: Int
        if (expireToken == null) {
            expireHash = 0
        } else {
            expireHash = expireToken.hashCode()
            val step = opaqueState + 95
            opaqueCounter = step % 128
        }
        val afterExpireToken = (afterToken + expireHash) * 31
        val expireDate = this.expireDateField
        val afterExpireDate = (afterExpireToken + (expireDate?.hashCode() ?: 0)) * 31
        val user = this.userField
        if (user == null) {
            val step = opaqueCounter + 53
            opaqueState = step % 128
        } else {
            userHash = user.hashCode()
        }
        return afterExpireDate + userHash
    }

    /**
     * Joins six decoded labels with the field values in declaration order. Here decodeText gets a
     * length computed from a small constant plus a platform call. userField is printed through
     * User.toString, so any exception that method throws surfaces here.
     */
    override fun toString(): String {
        val uptime = SystemClock.uptimeMillis()
        val prefixLength = 24 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
        val prefixOut = arrayOfNulls<Any>(1)
        decodeText("", prefixLength, prefixOut)
        val prefix = (prefixOut[0] as String).intern()
        val session = this.sessionId
        val afterSessionLength = 9 - (KeyEvent.getMaxKeyCode() shr 16)
        val afterSessionOut = arrayOfNulls<Any>(1)
        decodeText("", afterSessionLength, afterSessionOut)
        val afterSession = (afterSessionOut[0] as String).intern()
        val id = this.userId
        val afterIdLength = View.combineMeasuredStates(0, 0) + 14
        val afterIdOut = arrayOfNulls<Any>(1)
        decodeText("", afterIdLength, afterIdOut)
        val afterId = (afterIdOut[0] as String).intern()
        val token = this.accessTokenField
        val threadTime = SystemClock.currentThreadTimeMillis()
        val afterTokenLength = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 13
        val afterTokenOut = arrayOfNulls<Any>(1)
        decodeText("", afterTokenLength, afterTokenOut)
        val afterToken = (afterTokenOut[0] as String).intern()
        val expireToken = this.expireTokenField
        val afterExpireTokenLength = Color.red(0) + 13
        val afterExpireTokenOut = arrayOfNulls<Any>(1)
        decodeText("", afterExpireTokenLength, afterExpireTokenOut)
        val afterExpireToken = (afterExpireTokenOut[0] as String).intern()
        // Kotlin's Any?.toString() turns a missing date into "null" rather than throwing.
        val expireDate = this.expireDateField.toString()
        val afterExpireDateLength = Color.argb(0, 0, 0, 0) + 7
        val afterExpireDateOut = arrayOfNulls<Any>(1)
        decodeText("", afterExpireDateLength, afterExpireDateOut)
        val text = prefix + session + afterSession + id + afterId + token + afterToken + expireToken +
                afterExpireToken + expireDate + (afterExpireDateOut[0] as String).intern() + this.userField + ""
        // Only counter bookkeeping: opaqueState becomes (opaqueCounter + 31) % 128. Unlike
        // User.toString, nothing here throws after the text is built.
        val step = opaqueCounter + 31
        opaqueState = step % 128
        return text
    }

    /**
     * Static state for AuthSession: the table decodeName reads, four 16-bit key chars used by
     * decodeText, and the opaqueCounter/opaqueState pair that the getters, equals, hashCode and
     * toString share. No synchronization guards these vars in this code.
     */
    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var decodeCounter = 0
        private var decodeState = 0

        // Opaque counters: they only steer the parity of generated branches
        private var opaqueCounter = 0
        private var opaqueState = 0
        private var cipherKey0 = '\u0000'
        private var cipherKey1 = '\u0000'
        private var cipherKey2 = '\u0000'
        private var cipherKey3 = '\u0000'

        /**
         * initKeys runs first so nameBytes is set before decodeName can read it. The key chars are
         * then fixed, since nothing else here assigns them.
         */
        init {
            initKeys()
            decodeCounter = 0
            decodeState = 1
            opaqueCounter = 0
            opaqueState = 1
            cipherKey0 = '\ue600'
            cipherKey1 = '\uacd8'
            cipherKey2 = '\u7779'
            cipherKey3 = '\u2156'
        }

        // Decrypts pairs of chars with a 16-round Feistel-style network whose half-rounds run in runtime-loaded methods
        private fun decodeText(encoded: String, length: Int, out: Array<Any?>) {
            val entryStep = decodeState + 75
            decodeCounter = entryStep % 128
            val source = encoded.toCharArray()
            val cursor = PairCursor()
            val result = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < source.size) {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val roundStep = decodeCounter + 123
                    decodeState = roundStep % 128
                    val right = block[1]
                    val left = block[0]
                    // cipherKey1 is XORed with a 64-bit constant and then cut by toInt().toChar(),
                    // so only the low 16 bits of that XOR reach the mix.
                    val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (cipherKey1.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    // ushr 5 on a char code in 0..65535 gives 0..2047.
                    val leftShift = left.code ushr 5
                    val firstKey = cipherKey0
                    // This half-round runs in a static method cached under -1491038725 that takes
                    // four ints: the current right char, the mix, the shift and cipherKey0. Its
                    // boxed result is cast to Char.
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = firstKey.code
                        args[2] = leftShift
                        args[1] = leftMix
                        args[0] = right.code
                        var method = ClassCache.methods.get(-1491038725)
                        if (method == null) {
                            val classKey = (KeyEvent.normalizeMetaState(0) + 43836).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val loaded = ClassCache.load(
                                classKey,
                                1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                Color.green(0) + 46
                            ) as Class<*>
                            val paramTypes = arrayOfNulls<Class<*>>(4)
                            val intType = Int::class.javaPrimitiveType
                            paramTypes[0] = intType
                            paramTypes[1] = intType
                            paramTypes[2] = intType
                            paramTypes[3] = intType
                            method = loaded.getMethod("", *paramTypes)
                            ClassCache.methods.put(-1491038725, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // block[1] is replaced before the second half, so rightMix and rightShift use
                    // the new right char. Swapping the two halves would change every output.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (cipherKey2.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    // The second half mirrors the first, with cipherKey2 in the mix and cipherKey3
                    // passed to the same method. It updates block[0] from the old left char.
                    val secondKey = cipherKey3
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = rightShift
                        args[1] = rightMix
                        args[0] = currentLeft.code
                        // Both halves share cache key -1491038725, so one resolved Method serves
                        // both, whichever half loads it first.
                        var method = ClassCache.methods.get(-1491038725)
                        if (method == null) {
                            val classKey = (43836 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                            val blue = Color.blue(0)
                            val origin = PointF.length(0.0f, 0.0f)
                            val loaded = ClassCache.load(
                                classKey,
                                blue,
                                46 - (if (origin > 0.0f) 1 else if (origin == 0.0f) 0 else -1)
                            ) as Class<*>
                            val paramTypes = arrayOfNulls<Class<*>>(4)
                            val intType = Int::class.javaPrimitiveType
                            paramTypes[0] = intType
                            paramTypes[1] = intType
                            paramTypes[2] = intType
                            paramTypes[3] = intType
                            method = loaded.getMethod("", *paramTypes)
                            ClassCache.methods.put(-1491038725, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // sum is lowered only after both halves, so the two halves of a round use the
                    // same sum.
                    sum -= 40503
                    round++
                }
                // The finished pair is written back at the positions it was read from.
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                // Nothing in this loop assigns cursor.position. The static method cached under
                // 466266076 is handed the cursor, and the loop moves on only through it.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = ClassCache.methods.get(466266076)
                    if (method == null) {
                        val loaded = ClassCache.load(
                            TextUtils.indexOf("", "", 0).toChar(),
                            3345 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 45
                        ) as Class<*>
                        // decodeName gets base -1, and seed and length both 0.
                        val baseByte: Byte = -1
                        val lengthByte = (baseByte + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(baseByte, lengthByte.toShort(), lengthByte, nameOut)
                        method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ClassCache.methods.put(466266076, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Chars from index length onward are dropped. String(chars, offset, count) throws if
            // length exceeds result.size.
            out[0] = String(result, 0, length)
        }

        /**
         * The first byte is 117 - seed * 3. Each later byte subtracts the next nameBytes entry,
         * read from index base + 5 onward. The loop stops after writing index last = length * 3,
         * so the name has length * 3 + 1 chars; length 2 gives 7. The hibyte-0 String constructor
         * maps each byte to a char in 0..255.
         */
        private fun decodeName(base: Byte, seed: Short, length: Byte, out: Array<Any?>) {
            val bytes = nameBytes
            var value = 117 - seed * 3
            val last = length * 3
            var index = base + 4
            val buffer = ByteArray(last + 1)
            var position: Int
            if (bytes == null) {
                value = -value + last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                buffer[position] = value.toByte()
                if (position == last) {
                    out[0] = java.lang.String(buffer, 0).toString()
                    return
                }
                index++
                val next = bytes!![index]
                position++
                value = -next + value
            }
        }

        /**
         * Sets the table decodeName reads. The companion init calls it before assigning the key
         * chars.
         */
        internal fun initKeys() {
            nameBytes = byteArrayOf()
            nameSeed = 113
        }
    }
}
