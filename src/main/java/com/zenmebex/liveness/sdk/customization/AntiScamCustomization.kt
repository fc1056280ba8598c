package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The banner above the face frame that warns about scams; shown only when set. */
data class AntiScamCustomization @JvmOverloads constructor(
    val textMessage: String = "",
    val textFont: Int? = null,
    val textStyle: Int? = null,
    val textSize: Int? = null,
    val textColor: Color = Color.ColorRes(R.color.text_color),
    val textAlpha: Int = 100,
    val backgroundColor: Color = Color.ColorRes(R.color.color_surface),
    val backgroundOpacity: Int = 100,
    val cornerRadius: Int = 14,
    val flashColor: Color = Color.ColorRes(R.color.flash_color),
)
