package com.zenmebex.internal

import android.content.Context
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * The liveness screen's presenter: the flow (LivenessFlowBase: session id, licence check, onPrepare) begins by
 * preparing the camera CameraControllerFactory picks and showing its preview in the attached screen. Results
 * reach the screen through deliverResult; cancelling the flow closes it with code 7.
 */
class LivenessPresenter private constructor(
    private val view: CameraScreen,
    config: OzConfig,
    private val module: Lazy<FlowModule>,
) : LivenessFlowBase(
    object : LivenessFlow.Listener {
        override fun onFinish(code: Int) = view.deliverResult(code)
    },
    config,
    UUID.randomUUID().toString(),
    emptyList(),
    object : Cancelable {
        override fun cancel() = view.deliverResult(7)
    },
    module,
    { event -> view.deliverResult(event.code, event.media, event.message) },
    view.uiContext.applicationContext,
), LivenessContract.Presenter, CameraModule.Callback {

    private var resultDelivered = false
    private var attached: Pair<State, Context>? = null

    override val uiContext: Context get() = view.uiContext

    override fun beginFlow() {
        val controller = module.value.controller
        controller.prepare(flowContext())
        controller.actions = actions
        attached?.let { (state, context) -> controller.attachPreview(state, context) }
        updateModuleState(FlowModule.State.PREVIEW)
    }

    override fun attachView(state: State, context: Context) {
        attached = state to context
        if (module.isInitialized()) module.value.controller.attachPreview(state, context)
    }

    override fun onRepeatRequested() {
        if (module.isInitialized()) module.value.controller.startRecording()
    }

    override fun isResultDelivered() = resultDelivered

    override fun setResultDelivered(delivered: Boolean) {
        resultDelivered = delivered
    }

    override fun releaseCamera() {
        if (module.isInitialized()) module.value.controller.closeCamera()
    }

    override fun finish() {
        if (module.isInitialized()) module.value.controller.release()
        attached = null
    }

    override fun onError(th: Throwable) = view.deliverResult(3, message = th.message)

    override fun onEvent(code: Int, media: List<OzAbstractMedia>?, message: String?) =
        eventHandler()(FlowEvent(code, media, message))

    // The steps that analyse the frames and turn the recording into media (MediaCaptureController and the
    // other parts of the flow) are not joined here, so frames and recordings end with the camera.
    override fun onFrame(frame: CameraFrame) {}

    override fun onStopRequested() {}

    override fun onRecordingStopped(video: File?, label: String) {}

    companion object {
        fun create(view: CameraScreen, scope: CoroutineScope, dependencies: LivenessDependencies): LivenessContract.Presenter {
            lateinit var presenter: LivenessPresenter
            val module = lazy { FlowModule(dependencies.createCamera(presenter, scope)) }
            presenter = LivenessPresenter(view, dependencies.config, module)
            return presenter
        }
    }
}
