package com.zenmebex.internal

import android.content.Context
import android.graphics.PointF
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.ReflectionCache as DynamicLoader
import java.io.File
import java.lang.reflect.Method

class EnvironmentCheck(private val context: Context) : DeviceCheck {

    // True when the installer matches, or else when the marker file exists or the Wi-Fi SSID matches.
    override fun check(): Boolean {
        val step = stateIndex + 121
        stateCount = step % 128
        if (!installerMatches(context)) {
            val step2 = stateIndex + 29
            stateCount = step2 % 128
            if (step2 % 2 == 0) {
                markerFileExists()
                throw NullPointerException()
            }
            if (!markerFileExists() && !isWifiSsidMatch(context)) {
                return false
            }
        }
        val step3 = stateIndex + 3
        stateCount = step3 % 128
        return true
    }

    private fun isWifiSsidMatch(context: Context): Boolean {
        val result = runCatching {
            val serviceName = arrayOfNulls<Any>(1)
            decodeString(null, null, 127 - TextUtils.getTrimmedLength(""), "", serviceName)
            val systemService = context.applicationContext.getSystemService((serviceName[0] as String).intern())
            val manager: WifiManager?
            if (systemService is WifiManager) {
                manager = systemService
            } else {
                val step = stateCount + 21
                stateIndex = step % 128
                manager = null
            }
            val connectionInfo: WifiInfo? = if (manager != null) {
                val info = manager.connectionInfo
                val step = stateIndex + 47
                stateCount = step % 128
                info
            } else {
                null
            }
            val ssid: String? = if (connectionInfo != null) {
                val step = stateCount + 69
                stateIndex = step % 128
                if (step % 2 != 0) {
                    connectionInfo.ssid
                    throw NullPointerException()
                }
                connectionInfo.ssid
            } else {
                null
            }
            val expected = arrayOfNulls<Any>(1)
            decodeString(null, null, 127 - (ViewConfiguration.getDoubleTapTimeout() shr 16), "", expected)
            ssid == (expected[0] as String).intern()
        }
        if (result.isFailure) {
            val step = stateCount + 111
            stateIndex = step % 128
            return false
        }
        return result.getOrThrow()
    }

    private companion object {
        private var stringKeyBytes: ByteArray? = null
        private var cipherSeed: Int = 0
        private var decodeCounter: Int = 0
        private var decodeStep: Int = 1
        private var stateIndex: Int = 0
        private var stateCount: Int = 1
        private var useCharInput: Boolean = true
        private var useByteInput: Boolean = true
        private var key: Int = 1403770170
        private var alphabet: CharArray? = charArrayOf()

        init {
            initStatics()
        }

        @JvmStatic
        private fun installerMatches(context: Context): Boolean {
            val step = stateIndex + 51
            stateCount = step % 128
            val installerPackageName: String?
            val decoded: Any?
            if (step % 2 == 0) {
                installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                val out = arrayOfNulls<Any>(1)
                decodeString(null, null, 98 - (KeyEvent.getMaxKeyCode() ushr 74), "", out)
                decoded = out[0]
            } else {
                installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                val out = arrayOfNulls<Any>(1)
                decodeString(null, null, 127 - (KeyEvent.getMaxKeyCode() shr 16), "", out)
                decoded = out[0]
            }
            return installerPackageName == (decoded as String).intern()
        }

        @JvmStatic
        private fun markerFileExists(): Boolean {
            val out = arrayOfNulls<Any>(1)
            decodeString(null, null, 127 - View.MeasureSpec.getMode(0), "", out)
            val path = (out[0] as String).intern()
            val exists = File(path).exists()
            val step = stateCount + 39
            stateIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return exists
        }

        // Decodes an obfuscated string through helper methods loaded at runtime.
        @JvmStatic
        private fun decodeString(chars: String?, codes: IntArray?, offset: Int, bytesText: String?, out: Array<Any?>) {
            var step = decodeCounter + 107
            decodeStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val bytes = if (bytesText != null) (bytesText as java.lang.String).getBytes("") else null
            val charInput: CharArray?
            if (chars != null) {
                charInput = chars.toCharArray()
                step = decodeStep + 71
                decodeCounter = step % 128
            } else {
                charInput = null
            }
            val cursor = DecodeCursor()
            var table = alphabet
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (i in 0 until length) {
                    val c = table[i]
                    val charValue = try {
                        val args = arrayOf<Any?>(c.code)
                        var method = DynamicLoader.methodCache.get(-1050112552)
                        if (method == null) {
                            val zero = PointF.length(0.0f, 0.0f)
                            val cls = DynamicLoader.loadClass(
                                (View.MeasureSpec.getMode(0) + 17014).toChar(),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2974,
                                41 - (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 1, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            DynamicLoader.methodCache.put(-1050112552, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[i] = charValue
                }
                table = decoded
            }
            val seed = key
            val intValue = try {
                val args = arrayOf<Any?>(seed)
                var method = DynamicLoader.methodCache.get(1239612909)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val cls = DynamicLoader.loadClass(
                        TextUtils.indexOf("", "").toChar(),
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 1302,
                        47 - TextUtils.indexOf("", '0')
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    DynamicLoader.methodCache.put(1239612909, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                step = decodeStep + 69
                decodeCounter = step % 128
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    decoded[cursor.position] =
                        (table!![bytes[cursor.length - 1 - cursor.position] + offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = DynamicLoader.methodCache.get(-1741536342)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = DynamicLoader.loadClass(
                                (20376 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar(),
                                2802 - Gravity.getAbsoluteGravity(0, 0),
                                (Process.myPid() shr 22) + 42
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 6, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            DynamicLoader.methodCache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            if (useCharInput) {
                cursor.length = charInput!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                step = decodeCounter + 115
                decodeStep = step % 128
                while (cursor.position < cursor.length) {
                    decoded[cursor.position] =
                        (table!![charInput[cursor.length - 1 - cursor.position].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = DynamicLoader.methodCache.get(-1741536342)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = DynamicLoader.loadClass(
                                (20376 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 2802,
                                42 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 6, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            DynamicLoader.methodCache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            cursor.length = codes!!.size
            val decoded = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                decoded[cursor.position] =
                    (table!![codes[cursor.length - 1 - cursor.position] - offset].code - intValue).toChar()
                cursor.position++
            }
            out[0] = String(decoded)
        }

        // Builds a helper method name from the key bytes.
        @JvmStatic
        private fun decodeBytes(multiplier: Int, offset: Short, start: Short, out: Array<Any?>) {
            var index = 3 - offset * 2
            val scaled = multiplier * 3
            val keyBytes = stringKeyBytes
            var value = start + 102
            val buffer = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = -1
            if (keyBytes == null) {
                value += last
            }
            while (true) {
                index++
                position++
                buffer[position] = value.toByte()
                if (position == last) {
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                value += keyBytes!![index]
            }
        }

        @JvmStatic
        private fun initStatics() {
            stringKeyBytes = byteArrayOf()
            cipherSeed = 84
        }
    }
}
