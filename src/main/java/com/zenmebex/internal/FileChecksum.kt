package com.zenmebex.internal

import java.io.File
import java.security.MessageDigest

/** The SHA-256 of a file as lower-case hex; null if the file can't be read. */
internal object FileChecksum {
    fun compute(file: File): String? = runCatching {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()
}
