/*
 * Receives camera frames through an optional ImageReader, passes each to onFrame and, while a
 * Session is current, feeds it to an AVC encoder whose output a MediaMuxer writes to MP4. start
 * makes a Session current, and Session.stop or release clears it. Image callbacks and encoding run
 * on the encoder's own handler thread. encode and stop are synchronized on the Session, so stop
 * never tears down the codec in the middle of a frame.
 */
package com.zenmebex.internal

import android.graphics.ImageFormat
import android.media.ImageReader
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File

/**
 * The camera's frame output. With withReader the camera draws into this encoder's ImageReader: every frame goes
 * to onFrame and, while a Session runs, into an H.264 encoder that writes an MP4 file (YuvFrame copies the
 * frame into the encoder's input image).
 */
class FrameEncoder(
    private val width: Int,
    private val height: Int,
    private val config: OzConfig,
    withReader: Boolean,
    private val onFrame: (CameraFrame) -> Unit,
) {
    /**
     * This thread receives the reader's callbacks, so frame handling and encoding stay off the
     * caller's thread until release quits it.
     */
    private val thread = HandlerThread("FrameEncoder").apply { start() }
    private val handler = Handler(thread.looper)
    /**
     * At most three images are held at once. Without a reader, surface() fails in checkNotNull
     * with an IllegalStateException.
     */
    private val reader: ImageReader? =
        if (withReader) ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 3) else null
    private val buffers = YuvFrame.ByteArrayCache()

    /**
     * Written by start and stop on the caller's thread and read by onImage on the handler thread,
     * so it is volatile.
     */
    @Volatile
    private var session: Session? = null

    init {
        // acquireLatestImage drops older queued images, so a slow consumer skips frames instead of
        // backing up the reader. use closes the image when onImage returns, which is why a
        // CameraFrame is valid only during the call.
        reader?.setOnImageAvailableListener({ it.acquireLatestImage()?.use(::onImage) }, handler)
    }

    fun surface(): Surface = checkNotNull(reader).surface

    private fun onImage(image: android.media.Image) {
        // The listener sees the frame before it is encoded, and both happen before the image is
        // closed.
        onFrame(CameraFrame(image))
        session?.encode(YuvFrame(image, config, buffers))
    }

    /** Starts recording into file; the frames that follow are encoded until the Session stops. */
    fun start(file: File, bitrate: Int, frameRate: Int, degrees: Int, listener: VideoRecorder.Listener): Session =
        Session(file, bitrate, frameRate, degrees, listener).also { session = it }

    /**
     * The running session is stopped first so its file is finished before the reader and thread go
     * away.
     */
    fun release() {
        session?.stop()
        reader?.close()
        thread.quitSafely()
    }

    inner class Session(file: File, bitrate: Int, frameRate: Int, degrees: Int, private val listener: VideoRecorder.Listener) {
        /**
         * Codec and muxer are created when the Session is constructed, so a failure here is thrown
         * from start rather than reported to the listener.
         */
        private val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        private val muxer = MediaMuxer(file.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        private val info = MediaCodec.BufferInfo()
        private var track = -1

        init {
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height).apply {
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
                // A bitrate of zero or less falls back to four bits per pixel; for example,
                // 640x480 gives 1,228,800 bits per second.
                setInteger(MediaFormat.KEY_BIT_RATE, if (bitrate > 0) bitrate else width * height * 4)
                setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                // Asks for one key frame per second of video.
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            }
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            // The orientation goes into the MP4 as a hint and must be set before the muxer starts,
            // which happens later in drain.
            muxer.setOrientationHint(degrees)
            codec.start()
        }

        @Synchronized
        internal fun encode(frame: YuvFrame) = runCatching {
            // Frames that arrive after this Session was stopped or replaced are ignored.
            if (session !== this) return@runCatching
            // Waits up to 10 ms (the timeout is in microseconds) for an input buffer; if none
            // frees up, this frame is not encoded.
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                codec.getInputImage(index)?.let(frame::fillImage)
                // The size is one YUV 4:2:0 frame; for example, 640x480 gives 640*480*3/2 =
                // 460,800 bytes.
                codec.queueInputBuffer(index, 0, frame.width * frame.height * 3 / 2, frame.timestamp, 0)
            }
            drain(false)
        }.onFailure(listener::onError)

        /**
         * While recording, the loop polls without waiting and returns as soon as no output is
         * ready. At end of stream, it waits up to 10 ms per try and returns only after the buffer
         * flagged end-of-stream.
         */
        private fun drain(endOfStream: Boolean) {
            while (true) {
                val index = codec.dequeueOutputBuffer(info, if (endOfStream) 10_000 else 0)
                when {
                    index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        // The muxer gets its track and starts only once the encoder reports its
                        // output format. Until then track is -1 and samples are released without
                        // being written.
                        track = muxer.addTrack(codec.outputFormat)
                        muxer.start()
                    }
                    index >= 0 -> {
                        val data = codec.getOutputBuffer(index)
                        // Codec-config buffers are skipped because the muxer already takes that
                        // data from the output format.
                        if (data != null && track >= 0 && info.size > 0 &&
                            info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0
                        ) muxer.writeSampleData(track, data, info)
                        codec.releaseOutputBuffer(index, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                    }
                    !endOfStream -> return
                }
            }
        }

        /** Ends the file: the encoder is flushed into it and both are released. */
        @Synchronized
        fun stop() {
            // A second call, or a call on a replaced Session, returns here. Clearing session first
            // makes any later encode calls drop their frames.
            if (session !== this) return
            session = null
            runCatching {
                val index = codec.dequeueInputBuffer(10_000)
                // The end of stream is sent as an empty flagged buffer, and drain waits for it
                // only if the buffer could be queued.
                if (index >= 0) codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                drain(index >= 0)
            }.onFailure(listener::onError)
            runCatching { codec.stop() }
            codec.release()
            // The muxer is stopped only if it was started, that is, once a track was added.
            if (track >= 0) runCatching { muxer.stop() }
            muxer.release()
        }
    }

    /**
     * args must hold, in order, the FrameEncoder followed by start's five arguments with these
     * types, or a cast throws ClassCastException. a, b and salt are not read.
     */
    companion object {
        /** The member dispatcher: its one bridge (a + b = 1) is start(file, bitrate, frameRate, degrees, listener). */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any =
            (args[0] as FrameEncoder).start(
                args[1] as File, args[2] as Int, args[3] as Int, args[4] as Int, args[5] as VideoRecorder.Listener,
            )
    }
}
