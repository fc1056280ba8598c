package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

/** The screen a capture runs on (View) and what runs the capture (Presenter). */
interface CaptureContract {

    interface View {
        fun setFrameHighlighted(highlighted: Boolean)

        fun showActionHint(title: Int, description: Int?)

        fun showHint(stringId: Int)

        fun startScanAnimation()

        fun stopScanAnimation()

        fun setFrameScale(scale: Float)

        fun setProgress(progress: Float)

        fun onRetry()

        /** Ends the screen with a result code, and the media or a message. */
        fun finish(code: Int, media: List<OzAbstractMedia>? = null, message: String? = null)
    }

    interface Presenter
}
