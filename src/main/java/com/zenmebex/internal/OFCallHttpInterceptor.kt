/*
 * Logs each HTTP call that passes through an OkHttp chain: a request event before the call
 * proceeds, a response event after it, and error events for non-2xx responses or thrown
 * exceptions. URLs ending in one decoded suffix are passed through with no logging at all. URLs
 * matching the companion's sensitive-suffix set are logged without their bodies. Every string the
 * interceptor needs, such as the header name, the suffixes, the media type and the log message
 * pieces, is built at run time by the companion's decode helpers, which write into one-element
 * arrays. The companion must fill its decoder tables before it builds the suffix set. The request
 * is forwarded unchanged, and the result of proceed is returned or rethrown at the end.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.lang.reflect.Method
import com.zenmebex.internal.AnalyticsEvent as EventLog

/**
 * Holds no fields of its own; all decoder tables and the suffix set live in the companion, so one
 * instance can serve every call on a client.
 */
class OFCallHttpInterceptor : Interceptor {
    /**
     * Runs in a fixed order: decode strings and classify the URL, log the request, proceed, then
     * log the response or the failure. The outcome captured by runCatching is replayed at the end,
     * so logging never changes what the caller receives.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url

        val headerName = arrayOfNulls<Any>(1)
        // The decode helpers return their result through the array rather than a return value, so
        // each call is paired with a cast of element 0. resolveSize of a zero size under spec 0
        // yields 0, which makes the offset 127.
        decodeIndexed(null, null, 127 - View.resolveSize(0, 0), "", headerName)
        // A missing header gives null, and that null is carried into every logged event.
        val headerValue: String? = request.header((headerName[0] as String).intern())

        val modeURL = url.toString()
        // After boot the uptime is positive, so the sign expression below is 1 and the offset
        // comes out as 127.
        val uptimeMillis = SystemClock.uptimeMillis()
        val endpointSuffix = arrayOfNulls<Any>(1)
        decodeIndexed(
            null,
            null,
            128 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
            "",
            endpointSuffix
        )
        // When true, every logging branch below is skipped and the call simply proceeds.
        val isEndpointUrl = modeURL.endsWith((endpointSuffix[0] as String).intern())

        // The first access to the companion runs its init block, which builds the decoder tables
        // and the suffix set.
        val isSafeEndpoint = PathMatcher.matches(url.toString())

        // Stays null when the body is absent, has another content type, belongs to a sensitive
        // endpoint, or fails to serialize.
        var requestBodyString: String? = null

        if (!isEndpointUrl) {
            val requestUrl = url.toString()
            val requestMethod = request.method
            val contentType = request.body?.contentType()
            val bodyMediaType = arrayOfNulls<Any>(1)
            // The minimum fling velocity is far below 65536, so the shift yields 0 and the offset
            // is 127.
            decodeIndexed(null, null, 127 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), "", bodyMediaType)
            // MediaType equality compares the full type string, parameters included. A charset
            // present on only one side therefore makes the types unequal and the body goes unread.
            // A null body gives a null content type, which also fails the test.
            val readBody = contentType == (bodyMediaType[0] as String).intern().toMediaType() && !isSafeEndpoint

            if (readBody) {
                runCatching {
                    // The body is serialized into a separate buffer, so the request object itself
                    // is left as it was. Any IOException is swallowed by runCatching, and
                    // requestBodyString stays null.
                    Buffer().use { buffer ->
                        request.body?.writeTo(buffer)
                        val text = buffer.readUtf8()
                        buffer.clear()
                        text
                    }
                }
                    .onSuccess {
                        requestBodyString = it
                    }
            }

            // The request event is logged even when the body was not read, so the URL, method and
            // header always appear for non-skipped calls.
            EventLogger.log(
                EventLog.Type.REQUEST,
                EventLog.Data(
                    requestBody = requestBodyString,
                    url = requestUrl,
                    method = requestMethod,
                    headerValue = headerValue
                )
            )
        }

        // Any throwable from the rest of the chain is captured here instead of propagating, so the
        // failure can be logged below before it is rethrown.
        val resultResponse = runCatching { chain.proceed(request) }
        if (resultResponse.isSuccess) {
            val response = resultResponse.getOrThrow()

            if (!isEndpointUrl) {
                // A sensitive endpoint's body stays unread, so it is not logged either
                val responseBody = if (isSafeEndpoint) "" else response.peekBody(8096L).string()

                var jsonElement: JsonElement? = null
                if (!isSafeEndpoint) {
                    // Malformed or truncated JSON yields null rather than an exception. For
                    // sensitive endpoints the element stays null, matching the empty body string.
                    jsonElement = runCatching { JsonParser.parseString(responseBody) }.getOrNull()
                }

                EventLogger.log(
                    EventLog.Type.RESPONSE,
                    EventLog.Data(
                        headerValue = headerValue,
                        responseJson = jsonElement,
                        responseCode = response.code
                    )
                )

                // isSuccessful covers codes 200 to 299, so only other codes produce the error
                // events below.
                if (!response.isSuccessful) {
                    // Only JSON objects carry an error code; anything else leaves it empty
                    val errorCode: Int? = jsonElement?.takeIf { it.isJsonObject }?.asJsonObject?.let { json ->
                        val errorCodeKey = arrayOfNulls<Any>(1)
                        decodeMasked("", true, intArrayOf(), errorCodeKey)
                        // A missing key gives null, and a value that is not a number makes asInt
                        // throw. runCatching turns both cases into a null error code.
                        runCatching { json.get((errorCodeKey[0] as String).intern())?.asInt }.getOrNull()
                    }

                    // The raw body text is logged alongside the structured error. For sensitive
                    // endpoints that text is the empty string.
                    EventLogger.logError(
                        responseBody,
                        EventLog.Data.ErrorInfo(
                            headerValue,
                            errorCode,
                            jsonElement,
                            response.code
                        )
                    )

                    // The message is assembled as tag, then prefix plus URL plus separator plus
                    // response body, in that order.
                    val tag = arrayOfNulls<Any>(1)
                    decodeMasked("", false, intArrayOf(), tag)
                    val tagText = (tag[0] as String).intern()
                    val prefix = arrayOfNulls<Any>(1)
                    decodeIndexed(null, null, 127 - TextUtils.indexOf("", "", 0, 0), "", prefix)
                    val prefixText = (prefix[0] as String).intern()
                    val urlText = url.toString()
                    val separator = arrayOfNulls<Any>(1)
                    decodeMasked("", true, intArrayOf(), separator)
                    // The two constant arguments are passed as they stand. The current time is
                    // narrowed to Int, so its high bits are dropped.
                    EventLogger.logMessage(
                        arrayOf<Any?>(tagText, prefixText + urlText + (separator[0] as String).intern() + responseBody),
                        852928641,
                        -852928641,
                        System.currentTimeMillis().toInt()
                    )
                }

            }
        }

        // thr is non-null only when proceed threw; in that case the success branch above did
        // nothing.
        val thr = resultResponse.exceptionOrNull()
        if (thr != null) {
            if (!isEndpointUrl) {
                // A failed call has no response, so the error info carries only the header value,
                // and the exception message, which may be null, stands in for the body.
                EventLogger.logError(
                    thr.message,
                    EventLog.Data.ErrorInfo(headerValue)
                )

                val tag = arrayOfNulls<Any>(1)
                decodeMasked("", false, intArrayOf(), tag)
                val tagText = (tag[0] as String).intern()
                val prefix = arrayOfNulls<Any>(1)
                // The long-press timeout is well below 65536, so the shift gives 0 and the offset
                // is 127.
                decodeIndexed(null, null, 127 - (ViewConfiguration.getLongPressTimeout() shr 16), "", prefix)
                val prefixText = (prefix[0] as String).intern()
                val urlText = url.toString()
                val separator = arrayOfNulls<Any>(1)
                decodeIndexed(null, null, TextUtils.indexOf("", '0', 0) + 128, "", separator)
                // This mirrors the response-error message, with the exception message in place of
                // the response body.
                EventLogger.logMessage(
                    arrayOf<Any?>(tagText, prefixText + urlText + (separator[0] as String).intern() + thr.message),
                    852928641,
                    -852928641,
                    System.currentTimeMillis().toInt()
                )
            }
        }

        // On failure this rethrows the captured throwable itself, so callers see the same
        // exception proceed raised.
        return resultResponse.getOrThrow()
    }

    /**
     * Holds the decoder state used by both decode helpers, and the suffix set that matches
     * consults. Each field is written only during init.
     */
    private companion object PathMatcher {
        /**
         * Byte table read by decodeMethodName. It is set before any other decoding runs, because
         * both decoders call decodeMethodName when they resolve a reflected method.
         */
        private var nameKey: ByteArray? = null
        private var maskedAlphabet: CharArray? = null
        private var indexedAlphabet: CharArray? = null
        /**
         * Seed that a reflected int-to-int method turns into the per-character subtraction key in
         * decodeIndexed.
         */
        private var indexedKey = 0
        /**
         * Both flags are set to true in initAlphabets and not changed afterwards, so decodeIndexed
         * takes its byte-index branch.
         */
        private var useByteIndices = false
        private var useCharIndices = false

        // URL suffixes whose bodies are neither read nor parsed
        private val sensitiveSuffixes: Set<String>

        /**
         * Order matters here: the name key and the alphabets must exist before any decode call
         * reads them, and the suffix set is built last from three decoded strings.
         */
        init {
            initNameKey()
            initAlphabets()
            val first = arrayOfNulls<Any>(1)
            decodeMasked("", false, intArrayOf(), first)
            val second = arrayOfNulls<Any>(1)
            decodeIndexed(null, null, (Process.myTid() shr 22) + 127, "", second)
            val third = arrayOfNulls<Any>(1)
            decodeMasked("", false, intArrayOf(), third)
            sensitiveSuffixes = setOf(
                (first[0] as String).intern(),
                (second[0] as String).intern(),
                (third[0] as String).intern()
            )
        }

        /**
         * Checks only the URL's ending, so query strings or fragments after a path defeat the
         * match.
         */
        fun matches(url: String): Boolean {
            return sensitiveSuffixes.any { url.endsWith(it) }
        }

        /**
         * The char and explicit-index branches of decodeIndexed run only if these flags are false,
         * which this setup never makes them.
         */
        private fun initAlphabets() {
            useCharIndices = true
            useByteIndices = true
            indexedKey = 1403770132
            indexedAlphabet = charArrayOf()
            maskedAlphabet = charArrayOf()
        }

        private fun initNameKey() {
            nameKey = byteArrayOf()
        }

        // Decodes a string into out[0] by looking up shifted indices in the transformed alphabet
        private fun decodeIndexed(chars: String?, indices: IntArray?, offset: Int, data: String?, out: Array<Any?>) {
            // A null data string gives null bytes. The byte branch asserts non-null and throws on
            // that.
            val bytes = data?.toByteArray(charset(""))
            val source = chars?.toCharArray()
            val state = CipherState()
            // Each alphabet character is passed through a reflected static int-to-char method. The
            // result is a per-call copy, so the stored alphabet itself is not altered.
            var alphabet = indexedAlphabet
            if (alphabet != null) {
                val transformed = CharArray(alphabet.size)
                for (i in alphabet.indices) {
                    val current = alphabet[i]
                    transformed[i] = try {
                        // The Method is resolved once and cached in ReflectionCache under a fixed
                        // key. Later calls skip the class load and the name decoding.
                        var method = ReflectionCache.methods[-1050112552]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 17014).toChar(),
                                2974 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 41
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 5, 0, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1050112552] = method
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException, so the cause is
                        // rethrown to surface the underlying exception.
                        throw e.cause ?: e
                    }
                }
                alphabet = transformed
            }

