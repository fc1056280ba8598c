package com.zenmebex.internal

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

// The two streams MediaFileUtils.openDecryptedStream stacks over the SDK's hidden asset. The block cipher is
// internal/OzAttemptsSettings.java, whose engine (getDrawableState) and tables are not in the sources, and the
// xor key of the outer stream is not either: none is written, so opening either stops here.

/** The block-decrypting stream (OzAttemptsSettings under its callers' name). */
internal class KeyedInputStream(
    input: InputStream,
    key: IntArray,
    iv: ByteArray?,
    rounds: Int,
    decrypt: Boolean,
    mode: Int,
) : FilterInputStream(input) {
    init {
        throw IOException("the asset cipher is not in the sources")
    }
}

/** The xor stream over the decrypted blocks. */
internal class XorInputStream(input: InputStream) : FilterInputStream(input) {
    init {
        throw IOException("the asset xor key is not in the sources")
    }
}
