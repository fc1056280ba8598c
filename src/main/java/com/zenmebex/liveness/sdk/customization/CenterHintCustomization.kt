package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The hint text in the middle of the screen; vertical position in percent of the screen (45 if none). */
data class CenterHintCustomization @JvmOverloads constructor(
    val textFont: Int? = null,
    val textStyle: Int = R.style.Sdk_Text_Primary,
    val textSize: Int? = null,
    val textColor: Color = Color.ColorRes(R.color.text_color),
    val textAlpha: Int = 100,
    val verticalPosition: Int? = null,
    val backgroundColor: Color = Color.ColorRes(R.color.center_hint_background_color),
    val backgroundOpacity: Int = 100,
    val backgroundCornerRadius: Int = 14,
)
