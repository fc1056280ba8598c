/*
 * Chooses which camera controller implementation drives the liveness camera module. The public
 * entry point forwards to a private selector, which reads the cameraXEnabled flag from the given
 * config; the config defaults to the SDK-wide one.
 */
package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.customization.OzConfig
import kotlinx.coroutines.CoroutineScope

object CameraControllerFactory {

    fun createController(
        callback: CameraModule.Callback,
        scope: CoroutineScope,
        logging: SdkLogger,
        config: OzConfig = OzLivenessSDK.config,
    ): CameraModule.Controller {
        return selectController(callback, scope, logging, config)
    }

    // CameraX или Camera2 в зависимости от конфигурации
    private fun selectController(
        callback: CameraModule.Callback,
        scope: CoroutineScope,
        logging: SdkLogger,
        config: OzConfig
    ): CameraModule.Controller {
        // When the flag is true a CameraX recorder is built, otherwise a Camera2 controller; both
        // get the same callback, scope and logger.
        return if (config.cameraXEnabled) {
            CameraXRecorder.create(callback, scope, logging)
        } else {
            Camera2Controller.Companion.create(callback, scope, logging)

        }
    }
}
