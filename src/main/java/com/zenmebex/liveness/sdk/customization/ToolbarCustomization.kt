package com.zenmebex.liveness.sdk.customization

import com.zenmebex.liveness.sdk.R

/** The toolbar of the capture screen; alpha 0 - 100, sizes in sp, fonts as font resources. */
data class ToolbarCustomization @JvmOverloads constructor(
    val closeButtonIcon: Int? = R.drawable.ic_default_close,
    val closeButtonColor: Color = Color.ColorRes(R.color.icons_color),
    val titleText: String = "",
    val titleFont: Int? = null,
    val titleSize: Int? = null,
    val titleColor: Color = Color.ColorRes(R.color.text_color),
    val titleAlpha: Int = 100,
    val isTitleCentered: Boolean = true,
    val backgroundColor: Color = Color.ColorRes(R.color.color_surface),
    val backgroundAlpha: Int = 100,
)
