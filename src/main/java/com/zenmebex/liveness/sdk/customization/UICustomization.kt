package com.zenmebex.liveness.sdk.customization

/** The look of the capture screen. */
data class UICustomization @JvmOverloads constructor(
    val toolbarCustomization: ToolbarCustomization = ToolbarCustomization(),
    val centerHintCustomization: CenterHintCustomization = CenterHintCustomization(),
    val hintAnimation: HintAnimation = HintAnimation(),
    val faceFrameCustomization: FaceFrameCustomization = FaceFrameCustomization(),
    val versionLabelCustomization: VersionLabelCustomization = VersionLabelCustomization(),
    val backgroundCustomization: BackgroundCustomization = BackgroundCustomization(),
    val antiScamCustomization: AntiScamCustomization? = null,
    val logoCustomization: LogoCustomization? = null,
    val hideStatusBar: Boolean = false,
)
