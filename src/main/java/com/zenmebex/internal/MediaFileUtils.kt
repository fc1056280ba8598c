/*
 * Manages files in app-private directories for the capture flow: it saves bitmaps as single JPEGs
 * or as zip archives, creates and clears cache files, copies a decoded asset into a cache file,
 * and re-encodes recorded video through Media3 Transformer. Directory, file and asset names are
 * built at run time by the private string builders below. Those builders call methods that are
 * found reflectively and cached in ReflectionCache under integer ids, and some of those ids are
 * shared with VideoPackingListener. transcodeVideo suspends until VideoPackingListener resumes it
 * with either the new media or the source media.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.effect.FrameDropEffect
import androidx.media3.transformer.DefaultMuxer
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.Transformer
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MediaFileUtils {

    @JvmStatic
    fun getStorageFile(): File {
        val context = OzLivenessSDK.requireContext
        val dir = context.getDir(decodeString("", 1), Context.MODE_APPEND)
        if (!dir.exists()) dir.mkdir()
        val fileName = decodeString("", 1)
        return File(dir, fileName).apply {
            if (length() > 20_000_000_000) delete()
            if (!exists()) createNewFile()
        }
    }

    @JvmStatic
    suspend fun transcodeVideo(media: OzAbstractMedia): OzAbstractMedia = withContext(Dispatchers.Main) {
        // The coroutine stays suspended until VideoPackingListener resumes the continuation from
        // onCompleted or onError; if neither callback fires, this call never returns.
        suspendCoroutine { continuation ->
            val path = media.mediaFile.parent
            // The output goes in the source file's own directory, named as a built prefix followed
            // by the source file name.
            val fileName = decodePackingString(11, "", 82) + media.mediaFile.name
            val outputFile = File(path, fileName).apply { deleteOnExit() }

            val mediaItem = MediaItem.fromUri(Uri.fromFile(media.mediaFile))

            // There are no audio processors and one video effect, the default frame-drop effect
            // with a 15 fps target, so the output keeps fewer frames than a faster source.
            val frameDropEffect = Effects(
                emptyList(),
                listOf(FrameDropEffect.createDefaultFrameDropEffect(15.0f))
            )
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setEffects(frameDropEffect)
                .build()

            // 3,000 is passed to DefaultMuxer.Factory as the muxer's maximum delay between
            // samples, in milliseconds.
            Transformer.Builder(OzLivenessSDK.requireContext)
                .setMuxerFactory(DefaultMuxer.Factory(3_000))
                .addListener(VideoPackingListener(media, outputFile, continuation))
                .build()
                .start(editedMediaItem, outputFile.absolutePath)
        }
    }

    /**
     * Creates a uniquely named cache file, opens an asset through a reflectively found method,
     * passes the stream through openDecryptedStream and copies the result into the file.
     * assetKeyData must be non-null and must hold indexes 6, 13, 20, 25 and 33, or this throws
     * before anything is copied.
     */
    fun copyDecryptedAsset(context: Context): File {
        val id = UUID.randomUUID().toString()
        val outputFile = createCacheFile(context, id + decodeString("", 1))
        FileOutputStream(outputFile).use { output ->
            val assets = context.assets
            val keyData = assetKeyData!!
            // The asset name, its class name and its method name are all derived from bytes of
            // assetKeyData by decodeAssetString, so changing that array changes all three.
            val assetName = decodeAssetString(
                keyData[13].toInt(),
                (keyData[13].toInt() or 0x21).toByte(),
                (keyData[20] - 1).toByte()
            )
            // The asset is opened through a reflective call on decoded class and method names
            val stream = unwrapped {
                val className = decodeAssetString(
                    (-keyData[6]).toByte().toInt(),
                    keyData[25],
                    (keyData[25].toInt() and 0x1c).toByte()
                )
                val methodName = decodeAssetString(keyData[33].toInt(), 30, keyData[13])
                Class.forName(className).getMethod(methodName, String::class.java)
                    .invoke(assets, assetName) as InputStream
            }
            // The arguments are mode 1, a fixed salt, level 8 and no IV. Because 8 is above 6,
            // openDecryptedStream passes false for its level <= 6 flag.
            openDecryptedStream(stream, 1, -595340559, 8, null).copyTo(output)
        }
        return outputFile
    }

    @JvmStatic
    fun saveBitmapToCache(context: Context, bitmap: Bitmap): String? {
        val path = context.getDir(decodeString("", 1), Context.MODE_PRIVATE)
        val id = UUID.randomUUID().toString()
        val file = File(path, id + decodeString("", 1))
        FileOutputStream(file).use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        }
        return if (file.length() > 0) file.absolutePath else null
    }

    /**
     * Writes one JPEG entry per bitmap, each under its own random UUID name. An empty list gives
     * an archive with no entries, and any exception makes the result null.
     */
    fun saveBitmapsToZip(context: Context, bitmaps: List<Bitmap>): File? {
        return try {
            val path = context.getDir(decodeString("", 1), Context.MODE_PRIVATE)
            val id = UUID.randomUUID().toString()
            val file = File(path, id + decodeString("", 1))

            ZipOutputStream(BufferedOutputStream(FileOutputStream(file))).use { zipOut ->
                bitmaps.forEach { bitmap ->
                    ByteArrayOutputStream().use { bitmapOutput ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapOutput)

                        val entryName = "${UUID.randomUUID()}${decodeString("", 1)}"
                        // putNextEntry closes the previous entry, so each bitmap's bytes land in
                        // their own entry.
                        zipOut.putNextEntry(ZipEntry(entryName))

                        BufferedInputStream(ByteArrayInputStream(bitmapOutput.toByteArray())).use { byteArrayStream ->
                            byteArrayStream.copyTo(zipOut, DEFAULT_BUFFER_SIZE)
                        }
                    }
                }
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun createCacheFile(context: Context, name: String): File {
        val dir = context.getDir(decodeString("", 1), Context.MODE_PRIVATE)
        if (!dir.exists()) dir.mkdir()
        return File(dir, name).apply {
            if (!exists()) createNewFile()
            deleteOnExit()
        }
    }

    /**
     * Context.getDir creates the directory when it is missing. The result is success(true or
     * false) from deleteRecursively, success(null) when the path is not a directory, and failure
     * when any step throws.
     */
    fun deleteDirectory(context: Context): Result<Boolean?> {
        return runCatching {
            val dir = context.getDir(decodeString("", 1), Context.MODE_PRIVATE)
            val isDirExists = dir.exists()
            val isFolder = isDirExists && dir.isDirectory
            if (isFolder) dir.deleteRecursively() else null
        }
    }

    /**
     * Has the same body and the same results as deleteDirectory.
     */
    fun clearDirectory(context: Context): Result<Boolean?> {
        return runCatching {
            val dir = context.getDir(decodeString("", 1), Context.MODE_PRIVATE)
            val isDirExists = dir.exists()
            val isFolder = isDirExists && dir.isDirectory
            if (isFolder) dir.deleteRecursively() else null
        }
    }

    @Throws(IOException::class)
    private fun openDecryptedStream(stream: InputStream, mode: Int, salt: Int, level: Int, iv: ByteArray?): InputStream {
        val key = intArrayOf(
            (streamKey ushr 32).toInt() xor salt,
            streamKey.toInt() xor salt
        )
        // KeyedInputStream reads the raw stream first, and XorInputStream then reads from it, so
        // every byte passes through both layers in that order.
        return XorInputStream(KeyedInputStream(stream, key, iv, level, level <= 6, mode))
    }

    // Rethrows the cause of a failed reflective call instead of its wrapper.
    private inline fun <T> unwrapped(block: () -> T): T =
        try {
            block()
        } catch (e: Throwable) {
            // A reflective call wraps the target's exception as the cause of its own exception, so
            // callers see the original exception type. An exception with no cause is rethrown
            // unchanged.
            throw e.cause ?: e
        }

    /**
     * On a miss, runs lookup and stores its result under id. VideoPackingListener uses the same
     * ids, so whichever class resolves an id first fills the shared entry.
     */
    private fun cachedMethod(id: Int, lookup: () -> Method): Method =
        ReflectionCache.methods.get(id) as Method? ?: lookup().also { ReflectionCache.methods.put(id, it) }

    private fun charMapMethod(): Method = cachedMethod(-1574914517) {
        (ReflectionCache.loadClass(43836.toChar(), 0, 46) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
    }

    // Decodes an obfuscated string; every character past the 4-char header is mapped reflectively.
    private fun decodeString(encoded: String?, count: Int): String {
        val chars = encoded?.toCharArray()
        val cursor = CipherCursor()
        // The buffer starts with a 4-character header, and decoding only rewrites the characters
        // after it.
        val buffer = CipherCursor.prepare(stringKey xor 0x4f21ce5a9c5f9ed1L, chars, count)
        val longType = Long::class.javaPrimitiveType
        cursor.position = 4
        while (cursor.position < buffer.size) {
            cursor.offset = cursor.position - 4
            val position = cursor.position
            // Each character is XORed with the header character at position % 4; for example,
            // position 6 uses buffer[2] and position 9 uses buffer[1].
            val mixed = (buffer[cursor.position].code xor buffer[cursor.position % 4].code).toLong()
            val offset = cursor.offset.toLong()
            val key = stringKey
            // decodeMethodName(0, -1, 0) yields a five-byte name, because size -1 gives an output
            // array of 1 + 4 bytes.
            buffer[position] = unwrapped {
                cachedMethod(944430082) {
                    (ReflectionCache.loadClass(47018.toChar(), 658, 47) as Class<*>)
                        .getMethod(decodeMethodName(0, -1, 0), longType, longType, longType)
                }.invoke(null, mixed, offset, key) as Char
            }
            // cursor.position is never changed inside this loop, so this reflective call, which
            // receives the cursor, must advance it for the loop to end.
            unwrapped {
                cachedMethod(551632379) {
                    (ReflectionCache.loadClass(0.toChar(), 1232, 71) as Class<*>)
                        .getMethod(decodeMethodName(1, -1, 0), Any::class.java, Any::class.java)
                }.invoke(null, cursor, cursor)
            }
        }
        // Drops the header; for example, a 9-character buffer yields a 5-character string.
        return String(buffer, 4, buffer.size - 4)
    }

    /**
     * Produces size + 4 bytes. The first byte is 112 - seed, and each later byte is the previous
     * byte minus data[start + 4 + i] minus 1. For example, with seed 10 the first byte is 102, and
     * with data[start + 5] = 2 the second is 99.
     */
    private fun decodeAssetString(seed: Int, start: Byte, size: Byte): String {
        val length = size + 4
        var value = 112 - seed
        var dataIndex = start + 4
        val data = assetKeyData
        val out = ByteArray(length)
        var i = 0
        if (data == null) value = value + -dataIndex - 1
        while (true) {
            val next = i + 1
            out[i] = value.toByte()
            if (next == length) return String(out, Charsets.ISO_8859_1)
            dataIndex++
            value = value + -data!![dataIndex] - 1
            i = next
        }
    }

    /**
     * The output has 1 - 4 * size bytes, so a size of 0 gives a single byte and negative sizes
     * give longer names. The first byte is seed * 7 + 98, and each later byte subtracts data[start
     * + 4 + i].
     */
    private fun decodeMethodName(seed: Int, start: Int, size: Int): String {
        var dataIndex = start + 4
        var value = seed * 7 + 98
        val count = size * 4
        val data = methodNameData
        val out = ByteArray(1 - count)
        val last = 0 - count
        var i = 0
        if (data == null) value += -last
        while (true) {
            dataIndex++
            out[i] = value.toByte()
            if (i == last) return String(out, Charsets.ISO_8859_1)
            val b = data!![dataIndex]
            i++
            value += -b
        }
    }

    // Decodes a pair-substituted string used for the transcoded file name.
    private fun decodePackingString(length: Int, encoded: String?, shift: Byte): String {
        val chars = encoded?.toCharArray()
        val state = PairCipherState()
        val intType = Int::class.javaPrimitiveType
        // Every table entry and the key are first mapped through charMapMethod, so the table
        // indexes below refer to the mapped characters.
        val table: CharArray? = packingTable?.let { source ->
            CharArray(source.size) { unwrapped { charMapMethod().invoke(null, source[it].code) as Char } }
        }
        val key = unwrapped { charMapMethod().invoke(null, packingKey.code) as Char }
        val width = key.code
        val result = CharArray(length)
        val pairsEnd: Int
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
                    // The row and column fields of state are read below but never set here, so
                    // this reflective call, which receives state, must fill them; it also returns
                    // a column that is compared with secondColumn.
                    val column = unwrapped {
                        cachedMethod(-1644314029) {
                            (ReflectionCache.loadClass(29449.toChar(), 3240, 57) as Class<*>).getMethod(
                                decodePackingMethodName(-1, 0, 1),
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
                                    decodePackingMethodName(-1, 0, 0),
                                    Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                    Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                )
                            }.invoke(
                                null, state, state, width, width, state,
                                state, width, width, state, width, state
                            ) as Int
                        }
                        val secondIndex = state.secondRow * width + state.secondColumn
                        result[state.index] = table!![firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // When both characters are in the same row, each column moves one place
                        // left and wraps around; with width 5, column 0 becomes 4.
                        state.firstColumn = (state.firstColumn + width - 1) % width
                        state.secondColumn = (state.secondColumn + width - 1) % width
                        result[state.index] = table!![state.firstRow * width + state.firstColumn]
                        result[state.index + 1] = table[state.secondRow * width + state.secondColumn]
                    } else {
                        // In the remaining case, the two characters swap columns and keep their
                        // own rows.
                        result[state.index] = table!![state.firstRow * width + state.secondColumn]
                        result[state.index + 1] = table[state.secondRow * width + state.firstColumn]
                    }
                }
                state.index += 2
            }
        }
        for (i in 0 until length) {
            result[i] = (result[i].code xor 0x359a).toChar()
        }
        return String(result)
    }

    /**
     * Gives 1 - 3 * count bytes, starting at 114 - shift, and each later byte subtracts data[start
     * + 4 + i]. The calls above pass count 0, so shift 1 yields the single byte 113 and shift 0
     * yields 114.
     */
    private fun decodePackingMethodName(start: Int, count: Int, shift: Int): String {
        val data = packingNameData
        var dataIndex = start + 4
        var value = 114 - shift
        val size = count * 3
        val out = ByteArray(1 - size)
        val last = 0 - size
        var i = 0
        if (data == null) value = -dataIndex + last
        while (true) {
            out[i] = value.toByte()
            val next = i + 1
            if (i == last) return String(out, Charsets.ISO_8859_1)
            dataIndex++
            i = next
            value = -data!![dataIndex] + value
        }
    }

    /**
     * These arrays are read by index in the name builders above, so each must be long enough for
     * the indexes those calls reach.
     */
    private val methodNameData: ByteArray? = byteArrayOf()
    private val assetKeyData: ByteArray? = byteArrayOf()
    private val stringKey = -3881040999994728944L
    private val streamKey = 7074498862751191086L

    private val packingKey = '\u7354'
    private val packingTable: CharArray? = charArrayOf()
    private val packingNameData: ByteArray? = byteArrayOf()

}