            // The subtraction key is derived freshly on every call from indexedKey through another
            // cached reflected method.
            val key = try {
                var method = ReflectionCache.methods[1239612909]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val cls = ReflectionCache.loadClass(
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                        1303 - View.MeasureSpec.getSize(0),
                        48 - TextUtils.indexOf("", "", 0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 6, 0, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[1239612909] = method
                }
                (method as Method).invoke(null, indexedKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Reads the data bytes from last to first, adds the offset to form an alphabet index,
            // and subtracts the key from the character found there. Signed bytes range from -128
            // to 127, so with offset 127 a byte of -100 selects index 27.
            if (useByteIndices) {
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] = alphabet!![bytes[state.length - 1 - state.index] + offset] - key
                    // The loop never increments state.index itself. It ends only when this
                    // reflected call, given the state twice, advances the index.
                    try {
                        var method = ReflectionCache.methods[-1741536342]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (Color.green(0) + 20376).toChar(),
                                2801 - TextUtils.indexOf("", '0', 0),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 42
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1741536342] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }

            // Same reversed walk, but over the chars of the chars argument, with the offset
            // subtracted from each char code instead of added.
            if (useCharIndices) {
                state.length = source!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] = alphabet!![source[state.length - 1 - state.index].code - offset] - key
                    try {
                        var method = ReflectionCache.methods[-1741536342]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ExpandableListView.getPackedPositionGroup(0L) + 20376).toChar(),
                                2802 - KeyEvent.normalizeMetaState(0),
                                42 - TextUtils.getOffsetBefore("", 0)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1741536342] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }

