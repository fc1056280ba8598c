package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The face frame: shape, stroke (dp, alpha 0 - 100), vertical position in percent of the screen, visualization. */
data class FaceFrameCustomization @JvmOverloads constructor(
    val geometryType: GeometryType = GeometryType.Oval,
    val strokeFaceNotAlignedColor: Color = Color.ColorRes(R.color.red),
    val strokeFaceAlignedColor: Color = Color.ColorRes(R.color.green),
    val strokeAlpha: Int = 100,
    val strokeWidth: Float = 6f,
    val strokePadding: Float = 3f,
    val verticalPosition: Int = 50,
    val visualization: FrameVisualization = FrameVisualization(),
)
