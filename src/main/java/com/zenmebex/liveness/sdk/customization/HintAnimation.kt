package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The animated hint icons and the gradient drawn towards them; opacity 0 - 100, icon size in dp. */
data class HintAnimation @JvmOverloads constructor(
    val hideAnimation: Boolean = false,
    val hintGradientColor: Color = Color.ColorRes(R.color.gradient_primary_color),
    val hintGradientOpacity: Int = 100,
    val animationIconSize: Int = 80,
)
