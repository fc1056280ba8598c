package com.zenmebex.internal

import android.media.MediaMetadataRetriever
import com.google.gson.JsonObject
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The facts sent with a captured media file: checksums, a description and its creation time stamp.

/** Hex digest of the file's bytes with the given algorithm. */
fun File.checksum(algorithm: String = "MD5"): String {
    val digest = MessageDigest.getInstance(algorithm)
    inputStream().use { input ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/** SHA-256 of the file's content. */
fun File.contentDigest(): String = checksum("SHA-256")

/** Size, duration and frame size of a video file, as JSON. */
fun File.describe(): String = JsonObject().also { info ->
    info.addProperty("size", length())
    runCatching {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(absolutePath)
            info.addProperty("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
            info.addProperty("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
            info.addProperty("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
        } finally {
            retriever.release()
        }
    }
}.toString()

/** ISO 8601 time stamp in UTC. */
fun Date.toTimestamp(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)
