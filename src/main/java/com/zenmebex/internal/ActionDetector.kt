/*
 * An abstract base for liveness action flows that receives camera frames and errors and leaves the
 * frame handling and the final verdict to subclasses. Setting the preview size and reading the
 * current action both go through the inherited dispatch call, with the arguments packed into an
 * array, two integer codes and the object's identity hash. The companion object fills a character
 * table from packed bytes and builds strings byte by byte from a key table.
 */
package com.zenmebex.internal

import android.content.Context
import android.util.Size
import com.zenmebex.internal.performReceiveContent as StatusRecorder
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.nio.ByteBuffer

abstract class ActionDetector : LivenessFlowBase, FrameProcessor.Listener, ErrorHandler {

  private var counter = 0
  private lateinit var label: String
  private lateinit var config: OzConfig

    /**
     * All arguments go to LivenessFlowBase unchanged, and none of the fields declared here is
     * assigned.
     */
    constructor(
        flowListener: LivenessFlow.Listener,
        config: OzConfig,
        identifier: String,
        actions: List<OzAction>,
        cancelable: Cancelable,
        lazyModule: Lazy<FlowModule>,
        eventCallback: (FlowEvent) -> Unit,
        appContext: Context,
    ) : super(flowListener, config, identifier, actions, cancelable, lazyModule, eventCallback, appContext)

    // Body runs through the shared dispatcher.
    protected fun setPreviewSize(size: Size) {
        // Whatever dispatch returns is discarded.
        dispatch(arrayOf(this, size), 1836154224, -1836154220, System.identityHashCode(this))
    }

    protected abstract fun process()

    /**
     * The reason defaults to null, so callers can report just the verdict.
     */
    protected abstract fun complete(passed: Boolean, reason: String? = null)

    /**
     * Each read calls dispatch again, and a result that is not an OzAction throws
     * ClassCastException.
     */
    private val videoUrl: OzAction
        get() = dispatch(arrayOf(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction

    companion object {

        private var decodedChars: CharArray? = null
        private val decryptKey: ByteArray? = byteArrayOf()
        private var cipherSeed = 0L
        private val keyMask = 255

        // Fills the character table from its packed byte form.
        internal fun loadDecodedChars() {
            cipherSeed = 4958876305182757657L
            val chars = CharArray(648)
            // asCharBuffer reads two big-endian bytes per char, so 648 chars take 1296 bytes.
            ByteBuffer.wrap(""
                    .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(chars, 0, 648)
            decodedChars = chars
        }

        // Decodes a string from the key table and stores it in out[0].
        private fun decryptString(length: Short, offset: Int, seed: Byte, out: Array<Any?>) {
            // The start value is seed times two plus 67, so seed 1 starts at 69; pos runs from 0
            // to 2*length, so length 1 yields three bytes.
            var value = seed * 2 + 67
            val table = decryptKey
            val last = length * 2
            var index = offset + 4
            val bytes = ByteArray(last + 1)
            var pos: Int
            if (table == null) {
                pos = 0
                value = -index + last
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // This constructor uses 0 as the high byte of each char, so every byte becomes
                    // a char from U+0000 to U+00FF.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                pos++
                index++
                value = -table!![index] + value
            }
        }

        private fun recordStatus(first: Long, second: Long) {
            // Both arguments are ignored, and every call records 201.
            StatusRecorder.record(201)
        }
    }
}
