package com.zenmebex.internal

/** The camera part of a flow: the controller CameraControllerFactory picks, made when the flow first needs it. */
class FlowModule(val controller: CameraModule.Controller) {

    /** Where the module is: its preview shown, or a recording running. */
    enum class State { PREVIEW, RECORDING }
}
