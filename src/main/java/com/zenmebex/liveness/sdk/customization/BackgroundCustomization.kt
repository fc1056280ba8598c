package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The area around the face frame; alpha 0 - 100. */
data class BackgroundCustomization @JvmOverloads constructor(
    val backgroundColor: Color = Color.ColorRes(R.color.outside_background_color),
    val backgroundAlpha: Int = 100,
)
