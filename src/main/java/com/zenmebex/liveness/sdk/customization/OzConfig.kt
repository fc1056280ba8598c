/*
 * Holds the liveness SDK's runtime settings. Some are set directly by callers, such as locale,
 * customization, logging and selfie length. Others are read-only values taken from an ABFlags
 * object, which is installed only through updateABFlags. Those derived properties fall back to
 * fixed defaults when the flags or their nested settings are null, so their result changes only
 * after abFlags is replaced. Several setters also change global objects. The companion object
 * builds message and storage-key text at run time through methods that are looked up by reflection
 * and cached in ReflectionCache.
 */
package com.zenmebex.liveness.sdk.customization

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonParser
import com.zenmebex.internal.CharCodecState
import com.zenmebex.internal.LogLevel
import com.zenmebex.internal.PodiumRulesStore
import com.zenmebex.internal.ReflectionCache
import com.zenmebex.internal.SdkLogger
import com.zenmebex.internal.SdkStorage
import com.zenmebex.internal.XorCodecState
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAttemptsSettings
import com.zenmebex.liveness.sdk.core.model.OzLocalizationCode
import com.zenmebex.liveness.sdk.exceptions.OzException
import com.zenmebex.liveness.sdk.logging.OzLogging
import com.zenmebex.liveness.sdk.network.OzConnection
import java.lang.reflect.Method
import java.util.Locale

