package com.zenmebex.internal

/** What the liveness activity drives: the flow, the camera it holds and the screen's result. */
interface LivenessContract {

    interface Presenter : CameraContract.Presenter, LivenessFlow.Flow {
        fun releaseCamera()

        fun finish()
    }
}
