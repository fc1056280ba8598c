/*
 * Receives Media3 Transformer callbacks for one export started by MediaFileUtils.transcodeVideo
 * and resumes that call's continuation exactly once. On completion it logs the source and output
 * sizes. It then returns a new video built on the output file when that file exists and is
 * non-empty, and the source media otherwise. On error it logs the stack trace and returns the
 * source media, so the caller always receives usable media. The companion builds its log strings
 * with the same pair-table method as MediaFileUtils and fills the same ReflectionCache ids.
 */
package com.zenmebex.internal

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import java.io.File
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Each instance belongs to one export; a second callback on the same instance would resume the
 * continuation again, which throws IllegalStateException.
 */
class VideoPackingListener internal constructor(
    private val sourceMedia: OzAbstractMedia,
    private val outputFile: File,
    private val continuation: Continuation<OzAbstractMedia>
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, result: ExportResult) {
        super.onCompleted(composition, result)
        // The message puts the source and output lengths, in bytes, between built labels. The last
        // argument is the current time in milliseconds truncated to an Int, so it wraps.
        SdkLogger.dispatchCall(
            arrayOf<Any>(
                decode(13, "", 109),
                decode(36, "", 88) + sourceMedia.mediaFile.length() + decode(5, "", 53) + outputFile.length()
            ),
            852928641,
            -852928641,
            System.currentTimeMillis().toInt()
        )
        // If the export reports completion but leaves an empty or missing file, the untouched
        // source media is returned instead.
        val outputAbstractVideo = if (outputFile.let { it.exists() && it.length() != 0L }) {
            // A source without a tag is given OzMediaTag.Blank, and the source's additional tags
            // carry over to the new video.
            val tag = sourceMedia.tag ?: OzMediaTag.Blank
            OzAbstractMedia.OzVideo(tag, outputFile.absolutePath, sourceMedia.additionalTags)
        } else sourceMedia
        continuation.resume(outputAbstractVideo)
    }

    override fun onError(
        composition: Composition,
        result: ExportResult,
        e: ExportException
    ) {
        super.onError(composition, result, e)
        SdkLogger.dispatchOp(SdkLogger.instance, e.stackTraceToString(), null, 2, null)
        // Resuming with the source media lets the caller go on with the unconverted video instead
        // of failing.
        continuation.resume(sourceMedia)
    }

    companion object {
        /**
         * The key and table are mapped through charMapMethod before use, and the mapped key's code
         * is the table's row width.
         */
        private val key = '\u7357'
        private val table: CharArray? = charArrayOf()
        private val nameData: ByteArray? = byteArrayOf()

        // Rethrows the cause of a failed reflective call instead of its wrapper.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        /**
         * Ids match those in MediaFileUtils. Here decodeMethodName(0, 0, 0) yields the byte 113
         * and decodeMethodName(0, 0, 1) yields 114, the same single-byte names that MediaFileUtils
         * builds for ids -1644314029 and 1599454176, so the shared cache entries agree.
         */
        private fun cachedMethod(id: Int, lookup: () -> Method): Method =
            ReflectionCache.methods.get(id) as Method? ?: lookup().also { ReflectionCache.methods.put(id, it) }

        private fun charMapMethod(): Method = cachedMethod(-1574914517) {
            (ReflectionCache.loadClass(43836.toChar(), 0, 46) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
        }

        // Decodes a pair-substituted string used for log messages.
        private fun decode(length: Int, encoded: String?, shift: Byte): String {
            val chars = encoded?.toCharArray()
            val state = PairCipherState()
            val intType = Int::class.javaPrimitiveType
            val mappedTable: CharArray? = table?.let { source ->
                CharArray(source.size) { unwrapped { charMapMethod().invoke(null, source[it].code) as Char } }
            }
            val mappedKey = unwrapped { charMapMethod().invoke(null, key.code) as Char }
            val width = mappedKey.code
            val result = CharArray(length)
            val pairsEnd: Int
            // For an odd length, the last character is only shifted and the pair loop stops one
            // short; for example, length 13 pairs indexes 0 to 11 and shifts index 12.
            if (length % 2 != 0) {
                pairsEnd = length - 1
                result[pairsEnd] = chars!![pairsEnd] - shift.toInt()
            } else {
                pairsEnd = length
            }
            if (pairsEnd > 1) {
                state.index = 0
                while (state.index < pairsEnd) {
                    state.first = chars!![state.index]
                    state.second = chars[state.index + 1]
                    if (state.first == state.second) {
                        result[state.index] = state.first - shift.toInt()
                        result[state.index + 1] = state.second - shift.toInt()
                    } else {
                        // This call fills the row and column fields of state that the three
                        // branches below read, and returns a column that is compared with
                        // secondColumn.
                        val column = unwrapped {
                            cachedMethod(-1644314029) {
                                (ReflectionCache.loadClass(29449.toChar(), 3240, 57) as Class<*>).getMethod(
                                    decodeMethodName(0, 0, 0),
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                            }.invoke(
                                null, state, state, width, state, state, width,
                                state, state, width, state, state, width, state
                            ) as Int
                        }
                        if (column == state.secondColumn) {
                            val firstIndex = unwrapped {
                                cachedMethod(1599454176) {
                                    (ReflectionCache.loadClass(0.toChar(), 2602, 52) as Class<*>).getMethod(
                                        decodeMethodName(0, 0, 1),
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                    )
                                }.invoke(
                                    null, state, state, width, width, state,
                                    state, width, width, state, width, state
                                ) as Int
                            }
                            // The second character keeps its own row and column, while the first
                            // takes its index from the second reflective call.
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = mappedTable!![firstIndex]
                            result[state.index + 1] = mappedTable[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Moves both columns one place left and wraps around, so with width 5,
                            // column 0 becomes 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            result[state.index] = mappedTable!![state.firstRow * width + state.firstColumn]
                            result[state.index + 1] = mappedTable[state.secondRow * width + state.secondColumn]
                        } else {
                            // Swaps the columns while each character keeps its row.
                            result[state.index] = mappedTable!![state.firstRow * width + state.secondColumn]
                            result[state.index + 1] = mappedTable[state.secondRow * width + state.firstColumn]
                        }
                    }
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // The XOR is applied to every position, including shifted characters and the
                // unpaired last one.
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }

        /**
         * Unlike the MediaFileUtils builders, this one adds table bytes. The first byte is seed +
         * 113, each later byte adds data[4 - 4 * start + i - 1], and count 0 gives a single byte.
         */
        private fun decodeMethodName(start: Int, count: Int, seed: Int): String {
            var value = seed + 113
            val size = count * 3
            var dataIndex = 4 - start * 4
            val data = nameData
            val out = ByteArray(1 - size)
            val last = 0 - size
            var i = 0
            if (data == null) {
                val previous = dataIndex
                dataIndex++
                value += previous
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) return String(out, Charsets.ISO_8859_1)
                i++
                value += data!![dataIndex]
                dataIndex++
            }
        }
    }
}
