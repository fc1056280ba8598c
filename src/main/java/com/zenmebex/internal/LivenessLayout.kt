package com.zenmebex.internal

/**
 * The capture screen's binding of R.layout.activity_action is State; its callers name the same views
 * differently, so those names read State's fields.
 */
typealias LivenessLayout = State

internal val State.centerHint get() = centerText
internal val State.faceFrame get() = frameView
internal val State.statusBarSpacer get() = statusBar
internal val State.toolbarBackground get() = statusBar
internal val State.toolbarLayout get() = toolbar
internal val State.code get() = titleText
internal val State.versionLabel get() = versionText
internal val State.journalButton get() = viewLogButton
internal val State.debugInfo get() = logText
internal val State.antiScamLayout get() = antiscamLayout
internal val State.antiScamText get() = antiscamText
internal val State.antiScamFlash get() = antiscamAnimation
internal val State.hintIcon get() = lottieView
internal val State.textureView get() = previewTexture
