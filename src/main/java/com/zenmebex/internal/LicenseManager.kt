/*
 * Loads a signed license from a raw resource or a file, checks it, and keeps the parsed payload so
 * the feature getters can answer from it. For an online license it also creates an API client.
 * verifyOnlineLicenseAsync uses that client to activate, then checks the returned token's state,
 * expiry, allowed package ids and usage counters, and schedules usage reports. loadLicense must
 * succeed before any getter is called, because each getter goes through ensureLicense, which
 * throws while no payload is held. Message texts are built at run time by two table decoders, and
 * these reach their steps through reflective methods kept in one shared cache.
 */
package com.zenmebex.internal

import android.content.Context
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
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zenmebex.internal.AnalyticsEvent as SdkEvent
import com.zenmebex.internal.ApiClientFactory as LicenseApiProvider
import com.zenmebex.internal.DeviceInfoCollector as ActivationData
import com.zenmebex.internal.KeyValueRecord as TokenClaim
import com.zenmebex.internal.LicenseChecker as LicenseValidator
// The activation token: lmd = its claims, lma (read by getExpireDate) = its usage counters, aid = its id
import com.zenmebex.internal.LicenseInfo as ActivationToken
import com.zenmebex.internal.ReflectionCache as StringDecoderRuntime
import com.zenmebex.internal.SignedPayload as SignedLicense
import com.zenmebex.liveness.sdk.core.NativeLibWrapper
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.exceptions.LicenseException
import com.zenmebex.liveness.sdk.exceptions.NoNetworkException
import com.zenmebex.liveness.sdk.exceptions.OzException
import com.zenmebex.liveness.sdk.security.LicenseSource
import com.zenmebex.liveness.sdk.security.model.LicensePayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Method
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.concurrent.TimeoutException

/**
 * Each collaborator defaults to a shared instance and can be replaced by passing another one.
 * layout creates the API client, width is the key-value store read and written during
 * verification, navigation builds the activation body and supplies the package name, wrapper
 * verifies signatures and receives the token, event logs, instantiate checks payload fields, and
 * size supplies the dispatcher for usage reports.
 */
