package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The SDK version label. */
data class VersionLabelCustomization @JvmOverloads constructor(
    val textFont: Int? = null,
    val textStyle: Int = R.style.Sdk_Text_Version,
    val textSize: Int? = null,
    val textColor: Color = Color.ColorRes(R.color.version_text_color),
    val textAlpha: Int = 100,
)
