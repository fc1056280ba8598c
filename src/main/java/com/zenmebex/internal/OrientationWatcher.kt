package com.zenmebex.internal

import android.content.Context
import android.view.OrientationEventListener
import com.zenmebex.liveness.sdk.customization.OzConfig

/**
 * Follows the device's orientation while the camera runs. Orientation is the camera sensor's mounting: a sensor
 * at 0 or 180 degrees gives frames whose width and height are swapped against a portrait screen.
 */
class OrientationWatcher(private val config: OzConfig, context: Context) : OrientationEventListener(context) {

    enum class Orientation(val degrees: Int) {
        PORTRAIT(90),
        PORTRAIT_REVERSED(270),
        SWAPPED(0),
        SWAPPED_REVERSED(180),
    }

    var deviceDegrees: Int = 0
        private set

    init {
        if (canDetectOrientation()) enable()
    }

    override fun onOrientationChanged(degrees: Int) {
        if (degrees != ORIENTATION_UNKNOWN) deviceDegrees = degrees
    }

    fun stop() = disable()
}
