/*
 * Gathers device and app details (brand, manufacturer, model, OS release, build display, package
 * name) and packs them into a ClientConfig for the client environment, a DeviceInfo snapshot, and
 * telemetry events. Several strings, including the store keys, the model label and fallback text,
 * are rebuilt at runtime by decodeString from charTable through helper methods that are looked up
 * by reflection and cached in ReflectionLoader.methodCache. sessionToken keeps an id in
 * KeyValueStore. The object's init must set charTable, seedValue and encodedBytes first, and the
 * object's initialization runs it before any member is used.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.zenmebex.internal.ClientEnvironmentInfo as ClientConfig
import com.zenmebex.internal.ReflectionCache as ReflectionLoader
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import java.lang.reflect.Method
import java.util.UUID

internal object DeviceInfoCollector {

    /**
     * Characters that decodeString reads at offset plus the loop index, so offset + count must
     * stay within its length.
     */
    private var charTable: CharArray = CharArray(0)
    /**
     * Passed unchanged as the third argument of the reflected mixing call for every character.
     */
    private var seedValue: Long = 0L
    private var keyInt = 0
    /**
     * Byte table that decodeBytes subtracts, one entry at a time, from its running value.
     */
    private var encodedBytes: ByteArray? = null

    /**
     * initEncoded runs first and assigns encodedBytes and keyInt; charTable and seedValue are
     * assigned after it.
     */
    init {
        initEncoded()
        charTable = CharArray(0)
        seedValue = -1122063196621381265L
    }

    /**
     * Ignores args and falls back to an empty string when Build.BRAND is null.
     */
    private fun brandOrEmpty(
        @Suppress("UNUSED_PARAMETER") args: Array<Any?>?
    ): String = Build.BRAND ?: ""

    /**
     * The two fixed keys add up to 1, so resolveValue takes the brand branch and this returns
     * Build.BRAND or "". The time-based third key has no effect.
     */
    fun timeStamp(): String = resolveValue(
        arrayOfNulls(0), 1679001422, -1679001421, (System.currentTimeMillis().toInt())
    ) as String

    /**
     * The keys add up to 0, not 1, so this returns Build.VERSION.SDK_INT as a string.
     */
    private fun currentTimeString(): String = resolveValue(
        arrayOfNulls(0), 348794013, -348794013, (System.currentTimeMillis().toInt())
    ) as String

    // Builds a one-byte-per-char string from encodedBytes, starting from a seed derived from the arguments.
    private fun decodeBytes(p1: Int, p2: Int, p3: Int, ret: Array<Any?>) {
        // With (0,0,0), as decodeString calls it, i starts at 67, j at 4 and len is 1. The loop
        // stores only the starting value and returns before it reads encodedBytes.
        val enc = encodedBytes
        var i = 67 - p1 * 2
        var j = 4 - p2 * 4
        val len = p3 * 4 + 1
        val buf = ByteArray(len)
        var k = 0
        if (enc == null) {
            i = len - i
            j++
        }
        while (true) {
            val next = k + 1
            // Only the low 8 bits of the running value are kept per position.
            buf[k] = i.toByte()
            if (next == len) {
                // Masking with 0xFF maps each byte to a char from 0 to 255 instead of a negative
                // code.
                ret[0] = String(CharArray(len) { (buf[it].toInt() and 0xFF).toChar() })
                return
            }
            // Each later position is the previous value minus the next table byte.
            i = -enc!![j] + i
            j++
            k = next
        }
    }

    fun packageName(): String = OzLivenessSDK.requireContext.packageName

    // Reads the stored id, creating a random one when missing, and stores it back.
    private fun sessionToken(): String {
        val keyOut = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
            13 - signOf(SystemClock.uptimeMillis()),
            TextUtils.getOffsetBefore("", 0) + 43,
            keyOut
        )
        // A new random UUID is used only when nothing is found under the first rebuilt key.
        val sid = KeyValueStore.getString((keyOut[0] as String).intern()) ?: UUID.randomUUID().toString()
        val storeKey = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
            12 - (KeyEvent.getMaxKeyCode() shr 16),
            Color.green(0) + 43,
            storeKey
        )
        // The id is written under a second rebuilt key. A later call finds it only if that key
        // matches the one read above.
        KeyValueStore.putAll((storeKey[0] as String).intern() to sid)
        return sid
    }

    fun buildConfig(
        fpsType: String,
        minVersion: String,
        endpointUrl: String,
    ): ClientConfig {
        val modelOut = arrayOfNulls<Any>(1)
        decodeString(
            (TextUtils.indexOf("", '0', 0) + 9488).toChar(),
            TextUtils.lastIndexOf("", '0', 0) + 56,
            (ViewConfiguration.getScrollBarSize() shr 8) + 7,
            modelOut
        )
        val model = (modelOut[0] as String).intern()
        val os = Build.VERSION.RELEASE
        // Concatenates two calls. They give the same id twice only when the second call reads back
        // what the first stored.
        val deviceId = (sessionToken() + sessionToken())
        val fingerprint = (buildSignature())
        val sdkHash = (sessionToken())
        val appHash = (decodedPackageTag())
        // Caps the package name at 256 characters.
        val packageName = (packageName().take(256))
        val tagOut = arrayOfNulls<Any>(1)
        decodeString(
            (9487 - Drawable.resolveOpacity(0, 0)).toChar(),
            signOf(PointF.length(0.0F, 0.0F)) + 55,
            7 - (android.os.Process.myTid() shr 22),
            tagOut
        )
        val extraTag = (tagOut[0] as String).intern()
        // Arguments are positional, so their order must match the ClientConfig constructor.
        return ClientConfig(
            model,
            os,
            deviceId,
            fingerprint,
            sdkHash,
            fpsType,
            minVersion,
            endpointUrl,
            appHash,
            packageName,
            extraTag
        )
    }

    fun model(): String = Build.MODEL ?: ""

    private fun device(): String = Build.DEVICE ?: ""

    fun buildSnapshot(): TelemetryEvent.EventMeta.DeviceInfo = TelemetryEvent.EventMeta.DeviceInfo(
        manufacturer(), device(), model(), displayBuild(),
        decodedPackageTag(), currentTimeString(), sessionToken()
    )

    // Picks the brand or the SDK level depending on a mixed boolean-arithmetic check of the keys.
    fun resolveValue(arg: Array<Any?>, k1: Int, k2: Int, k3: Int): Any {
        // Per bit, the weighted terms add up to k1 + k2 (for example bits 1,1,x give
        // 1773-885+886-1772 = 2), so the check is k1 + k2 != 1 in wrapped Int arithmetic, and k3
        // has no effect.
        val notK2 = k2.inv()
        val notK3 = k3.inv()
        val mixed = notK3 or k1
        return if (k1 * 1773 + k2 * -885 +
            ((k1.inv() or notK2).inv() or (notK2 or k3).inv() or (mixed or k2).inv()) * 886 +
            (k1 or (k2 or notK3).inv()) * -1772 + mixed.inv() * 886 != 1
        ) Build.VERSION.SDK_INT.toString() else brandOrEmpty(arg)
    }

    fun manufacturer(): String = Build.MANUFACTURER ?: ""

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    /** The device in one line: manufacturer, model and Android version. */
    fun summary(): String = manufacturer() + " " + model() + " " + getOsVersion()

    /** The device and its screen, as the capture's events describe them. */
    fun describe(context: Context): String =
        summary() + " " + context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    /**
     * The void flag becomes isVoid in the event meta, alongside the snapshot and the SDK's event
     * session id.
     */
    fun createLiveData(void: Boolean): TelemetryEvent {
        val root = OzLivenessSDK.getEventSessionId()
        val snap = buildSnapshot()
        val meta = TelemetryEvent.EventMeta(snap, isVoid = void, sessionId = root)
        return TelemetryEvent(meta = meta)
    }

    fun displayBuild(): String = Build.DISPLAY

    /**
     * Called from init before charTable and seedValue are set.
     */
    private fun initEncoded() {
        encodedBytes = ByteArray(0)
        keyInt = 0xA7
    }

    private fun decodedPackageTag(): String {
        val out = arrayOfNulls<Any>(1)
        decodeString(
            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 49370).toChar(),
            KeyEvent.normalizeMetaState(0),
            5 - TextUtils.indexOf("", ""),
            out
        )
        return (out[0] as String).intern()
    }

    private fun buildSignature(): String {
        val builder = StringBuilder()
        // Same keys as timeStamp, so value is the brand.
        val value = resolveValue(arrayOfNulls(0), 1679001422, -1679001421, (System.currentTimeMillis().toInt())) as String
        var brand: String? = value
        if (value.isNotEmpty()) {
            val decoded = arrayOfNulls<Any>(1)
            decodeString(
                (1 - signOf(SystemClock.elapsedRealtime())).toChar(),
                ImageFormat.getBitsPerPixel(0) + 6,
                7 - (ViewConfiguration.getScrollBarSize() shr 8),
                decoded
            )
            // An empty brand, or one equal to the rebuilt string, is dropped so the manufacturer
            // is used instead.
            if (value == (decoded[0] as String).intern()) {
                brand = null
            }
        } else brand = null
        builder.append(brand ?: manufacturer()).append(' ')
        val modelName = model()
        // An empty model is replaced by a rebuilt fallback string, so the result always has text
        // after the space.
        var suffix: String? = if (modelName.isNotEmpty()) modelName else null
        if (suffix == null) {
            val decoded = arrayOfNulls<Any>(1)
            decodeString(
                Color.green(0).toChar(),
                AndroidCharacter.getMirror('0').code - 43,
                7 - KeyEvent.getDeadChar(0, 0),
                decoded
            )
            suffix = (decoded[0] as String).intern()
        }
        return builder.append(suffix).toString()
    }

    /**
     * Used to turn clock readings into 0, 1 or -1 inside key arithmetic.
     */
    private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

    /**
     * NaN fails both comparisons and gives -1.
     */
    private fun signOf(value: Float): Int = if (value > 0.0F) 1 else if (value == 0.0F) 0 else -1

    // Rebuilds a string from charTable, mixing each char through helper methods looked up by reflection.
    private fun decodeString(key: Char, offset: Int, count: Int, ret: Array<Any?>) {
        try {
            // The loop index lives in a LoopCounter object so that the reflected step method can
            // advance it. Each loop ends only if that call increases index.
            val counter = LoopCounter()
            // Holds one Long per output character until the second loop narrows them to chars.
            val values = LongArray(count)
            counter.index = 0
            while (counter.index < count) {
                val position = counter.index
                val encoded = charTable[offset + counter.index]
                // Reflected methods are cached under fixed int keys, so the class lookup runs only
                // on the first miss.
                var charMethod = ReflectionLoader.methodCache[1102883676]
                if (charMethod == null) {
                    charMethod = (ReflectionLoader.loadClass(
                        (1 - signOf(ViewConfiguration.getScrollFriction())).toChar(),
                        87 - KeyEvent.keyCodeFromString(""),
                        45 - View.MeasureSpec.getMode(0)
                    ) as Class<*>).getMethod("", Int::class.java)
                    ReflectionLoader.methodCache.put(1102883676, charMethod)
                }
                // Stage one maps the character code to a Long.
                val mixed = (charMethod as Method).invoke(null, encoded.code) as Long

                var mixMethod = ReflectionLoader.methodCache[-1873399760]
                if (mixMethod == null) {
                    val mixClass = ReflectionLoader.loadClass(
                        (57455 - (android.os.Process.myTid() shr 22)).toChar(),
                        416 - signOf(PointF.length(0.0F, 0.0F)),
                        TextUtils.lastIndexOf("", '0', 0) + 40
                    ) as Class<*>
                    mixMethod = mixClass.getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    ReflectionLoader.methodCache.put(-1873399760, mixMethod)
                }
                // Stage two combines that Long with the position, seedValue and the key char's
                // code.
                values[position] = (mixMethod as Method).invoke(
                    null, mixed, counter.index.toLong(), seedValue, key.code
                ) as Long

                var stepMethod = ReflectionLoader.methodCache[995882312]
                if (stepMethod == null) {
                    val stepClass = ReflectionLoader.loadClass(
                        (signOf(TypedValue.complexToFraction(0, 0.0F, 0.0F)) + 55637).toChar(),
                        2555 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        48 - signOf(ViewConfiguration.getGlobalActionKeyTimeout())
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    // The step method's name comes from decodeBytes.
                    decodeBytes(0, 0, 0, name)
                    stepMethod = stepClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionLoader.methodCache.put(995882312, stepMethod)
                }
                // Advances counter.index
                (stepMethod as Method).invoke(null, counter, counter)
            }
            val chars = CharArray(count)
            counter.index = 0
            while (counter.index < count) {
                // Keeps only the low 16 bits of each mixed value as the output char.
                chars[counter.index] = values[counter.index].toInt().toChar()
                // Uses the same cache key as the first loop, so once that loop has run at least
                // once, this lookup finds the entry.
                var stepMethod = ReflectionLoader.methodCache[995882312]
                if (stepMethod == null) {
                    val stepClass = ReflectionLoader.loadClass(
                        (55637 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        Color.blue(0) + 2555,
                        47 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    stepMethod = stepClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionLoader.methodCache.put(995882312, stepMethod)
                }
                (stepMethod as Method).invoke(null, counter, counter)
            }
            ret[0] = String(chars)
        } catch (e: Throwable) {
            // Method.invoke wraps a callee's exception, so the cause is rethrown when present,
            // letting callers see the original error.
            throw e.cause ?: e
        }
    }
}
