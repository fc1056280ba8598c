package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import com.zenmebex.liveness.sdk.network.model.AnalysesRequest
import java.lang.reflect.Method

class AnalysisRunner(
        private val ozService: ZenmeBexService,
        private val analysisHelper: AnalysisHelper,
        private val ozConfig: OzConfig
) {
        companion object {
                private var decodeKey: Int = 0
                private var decodeOffset: Int = 0
                private var encodedShorts: ShortArray? = null
                private var decodeSalt: Int = 0
                private var encodedBytes: ByteArray? = null
                private var counterA: Int = 0
                private var flowIndex: Int = 0
                private var counterB: Int = 0
                private var flowIndexB: Int = 0

                // Decodes a string from the encoded tables and stores it in out[0].
                private fun decodeTable(base: Int, xorMask: Byte, start: Int, lengthIndex: Int, addend: Short, out: Array<Any?>) {
                        val state = DecoderState()
                        val builder = StringBuilder()
                        val key = decodeKey
                        var length: Int = try {
                                val args = arrayOf<Any?>(lengthIndex, key)
                                var method = ReflectionCache.methods.get(-1896369378)
                                if (method == null) {
                                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                        val c = (elapsedRealtimeNanos.compareTo(0L) - 1).toChar()
                                        val classIndex = 3546 - View.resolveSizeAndState(0, 0, 0)
                                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                        val cls = ReflectionCache.loadClass(c, classIndex, 41 - elapsedCpuTime.compareTo(0L)) as Class<*>
                                        val b1: Byte = 0
                                        val b2: Byte = b1
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeString(b1, b2, (b2 + 1).toByte().toShort(), nameOut)
                                        method = cls.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE)
                                        ReflectionCache.methods.put(-1896369378, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                                throw e.cause ?: e
                        }

                        val missing = if (length == -1) 1 else 0
                        if (missing != 0) {
                                val i5 = counterA + 49
                                flowIndex = i5 % 128
                                if (i5 % 2 == 0) {
                                        throw NullPointerException()
                                }
                                var bytes = encodedBytes
                                if (bytes != null) {
                                        val decoded = ByteArray(bytes.size)
                                        for (i6 in bytes.indices) {
                                                val b1 = bytes[i6]
                                                val value: Byte = try {
                                                        val args = arrayOf<Any?>(b1.toInt())
                                                        var method = ReflectionCache.methods.get(853553010)
                                                        if (method == null) {
                                                                val cls = ReflectionCache.loadClass((41965 - Color.alpha(0)).toChar(),
                                                                        3391 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                                                        (KeyEvent.getMaxKeyCode() shr 16) + 54) as Class<*>
                                                                val b2: Byte = 0
                                                                val b3: Byte = b2
                                                                val nameOut = arrayOfNulls<Any>(1)
                                                                decodeString(b2, b3, b3.toShort(), nameOut)
                                                                method = cls.getMethod(nameOut[0] as String, Integer.TYPE)
                                                                ReflectionCache.methods.put(853553010, method)
                                                        }
                                                        (method as Method).invoke(null, *args) as Byte
                                                } catch (e: Throwable) {
                                                        throw e.cause ?: e
                                                }
                                                decoded[i6] = value
                                        }
                                        bytes = decoded
                                }
                                if (bytes != null) {
                                        val i6 = counterA + 103
                                        flowIndex = i6 % 128
                                        val table = encodedBytes
                                        val offset = decodeOffset
                                        val tableIndex: Int = try {
                                                val args = arrayOf<Any?>(start, offset)
                                                var method = ReflectionCache.methods.get(-1896369378)
                                                if (method == null) {
                                                        val cls = ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0).toChar(),
                                                                3546 - View.MeasureSpec.getSize(0), 39 - ImageFormat.getBitsPerPixel(0)) as Class<*>
                                                        val b1: Byte = 0
                                                        val b2: Byte = b1
                                                        val nameOut = arrayOfNulls<Any>(1)
                                                        decodeString(b1, b2, (b2 + 1).toByte().toShort(), nameOut)
                                                        method = cls.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE)
                                                        ReflectionCache.methods.put(-1896369378, method)
                                                }
                                                (method as Method).invoke(null, *args) as Int
                                        } catch (e: Throwable) {
                                                throw e.cause ?: e
                                        }
                                        length = ((table!![tableIndex].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                                                + (decodeKey.toLong() xor 0x3bccfe5213087a54L).toInt()).toByte().toInt()
                                } else {
                                        length = ((encodedShorts!![start + (decodeOffset.toLong() xor 0x3bccfe5213087a54L).toInt()]
                                                .toLong() xor 0x3bccfe5213087a54L).toInt().toShort()
                                                + (decodeKey.toLong() xor 0x3bccfe5213087a54L).toInt()).toShort().toInt()
                                }
                        }
                        if (length > 0) {
                                val i5 = counterA + 35
                                flowIndex = i5 % 128
                                val startIndex: Int
                                val extra: Int
                                if (i5 % 2 == 0) {
                                        startIndex = (start shr length shr 4) * (decodeOffset.toLong() or 0x3bccfe5213087a54L).toInt()
                                        extra = if (missing == 0) 0 else 1
                                } else {
                                        startIndex = start + length - 2 + (decodeOffset.toLong() xor 0x3bccfe5213087a54L).toInt()
                                        extra = if (missing == 0) 0 else 1
                                }
                                state.index = startIndex + extra
                                val salt = decodeSalt
                                val result = try {
                                        val args = arrayOf<Any?>(state, base, salt, builder)
                                        var method = ReflectionCache.methods.get(-1421291142)
                                        if (method == null) {
                                                val cls = ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                                        132 - View.resolveSizeAndState(0, 0, 0),
                                                        71 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>
                                                method = cls.getMethod("", Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java)
                                                ReflectionCache.methods.put(-1421291142, method)
                                        }
                                        (method as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                        throw e.cause ?: e
                                }
                                (result as StringBuilder).append(state.current)
                                state.previous = state.current
                                var bytes = encodedBytes
                                if (bytes != null) {
                                        val decoded = ByteArray(bytes.size)
                                        for (i8 in bytes.indices) {
                                                decoded[i8] = (bytes[i8].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                                        }
                                        bytes = decoded
                                }
                                val useBytes: Int
                                if (bytes != null) {
                                        var i9 = counterA
                                        val i10 = i9 + 65
                                        flowIndex = i10 % 128
                                        useBytes = if (i10 % 2 == 0) 0 else 1
                                        i9 += 35
                                        flowIndex = i9 % 128
                                } else {
                                        useBytes = 0
                                }
                                state.count = 1
                                while (state.count < length) {
                                        val i9 = flowIndex + 45
                                        counterA = i9 % 128
                                        if (useBytes != 0) {
                                                val b1 = (encodedBytes!![state.index--].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                                                state.current = state.previous + ((b1 + addend).toByte().toInt() xor xorMask.toInt())
                                        } else {
                                                val s1 = (encodedShorts!![state.index--].toLong() xor 0x3bccfe5213087a54L).toInt().toShort()
                                                state.current = state.previous + ((s1 + addend).toShort().toInt() xor xorMask.toInt())
                                        }
                                        builder.append(state.current)
                                        state.previous = state.current
                                        state.count++
                                }
                        }
                        out[0] = builder.toString()
                }
        }

        // Sends one request per analysis to the folder and pairs each analysis with the returned analysis id.
        private suspend fun requestFolderAnalyses(context: List<Analysis>, mediaFolderId: String?, orderedMedia: List<SourceMedia>): Map<String?, Analysis> {
            val service = ozService
            val requests = context.mapIndexed { index, state ->
                val i2 = flowIndexB + 69
                counterB = i2 % 128
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val keyOut = arrayOfNulls<Any>(1)
                decodeText("", 1 - packedPositionForGroup.compareTo(0L), keyOut)
                val mapOf = mapOf((keyOut[0] as String).intern() to index)
                val matchedMedia = orderedMedia.filter { state.mediaList.contains(it.ozMedia) }
                val mediaIds = matchedMedia.mapNotNull { it.mediaId }
                AnalysesRequest.AnalyseRequest(state.type.name, mapOf, mediaIds, state.params)
            }
            val responses = service.addFolderAnalyzesInternal(mediaFolderId, AnalysesRequest(requests))
            val map = context.mapIndexed { index, state ->
                val matched = responses.firstOrNull {
                    val metaData = it.metaData
                    if (metaData != null) {
                        val i3 = flowIndexB + 21
                        counterB = i3 % 128
                        val keyOut = arrayOfNulls<Any>(1)
                        if (i3 % 2 != 0) {
                            decodeText("", 0 - ViewConfiguration.getScrollDefaultDelay() % 127, keyOut)
                        } else {
                            decodeText("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1, keyOut)
                        }
                        metaData[(keyOut[0] as String).intern()] == index
                    } else {
                        false
                    }
                }
                val response = matched ?: responses.getOrNull(index)
                response?.analyseId to state
            }.toMap()
            val i2 = flowIndexB + 123
            counterB = i2 % 128
            if (i2 % 2 != 0) {
                throw NullPointerException()
            }
            return map
        }
}
