package com.zenmebex.internal

import android.graphics.Bitmap

/** What a capture manager reports while one action is captured; MediaCaptureController turns each into a step. */
sealed class CaptureEvent {
    object Idle : CaptureEvent()
    class Hint(val title: Int, val description: Int?) : CaptureEvent()
    object NoFace : CaptureEvent()
    object FaceDetected : CaptureEvent()
    class FaceNotCentered(val positionHint: HintRules.Hint? = null) : CaptureEvent()
    object RecordingStarted : CaptureEvent()
    class FrameCaptured(val frame: Bitmap) : CaptureEvent()
    object RecordingFinished : CaptureEvent()
    object ProgressFull : CaptureEvent()
    object Aborted : CaptureEvent()
    object AttemptFailed : CaptureEvent()
    class Error(val error: Throwable) : CaptureEvent()
}