class OzConfig(
    private val storage: SdkStorage = SdkStorage,
    private val logger: SdkLogger = SdkLogger
) {

    @Deprecated(
        message = "Use method setApiConnection to setup connection",
        replaceWith = ReplaceWith("setApiConnection(connection)", "com.zenmebex.liveness.sdk.core.OzLivenessSDK")
    )
    var baseURL: String? = null

    @Deprecated(
        message = "Use method setApiConnection to setup connection",
        replaceWith = ReplaceWith("setApiConnection(connection)", "com.zenmebex.liveness.sdk.core.OzLivenessSDK")
    )
    /**
     * Set baseURL before this property: the setter throws OzException when baseURL is null, even
     * if the new value is null. A non-null token also installs a global API connection. The field
     * is stored only after that succeeds.
     */
    var permanentAccessToken: String? = null
        set(value) {
            val url = baseURL ?: throw OzException(decodeXorString("", 1 - View.getDefaultSize(0, 0)).intern())
            if (value != null) {
                OzLivenessSDK.setApiConnection(OzConnection.fromServiceToken(url, value))
            }
            field = value
        }

    var attemptSettings: OzAttemptsSettings? = null

    var faceAlignmentTimeout: Long? = null

    var localizationCode: OzLocalizationCode? = null
        set(value) {
            // Assigning a code overwrites locale, and a null code clears it. Assigning locale
            // afterwards still replaces the derived value.
            locale = value?.locale
            field = value
        }

    var locale: Locale? = null

    var customization: UICustomization = UICustomization()

    var allowDebugVisualization: Boolean = false

    var logging: OzLogging = OzLogging()
        set(value) {
            // Kotlin property initializers bypass setters, so the default OzLogging() never
            // reaches SdkLogger. Only explicit assignments configure it, and they do so before the
            // field changes.
            SdkLogger.configure(value)
            field = value
        }

    var useMainCamera: Boolean = false

    var livenessErrorCallback: ErrorHandler? = null

    var uploadMediaSettings: OzUploadMediaSettings = OzUploadMediaSettings(2, 0L)

    /**
     * Replaced only as a whole by updateABFlags. Every getter below that reads it falls back to
     * its default whenever the current flags leave a value null.
     */
    internal var abFlags: ABFlags = ABFlags()
        private set

    /**
     * The default is true below API 33 and false above it. On API 33 it is true unless Build.MODEL
     * is one of two listed models. updateABFlags can override the value afterwards.
     */
    var optimizeSemiPlanar: Boolean = Build.VERSION.SDK_INT < 33 ||
        (Build.VERSION.SDK_INT == 33 && !arrayOf(
            decodeKeyedString("", SystemClock.elapsedRealtime().compareTo(0L) + 8262).intern(),
            decodeKeyedString("", View.MeasureSpec.makeMeasureSpec(0, 0) + 33457).intern()
        ).contains(Build.MODEL))

    val bitrate: Int
        get() = abFlags.recordSettings?.bitrate ?: 10000000

    val resolution: Size?
        get() {
            abFlags.recordSettings?.resolution?.let {
                // Normalizes the size to landscape, so 720x1280 becomes 1280x720 while 1280x720
                // stays unchanged. A square size passes through the else branch with the same
                // values.
                return if (it.width > it.height) {
                    Size(it.width, it.height)
                } else {
                    Size(it.height, it.width)
                }
            }
            return null
        }

    @Deprecated(message = "Will be removed after the last license with this field expires")
    internal var selfieLengthFromLicense: Int? = null

    private var customSelfieLength: Int? = null

    var selfieLength: Int
        get() = customSelfieLength ?: abFlags.shortActionDuration ?: selfieLengthFromLicense ?: 700
        @Throws(IllegalArgumentException::class)
        set(value) {
            // Accepts 500 through 5000 inclusive. For example, 500 and 5000 are stored, while 499
            // or 5001 throw IllegalArgumentException and leave the previous value in place.
            if (500 <= value && value < 5001)
                customSelfieLength = value
            else
                throw IllegalArgumentException(decodeKeyedString("", 1907 - Color.argb(0, 0, 0, 0)).intern())
        }

    val saveFailedActionVideo: Boolean
        get() = abFlags.saveFailedActionVideo ?: false

    val orientation: Int?
        get() = abFlags.cameraConfiguration?.orientation

    val previewRotation: Int?
        get() = abFlags.cameraConfiguration?.previewRotation

    val nativeNV: Boolean
        get() = abFlags.cameraConfiguration?.nativeNV ?: false

    /**
     * Unlike nativeNV, this defaults to true when the camera configuration or its flag is missing.
     */
    val swapUV: Boolean
        get() = abFlags.cameraConfiguration?.swapUV ?: true

    val disallowMultipleOutputs: Boolean
        get() = abFlags.disallowMultipleOutputs ?: true

    val sendBestShot: Boolean
        get() = abFlags.sendBestShot ?: false

    val sendOnDeviceFrames: Boolean
        get() = abFlags.sendOnDeviceFrames ?: false

    internal val cameraXEnabled: Boolean
        get() = abFlags.cameraXEnabled ?: false

    internal val encodersBanned: List<String>
        get() = abFlags.encodersBanned ?: emptyList()

    internal val renderScriptEnabled: Boolean
        get() = abFlags.renderScriptEnabled ?: true

    internal val ignoreCryptlexUnknownErrors: Boolean
        get() = abFlags.ignoreCryptlexUnknownErrors ?: true

    /**
     * A null argument is ignored and keeps the previous flags. Side effects run only for fields
     * that are present, so attemptSettings, log level and optimizeSemiPlanar keep their old values
     * when a field is absent. Getters backed by abFlags, however, revert to defaults, because the
     * whole object is swapped.
     */
    internal fun updateABFlags(flags: ABFlags?) {
        flags ?: return
        flags.attemptsCount?.let {
            attemptSettings = OzAttemptsSettings(it.single, it.common)
        }
        flags.logLevel?.let {
            // An unrecognized level name falls back to LogLevel.DEFAULT instead of leaving the
            // level unchanged.
            SdkLogger.setLevel(LogLevel.fromName(it) ?: LogLevel.DEFAULT)
        }
        flags.podiumRules?.let {
            PodiumRulesStore.update(it)
        }
        flags.optimizeSemiPlanar?.let {
            optimizeSemiPlanar = it
        }
        abFlags = flags
        // The stored copy clears podiumRules, since those rules are kept in PodiumRulesStore
        // instead.
        SdkStorage.putAll(decodeXorString("", 1 - (Process.myPid() shr 22)).intern() to flags.copy(podiumRules = null))
    }

    /**
     * Returns the stored AB configuration entry for [key] as JSON text, or null if it is absent.
     */
    internal fun getABConfigForKey(key: String): String? =
        JsonParser.parseString(SdkStorage.getString(decodeXorString("", SystemClock.currentThreadTimeMillis().compareTo(-1L)).intern()))
            .asJsonObject.get(key)?.toString()

    companion object {
        private const val CHAR_KEY = -8453323362138233206L
        private const val XOR_KEY = -2190869912478950106L
        private var nameTable: ByteArray = byteArrayOf()

        // Rethrows the cause of a failed reflective call, or the failure itself.
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException. Throwing its cause lets callers see the original
                // error.
                throw e.cause ?: e
            }

        // The lookup lambda runs only when the key has no cached entry. Later calls with the same
        // key reuse the stored Method without reflection.
        private inline fun cachedMethod(cacheKey: Int, lookup: () -> Method): Method =
            ReflectionCache.methods[cacheKey] as Method? ?: lookup().also { ReflectionCache.methods[cacheKey] = it }

        // Builds a reflective method name from the name table.
        private fun decodeMethodName(start: Int, lengthFactor: Int, seed: Int): String {
            // Each character is the low byte of a running value that starts at seed + 98. That
            // value is reduced by successive table bytes read from index start + 5. The length is
            // 1 - 2 * lengthFactor. With lengthFactor 0, as at every call here, one character is
            // returned before the table is read.
            var index = start + 4
            val length = 1 - lengthFactor * 2
            val table = nameTable
            var value = seed + 98
            val chars = CharArray(length)
            var position = 0
            while (true) {
                chars[position] = (value.toByte().toInt() and 0xff).toChar()
                position++
                if (position == length) {
                    return String(chars)
                }
                index++
                value -= table[index]
            }
        }

        // Decodes a string char by char through reflectively loaded transforms keyed by seed.
        private fun decodeKeyedString(encoded: String, seed: Int): String {
            // The work runs in two passes. First, each character code goes through a reflected
            // transform that returns a long, and the result is xor-ed with a derived key. Second,
            // every long is truncated to a char. Empty input skips both loops.
            val chars = encoded.toCharArray()
            val state = CharCodecState()
            state.seed = seed
            val values = LongArray(chars.size)
            state.index = 0
            // Neither loop changes state.index itself. Each loop ends only because the second
            // reflected call, which receives the state, advances the index.
            while (state.index < chars.size) {
                val index = state.index
                val code = chars[state.index].code
                val transformed = unwrapping {
                    cachedMethod(-658668081) {
                        val owner = ReflectionCache.loadClass(
                            (45838 - TextUtils.lastIndexOf("", '0')).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 1106,
                            Color.alpha(0) + 66
                        ) as Class<*>
                        owner.getMethod(
                            decodeMethodName(-1, 0, 6),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }.invoke(null, code, state, state) as Long
                }
                // Both operands are constants, so this key is fixed. Only the transformed value
                // varies per character.
                values[index] = transformed xor (CHAR_KEY xor 0x208eca8cbd371477L)
                unwrapping {
                    cachedMethod(-862210431) {
                        val owner = ReflectionCache.loadClass(
                            (51090 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                            2896 - TextUtils.getTrimmedLength(""),
                            78 - (Process.myTid() shr 22)
                        ) as Class<*>
                        owner.getMethod(decodeMethodName(-1, 0, nameTable[0].toInt()), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            val result = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each long.
                result[state.index] = values[state.index].toInt().toChar()
                unwrapping {
                    cachedMethod(-862210431) {
                        val owner = ReflectionCache.loadClass(
                            (51089 - MotionEvent.axisFromString("")).toChar(),
                            2896 - Color.green(0),
                            Color.blue(0) + 78
                        ) as Class<*>
                        owner.getMethod(decodeMethodName(-1, 0, nameTable[0].toInt()), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            return String(result)
        }

        // Decodes a string by xor-ing each char with one of the first four, skipping those four.
        private fun decodeXorString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = XorCodecState()
            // The prepared buffer starts with four key characters followed by the payload.
            // Decoding therefore begins at position 4.
            val buffer = XorCodecState.prepare(XOR_KEY xor 0x4f21ce5a9c5f9ed1L, chars, seed)
            state.position = 4
            while (state.position < buffer.size) {
                // step counts payload characters from zero. For example, position 4 gives step 0
                // and position 7 gives step 3.
                state.step = state.position - 4
                val position = state.position
                // position % 4 cycles through the four leading characters. Position 4 pairs with
                // 0, position 5 with 1, and position 8 with 0 again.
                val mixed = (buffer[state.position].code xor buffer[state.position % 4].code).toLong()
                val step = state.step.toLong()
                val key = XOR_KEY
                // The decoded character overwrites the buffer in place. Later positions therefore
                // read already-decoded payload only through their own index.
                buffer[position] = unwrapping {
                    cachedMethod(944430082) {
                        val owner = ReflectionCache.loadClass(
                            ((KeyEvent.getMaxKeyCode() shr 16) + 47018).toChar(),
                            Process.getElapsedCpuTime().compareTo(0L) + 657,
                            46 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>
                        owner.getMethod(
                            decodeMethodName(-1, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                    }.invoke(null, mixed, step, key) as Char
                }
                // This call receives the state and must advance state.position. Otherwise the loop
                // would never end.
                unwrapping {
                    cachedMethod(551632379) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            1231 - ImageFormat.getBitsPerPixel(0),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 71
                        ) as Class<*>
                        owner.getMethod(decodeMethodName(-1, 0, 7), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // This drops the four leading characters. A buffer shorter than four would make the
            // count negative, and the String constructor would throw.
            return String(buffer, 4, buffer.size - 4)
        }
    }
}
