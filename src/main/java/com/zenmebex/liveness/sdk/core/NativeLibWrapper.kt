/*
 * Declares the SDK's native entry points as Kotlin external functions, so each body is supplied by
 * native code at run time. decryptAsset turns an asset name into a TensorFlow Lite interpreter.
 * The image functions copy or sample camera plane buffers into byte arrays and return a Boolean as
 * reported by the native side.
 */
package com.zenmebex.liveness.sdk.core

import com.zenmebex.internal.SignedPayload
import java.nio.ByteBuffer
import org.tensorflow.lite.Interpreter

/** The SDK's native library: model assets, request signing, licence token and image plane copies. */
object NativeLibWrapper {
    @JvmStatic
    val instance: NativeLibWrapper
        get() = this

    external fun decryptAsset(assetName: String): Interpreter

    external fun jws(payload: String): String

    external fun verifySignature(signedLicense: SignedPayload): Boolean

    external fun setLicenseToken(token: String, publicKey: String?)

    @JvmStatic
    external fun extractPlaneCropped(
        buffer: ByteBuffer, rowStride: Int, pixelStride: Int, left: Int, top: Int, right: Int, bottom: Int,
        out: ByteArray, outOffset: Int, outRowStride: Int, sampleRateBits: Int,
    ): Boolean

    @JvmStatic
    external fun copyPlane(
        out: ByteArray, offset: Int, index: Int, step: Int, buffer: ByteBuffer, rowStride: Int, pixelStride: Int,
        outRowStride: Int, outPixelStride: Int,
    ): Boolean

    @JvmStatic
    external fun putPairsSwapped(buffer: ByteBuffer, position: Int, bytes: ByteArray, offset: Int, count: Int): Boolean

    @JvmStatic
    external fun sampleNV12(input: ByteArray, out: ByteArray, width: Int, height: Int, sampleRateBits: Int): Boolean
}