internal class LicenseManager(
    private val scope: CoroutineScope,
    private val config: OzConfig,
    private val layout: LicenseApiProvider = LicenseApiProvider,
    private val width: LicenseStorage = LicenseStorage,
    private val navigation: ActivationData = ActivationData,
    private val wrapper: NativeLibWrapper = NativeLibWrapper,
    private val event: EventLogger = EventLogger,
    private val instantiate: LicenseValidator = LicenseValidator(),
    private val size: DispatcherProvider = DispatcherProvider(),
) {

    /**
     * Returns true only when the loaded payload has an onlineLicense block. With no payload
     * loaded, ensureLicense throws LicenseException before the check is reached.
     */
    fun hasOnlineLicense(): Boolean {
        ensureLicense()

        return licensePayload?.configs?.onlineLicense != null
    }

    /**
     * Returns false when the features block or the watermark flag is missing. Only an explicit
     * true enables the watermark.
     */
    fun isWatermarkEnabled(): Boolean {
        ensureLicense()

        return licensePayload?.features?.watermark == true
    }

    /**
     * Unlike the other getters, this one defaults to true: a payload without features, or without
     * the flag, still shows the version number.
     */
    fun showVersionNumber(): Boolean {
        ensureLicense()

        return licensePayload?.features?.showVersionNumber ?: true
    }

    /**
     * A missing configs block or customLogo value reads as false.
     */
    fun hasCustomLogo(): Boolean {
        ensureLicense()

        return licensePayload?.configs?.customLogo ?: false
    }

    /**
     * Returns true only if the flag is present and true. Null and false both give false.
     */
    fun onDeviceLiveness(): Boolean {
        ensureLicense()

        return licensePayload?.features?.onDeviceLiveness == true
    }

    /**
     * This is the shared guard for every getter. The exception text joins a fixed prefix, the
     * message of the last loadLicense failure (or a fallback text when none was recorded) and a
     * closing parenthesis, so the caller sees why no license is held.
     */
    fun ensureLicense() {
        if (licensePayload == null) {
            throw LicenseException(
                decodeTable(
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 53156).toChar(),
                    View.getDefaultSize(0, 0),
                    TextUtils.getCapsMode("", 0, 0) + 28,
                ).intern() +
                    (lastError?.message ?: decodeKeyed("", View.MeasureSpec.makeMeasureSpec(0, 0) + 48673).intern()) +
                    ')',
            )
        }
    }

    /**
     * A single Gson instance is used to parse the license envelope, the payload, the activation
     * token and its claim and counter lists.
     */
    private val gson = Gson()
    /**
     * Only a successful loadLicense sets this field. Each load clears it first, so a failed reload
     * leaves no earlier license in effect.
     */
    private var licensePayload: LicensePayload? = null
    /**
     * This is the API client for the online license. It stays null when createApi throws, and
     * verification then stops at its checkNotNull. A successful load without an online license
     * leaves the previous value here, but verification then returns early because
     * currentOnlineLicense is null.
     */
    private var apiNotInitialized: LicenseApi? = null
    /**
     * Holds the most recent loadLicense failure. A later success does not clear it, but
     * ensureLicense reads it only while no payload is held.
     */
    private var lastError: Throwable? = null

    /**
     * This getter does not call ensureLicense, so with nothing loaded it returns STANDARD instead
     * of throwing. An online license takes priority over a master key when a payload has both.
     */
    fun licenseType(): LicenseType {
        val configs = licensePayload?.configs
        return when {
            configs?.onlineLicense != null -> LicenseType.ONLINE
            configs?.masterLicenceKey != null -> LicenseType.MASTER_KEY
            else -> LicenseType.STANDARD
        }
    }

    /**
     * Goes through ensureLicense, so verifyOnlineLicenseAsync fails with LicenseException when
     * nothing has been loaded.
     */
    private fun currentOnlineLicense(): LicensePayload.OnlineLicense? {
        ensureLicense()

        return licensePayload?.configs?.onlineLicense
    }

    /**
     * Tries every source and keeps the first one that reads and verifies. It updates
     * licensePayload, config and the API client on success, records lastError on failure, and
     * rethrows that failure to the caller.
     */
    fun loadLicense(context: Context, sources: List<LicenseSource>, appIdentifier: String?): LicensePayload {
        val result = runCatching {
            // The field is cleared before any source is read, so a throw anywhere below leaves no
            // payload and the getters start to throw.
            licensePayload = null
            // An empty list fails at once, and that failure is stored in lastError like any other.
            if (sources.isEmpty()) {
                throw LicenseException(decodeKeyed("", 54847 - AndroidCharacter.getMirror('0').code).intern())
            }
            // sortedBy on a Boolean puts false before true, so file paths and other sources come
            // first and asset ids come last. The sort is stable, so the caller's order holds
            // within each group. map reads every source, even after one has already succeeded.
            val results = sources
                .sortedBy { it is LicenseSource.LicenseAssetId }
                .map { readLicense(context, it, appIdentifier) }
            // The first success in sorted order wins. If all fail, the messages are joined with
            // Kotlin's default ", " separator, so two failures give "msgA, msgB" and a failure
            // without a message adds an empty part.
            results.firstOrNull { it.isSuccess }?.getOrNull()
                ?: throw LicenseException(results.joinToString { it.exceptionOrNull()?.message.orEmpty() })
        }
        // Runs only on success. It stores the payload before anything else so that the config and
        // API setup below read the new license.
        result.onSuccess { payload ->
            licensePayload = payload
            // Copies the duration even when it is null, which overwrites any earlier value in
            // config.
            config.selfieLengthFromLicense = payload.configs?.shortActionDuration
            val onlineLicense = payload.configs?.onlineLicense
            // An online license needs a client for verification. When the payload has no apiUrl, a
            // built-in default is used.
            if (onlineLicense != null) {
                val apiUrl = onlineLicense.apiUrl
                    ?: decodeKeyed("", 13998 - SystemClock.uptimeMillis().compareTo(0L)).intern()
                // A throwing createApi is swallowed and leaves the field null. The failure then
                // surfaces later, when verifyOnlineLicenseAsync runs its checkNotNull.
                apiNotInitialized = runCatching { layout.createApi(apiUrl) }.getOrNull()
            }
        }
        // Only failures update lastError, and ensureLicense later adds its message to its own
        // text.
        result.exceptionOrNull()?.let { lastError = it }
        // Returns the payload, or rethrows the stored failure to the caller.
        return result.getOrThrow()
    }

    /**
     * Reads one source into a Result. It parses the envelope, decodes the payload, runs the field
     * checks and then the signature check. The recoverCatching block below turns every failure
     * into a LicenseException whose message includes the file path when there is one.
     */
    private fun readLicense(context: Context, source: LicenseSource, appIdentifier: String?): Result<LicensePayload> =
        runCatching {
            // Both branches produce the license text as UTF-8. Each branch throws LicenseException
            // when there are no bytes to read.
            val content = when (source) {
                is LicenseSource.LicenseAssetId -> {
                    // An id of 0 is treated as "no resource": takeIf yields null, which leads to
                    // the LicenseException below rather than a resource lookup.
                    val resources = context.resources.takeIf { source.id != 0 }
                    val bytes = resources?.openRawResource(source.id)?.readBytes()
                        ?: throw LicenseException(
                            decodeTable(
                                (46845 - TextUtils.getOffsetBefore("", 0)).toChar(),
                                28 - View.MeasureSpec.getMode(0),
                                KeyEvent.getModifierMetaStateMask().toByte() + 33,
                            ).intern(),
                        )
                    // The raw resource bytes are decoded as UTF-8 into the envelope text.
                    String(bytes, Charsets.UTF_8)
                }
                is LicenseSource.LicenseFilePath -> {
                    // A zero-length file is rejected here. A missing file makes readBytes throw
                    // FileNotFoundException, which the recover block maps to its own message.
                    val bytes = File(source.path).readBytes().takeIf { it.isNotEmpty() }
                        ?: throw LicenseException(
                            decodeKeyed("", 53951 - View.resolveSize(0, 0)).intern() + source.path +
                                decodeTable(
                                    (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(),
                                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 60,
                                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 9,
                                ).intern(),
                        )
                    // The file bytes are decoded as UTF-8, the same way as the resource branch.
                    String(bytes, Charsets.UTF_8)
                }
            }
            // Only file sources have a path. It is passed to the checker and added to messages,
            // and it is null for asset ids.
            val licensePath = (source as? LicenseSource.LicenseFilePath)?.path

            // The envelope is JSON whose payload field holds Base64 (NO_WRAP) of the payload JSON.
            // A Base64 error here is an IllegalArgumentException, which the recover block's else
            // branch wraps.
            val signedLicense = gson.fromJson(content, SignedLicense::class.java)
            // NO_WRAP matches an envelope whose payload field carries no line breaks. The decoded
            // bytes are read as UTF-8 JSON.
            val payloadJson = String(Base64.decode(signedLicense.payload, Base64.NO_WRAP), Charsets.UTF_8)
            // The decoded JSON is mapped onto LicensePayload, and that object is what the getters
            // later read.
            val payload = gson.fromJson(payloadJson, LicensePayload::class.java)
            // The field checks run before the signature check, so their LicenseException is what
            // the caller sees when both would fail.
            instantiate.checkLicense(payload, context.packageName, licensePath, appIdentifier)
            // The native wrapper is handed the whole envelope rather than only the decoded
            // payload. A false result produces a message that includes the path when there is one.
            if (!wrapper.verifySignature(signedLicense)) {
                throw LicenseException(
                    decodeKeyed("", 23609 - TextUtils.indexOf("", "", 0, 0)).intern() +
                        (
                            licensePath?.let {
                                decodeTable(
                                    (12614 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 70,
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 4,
                                ).intern() + it
                            } ?: ""
                            ) +
                        decodeKeyed("", 24371 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern(),
                )
            }
            // Only a payload that passed both checks becomes the Result's value.
            payload
        }.recoverCatching { e ->
            val path = (source as? LicenseSource.LicenseFilePath)?.path
            // A missing file and bad JSON each get their own message. A LicenseException passes
            // through unchanged so its text is kept, and every other error is wrapped with its own
            // message.
            when (e) {
                is FileNotFoundException -> throw LicenseException(
                    decodeKeyed("", 53950 - MotionEvent.axisFromString("")).intern() + path +
                        decodeTable(
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            60 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 10,
                        ).intern(),
                )
                is JsonSyntaxException -> throw LicenseException(
                    buildString {
                        // The message is built from a prefix, the optional path part, a separator,
                        // the parser's message and a closing parenthesis.
                        append(decodeKeyed("", 23609 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).intern())
                        append(
                            path?.let {
                                // The path part is added only for file sources, and asset ids
                                // contribute an empty string.
                                decodeTable(
                                    (12614 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)).toChar(),
                                    71 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                                    Color.red(0) + 4,
                                ).intern() + it
                            } ?: "",
                        )
                        // This separator comes before the underlying exception's message.
                        append(decodeKeyed("", 20857 - Color.alpha(0)).intern())
                        // append on a null message writes the text "null", as StringBuilder does.
                        append(e.message)
                        // This closing parenthesis ends the message.
                        append(')')
                    },
                )
                is LicenseException -> throw e
                else -> throw LicenseException(
                    buildString {
                        // The else branch builds the same shape of message as the JSON branch, so
                        // every wrapped failure reads alike.
                        append(decodeKeyed("", TextUtils.indexOf("", '0') + 23610).intern())
                        append(
                            path?.let {
                                // As above, the path part is present only when the source was a
                                // file.
                                decodeTable(
                                    (TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 12614).toChar(),
                                    70 - (ViewConfiguration.getScrollBarSize() shr 8),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 4,
                                ).intern() + it
                            } ?: "",
                        )
                        // The separator, the cause's message and a closing parenthesis follow in
                        // that order.
                        append(decodeKeyed("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 20857).intern())
                        // As above, a null message is written as the text "null".
                        append(e.message)
                        // This closing parenthesis ends the else branch's message.
                        append(')')
                    },
                )
            }
        }

    /**
     * Unless the config flag read on the first line is set, this throws OzException with code 26
     * and never logs. When the flag is set, it logs a LICENSE_ERROR event and returns normally, so
     * callers continue as if nothing failed.
     */
    private fun reportError(response: Response<*>?, body: String? = null) {
        // This is the only branch that throws. Every caller relies on it to end the verification
        // when the flag is off.
        if (!config.ignoreCryptlexUnknownErrors) {
            throw OzException(
                26,
                decodeKeyed("", 10722 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).intern(),
            )
        }
        // Prefers the body passed in because an OkHttp error body can be read only once. The 400
        // path has already consumed it and passes the text along.
        event.logEvent(
            SdkEvent.Type.LICENSE_ERROR,
            SdkEvent.Data(
                errorMessage = body ?: response?.errorBody()?.string(),
                http = SdkEvent.Data.Http(code = response?.code()),
            ),
        )
    }

    /**
     * Runs in the injected scope and always completes with a Result. An OzException keeps its own
     * code, network and timeout errors are mapped to codes 23 and 16, and any other error goes
     * through reportError(null). If reportError returns because its flag is set, the Result
     * becomes a success.
     */
    fun verifyOnlineLicenseAsync(): Deferred<Result<Unit>> = scope.async {
        // Every failure in this block is handed to the recoverCatching below. Only its mapping
        // decides the final code.
        runCatching {
            // With no online license there is nothing to verify, so the block returns a success
            // Result without any network call.
            val license = currentOnlineLicense() ?: return@runCatching
            // When the stored key differs from the license key, for example on the first run or
            // after the key changes, the new key is stored and a boolean entry in storage is reset
            // to false.
            if (width.getString(
                    VerificationStrings.decode(
                        (View.MeasureSpec.getSize(0) + 41195).toChar(),
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                        KeyEvent.getDeadChar(0, 0) + 50,
                    ).intern(),
                ) != license.licenseKey
            ) {
                // Both entries are written in one putAll call.
                width.putAll(
                    VerificationStrings.decode(
                        (-16736021 - Color.rgb(0, 0, 0)).toChar(),
                        AudioTrack.getMinVolume().compareTo(0.0f),
                        MotionEvent.axisFromString("") + 51,
                    ).intern() to license.licenseKey,
                    VerificationStrings.decode(
                        (43700 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        49 - TextUtils.indexOf("", '0', 0),
                        66 - TextUtils.lastIndexOf("", '0'),
                    ).intern() to false,
                )
            }
            // A null client throws IllegalStateException. That is not an OzException, so it ends
            // in reportError(null).
            val api = checkNotNull(apiNotInitialized) {
                VerificationStrings.decode(
                    (View.getDefaultSize(0, 0) + 53099).toChar(),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 117,
                    View.resolveSize(0, 0) + 35,
                ).intern()
            }
            // An account id missing from the license falls back to a built-in value. That value is
            // used for both the activation and the usage reports.
            val accountId = license.accountId
                ?: VerificationStrings.decode(
                    (Process.getGidForName("") + 1).toChar(),
                    151 - TextUtils.lastIndexOf("", '0', 0),
                    Color.blue(0) + 36,
                ).intern()
            // Missing product id and license key are sent as empty strings instead of failing
            // here.
            val response = api.activate(navigation.buildConfig(license.productId.orEmpty(), license.licenseKey.orEmpty(), accountId))

            // Any code below 400 counts as success, including 3xx.
            if (response.code() < 400) {
                // Inside this try, any exception other than an OzException becomes code 24.
                try {
                    // A missing body or token gives null.
                    val token = response.body()?.getActivationToken()
                    // The native side receives the token, or an empty string, before it is parsed
                    // and checked, so it holds the token even when a check below throws.
                    wrapper.setLicenseToken(token ?: "", license.publicKey)
                    // Splits the token and takes the second segment (index 1). A token with fewer
                    // than two segments, or a null token, fails with code 27.
                    val tokenPart = token
                        ?.split(
                            VerificationStrings.decode(
                                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 38906).toChar(),
                                794 - Color.red(0),
                                1 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            ).intern(),
                        )
                        ?.getOrNull(1)
                        ?: throw OzException(
                            27,
                            VerificationStrings.decode(
                                (51869 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 796,
                                (ViewConfiguration.getTapTimeout() shr 16) + 47,
                            ).intern(),
                        )
                    // The segment is Base64-decoded with Android's DEFAULT flags, read as UTF-8
                    // JSON and mapped onto the token type.
                    val activationToken = gson.fromJson(
                        String(Base64.decode(tokenPart, Base64.DEFAULT), Charsets.UTF_8),
                        ActivationToken::class.java,
                    )
                    // A suspended token fails with code 21 before any other claim is checked.
                    if (activationToken.isSuspended()) {
                        throw OzException(
                            21,
                            VerificationStrings.decode(
                                (55314 - KeyEvent.getDeadChar(0, 0)).toChar(),
                                842 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                                44 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
                            ).intern(),
                        )
                    }
                    // Times are compared in whole seconds. For example, iat 1000 and eat 900 fail
                    // because eat is before iat, and eat 2000 passes at 1500 seconds but fails at
                    // 2001. Both cases use code 20.
                    if (activationToken.getEat() < activationToken.getIat() ||
                        activationToken.getEat() < System.currentTimeMillis() / 1000
                    ) {
                        throw OzException(
                            20,
                            VerificationStrings.decode(
                                (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar(),
                                886 - TextUtils.getCapsMode("", 0, 0),
                                58 - TextUtils.indexOf("", "", 0, 0),
                            ).intern(),
                        )
                    }

                    // Gson builds a list of key/value records from the token's claims JSON.
                    val claims: List<TokenClaim> = gson.fromJson(
                        activationToken.getLmd(),
                        object : TypeToken<List<TokenClaim>>() {}.type,
                    )
                    // Groups the values by key and keeps duplicates, with null keys and values
                    // turned into "". For example, (a,x),(a,y),(b,z) gives {a=[x,y], b=[z]}.
                    val claimValues = claims.groupBy({ it.key().orEmpty() }, { it.value().orEmpty() })
                    // Keeps every key that starts with a fixed prefix and merges all their values
                    // into one flat list of allowed ids.
                    val allowedIds = claimValues
                        .filter {
                            it.key.startsWith(
                                VerificationStrings.decode(
                                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                                    944 - (Process.myTid() shr 22),
                                    MotionEvent.axisFromString("") + 7,
                                ).intern(),
                            )
                        }
                        .flatMap { it.value }
                    // Gson returns null for a null or empty input, and the elvis turns that into
                    // an empty list, so no counters are processed.
                    val counters = gson.fromJson<List<UsageCounter>?>(
                        activationToken.getExpireDate(),
                        object : TypeToken<List<UsageCounter>>() {}.type,
                    ) ?: emptyList()
                    // A missing or non-positive value falls back to five seconds.
                    val delayMillis = claimValues[
                        VerificationStrings.decode(
                            (18023 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                            Color.rgb(0, 0, 0) + 16778166,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 54,
                        ).intern(),
                    ]?.firstOrNull()?.toLongOrNull()?.takeIf { it > 0L } ?: 5000L

                    // A token that allows no ids at all fails with code 27.
                    if (allowedIds.isEmpty()) {
                        throw OzException(
                            27,
                            VerificationStrings.decode(
                                ((ViewConfiguration.getPressedStateDuration() shr 16) + 51869).toChar(),
                                TextUtils.indexOf("", "") + 795,
                                47 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                            ).intern(),
                        )
                    }
                    // The id from navigation must appear exactly among the allowed values, or the
                    // call fails with code 29 and a message naming that id.
                    if (!allowedIds.contains(navigation.packageName())) {
                        throw OzException(
                            29,
                            VerificationStrings.decode(
                                (43759 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                                1004 - KeyEvent.normalizeMetaState(0),
                                21 - MotionEvent.axisFromString(""),
                            ).intern() + navigation.packageName() +
                                VerificationStrings.decode(
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                    1026 - View.MeasureSpec.getMode(0),
                                    View.MeasureSpec.getSize(0) + 38,
                                ).intern(),
                        )
                    }
                    // Counters without a type are skipped entirely.
                    for (counter in counters.filter { it.type != null }) {
                        // A ONCE counter is skipped while a boolean in storage is true.
                        if (counter.type == UsageCounter.Type.ONCE &&
                            width.getBoolean(
                                VerificationStrings.decode(
                                    (43700 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                    50 - Color.red(0),
                                    View.MeasureSpec.getMode(0) + 67,
                                ).intern(),
                            )
                        ) {
                            // A skipped ONCE counter gets neither a usage report nor a limit
                            // check.
                            continue
                        }
                        // A report is scheduled only while one more use fits. For example, used 4
                        // with limit 5 gives 5 <= 5, so a report is launched. Used 5 with limit 5
                        // fails with code 22, but any reports already launched for earlier
                        // counters still run.
                        if (counter.used + 1 <= counter.limit) {
                            // Each counter that fits gets its own delayed report, carrying the
                            // token id, product id and account id.
                            launchSetup(
                                api,
                                activationToken.getAid(),
                                license.productId ?: "",
                                counter,
                                delayMillis,
                                accountId,
                            )
                        } else {
                            // The message names the counter that is over its limit.
                            throw OzException(
                                22,
                                VerificationStrings.decode(
                                    (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                                    1065 - SystemClock.uptimeMillis().compareTo(0L),
                                    SystemClock.elapsedRealtimeNanos().compareTo(0L) + 16,
                                ).intern() + counter.name +
                                    VerificationStrings.decode(
                                        TextUtils.getCapsMode("", 0, 0).toChar(),
                                        TextUtils.indexOf("", "") + 1081,
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 61,
                                    ).intern(),
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Checks above that already chose a code keep it. JSON, Base64 and other parse
                    // errors are replaced by code 24.
                    if (e is OzException) throw e
                    // Code 24 covers any non-OzException failure while handling a successful
                    // response.
                    throw OzException(
                        24,
                        VerificationStrings.decode(
                            (48402 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1142,
                            52 - (Process.myPid() shr 22),
                        ).intern(),
                    )
                }
            } else {
                // Only 400, 409 and 429 get specific handling. 5xx codes end silently as a
                // success, and every other code goes to reportError.
                when (val code = response.code()) {
                    400 -> {
                        // The body is read once here and passed on to reportError later.
                        val errorBody = response.errorBody()?.string()
                        // A body that is not valid JSON, or not an object, gives null here, so
                        // both fields read as null.
                        val errorJson = runCatching {
                            errorBody?.let { JsonParser.parseString(it).asJsonObject }
                        }.getOrNull()
                        // Each field is read only if present, and a missing field yields null.
                        val (errorCode, errorType) = errorJson?.let { json ->
                            val codeValue = if (json.has(
                                    VerificationStrings.decode(
                                        (44543 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                        188 - KeyEvent.keyCodeFromString(""),
                                        4 - KeyEvent.normalizeMetaState(0),
                                    ).intern(),
                                )
                            ) {
                                // asString is read only after has() confirms the field exists.
                                json.get(
                                    VerificationStrings.decode(
                                        (44542 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                        View.MeasureSpec.getMode(0) + 188,
                                        4 - (ViewConfiguration.getTouchSlop() shr 8),
                                    ).intern(),
                                ).asString
                            } else {
                                // A missing code field leaves the error code null.
                                null
                            }
                            // The type field is read the same way as the code field.
                            val typeValue = if (json.has(
                                    VerificationStrings.decode(
                                        TextUtils.getOffsetBefore("", 0).toChar(),
                                        191 - ExpandableListView.getPackedPositionChild(0L),
                                        7 - View.getDefaultSize(0, 0),
                                    ).intern(),
                                )
                            ) {
                                // asString is read only after has() confirms the type field
                                // exists.
                                json.get(
                                    VerificationStrings.decode(
                                        View.resolveSizeAndState(0, 0, 0).toChar(),
                                        192 - Color.alpha(0),
                                        7 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                    ).intern(),
                                ).asString
                            } else {
                                // A missing type field leaves the error type null.
                                null
                            }
                            // The pair (code, type) is destructured into errorCode and errorType.
                            codeValue to typeValue
                        } ?: (null to null)

                        // Five known error codes each throw their own OzException (32, 19, 18, 22,
                        // 17). Any other code, including null, goes on to the type check.
                        when (errorCode) {
                            // This error code gives code 32.
                            VerificationStrings.decode(
                                (34860 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar(),
                                285 - View.combineMeasuredStates(0, 0),
                                24 - View.resolveSizeAndState(0, 0, 0),
                            ).intern() -> throw OzException(
                                32,
                                VerificationStrings.decode(
                                    (15372 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                    486 - (ViewConfiguration.getTouchSlop() shr 8),
                                    75 - Color.alpha(0),
                                ).intern(),
                            )
                            // This error code gives code 19.
                            VerificationStrings.decode(
                                (Color.argb(0, 0, 0, 0) + 48610).toChar(),
                                SystemClock.uptimeMillis().compareTo(0L) + 216,
                                Drawable.resolveOpacity(0, 0) + 19,
                            ).intern() -> throw OzException(
                                19,
                                VerificationStrings.decode(
                                    KeyEvent.keyCodeFromString("").toChar(),
                                    441 - SystemClock.elapsedRealtime().compareTo(0L),
                                    View.resolveSizeAndState(0, 0, 0) + 46,
                                ).intern(),
                            )
                            // This error code gives code 18.
                            VerificationStrings.decode(
                                (46735 - SystemClock.elapsedRealtime().compareTo(0L)).toChar(),
                                Color.red(0) + 270,
                                TextUtils.getOffsetBefore("", 0) + 15,
                            ).intern() -> throw OzException(
                                18,
                                VerificationStrings.decode(
                                    (TypedValue.complexToFloat(0).compareTo(0.0f) + 50006).toChar(),
                                    AndroidCharacter.getMirror('0').code + 513,
                                    TextUtils.indexOf("", "") + 42,
                                ).intern(),
                            )
                            // This error code gives code 22, the same code used above for an
                            // exhausted usage counter.
                            VerificationStrings.decode(
                                (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
                                235 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                                34 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            ).intern() -> throw OzException(
                                22,
                                VerificationStrings.decode(
                                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                    370 - Color.blue(0),
                                    70 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                ).intern(),
                            )
                            // This error code gives code 17.
                            VerificationStrings.decode(
                                (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                                199 - (KeyEvent.getMaxKeyCode() shr 16),
                                18 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            ).intern() -> throw OzException(
                                17,
                                VerificationStrings.decode(
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                    310 - SystemClock.elapsedRealtime().compareTo(0L),
                                    AudioTrack.getMinVolume().compareTo(0.0f) + 61,
                                ).intern(),
                            )
                        }

                        // Either of two error types counts as a rejection.
                        val isRejected = errorType == VerificationStrings.decode(
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            604 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                            32 - (Process.myTid() shr 22),
                        ).intern() || errorType == VerificationStrings.decode(
                            (39728 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                            634 - TextUtils.indexOf("", '0'),
                            25 - KeyEvent.getModifierMetaStateMask().toByte(),
                        ).intern()
                        // A rejection gives code 14.
                        if (isRejected) {
                            throw OzException(
                                14,
                                VerificationStrings.decode(
                                    (ExpandableListView.getPackedPositionType(0L) + 46721).toChar(),
                                    View.resolveSize(0, 0) + 661,
                                    65 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                                ).intern(),
                            )
                        }
                        // A 400 that matched nothing above is reported with the body already read.
                        reportError(response, errorBody)
                    }
                    // 409 and 429 share code 15.
                    409, 429 -> throw OzException(
                        15,
                        VerificationStrings.decode(
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                            725 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            View.resolveSizeAndState(0, 0, 0) + 69,
                        ).intern(),
                    )
                    else -> if (code !in 500 until 600) {
                        // This covers 401 to 499 other than 409 and 429, and codes of 600 and
                        // above.
                        reportError(response)
                    }
                }
            }
        }.recoverCatching { e ->
            when (e) {
                is OzException -> throw e
                is SocketTimeoutException -> throw OzException(
                    23,
                    VerificationStrings.decode(
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        1194 - View.getDefaultSize(0, 0),
                        ExpandableListView.getPackedPositionChild(0L) + 69,
                    ).intern(),
                )
                is NoNetworkException -> throw OzException(
                    23,
                    VerificationStrings.decode(
                        Color.red(0).toChar(),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1193,
                        View.getDefaultSize(0, 0) + 68,
                    ).intern(),
                )
                is TimeoutException -> throw OzException(
                    16,
                    VerificationStrings.decode(
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 18967).toChar(),
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1261,
                        80 - (ViewConfiguration.getTapTimeout() shr 16),
                    ).intern(),
                )
                else -> reportError(null)
            }
        }.onFailure {
            // Logs the message of the final failure. The Deferred still completes with that
            // failure.
            event.logError(it.message)
        }
    }

    /**
     * Launches in GlobalScope on the background dispatcher, so cancelling the manager's scope does
     * not cancel the report. The returned Job is not used by the caller in this file.
     */
    private fun launchSetup(
        api: LicenseApi,
        tokenId: String?,
        productId: String?,
        counter: UsageCounter,
        delayMillis: Long,
        accountId: String?,
    ): Job = GlobalScope.launch(size.background()) {
        // The delay comes from the token's claims and is 5000 ms when that claim is unusable.
        delay(delayMillis)
        // The report is sent once after the delay, and no retry happens here.
        api.reportUsage(tokenId, productId, counter, accountId)
    }

    /**
     * Holds the decoder tables and the message strings that loadLicense and readLicense use.
     */
    companion object {

        /**
         * Passed as the third long argument to the reflective mixing step of decodeTable for every
         * character.
         */
        private val tableKey = 4257763913544611260L
        /**
         * decodeTable reads its characters from this table, starting at the offset it is given.
         */
        private val charTable = charArrayOf()
        /**
         * decodeKeyed XORs this with a fixed constant and then with every mixed value it produces.
         */
        private val xorKey = 3605793207066553901L
        /**
         * methodName reads from this array only when it is asked for a name longer than one byte.
         */
        private val methodNameBytes = byteArrayOf()

        /**
         * Built once when the companion initializes, so a decoder failure here throws during class
         * initialization.
         */
        private val RESERVED_MESSAGE = decodeTable(
            (43057 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 74,
            36 - AudioTrack.getMinVolume().compareTo(0.0f),
        ).intern()
        /**
         * loadLicense computes this fallback URL itself and does not read this field.
         */
        private val DEFAULT_API_URL = decodeKeyed("", 13997 - AudioTrack.getMinVolume().compareTo(0.0f)).intern()
        /**
         * This label is built at the same time as the other companion strings.
         */
        private val RESERVED_LABEL = decodeTable(
            (27080 - AudioTrack.getMaxVolume().compareTo(0.0f)).toChar(),
            110 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            6 - (ViewConfiguration.getPressedStateDuration() shr 16),
        ).intern()
        /**
         * This text is built at the same time as the other companion strings.
         */
        private val RESERVED_TEXT = decodeKeyed("", 34758 - SystemClock.elapsedRealtime().compareTo(0L)).intern()

        // Decodes an obfuscated string from the shared character table.
        private fun decodeTable(key: Char, offset: Int, length: Int): String = try {
            // Works in two passes over the range from offset to offset + length - 1. The first
            // pass turns each table character into a long through two cached reflective methods:
            // one takes the character, and one mixes that result with the index, tableKey and key.
            // The second pass keeps the low 16 bits of each long as a character.
            val state = TableDecodeState()
            val values = LongArray(length)
            state.index = 0
            // This loop never increments state.index itself. The third reflective method receives
            // state and must advance it, or the loop never ends.
            while (state.index < length) {
                val position = state.index
                val tableChar = charTable[offset + state.index]
                // Cache id 1102883676 is shared with VerificationStrings.decode, so whichever call
                // loads it first decides the Method both use.
                val mixed = cachedDecoderMethod(1102883676) {
                    (
                        StringDecoderRuntime.loadClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 87,
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 45,
                        ) as Class<*>
                        ).getMethod("", Int::class.javaPrimitiveType)
                }.invoke(null, tableChar.code) as Long
                // The index is passed as a long alongside the table key and the caller's key.
                values[position] = cachedDecoderMethod(-1873399760) {
                    (
                        StringDecoderRuntime.loadClass(
                            (ExpandableListView.getPackedPositionChild(0L) + 57456).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 416,
                            39 - (ViewConfiguration.getEdgeSlop() shr 16),
                        ) as Class<*>
                        ).getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                }.invoke(null, mixed, state.index.toLong(), tableKey, key.code) as Long
                // Advances state.index. This method is cached under the same id as the one in the
                // second pass.
                cachedDecoderMethod(995882312) {
                    (
                        StringDecoderRuntime.loadClass(
                            (55637 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            2556 - SystemClock.uptimeMillis().compareTo(0L),
                            47 - AudioTrack.getMinVolume().compareTo(0.0f),
                        ) as Class<*>
                        ).getMethod(methodName(-1, 0x27, 0), Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each value.
                chars[state.index] = values[state.index].toInt().toChar()
                cachedDecoderMethod(995882312) {
                    (
                        StringDecoderRuntime.loadClass(
                            (55636 - TextUtils.indexOf("", '0')).toChar(),
                            AudioTrack.getMaxVolume().compareTo(0.0f) + 2554,
                            47 - View.MeasureSpec.getSize(0),
                        ) as Class<*>
                        ).getMethod(methodName(-1, 0x27, 0), Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
            // The chars are joined into the decoded string.
            String(chars)
        } catch (e: Throwable) {
            // Reflective calls wrap errors in InvocationTargetException. Rethrowing the cause
            // shows the caller the underlying exception.
            throw e.cause ?: e
        }

        // Decodes an obfuscated string that is mixed with a numeric key.
        private fun decodeKeyed(encoded: String, key: Int): String = try {
            // Reads its characters from encoded rather than a shared table. The key seeds state
            // instead of being passed to every call.
            val chars = encoded.toCharArray()
            val state = KeyDecodeState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                // The mixing method receives the character code and the state, which carries the
                // key and the index.
                val mixed = cachedDecoderMethod(-658668081) {
                    (
                        StringDecoderRuntime.loadClass(
                            (45839 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1106,
                            66 - TextUtils.getOffsetAfter("", 0),
                        ) as Class<*>
                        ).getMethod(
                        methodName(-1, 2, 0),
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java,
                    )
                }.invoke(null, current.code, state, state) as Long
                // The fixed constant and xorKey are combined here for each character.
                values[position] = mixed xor (xorKey xor 0x208eca8cbd371477L)
                // Advances state.index, which the loop condition depends on.
                cachedDecoderMethod(-862210431) {
                    (
                        StringDecoderRuntime.loadClass(
                            ((Process.myTid() shr 22) + 51090).toChar(),
                            TextUtils.indexOf("", '0', 0) + 2897,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 78,
                        ) as Class<*>
                        ).getMethod(methodName(-1, 0, 0), Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // As in decodeTable, only the low 16 bits become a character.
                result[state.index] = values[state.index].toInt().toChar()
                cachedDecoderMethod(-862210431) {
                    (
                        StringDecoderRuntime.loadClass(
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 51090).toChar(),
                            2895 - Process.getGidForName(""),
                            ExpandableListView.getPackedPositionType(0L) + 78,
                        ) as Class<*>
                        ).getMethod(methodName(-1, 0, 0), Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
            // The decoded characters become the returned string.
            String(result)
        } catch (e: Throwable) {
            // The underlying exception is rethrown rather than the reflection wrapper.
            throw e.cause ?: e
        }

        /**
         * Builds a name of half * 2 + 1 bytes. The first byte is 106 - base, and each later byte
         * is the previous one minus methodNameBytes at an index starting from start + 5. Every
         * call in this file passes half 0, so the loop never runs and the array is not read.
         */
        private fun methodName(start: Int, base: Int, half: Int): String {
            val bytes = methodNameBytes
            var value = 106 - base
            var position = start + 4
            val length = half * 2 + 1
            val result = ByteArray(length)
            var index = 0
            result[index] = value.toByte()
            // With length 1, the pre-increment makes index 1 on the first check, so the loop exits
            // at once.
            while (++index != length) {
                position++
                value = -bytes[position] + value
                result[index] = value.toByte()
            }
            // ISO_8859_1 maps each byte to one char, so the name has exactly length characters.
            return String(result, Charsets.ISO_8859_1)
        }
    }
}

// Strings used while verifying the online license; loaded on first use.
private object VerificationStrings {

    /**
     * Passed into the reflective mixing step in place of the companion's tableKey.
     */
    private val tableKey = -517580107724587719L
    /**
     * The text's bytes are read two at a time as big-endian chars, ByteBuffer's default. The
     * encoded text must give at least 2778 bytes, or get throws instead of filling all 1389 chars.
     */
    private val charTable = CharArray(1389).also {
        ByteBuffer.wrap("".toByteArray(charset(""))).asCharBuffer().get(it, 0, 1389)
    }
    /**
     * Read by this object's methodName only for names longer than one byte.
     */
    private val nameBytes = byteArrayOf()

    /**
     * Follows the same two-pass steps as the companion's decodeTable, using this object's table
     * and key. It shares the same cache ids, so it uses whichever Method was loaded first under
     * each id.
     */
    fun decode(key: Char, offset: Int, length: Int): String = try {
        val state = TableDecodeState()
        val values = LongArray(length)
        state.index = 0
        // As in decodeTable, only the third reflective call advances state.index.
        while (state.index < length) {
            val position = state.index
            val tableChar = charTable[offset + state.index]
            // Cache id 1102883676 is the same as in the companion decoder.
            val mixed = cachedDecoderMethod(1102883676) {
                (
                    StringDecoderRuntime.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        ExpandableListView.getPackedPositionChild(0L) + 88,
                        ((Process.getThreadPriority(0) + 20) shr 6) + 45,
                    ) as Class<*>
                    ).getMethod("", Int::class.javaPrimitiveType)
            }.invoke(null, tableChar.code) as Long
            // This object's tableKey is mixed in with the index and the caller's key.
            values[position] = cachedDecoderMethod(-1873399760) {
                (
                    StringDecoderRuntime.loadClass(
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 57455).toChar(),
                        416 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        87 - AndroidCharacter.getMirror('0').code,
                    ) as Class<*>
                    ).getMethod(
                    "",
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                )
            }.invoke(null, mixed, state.index.toLong(), tableKey, key.code) as Long
            // Advances state.index, which the loop condition depends on.
            cachedDecoderMethod(995882312) {
                (
                    StringDecoderRuntime.loadClass(
                        (KeyEvent.keyCodeFromString("") + 55637).toChar(),
                        2554 - TextUtils.indexOf("", '0', 0, 0),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 46,
                    ) as Class<*>
                    ).getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
            }.invoke(null, state, state)
        }
        // The second pass turns the stored longs into characters.
        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            // Only the low 16 bits of each value are kept.
            chars[state.index] = values[state.index].toInt().toChar()
            cachedDecoderMethod(995882312) {
                (
                    StringDecoderRuntime.loadClass(
                        (55637 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        2555 - Color.argb(0, 0, 0, 0),
                        47 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    ) as Class<*>
                    ).getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
            }.invoke(null, state, state)
        }
        // The decoded characters become the returned string.
        String(chars)
    } catch (e: Throwable) {
        // The cause of the reflection wrapper is rethrown.
        throw e.cause ?: e
    }

    /**
     * Produces 1 - 2 * base bytes, starting from valueSeed * 2 + 67 and adding nameBytes values
     * from positionSeed * 4 + 4 onward. Every call passes base 0, so last is 0 and the single byte
     * is returned without reading nameBytes.
     */
    private fun methodName(base: Int, valueSeed: Int, positionSeed: Int): String {
        val doubled = base * 2
        var value = valueSeed * 2 + 67
        var position = positionSeed * 4 + 4
        val result = ByteArray(1 - doubled)
        val last = 0 - doubled
        var index = 0
        result[index] = value.toByte()
        // When last is 0, the condition is false at once and the loop body never runs.
        while (index != last) {
            value = nameBytes[position] + value
            position++
            index++
            result[index] = value.toByte()
        }
        // Each byte becomes exactly one character under ISO_8859_1.
        return String(result, Charsets.ISO_8859_1)
    }
}

// Looks a decoder method up once and keeps it in the shared cache.
private inline fun cachedDecoderMethod(id: Int, load: () -> Method): Method {
    var method = StringDecoderRuntime.methodCache[id]
    // There is no locking, so concurrent first calls for one id may each run load, with the last
    // store kept.
    if (method == null) {
        method = load()
        StringDecoderRuntime.methodCache[id] = method
    }
    // The cache returns an untyped value, so it is cast back to Method before use.
    return method as Method
}
