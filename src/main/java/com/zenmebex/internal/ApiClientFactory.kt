/*
 * Builds Retrofit services over OkHttp clients that share one interceptor chain, timeout policy
 * and event listener. Every public factory goes through createHttpClientBuilder. When SSL pins are
 * present it installs a pin-checking hostname verifier and can log an analytics event. On API
 * level 24 or lower it installs a socket factory backed by a trust store holding a bundled root
 * certificate plus the system issuers. createSignedService first builds an unsigned service for
 * the same connection and hands it to a SigningInterceptor on a second client. The private decode
 * helpers turn stored arrays into the algorithm names, keystore alias and log values the builder
 * needs, resolving helper methods by reflection and caching them in ReflectionRegistry.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.EventLogger as AnalyticsLogger
import com.zenmebex.internal.HeaderInterceptor as ContextInterceptor
import com.zenmebex.internal.LicenseApi as UnpinnedApi
import com.zenmebex.internal.OFCallHttpInterceptor as RequestInterceptor
import com.zenmebex.internal.OzApi as LivenessApi
import com.zenmebex.internal.ReflectionCache as ReflectionRegistry
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.network.OzConnection
import com.zenmebex.liveness.sdk.network.SslPin
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.internal.tls.CertificateChainCleaner
import okhttp3.tls.HandshakeCertificates
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ApiClientFactory {
    /**
     * Read by decodeName as a sequence of running differences, starting at index start + 5.
     */
    private val nameBytes = byteArrayOf()
    /**
     * Mapped through a reflective call in decodePairs; the resulting char code becomes the row
     * width of the lookup grid.
     */
    private val pairKey = '\u7354'
    /**
     * Each entry is mapped through the same reflective call into the lookup table that decodePairs
     * indexes by row * width + column.
     */
    private val pairTable = charArrayOf()
    /**
     * Key schedule for decodeBlocks, mapped entry by entry through a reflective call before use;
     * the rounds index it up to 17, so it needs at least 18 entries.
     */
    private val blockKeys = intArrayOf()

    /**
     * Built lazily from the platform trust store, so the work happens only when the first pinned
     * client is created; after that every pinned client reuses the same cleaner, and Kotlin's
     * default lazy mode makes the first access thread-safe.
     */
    private val certificateChainCleanerLazy =
        lazy { CertificateChainCleaner.get(HandshakeCertificates.Builder().addPlatformTrustedCertificates().build().trustManager) }

    /**
     * Uses the connection's base URL for both Retrofit and the pinning setup, with the 90-second
     * default timeouts; reportPinning stays false, so this path never logs the pinning event.
     */
    fun createService(connection: OzConnection, mode: ApiMode): LivenessApi =
        Retrofit.Builder()
            .baseUrl(connection.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson()))
            .client(
                createHttpClientBuilder(
                    baseUrl = connection.baseUrl,
                    sslPins = connection.sslPins,
                    mode = mode
                ).build()
            )
            .build()
            .create(LivenessApi::class.java)

    private fun certificateChainCleaner(): CertificateChainCleaner {
        return certificateChainCleanerLazy.value
    }

    /**
     * The inner unsigned service is given to SigningInterceptor, so signing can make its own calls
     * without passing back through itself. The interceptor is added after the builder's context
     * and request interceptors, so it sees requests after they have run.
     */
    fun createSignedService(connection: OzConnection, signer: PayloadSigner, mode: ApiMode, reportPinning: Boolean): LivenessApi {
        val createService = createService(connection, mode)
        return Retrofit.Builder()
            .baseUrl(connection.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson())).client(
                createHttpClientBuilder(
                    baseUrl = connection.baseUrl,
                    sslPins = connection.sslPins,
                    mode = mode,
                    reportPinning = reportPinning
                ).addInterceptor(SigningInterceptor(createService, signer)).build()
            )
            .build().create(LivenessApi::class.java)
    }

    /**
     * Has no pins, so OkHttp's default hostname verification applies; it uses a shorter 20-second
     * timeout, and mode is null, so no analytics event is logged.
     */
    fun createApi(baseUrl: String): UnpinnedApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson()))
            .client(createHttpClientBuilder(baseUrl, emptyList(), 20L).build()).build()
            .create(UnpinnedApi::class.java)
    }

    /**
     * timeoutSeconds is applied to the connect, read and write timeouts alike; logging needs both
     * reportPinning and a non-null mode.
     */
    private fun createHttpClientBuilder(
        baseUrl: String,
        sslPins: List<SslPin>,
        timeoutSeconds: Long = 90L,
        event: AnalyticsLogger = AnalyticsLogger,
        mode: ApiMode? = null, reportPinning: Boolean = false
    ): OkHttpClient.Builder {
        // Application interceptors run in the order added: the context interceptor first, then
        // RequestInterceptor, then any interceptor the caller appends.
        val readTimeout = OkHttpClient.Builder()
            .addInterceptor(ContextInterceptor(OzLivenessSDK.context))
            .addInterceptor(RequestInterceptor())
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .eventListener(NetworkEventListener())
        // With an empty pin list the verifier and its chain cleaner are never created, and the
        // client keeps default hostname checks.
        if (sslPins.isNotEmpty()) {
            val verify = SslPinningVerifier(sslPins, certificateChainCleaner())
            readTimeout.hostnameVerifier(verify)
            // createService never passes reportPinning, so only createSignedService with
            // reportPinning = true reaches this event.
            if (reportPinning && mode != null) {
                AnalyticsLogger.log(
                    AnalyticsEvent.Type.SSL_PINNING,
                    AnalyticsEvent.Data(
                        whenDiff = when {
                            sslPins.isEmpty() -> decodeBlocks(intArrayOf(), 7 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern()
                            // The value depends on whether the verifier reports any matched pins
                            // at the moment the client is built, not at handshake time; otherwise
                            // the else branch is used.
                            verify.matchedPins().isNotEmpty() -> decodePairs(
                                (ViewConfiguration.getEdgeSlop() shr 16) + 7,
                                (97 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                                ""
                            ).intern()
                            else -> decodeBlocks(
                                intArrayOf(),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 7
                            ).intern()
                        },
                        host = baseUrl,
                        apiMode = when (mode) {
                            // The when must be exhaustive because it is used as an expression, and
                            // mode is smart-cast to non-null by the check above.
                            ApiMode.SECONDARY -> {
                                decodePairs(
                                    3 - KeyEvent.normalizeMetaState(0),
                                    (66 - View.getDefaultSize(0, 0)).toByte(),
                                    ""
                                ).intern()
                            }

                            ApiMode.PRIMARY -> {
                                decodeBlocks(intArrayOf(), 9 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern()
                            }
                        }
                    )
                )
            }
        }
        // Both stay null on newer platforms, so the check at the end leaves OkHttp's default
        // socket factory and trust manager in place there.
        var socketFactory: SSLSocketFactory? = null
        var trustManagers: Array<TrustManager>? = null
        // Applies to API 24 and every level below it.
        if (Build.VERSION.SDK_INT <= 24) {
            val buildTrustManagerFactory = buildTrustManagerFactory(OzLivenessSDK.requireContext)
            val instance = SSLContext.getInstance(
                decodePairs(
                    3 - Color.argb(0, 0, 0, 0),
                    (TextUtils.getCapsMode("", 0, 0) + 110).toByte(),
                    ""
                ).intern()
            )
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // makes the context use the default source.
            instance.init(null, buildTrustManagerFactory.trustManagers, null)
            socketFactory = instance.socketFactory
            // Only the first trust manager is kept; the cast below throws ClassCastException if it
            // is not an X509TrustManager.
            val trustManager = buildTrustManagerFactory.trustManagers[0]
            trustManagers = arrayOf(trustManager)
        }
        if (socketFactory != null && trustManagers != null) {
            // OkHttp needs the trust manager that matches the socket factory so it can clean
            // certificate chains consistently with the custom store.
            readTimeout.sslSocketFactory(socketFactory, trustManagers[0] as X509TrustManager)
        }
        return readTimeout
    }

    @Throws(CertificateException::class, IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    private fun buildTrustManagerFactory(context: Context): TrustManagerFactory {
        // Kotlin's reader() decodes as UTF-8, and the text is encoded back to UTF-8 below, so the
        // PEM text passes through unchanged.
        val readText = context.resources.openRawResource(com.zenmebex.liveness.sdk.R.raw.isrgrootx1).reader().readText()
        val instance = CertificateFactory.getInstance(
            decodeBlocks(intArrayOf(), 5 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern()
        )
        val bytes = readText.toByteArray(StandardCharsets.UTF_8)
        // Parses one certificate from the stream; malformed resource data surfaces as
        // CertificateException, which the annotation declares.
        val certificateAuthority = instance.generateCertificate(ByteArrayInputStream(bytes))
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // An empty in-memory store must be loaded this way before entries can be set, or
        // setCertificateEntry throws KeyStoreException.
        keyStore.load(null, null)
        keyStore.setCertificateEntry(
            decodePairs(
                9 - TextUtils.getOffsetAfter("", 0),
                (114 - TextUtils.getCapsMode("", 0, 0)).toByte(),
                ""
            ).intern(),
            certificateAuthority
        )
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Initialising with a null KeyStore yields the platform's default trust managers, whose
        // issuers are copied below.
        tmf.init(null as KeyStore?)
        val trustManagers = tmf.trustManagers
        val systemManager = trustManagers[0] as X509TrustManager
        val acceptedIssuers = systemManager.acceptedIssuers

        val size = acceptedIssuers.size
        // Each system issuer is stored under its index as alias ("0", "1", ...), so the final
        // store trusts the bundled root and every system root together.
        for (i in 0 until size) {


            val certificate = acceptedIssuers[i]
            keyStore.setCertificateEntry(i.toString(), certificate)

        }

        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // This second factory is built over the combined store; the first factory was only a
        // source for the system issuers.
        trustManagerFactory.init(keyStore)

        return trustManagerFactory
    }

    // Decrypts pairs of 32-bit words through 16 keyed rounds into a string of the given length.
    private fun decodeBlocks(input: IntArray, length: Int): String {
        // state carries index, left and right between this method and the reflective helpers,
        // which receive it as arguments.
        val state = BlockCipherState()
        val block = CharArray(4)
        // Each input int yields two chars and ints are consumed two at a time, so input.size must
        // be even, and length must not exceed input.size * 2 or the final String call throws.
        val output = CharArray(input.size * 2)
        // The first pass over the key schedule only fixes the key count.
        val sizedKeys = IntArray(blockKeys.size)
        for (i in blockKeys.indices) {
            sizedKeys[i] = try {
                // Both key passes share this cache key, so after the first lookup every later
                // entry reuses the cached Method.
                var method = ReflectionRegistry.methodCache.get(-587118909)
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val type = ReflectionRegistry.loadClass(
                        ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 13448).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 1907,
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 44
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, -1, 0), Int::class.javaPrimitiveType)
                    ReflectionRegistry.methodCache.put(-587118909, method)
                }
                (method as Method).invoke(null, blockKeys[i]) as Int
            } catch (e: Throwable) {
                // Reflection wraps the callee's exception in InvocationTargetException; rethrowing
                // its cause lets the original exception reach the caller.
                throw e.cause ?: e
            }
        }
        val keys = IntArray(sizedKeys.size)
        val mappedKeys = IntArray(blockKeys.size)
        for (i in blockKeys.indices) {
            mappedKeys[i] = try {
                var method = ReflectionRegistry.methodCache.get(-587118909)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val type = ReflectionRegistry.loadClass(
                        ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 13447).toChar(),
                        1907 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                        43 - ExpandableListView.getPackedPositionChild(0L)
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, -1, 0), Int::class.javaPrimitiveType)
                    ReflectionRegistry.methodCache.put(-587118909, method)
                }
                (method as Method).invoke(null, blockKeys[i]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The copy length comes from the first pass and both arrays have blockKeys.size entries,
        // so all mapped keys are copied.
        System.arraycopy(mappedKeys, 0, keys, 0, sizedKeys.size)
        state.index = 0
        // Nothing else in this loop changes state.index, so progress through input depends on the
        // reflective call at the end of each iteration.
        while (state.index < input.size) {
            // Each int is split into its high and low 16-bit halves; for example 0x00410042 gives
            // the chars 0x0041 and 0x0042, and the next two lines reassemble them into left
            // unchanged.
            block[0] = (input[state.index] shr 16).toChar()
            block[1] = input[state.index].toChar()
            block[2] = (input[state.index + 1] shr 16).toChar()
            block[3] = input[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // The key array is shuffled before and after each block, so decoding one block depends
            // on how many blocks came before it.
            BlockCipherState.shuffleKeys(keys)
            // Each round XORs left with its round key, mixes it, and takes the new right from the
            // reflective call; the halves then swap, Feistel style.
            for (round in 0 until 16) {
                state.left = state.left xor keys[round]
                val mixed = BlockCipherState.mix(state.left)
                val next = try {
                    var method = ReflectionRegistry.methodCache.get(1943289792)
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val type = ReflectionRegistry.loadClass(
                            (1 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)).toChar(),
                            KeyEvent.getModifierMetaStateMask().toByte() + 1449,
                            TextUtils.lastIndexOf("", '0') + 44
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, -1, 1),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ReflectionRegistry.methodCache.put(1943289792, method)
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = next
            }
            // Undoes the final swap, then whitens the halves with keys[16] and keys[17].
            val left = state.left
            state.left = state.right
            state.right = left
            state.right = state.right xor keys[16]
            state.left = state.left xor keys[17]
            // ushr keeps the high half unsigned, so negative words still split into two valid
            // 16-bit chars.
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            BlockCipherState.shuffleKeys(keys)
            // With index advancing by two ints per block, index * 2 places each block's four chars
            // directly after the previous block's.
            output[state.index * 2] = block[0]
            output[state.index * 2 + 1] = block[1]
            output[state.index * 2 + 2] = block[2]
            output[state.index * 2 + 3] = block[3]
            try {
                var method = ReflectionRegistry.methodCache.get(-184109804)
                if (method == null) {
                    method = (ReflectionRegistry.loadClass(
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        132 - (ViewConfiguration.getScrollBarSize() shr 8),
                        71 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionRegistry.methodCache.put(-184109804, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are returned, dropping any padding in the last block.
        return String(output, 0, length)
    }

    // Decodes character pairs against the runtime lookup table, then removes the XOR mask.
    private fun decodePairs(length: Int, shift: Byte, source: String?): String {
        // source may be null; any pair or odd-tail step then throws NullPointerException at the !!
        // access.
        val chars = source?.toCharArray()
        val state = PairCipherState()
        val table = CharArray(pairTable.size)
        for (i in pairTable.indices) {
            table[i] = try {
                var method = ReflectionRegistry.methodCache.get(-1574914517)
                if (method == null) {
                    method = (ReflectionRegistry.loadClass(
                        (Drawable.resolveOpacity(0, 0) + 43836).toChar(),
                        TextUtils.indexOf("", '0', 0) + 1,
                        46 - TextUtils.indexOf("", "")
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionRegistry.methodCache.put(-1574914517, method)
                }
                (method as Method).invoke(null, pairTable[i].code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Uses the same cached method as the table pass, applied to pairKey.
        val key: Char = try {
            var method = ReflectionRegistry.methodCache.get(-1574914517)
            if (method == null) {
                method = (ReflectionRegistry.loadClass(
                    (43836 - TextUtils.getTrimmedLength("")).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 46
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionRegistry.methodCache.put(-1574914517, method)
            }
            (method as Method).invoke(null, pairKey.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val size = key.code
        val result = CharArray(length)
        val end: Int
        // An odd length leaves a last char with no partner; it is decoded by subtracting shift
        // alone. For example, length 5 gives end = 4, so only result[4] is handled here.
        if (length % 2 != 0) {
            end = length - 1
            result[end] = (chars!![end].code - shift).toChar()
        } else {
            end = length
        }
        // Pairs are processed only when at least one full pair exists, that is when end is 2 or
        // more.
        if (end > 1) {
            state.index = 0
            while (state.index < end) {
                state.first = chars!![state.index]
                state.second = chars[state.index + 1]
                // Identical chars in a pair are not looked up in the table; each is only reduced
                // by shift.
                if (state.first == state.second) {
                    result[state.index] = (state.first.code - shift).toChar()
                    result[state.index + 1] = (state.second.code - shift).toChar()
                } else {
                    // The reflective helper receives state and the grid width and returns a
                    // column, which is compared with state.secondColumn to pick the case.
                    val column = try {
                        var method = ReflectionRegistry.methodCache.get(-1644314029)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val type = ReflectionRegistry.loadClass(
                                (Gravity.getAbsoluteGravity(0, 0) + 29449).toChar(),
                                3240 - View.getDefaultSize(0, 0),
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 57
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = type.getMethod(
                                decodeName(0, -1, 3),
                                Any::class.java, Any::class.java, intType,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java
                            )
                            ReflectionRegistry.methodCache.put(-1644314029, method)
                        }
                        (method as Method).invoke(
                            null,
                            state, state, size, state, state, size, state, state, size, state, state, size, state
                        ) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Same-column case: the first index comes from another reflective helper, and
                    // the second uses the second char's own row and column.
                    if (column == state.secondColumn) {
                        val firstIndex = try {
                            var method = ReflectionRegistry.methodCache.get(1599454176)
                            if (method == null) {
                                val type = ReflectionRegistry.loadClass(
                                    (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                    2602 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 52
                                ) as Class<*>
                                val intType = Int::class.javaPrimitiveType
                                method = type.getMethod(
                                    decodeName(0, -1, nameBytes.size.toByte().toInt()),
                                    Any::class.java, Any::class.java, intType, intType,
                                    Any::class.java, Any::class.java, intType, intType,
                                    Any::class.java, intType, Any::class.java
                                )
                                ReflectionRegistry.methodCache.put(1599454176, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, size, size, state, state, size, size, state, size, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = state.secondRow * size + state.secondColumn
                        result[state.index] = table[firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        state.firstColumn = (state.firstColumn + size - 1) % size
                        state.secondColumn = (state.secondColumn + size - 1) % size
                        val firstIndex = state.firstRow * size + state.firstColumn
                        val secondIndex = state.secondRow * size + state.secondColumn
                        result[state.index] = table[firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else {
                        // Different row and column: the two chars swap columns, each keeping its
                        // own row.
                        val firstIndex = state.firstRow * size + state.secondColumn
                        val secondIndex = state.secondRow * size + state.firstColumn
                        result[state.index] = table[firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    }
                }
                state.index += 2
            }
        }
        // The mask is applied to every position after pair decoding, including the odd tail and
        // pairs decoded by shift alone.
        for (i in 0 until length) {
            result[i] = (result[i].code xor 0x359a).toChar()
        }
        return String(result)
    }

    // Builds a reflective method name from running byte differences.
    private fun decodeName(count: Int, start: Int, seed: Int): String {
        val bytes = nameBytes
        // Produces count * 4 + 1 bytes; with count 0, as every call here passes, the loop returns
        // after writing the single byte seed + 110 and never reads nameBytes.
        val length = count * 4 + 1
        // position is incremented before each read, so the first array index read is start + 5.
        var position = start + 4
        var value = seed + 110
        val result = ByteArray(length)
        var index = 0
        while (true) {
            result[index] = value.toByte()
            position++
            if (++index == length) {
                // ISO-8859-1 maps each byte to exactly one char in the 0–255 range, so the string
                // has the same length as the array.
                return String(result, Charsets.ISO_8859_1)
            }
            // Each following byte is the previous value minus the next array entry, truncated to a
            // byte when stored.
            value = -bytes[position] + value
        }
    }

}
