/*
 * Streams a fixed byte array into an OkHttp request sink in DEFAULT_BUFFER_SIZE chunks and, if a
 * callback is given, reports an integer percentage before each chunk; the declared length equals
 * the array size and no content type is declared.
 */
package com.zenmebex.internal

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.ByteArrayInputStream
import java.io.IOException

internal class ProgressRequestBody(
        private val content: ByteArray,
        private val onProgress: ((Int) -> Unit)?
) : RequestBody() {
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val len = content.size.toLong()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        ByteArrayInputStream(content).use { inn ->
            var uploaded = 0L
            var read: Int
            while (inn.read(buffer).also { read = it } != -1) {
                // Only bytes sent before this chunk are counted, so the first call reports 0; a 16
                // KiB array in 8 KiB chunks reports 0, then 50. An empty array never calls back.
                onProgress?.invoke((uploaded.toFloat()*100f/len).toInt())
                uploaded += read
                sink.write(buffer, 0, read)
            }
        }
    }

    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = content.size.toLong()
}
