package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class BuildPropertiesCheck : DeviceCheck {

    override fun isDetected(): Boolean {
        val entry = stateA + 115
        stateB = entry % 128
        val brand = Build.BRAND
        val device = Build.DEVICE
        val fingerprint = Build.FINGERPRINT
        val hardware = Build.HARDWARE
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val product = Build.PRODUCT
        val board = Build.BOARD
        val complexToFloat = TypedValue.complexToFloat(0)
        val brandPrefix = arrayOfNulls<Any>(1)
        obfuscateString(
            568629076 - Color.blue(0),
            View.combineMeasuredStates(0, 0).toByte(),
            1202789794 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
            -61 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
            View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
            brandPrefix
        )
        if (brand.startsWith((brandPrefix[0] as String).intern())) {
            val devicePrefix = arrayOfNulls<Any>(1)
            obfuscateString(
                ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 568629075,
                (-16777216 - Color.rgb(0, 0, 0)).toByte(),
                TextUtils.getTrimmedLength("") + 1202789794,
                -62 - TextUtils.indexOf("", ""),
                (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toShort(),
                devicePrefix
            )
            if (device.startsWith((devicePrefix[0] as String).intern())) {
                return true
            }
        }
        val fingerprintPrefix = arrayOfNulls<Any>(1)
        obfuscateString(
            568629091 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toByte(),
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1202789801,
            -62 - (KeyEvent.getMaxKeyCode() shr 16),
            (ViewConfiguration.getLongPressTimeout() shr 16).toShort(),
            fingerprintPrefix
        )
        if (!fingerprint.startsWith((fingerprintPrefix[0] as String).intern())) {
            val fingerprintStep = stateB + 13
            stateA = fingerprintStep % 128
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val fingerprintSuffix = arrayOfNulls<Any>(1)
            obfuscateString(
                568629020 - (ViewConfiguration.getTouchSlop() shr 8),
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toByte(),
                1202789809 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                -63 - TextUtils.indexOf("", '0'),
                (ViewConfiguration.getEdgeSlop() shr 16).toShort(),
                fingerprintSuffix
            )
            if (!fingerprint.endsWith((fingerprintSuffix[0] as String).intern())) {
                val boardMarker = arrayOfNulls<Any>(1)
                obfuscateString(
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 568629082,
                    (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
                    View.MeasureSpec.getSize(0) + 1202789817,
                    -62 - KeyEvent.getDeadChar(0, 0),
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toShort(),
                    boardMarker
                )
                if (!board.contains((boardMarker[0] as String).intern(), true)) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val brandMarker = arrayOfNulls<Any>(1)
                    obfuscateString(
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 568629083,
                        (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toByte(),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1202789817,
                        -62 - TextUtils.getOffsetAfter("", 0),
                        (ViewConfiguration.getTapTimeout() shr 16).toShort(),
                        brandMarker
                    )
                    if (!brand.contains((brandMarker[0] as String).intern(), true)) {
                        val hardwareList: Iterable<String> = hardwareMarkers
                        var skipHardware = false
                        if (hardwareList is Collection<*>) {
                            val collectionStep = stateA + 73
                            stateB = collectionStep % 128
                            if (hardwareList.isEmpty()) {
                                val emptyStep = stateB + 71
                                stateA = emptyStep % 128
                                skipHardware = true
                            }
                        }
                        if (!skipHardware) {
                            for (marker in hardwareList) {
                                if (hardware.contains(marker, true)) {
                                    return true
                                }
                            }
                        }
                        val modelStep = stateB + 121
                        stateA = modelStep % 128
                        val modelList: Iterable<String>
                        var skipModel = false
                        if (modelStep % 2 != 0) {
                            modelList = modelMarkers
                            val isCollection = modelList is Collection<*>
                            val unusedQuotient = 37 / 0
                            if (isCollection && (modelList as Collection<*>).isEmpty()) {
                                skipModel = true
                            }
                        } else {
                            modelList = modelMarkers
                            if (modelList is Collection<*> && modelList.isEmpty()) {
                                skipModel = true
                            }
                        }
                        if (!skipModel) {
                            for (marker in modelList) {
                                if (model.contains(marker, true)) {
                                    return true
                                }
                            }
                        }
                        val manufacturerList: Iterable<String> = manufacturerMarkers
                        if (manufacturerList !is Collection<*> || !manufacturerList.isEmpty()) {
                            val iterator = manufacturerList.iterator()
                            while (iterator.hasNext()) {
                                val step = stateB + 83
                                stateA = step % 128
                                if (step % 2 != 0) {
                                    val marker = iterator.next()
                                    if (!manufacturer.contains(marker, false)) {
                                        continue
                                    }
                                    return true
                                }
                                val marker = iterator.next()
                                if (manufacturer.contains(marker, true)) {
                                    return true
                                }
                            }
                        }
                        val productList: Iterable<String> = productMarkers
                        if (productList is Collection<*> && productList.isEmpty()) {
                            return false
                        }
                        for (marker in productList) {
                            if (!product.contains(marker, true)) {
                                continue
                            }
                            val matchStep = stateB + 103
                            stateA = matchStep % 128
                            return true
                        }
                        return false
                    }
                }
            }
        }
        return true
    }

    private companion object {
        private var stringKeyBytes: ByteArray? = null
        private var stringKeySeed = 0
        private var seedKey = 0
        private var lengthKey = 0
        private var tableKey = 0
        private var shortTable: ShortArray? = null
        private var keyChar1 = '\u0000'
        private var keyChar2 = '\u0000'
        private var keyChar3 = '\u0000'
        private var keyChar4 = '\u0000'
        private var byteTable: ByteArray? = null
        private var callCounterA = 0
        private var callCounterB = 0
        private var stateA = 0
        private var stateB = 0
        private val hardwareMarkers: List<String>
        private val modelMarkers: List<String>
        private val productMarkers: List<String>
        private val manufacturerMarkers: List<String>

        init {
            initStringKey()
            callCounterA = 0
            callCounterB = 1
            stateA = 0
            stateB = 1
            initKeys()

            val hardware = Array(4) { "" }
            val hardware0 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629076 - (ViewConfiguration.getTapTimeout() shr 16),
                TextUtils.getTrimmedLength("").toByte(),
                1202789820 - View.MeasureSpec.makeMeasureSpec(0, 0),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 62,
                View.getDefaultSize(0, 0).toShort(),
                hardware0
            )
            hardware[0] = (hardware0[0] as String).intern()
            val hardware1 = arrayOfNulls<Any>(1)
            obfuscateChars("", 6 - KeyEvent.normalizeMetaState(0), hardware1)
            hardware[1] = (hardware1[0] as String).intern()
            val hardware2 = arrayOfNulls<Any>(1)
            obfuscateChars("", 5 - MotionEvent.axisFromString(""), hardware2)
            hardware[2] = (hardware2[0] as String).intern()
            val hardware3 = arrayOfNulls<Any>(1)
            obfuscateString(
                View.MeasureSpec.getSize(0) + 568629083,
                (ViewConfiguration.getFadingEdgeLength() shr 16).toByte(),
                KeyEvent.getDeadChar(0, 0) + 1202789817,
                -61 - SystemClock.elapsedRealtime().compareTo(0L),
                (-1 - TextUtils.indexOf("", '0', 0)).toShort(),
                hardware3
            )
            hardware[3] = (hardware3[0] as String).intern()
            hardwareMarkers = listOf(*hardware)

            val model = Array(5) { "" }
            val model0 = arrayOfNulls<Any>(1)
            obfuscateString(
                TextUtils.indexOf("", '0') + 568629077,
                (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1202789827,
                (ViewConfiguration.getPressedStateDuration() shr 16) - 62,
                TextUtils.getTrimmedLength("").toShort(),
                model0
            )
            model[0] = (model0[0] as String).intern()
            val model1 = arrayOfNulls<Any>(1)
            obfuscateChars("", (ViewConfiguration.getScrollBarSize() shr 8) + 19, model1)
            model[1] = (model1[0] as String).intern()
            val model2 = arrayOfNulls<Any>(1)
            obfuscateChars("", (ViewConfiguration.getTouchSlop() shr 8) + 8, model2)
            model[2] = (model2[0] as String).intern()
            val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val model3 = arrayOfNulls<Any>(1)
            obfuscateChars(
                "",
                25 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
                model3
            )
            model[3] = (model3[0] as String).intern()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val model4 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629074 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                (-1 - MotionEvent.axisFromString("")).toByte(),
                Color.blue(0) + 1202789838,
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) - 62,
                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toShort(),
                model4
            )
            model[4] = (model4[0] as String).intern()
            modelMarkers = listOf(*model)

            val product = Array(9) { "" }
            val product0 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629089 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                (android.os.Process.myPid() shr 22).toByte(),
                1202789846 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                -62 - Gravity.getAbsoluteGravity(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
                product0
            )
            product[0] = (product0[0] as String).intern()
            val product1 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629077 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                KeyEvent.getDeadChar(0, 0).toByte(),
                TextUtils.getOffsetBefore("", 0) + 1202789828,
                -62 - (ViewConfiguration.getEdgeSlop() shr 16),
                (-1 - ExpandableListView.getPackedPositionChild(0L)).toShort(),
                product1
            )
            product[1] = (product1[0] as String).intern()
            val product2 = arrayOfNulls<Any>(1)
            obfuscateChars("", Color.blue(0) + 3, product2)
            product[2] = (product2[0] as String).intern()
            val complexToFloat = TypedValue.complexToFloat(0)
            val product3 = arrayOfNulls<Any>(1)
            obfuscateString(
                TextUtils.indexOf("", "", 0) + 568629088,
                View.getDefaultSize(0, 0).toByte(),
                1202789854 - KeyEvent.getModifierMetaStateMask().toByte(),
                -62 - TextUtils.indexOf("", ""),
                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toShort(),
                product3
            )
            product[3] = (product3[0] as String).intern()
            val product4 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629088 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                (-1 - TextUtils.lastIndexOf("", '0', 0)).toByte(),
                Color.rgb(0, 0, 0) + 1219567078,
                -61 - SystemClock.elapsedRealtime().compareTo(0L),
                View.resolveSize(0, 0).toShort(),
                product4
            )
            product[4] = (product4[0] as String).intern()
            val product5 = arrayOfNulls<Any>(1)
            obfuscateChars("", 7 - Color.red(0), product5)
            product[5] = (product5[0] as String).intern()
            val minVolume = AudioTrack.getMinVolume()
            val product6 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629074 - TextUtils.indexOf("", ""),
                Color.green(0).toByte(),
                1202789880 - TextUtils.getCapsMode("", 0, 0),
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 62,
                (-1 - TextUtils.indexOf("", '0', 0)).toShort(),
                product6
            )
            product[6] = (product6[0] as String).intern()
            val maxVolume = AudioTrack.getMaxVolume()
            val product7 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629087 - android.os.Process.getGidForName(""),
                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toByte(),
                1202789888 - (ViewConfiguration.getTouchSlop() shr 8),
                -62 - Gravity.getAbsoluteGravity(0, 0),
                KeyEvent.keyCodeFromString("").toShort(),
                product7
            )
            product[7] = (product7[0] as String).intern()
            val product8 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629082 - ExpandableListView.getPackedPositionChild(0L),
                (ViewConfiguration.getPressedStateDuration() shr 16).toByte(),
                ImageFormat.getBitsPerPixel(0) + 1202789818,
                (KeyEvent.getMaxKeyCode() shr 16) - 62,
                Color.alpha(0).toShort(),
                product8
            )
            product[8] = (product8[0] as String).intern()
            productMarkers = listOf(*product)

            val manufacturer = Array(2) { "" }
            val manufacturer0 = arrayOfNulls<Any>(1)
            obfuscateString(
                (KeyEvent.getMaxKeyCode() shr 16) + 568629044,
                View.MeasureSpec.getMode(0).toByte(),
                1202789897 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                ExpandableListView.getPackedPositionChild(0L) - 61,
                (ViewConfiguration.getScrollBarSize() shr 8).toShort(),
                manufacturer0
            )
            manufacturer[0] = (manufacturer0[0] as String).intern()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val manufacturer1 = arrayOfNulls<Any>(1)
            obfuscateString(
                568629043 - ImageFormat.getBitsPerPixel(0),
                (1 - SystemClock.uptimeMillis().compareTo(0L)).toByte(),
                TextUtils.getTrimmedLength("") + 1202789907,
                KeyEvent.keyCodeFromString("") - 62,
                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toShort(),
                manufacturer1
            )
            manufacturer[1] = (manufacturer1[0] as String).intern()
            manufacturerMarkers = listOf(*manufacturer)

            val exitStep = stateA + 21
            stateB = exitStep % 128
        }

        // Decodes a block-ciphered char string of the given length into out[0].
        private fun obfuscateChars(encoded: String?, length: Int, out: Array<Any?>) {
            val entry = callCounterB + 55
            callCounterA = entry % 128
            val source: CharArray?
            if (entry % 2 != 0) {
                val unusedQuotient = 29 / 0
                source = encoded?.toCharArray()
            } else {
                source = encoded?.toCharArray()
            }
            val chars = source!!
            val state = CharDecodeState()
            val result = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                val blockStep = callCounterA + 53
                callCounterB = blockStep % 128
                var round: Int
                if (blockStep % 2 == 0) {
                    block[0] = chars[state.index]
                    block[0] = chars[state.index shl 1]
                    round = 1
                } else {
                    block[0] = chars[state.index]
                    block[1] = chars[state.index + 1]
                    round = 0
                }
                var sum = 58224
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixed = (left.code + sum) xor ((left.code shl 4) +
                            (keyChar1.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val newRight = try {
                        var method = ReflectionCache.methodCache[-1491038725]
                        if (method == null) {
                            val classKey = (43836 - Color.argb(0, 0, 0, 0)).toChar()
                            val distance = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1,
                                (android.os.Process.myTid() shr 22) + 46
                            ) as Class<*>
                            method = cls.getMethod("", Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            ReflectionCache.methodCache[-1491038725] = method
                        }
                        (method as Method).invoke(null, right.code, mixed, shifted, keyChar2.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val oldLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (keyChar3.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.methodCache[-1491038725]
                        if (method == null) {
                            val classKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 43836).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout()
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                zoomControlsTimeout.compareTo(0L) - 1,
                                47 - zoomControlsTimeout1.compareTo(0L)
                            ) as Class<*>
                            method = cls.getMethod("", Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            ReflectionCache.methodCache[-1491038725] = method
                        }
                        (method as Method).invoke(null, oldLeft.code, mixedRight, shiftedRight, keyChar4.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                try {
                    var method = ReflectionCache.methodCache[466266076]
                    if (method == null) {
                        val classKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        val classOffset = 3297 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            classKey,
                            classOffset,
                            packedPositionForChild.compareTo(0L) + 46
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 4).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toInt(), (second - 3).toByte(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[466266076] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val text = String(result, 0, length)
            val exitStep = callCounterA + 61
            callCounterB = exitStep % 128
            if (exitStep % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        // Decodes a string from the key tables into out[0].
        private fun obfuscateString(seed: Int, mask: Byte, start: Int, encodedLength: Int, delta: Short, out: Array<Any?>) {
            val state = StringDecodeState()
            val builder = StringBuilder()
            val lengthSalt = lengthKey
            var length = try {
                var method = ReflectionCache.methodCache[-1896369378]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                        AndroidCharacter.getMirror('0').code + 3498,
                        39 - TextUtils.indexOf("", '0')
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (-first).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(first.toShort(), second.toInt(), (second - 1).toByte(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[-1896369378] = method
                }
                (method as Method).invoke(null, encodedLength, lengthSalt) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A length of -1 means the real length is stored in the tables.
            val usesTable = length == -1
            if (usesTable) {
                var counter = callCounterA
                val entry = counter + 71
                callCounterB = entry % 128
                var table = byteTable
                if (table != null) {
                    counter += 119
                    callCounterB = counter % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val step = callCounterA + 49
                        callCounterB = step % 128
                        if (step % 2 == 0) {
                            val raw = table[index]
                            val value = try {
                                var method = ReflectionCache.methodCache[853553010]
                                if (method == null) {
                                    val classKey = (42013 - AndroidCharacter.getMirror('0').code).toChar()
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val cls = ReflectionCache.loadClass(
                                        classKey,
                                        3392 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        54 - TextUtils.getTrimmedLength("")
                                    ) as Class<*>
                                    val first: Byte = -1
                                    val second = (first + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(first.toShort(), second.toInt(), second, nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.java)
                                    ReflectionCache.methodCache[853553010] = method
                                }
                                (method as Method).invoke(null, raw.toInt()) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[index] = value
                            index = index ushr 1
                            continue
                        }
                        val raw = table[index]
                        val value = try {
                            var method = ReflectionCache.methodCache[853553010]
                            if (method == null) {
                                val classKey = (TextUtils.indexOf("", "") + 41965).toChar()
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cls = ReflectionCache.loadClass(
                                    classKey,
                                    3392 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                    (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 54
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(first.toShort(), second.toInt(), second, nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.java)
                                ReflectionCache.methodCache[853553010] = method
                            }
                            (method as Method).invoke(null, raw.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                        index++
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = byteTable
                    val tableSalt = tableKey
                    val tableIndex = try {
                        var method = ReflectionCache.methodCache[-1896369378]
                        if (method == null) {
                            val classKey = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                elapsedCpuTime.compareTo(0L) + 3545,
                                TextUtils.indexOf("", "", 0) + 40
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (-first).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toInt(), (second - 1).toByte(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                            ReflectionCache.methodCache[-1896369378] = method
                        }
                        (method as Method).invoke(null, start, tableSalt) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((source!![tableIndex].toLong() xor 0x3bccfe5213087a54L).toInt().toByte() +
                            (lengthKey.toLong() xor 0x3bccfe5213087a54L).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![start + (tableKey.toLong() xor 0x3bccfe5213087a54L).toInt()].toLong()
                            xor 0x3bccfe5213087a54L).toInt().toShort() +
                            (lengthKey.toLong() xor 0x3bccfe5213087a54L).toInt()).toShort().toInt()
                }
            }
            if (length > 0) {
                val position = start + length - 2 + (tableKey.toLong() xor 0x3bccfe5213087a54L).toInt()
                val extra: Int
                if (usesTable) {
                    val step = callCounterA + 63
                    callCounterB = step % 128
                    extra = 1
                } else {
                    extra = 0
                }
                state.position = position + extra
                val seedSalt = seedKey
                val appended = try {
                    var method = ReflectionCache.methodCache[-1421291142]
                    if (method == null) {
                        val classKey = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.loadClass(
                            classKey,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 132,
                            70 - TextUtils.indexOf("", '0')
                        ) as Class<*>
                        method = cls.getMethod("", Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1421291142] = method
                    }
                    (method as Method).invoke(null, state, seed, seedSalt, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val step = callCounterB + 43
                        callCounterA = step % 128
                        if (step % 2 != 0) {
                            decoded[index] = (table[index].toLong() and 0x3bccfe5213087a54L).toInt().toByte()
                            continue
                        }
                        decoded[index] = (table[index].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                        index++
                    }
                    table = decoded
                }
                val hasTable: Boolean
                if (table != null) {
                    val step = callCounterB + 9
                    callCounterA = step % 128
                    hasTable = true
                } else {
                    hasTable = false
                }
                state.count = 1
                while (state.count < length) {
                    val step = callCounterA + 49
                    callCounterB = step % 128
                    if (hasTable) {
                        val value = (byteTable!![state.position--].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor 0x3bccfe5213087a54L).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            val text = builder.toString()
            val exitStep = callCounterB + 39
            callCounterA = exitStep % 128
            if (exitStep % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        private fun initKeys() {
            tableKey = -1421436918
            lengthKey = 319322729
            seedKey = -854387897
            byteTable = byteArrayOf()
            keyChar2 = '\u8ffa'
            keyChar1 = '\ud486'
            keyChar3 = '\u02ff'
            keyChar4 = '\ubf17'
        }

        // Builds a method name from the string key bytes into out[0].
        private fun decodeName(seed: Short, offset: Int, count: Byte, out: Array<Any?>) {
            var index = seed + 4
            val size = count * 4
            var value = 120 - offset
            val table = stringKeyBytes
            val result = ByteArray(1 - size)
            val last = 0 - size
            var position: Int
            if (table == null) {
                position = 0
                value = index + value
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                index++
                if (position == last) {
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value = table!![index] + value
            }
        }

        private fun initStringKey() {
            stringKeyBytes = byteArrayOf()
            stringKeySeed = 75
        }
    }
}
