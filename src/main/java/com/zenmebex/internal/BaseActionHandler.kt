/*
 * Holds the per-session state of a capture action and, as a capture session listener and error
 * handler, turns camera frames into analyzer input. Each incoming frame goes through a throttled
 * callback that picks a target size from the current action, converts the frame with a lazily
 * created converter and passes the image to the analyzer when one is set. Subclasses supply the
 * capture size, analysis size and converter options. The cancel handle ends the session through
 * the host.
 */
package com.zenmebex.internal

import android.content.Context
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.view.View
import com.zenmebex.internal.EventLogger as SessionLogger
import com.zenmebex.internal.performReceiveContent as EventReporter
import com.zenmebex.internal.LivenessFlowBase.Companion.decodeString
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

internal abstract class BaseActionHandler(
    protected val host: CaptureSession.Host,
    private val scope: CoroutineScope,
    private val config: OzConfig,
    private val logger: SessionLogger,
    private val label: String = arrayOfNulls<Any>(1).also {
        decodeString(
            TextUtils.getOffsetBefore("", 0).toChar(),
            AudioTrack.getMinVolume().let { volume -> if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1 },
            View.getDefaultSize(0, 0) + 13,
            it,
        )
    }[0].let { (it as String).intern() },
    private val analyzerFactory: (Context, OzConfig, OzAction) -> FrameAnalyzer = ::FrameAnalyzer,
    private val captureOptions: CaptureOptions = CaptureOptions.DEFAULT,
    private val actionSettings: ActionSettings = ActionSettings.DEFAULT,
) : CaptureSession.Listener, ErrorHandler {
    private var startTime: Long? = null
    private var outputFile: File? = null
    private var lastFrameTime: Long = 0L
    private var state: Int = 0
    private var frameSize: Size? = null
    private var frameOptions: FrameConverter.Options? = null
    private var actionIndex: Int = -1
    private var actions: List<OzAction> = emptyList()
    private var cancelable: Cancelable? = null
    private var analyzer: FrameAnalyzer? = null
    private var pendingTask: Deferred<Result<Unit>>? = null
    private var job: Job? = null
    private val cancelHandle: Cancelable = object : Cancelable {
        override fun cancel() {
            host.finish(7)
        }
    }
    // Built on the first frame conversion, so host.uiContext is read for it only then, not at
    // construction.
    private val frameConverter: FrameConverter by lazy {
        FrameConverter(config, host.uiContext)
    }

    // Converts at most one camera frame per frame interval and hands the image to the analyzer
    private val frameCallback: (CameraFrame) -> Unit = { frame ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastFrameTime > frameIntervalMs) {
            // Frames within frameIntervalMs of the last conversion never reach here: with the last
            // at 1000 ms, a frame at 1033 is skipped and one at 1034 is converted. A OneShot
            // action takes the capture size through SizeUtils.dispatch, while any other action, or
            // none, takes the analysis size.
            val size = if (getCurrentAction() == OzAction.OneShot) {
                SizeUtils.dispatch(
                    arrayOf<Any?>(getCaptureSize()),
                    1744865166,
                    -1744865166,
                    System.currentTimeMillis().toInt(),
                ) as Size
            } else {
                getAnalysisSize()
            }
            val result = runCatching { frameConverter.convert(frame, size, getConverterOptions()) }
            // The timestamp moves even when conversion throws, so the next attempt still waits a
            // full interval, and a failed conversion makes no analyzer call.
            lastFrameTime = now
            result.getOrNull()?.let { image ->
                getFrameAnalyzer()?.analyze(image)
            }
        }
    }
    private var step: Int = 0
    private val mediaList: MutableList<OzAbstractMedia> = ArrayList()
    // Minimum gap in milliseconds between converted frames, about thirty per second.
    private val frameIntervalMs: Int = 33
    private val uiContext: Context = host.uiContext

    // An index of -1 or past the end gives null, so before any action is set the frame callback
    // uses the analysis size.
    private fun getCurrentAction(): OzAction? = actions.getOrNull(actionIndex)

    private fun getFrameAnalyzer(): FrameAnalyzer? = analyzer

    /** The frame sizes and the converter's options for the current action. */
    protected abstract fun getCaptureSize(): Size

    // Used for every frame unless the current action is OneShot.
    protected abstract fun getAnalysisSize(): Size

    protected abstract fun getConverterOptions(): FrameConverter.Options

    companion object {
        /**
         * Sends code 201 to the reporter; start and end are not passed on.
         */
        private fun reportEvent(start: Long, end: Long) {
            EventReporter.report(201)
        }
    }
}