            // This fallback uses explicit indices minus the offset, and unlike the other branches
            // it advances the index locally.
            state.length = indices!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = alphabet!![indices[state.length - 1 - state.index] - offset] - key
                state.index = state.index + 1
            }
            out[0] = String(decoded)
        }

        // Decodes a string into out[0]: slice of the alphabet, optional masking, rotation, reversal and shift
        private fun decodeMasked(data: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val bytes = data?.toByteArray(charset(""))
            val cursor = CipherCursor()
            // params must hold at least four entries, in this order: slice start, slice length,
            // shift and rotation.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // This alphabet is transformed per call through a reflected int-to-char method,
            // exactly as in decodeIndexed.
            var alphabet = maskedAlphabet
            if (alphabet != null) {
                val transformed = CharArray(alphabet.size)
                for (i in alphabet.indices) {
                    val current = alphabet[i]
                    transformed[i] = try {
                        var method = ReflectionCache.methods[1238540433]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                1302 - KeyEvent.getModifierMetaStateMask().toByte(),
                                Color.green(0) + 48
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0x2a, 0, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[1238540433] = method
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                alphabet = transformed
            }

            var decoded = CharArray(length)
            // Takes the slice from start to start plus length. It throws if that range runs past
            // the alphabet.
            System.arraycopy(alphabet, start, decoded, 0, length)
            // With data present, each position is combined with the previously produced output
            // character. A data byte of exactly 1 picks one reflected two-argument method, and any
            // other value picks the other.
            if (bytes != null) {
                val masked = CharArray(length)
                cursor.index = 0
                // The chain starts from the zero character, so the first output depends only on
                // the first slice character.
                var previous = '\u0000'
                while (cursor.index < length) {
                    val position = cursor.index
                    val current = decoded[cursor.index]
                    if (bytes[cursor.index].toInt() == 1) {
                        masked[position] = try {
                            var method = ReflectionCache.methods[1074950251]
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val minVolume = AudioTrack.getMinVolume()
                                val cls = ReflectionCache.loadClass(
                                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 3297,
                                    44 - TextUtils.indexOf("", '0')
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0x28, 0, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[1074950251] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        masked[position] = try {
                            var method = ReflectionCache.methods[97196732]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    Drawable.resolveOpacity(0, 0).toChar(),
                                    Color.blue(0) + 1838,
                                    69 - TextUtils.indexOf("", "", 0)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0x2b, 0, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[97196732] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Feeding the output rather than the input forward makes each character depend
                    // on all earlier ones.
                    previous = masked[cursor.index]
                    // As in decodeIndexed, the cursor is advanced only by this reflected call.
                    try {
                        var method = ReflectionCache.methods[1729955693]
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                (-1 - MotionEvent.axisFromString("")).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 3546,
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 40
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0x26, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1729955693] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = masked
            }

            // Rotates left by rotation positions. With length 5 and rotation 2, abcde becomes cde
            // followed by ab, giving cdeab.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - rotation, rotation)
                System.arraycopy(copy, rotation, decoded, 0, length - rotation)
            }

            // Reversal happens after rotation, so with reverse on, cdeab from the rotation example
            // becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = decoded[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                decoded = reversed
            }

            // Subtracts the shift from every character code, so a shift of 3 turns d into a. Zero
            // or negative shifts are skipped entirely.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    decoded[cursor.index] = decoded[cursor.index] - params[2]
                    cursor.index = cursor.index + 1
                }
            }
            out[0] = String(decoded)
        }

        // Decodes a reflected method name from the name key into out[0]
        private fun decodeMethodName(first: Byte, second: Byte, third: Int, out: Array<Any?>) {
            // The length is 1 minus three times first. Every call here passes 0, so the result has
            // one byte and the loop returns before it reads the key.
            val length = 1 - first * 3
            // The first byte is 108 minus second. Each further byte subtracts the next key byte
            // from the running value.
            var value = 108 - second
            val key = nameKey
            var keyIndex = third * 2 + 4
            val result = ByteArray(length)
            var i = 0
            // A null key changes the starting value and skips one key position. initNameKey sets a
            // non-null table before any call, so that path is not taken here.
            if (key == null) {
                value = length + -keyIndex
                keyIndex++
            }
            while (true) {
                val next = i + 1
                result[i] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to the character with the same unsigned value, so
                    // the bytes become the method name directly.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += -key!![keyIndex]
                keyIndex++
                i = next
            }
        }
    }
}
