package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import kotlinx.coroutines.CoroutineScope

/** What the liveness presenter is made with: the SDK's config and the camera. */
object LivenessDependencies {

    val config get() = OzLivenessSDK.config

    fun createCamera(callback: CameraModule.Callback, scope: CoroutineScope): CameraModule.Controller =
        CameraControllerFactory.createController(callback, scope, SdkLogger, config)
}
