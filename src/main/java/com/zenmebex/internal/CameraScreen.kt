/*
 * Drives the liveness camera screen's UI as the view side of CameraContract. setupViews styles the
 * toolbar, center hint, logo, version label, debug buttons and anti-scam banner from
 * UICustomization onto the State views. The presenter then calls back to show hints and icons,
 * mark the face as fitted, run the hint scan animation, react to low light and deliver the result.
 * Shared mutable state lives in implementer-held properties (lowLightWasDetected, scanAnimator,
 * currentIcon) that these default methods read and write. Layout-dependent work is posted to
 * rootLayout so it runs after measurement, and deliverResult reaches finish at most once because
 * of the presenter's delivered flag.
 */
package com.zenmebex.internal

import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.zenmebex.internal.EventLogger as Analytics
import com.zenmebex.liveness.sdk.R
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.Icon
import com.zenmebex.liveness.sdk.customization.Image
import com.zenmebex.liveness.sdk.customization.Orientation
import com.zenmebex.liveness.sdk.customization.UICustomization

/**
 * Members without bodies are supplied by the implementer, and the default methods build on them;
 * most runtime view access goes through the nullable binding, so those calls do nothing when it is
 * absent.
 */
interface CameraScreen : CameraContract.View {

    val customization: UICustomization

    /**
     * Set to true after the first low-light handling, so the light-mode switch, brightness boost
     * and LOW_LIGHT event happen at most once; the hint is still shown on every report.
     */
    var lowLightWasDetected: Boolean

    val actions: List<OzAction>

    /**
     * Nullable view holder read by the runtime callbacks, while the setup methods take a non-null
     * State directly.
     */
    val binding: State?

    val localeContext: Context?

    var scanAnimator: ViewPropertyAnimator?

    var currentIcon: Icon?

    val activity: Activity?

    val presenter: CameraContract.Presenter?

    val allowDebugVisualization: Boolean

    /**
     * Each step works on the passed State rather than the binding property, so the views can be
     * styled before binding is assigned.
     */
    fun setupViews(state: State) {
        setupToolbar(state)
        setupCenterHint(state)
        setupLogo(state)
        setupVersionLabel(state)
        setupButtons(state)
        setupAntiScam(state)
    }

    override fun onLowLightDetected(maxBrightnessLevel: Float) {
        showHint(R.string.action_hint_no_face_and_dark, customization.faceFrameCustomization.visualization.icons.lightOn)
        // The hint is shown on every low-light report, but everything below is skipped after the
        // first time or when the SDK config selects the main camera.
        if (lowLightWasDetected || OzLivenessSDK.config.useMainCamera) {
            return
        }
        // Any night mode other than an explicit MODE_NIGHT_NO, including follow-system, triggers
        // applyLightMode, so the toolbar and frame switch to light-theme colors before the screen
        // brightens.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            applyLightMode()
        }
        // Raise the screen brightness to light up the face
        activity?.let { activity ->
            val brightnessAnimation = ValueAnimator.ofFloat(activity.window.attributes.screenBrightness.takeIf { it >= 0f } ?: 1f, 1f)
            brightnessAnimation.addUpdateListener { valueAnimator: ValueAnimator ->
                activity.runOnUiThread {
                    val attrs = activity.window.attributes
                    attrs.screenBrightness =
                        valueAnimator.animatedValue as Float
                    activity.window.attributes = attrs
                }
            }
            brightnessAnimation.duration = 250
            brightnessAnimation.interpolator = DecelerateInterpolator()
            brightnessAnimation.start()
        }
        // lowLightForRestart is always reported as true here, and maxBrightnessLevel is passed
        // through unchanged from the caller.
        Analytics.track(
            AnalyticsEvent.Type.LOW_LIGHT,
            AnalyticsEvent.Data(lowLightForRestart = true, maxBrightnessLevel = maxBrightnessLevel)
        )

        lowLightWasDetected = true
    }

    /**
     * The call is posted so that setup reads the face frame rectangle and the anti-scam banner
     * height after rootLayout has been laid out.
     */
    override fun setFrameWidth(width: Float) {
        binding?.let { state ->
            state.rootLayout.post { setup(width, state) }
        }
    }

    /**
     * The OK button, the back key and a tap outside all close the dialog through the dismiss
     * listener, so the presenter restarts the action however the dialog is closed.
     */
    override fun showRepeatActionDialog() {
        AlertDialog.Builder(uiContext)
            .setTitle(getMessageOnCurrentLocale(R.string.alert_dialog_fail_action_title))
            .setMessage(getMessageOnCurrentLocale(R.string.action_repeat))
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { dialogInterface: DialogInterface? -> presenter?.onRepeatRequested() }
            .show()
    }

    override fun showHint(stringId: Int, icon: Icon?) {
        // Text comes from localeContext; if that context is null, setText receives null, which
        // empties the hint and lets HintTextWatcher hide it.
        binding?.centerHint?.let {
            it.setText(this.localeContext?.getText(stringId))
        }

        // For a non-animated icon, or when the customization disables animation, currentIcon is
        // reset so showAnimatedIcon's equality check does not skip the next animated icon. The
        // frame gradient and the Lottie view are cleared as well.
        if (icon is Icon.AnimatedIcon && !customization.hintAnimation.hideAnimation) {
            showAnimatedIcon(icon)
        } else {
            currentIcon = null
            binding?.faceFrame?.setGradientOrientation(null)
            binding?.hintIcon?.visibility = View.GONE
            binding?.hintIcon?.cancelAnimation()
        }
    }

    override fun startScanAnimation() {
        // The call is posted so that rootLayout's height and the hint's measured height are known
        // when initScanAnimator computes the target y.
        val state = binding ?: return
        state.rootLayout.post { initScanAnimator(state) }
    }

    override fun setFaceFitted(isFaceFitted: Boolean) {
        // Repeated identical reports skip the assignment, so the face frame's setter runs only on
        // a real change.
        if (binding?.faceFrame?.faceFitted == isFaceFitted) {
            return
        }
        binding?.faceFrame?.faceFitted = isFaceFitted
    }

    override fun stopScanAnimation() {
        // Cancelling a ViewPropertyAnimator does not run its withEndAction, so the scan chain
        // stops without restoring the hint text. The hint position is reset here instead, using
        // the configured percentage or 45 by default.
        scanAnimator?.let {
            it.cancel()
        }

        binding?.let { state ->
            updateCenterHintPosition(
                state,
                customization.centerHintCustomization.verticalPosition?.toInt() ?: 45
            )
        }
    }

    override fun deliverResult(result: Int, allMedia: List<OzAbstractMedia>?, message: String?) {
        // The presenter's delivered flag makes this happen only once: the first call wins, and any
        // later results are dropped before reaching the UI thread.
        presenter?.let {
            if (!it.isResultDelivered()) {
                it.setResultDelivered(true)
                activity?.runOnUiThread { handleResult(result, allMedia, message) }
            }
        }
    }

    /**
     * A user-facing message is built only for the listed error codes. Online-license codes forward
     * the message unchanged, and any other code yields null, so nothing is logged for it.
     */
    private fun handleResult(result: Int, allMedia: List<OzAbstractMedia>?, message: String?) {
        val displayMessage = when {
            result == OzLivenessResultCode.ERROR || result == OzLivenessResultCode.SECURITY_ERROR -> message ?: getMessageOnCurrentLocale(R.string.unknown_error)
            result == OzLivenessResultCode.ATTEMPTS_EXHAUSTED_ERROR -> getMessageOnCurrentLocale(R.string.number_of_attempts_exhausted)
            // Camera errors append the raw message after a space; for example, the camera_error
            // text plus " timeout" when the message is "timeout". With a null message only the
            // localized text remains.
            result == OzLivenessResultCode.VIDEO_RECORD_ERROR -> getMessageOnCurrentLocale(R.string.camera_error) + (message?.let { " $it" } ?: "")
            result == OzLivenessResultCode.DEVICE_HAS_NO_FRONT_CAMERA -> getMessageOnCurrentLocale(R.string.no_front_camera_error)
            result == OzLivenessResultCode.DEVICE_HAS_NO_MAIN_CAMERA -> getMessageOnCurrentLocale(R.string.no_main_camera_error)
            result == OzLivenessResultCode.DEVICE_CAMERA_CONFIGURATION_NOT_SUPPORTED -> getMessageOnCurrentLocale(R.string.camera_configuration_not_supported)
            OzLivenessResultCode.isOnlineLicenseResultCode(result) -> message
            else -> null
        }

        // Analytics labels come from the literal codes and are independent of displayMessage;
        // codes that are not listed fall back to the message or to an empty string.
        Analytics.track(
            AnalyticsEvent.Type.LIVENESS_RESULT,
            AnalyticsEvent.Data(
                actionsConfig = actions.map { it.name },
                resultText = when (result) {
                    -1 -> "Success"
                    4 -> "Attempts exhausted"
                    7 -> "Force closed from application"
                    12 -> "Face align timeout"
                    13 -> "The check was interrupted by user"
                    else -> message ?: ""
                }
            )
        )
        displayMessage?.let {
            Analytics.log(arrayOf<Any?>("OzLivenessSDK", it), 852928641, -852928641, System.currentTimeMillis().toInt())
        }
        // The media list is converted to an array for finish, and a null list stays null.
        finish(result, displayMessage, allMedia?.toTypedArray())
    }

    /**
     * Implemented by the host. setupToolbar calls it directly with 13, the code labelled
     * "interrupted by user" in handleResult, which bypasses deliverResult and its delivered flag.
     */
    fun finish(
        result: Int,
        message: String? = null,
        allMedia: Array<OzAbstractMedia>? = null
    )

    fun attachToPresenter(state: State) {
        // Hands the presenter the views and the context of their root layout.
        presenter?.attachView(state, state.rootLayout.context)
    }

    private fun setupToolbar(
        state: State
    ) {
        val toolbarConfig = customization.toolbarCustomization

        // The close button goes straight to finish(13) without handleResult, so no LIVENESS_RESULT
        // event is tracked for it.
        state.closeButton.setOnClickListener { finish(13) }
        toolbarConfig.closeButtonIcon?.let {
            state.closeButton.setImageResource(it)
        }
        state.closeButton.imageTintList =
            ColorStateList.valueOf(
                toolbarConfig.closeButtonColor.getColor(
                    state.rootLayout.context
                )
            )

        toolbarConfig.titleSize?.let {
            state.code.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
        }
        toolbarConfig.titleFont?.let {
            state.code.typeface = ResourcesCompat.getFont(state.rootLayout.context, it)
        }
        state.code.setTextColor(
            toolbarConfig.titleColor.getColor(
                state.rootLayout.context,
                toolbarConfig.titleAlpha
            )
        )
        state.code.text = toolbarConfig.titleText

        // Removing CENTER_IN_PARENT leaves the title placed only by its remaining layout rules.
        if (!toolbarConfig.isTitleCentered) {
            state.code.layoutParams = (state.code.layoutParams as RelativeLayout.LayoutParams).apply { removeRule(RelativeLayout.CENTER_IN_PARENT) }
        }
        val toolbarBackgroundColor = toolbarConfig.backgroundColor.getColor(
            state.rootLayout.context,
            toolbarConfig.backgroundAlpha
        )
        state.toolbarBackground.setBackgroundColor(toolbarBackgroundColor)
        state.toolbarLayout.setBackgroundColor(toolbarBackgroundColor)
    }

    private fun setupCenterHint(
        state: State
    ) {
        val centerHintConfig = customization.centerHintCustomization

        TextViewCompat.setTextAppearance(state.centerHint, centerHintConfig.textStyle)
        // The watcher hides the hint whenever its text becomes empty, so setting empty text is how
        // the hint is hidden elsewhere.
        state.centerHint.addTextChangedListener(HintTextWatcher(state))
        state.centerHint.setTextColor(
            centerHintConfig.textColor.getColor(
                state.rootLayout.context,
                centerHintConfig.textAlpha
            )
        )
        // The background uses a corner radius converted from dp and the background color at the
        // configured opacity.
        state.centerHint.background = GradientDrawable().apply {
            cornerRadius = centerHintConfig.backgroundCornerRadius.dpToPx(
                state.rootLayout.context
            ).toFloat()
            color = ColorStateList.valueOf(
                centerHintConfig.backgroundColor.getColor(
                    state.rootLayout.context,
                    centerHintConfig.backgroundOpacity
                )
            )
        }
        centerHintConfig.textFont?.let { state.centerHint.typeface = ResourcesCompat.getFont(state.rootLayout.context, it) }
        centerHintConfig.textSize?.let { state.centerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        updateCenterHintPosition(state, centerHintConfig.verticalPosition?.toInt() ?: 45)
    }

    // Places the center hint at the given percentage of the screen height
    private fun updateCenterHintPosition(state: State, verticalPosition: Int): Boolean =
        state.rootLayout.post {
            // Before layout, rootLayout's height is 0, so the decor view's height is used, and 0
            // if that is unavailable. For example, position 45 on a 2000 px root gives y = 900.
            val parentHeight = state.rootLayout.height.takeIf { it > 0 }
                ?: activity?.window?.decorView?.height
                ?: 0
            state.centerHint.y = verticalPosition / 100f * parentHeight
        }

    private fun setupLogo(
        binding: State
    ) {
        val logoConfig = customization.logoCustomization
        // The logo shows only when the license enables the watermark. The default logo is used
        // unless the license allows a custom logo and a logo customization exists.
        if (OzLivenessSDK.licenseManager.isWatermarkEnabled()) {
            if (!OzLivenessSDK.licenseManager.hasCustomLogo() || logoConfig == null) {
                binding.logo.visibility = View.VISIBLE
                binding.logo.setImageResource(R.drawable.oz_default_logo)
            } else {
                binding.logo.visibility = View.VISIBLE
                // The size is given in dp and converted to px; an Image of any other kind leaves
                // the picture unchanged but still makes the logo visible.
                val logoSize = logoConfig.size
                binding.logo.let {
                    it.layoutParams = it.layoutParams.apply {
                        height =
                            logoSize.height.dpToPx(binding.rootLayout.context)
                        width =
                            logoSize.width.dpToPx(binding.rootLayout.context)
                    }
                }
                when (val image = logoConfig.image) {
                    is Image.Drawable -> binding.logo.setImageResource(image.resource)
                    is Image.Bitmap -> binding.logo.setImageBitmap(image.bitmap)
                    else -> {}
                }
            }
        } else {
            binding.logo.visibility = View.GONE
        }

    }

    private fun setupVersionLabel(
        state: State
    ) {
        val versionLabelCustomization =
            customization.versionLabelCustomization
        TextViewCompat.setTextAppearance(state.versionLabel, versionLabelCustomization.textStyle)
        // Visibility follows the license, while the text and styling are applied in either case.
        state.versionLabel.visibility =
            if (OzLivenessSDK.licenseManager.showVersionNumber()) View.VISIBLE else View.GONE
        state.versionLabel.text = "8.9.0"
        state.versionLabel.setTextColor(
            versionLabelCustomization.textColor.getColor(
                state.rootLayout.context,
                versionLabelCustomization.textAlpha
            )
        )
        versionLabelCustomization.textFont?.let {
            state.versionLabel.typeface = ResourcesCompat.getFont(state.rootLayout.context, it)
        }
        versionLabelCustomization.textSize?.let {
            state.versionLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                it.toFloat()
            )
        }
    }

    private fun setupButtons(
        state: State
    ) {
        // Opens DebugLogActivity; the version-label toggle below shows and hides this button.
        state.journalButton.setOnClickListener {
            activity?.startActivity(
                Intent(activity, DebugLogActivity::class.java)
            )
        }
        state.versionLabel.setOnClickListener {
            // Nothing happens unless allowDebugVisualization is true. The frame overlay, the debug
            // info and the journal button then switch together, following the frame's new
            // debugVisualization value.
            if (allowDebugVisualization) {
                state.faceFrame.debugVisualization =
                    !state.faceFrame.debugVisualization
                state.debugInfo.visibility =
                    if (state.faceFrame.debugVisualization) View.VISIBLE else View.GONE
                state.journalButton.visibility =
                    if (state.faceFrame.debugVisualization) View.VISIBLE else View.GONE

                Toast.makeText(
                    uiContext,
                    "Debug Visualization " + state.faceFrame.debugVisualization,
                    Toast.LENGTH_SHORT
                ).show()
                // Sent through the event logger's log call with the same fixed arguments that
                // handleResult uses for result messages.
                Analytics.log(
                    arrayOf<Any?>("OzLivenessSDK", "Debug Visualization " + state.faceFrame.debugVisualization),
                    852928641,
                    -852928641,
                    System.currentTimeMillis().toInt()
                )
            }
        }
    }

    fun setupAntiScam(binding: State) {
        // Without an anti-scam customization the views are left untouched, and setup never reveals
        // the banner.
        val antiScamCustomization = customization.antiScamCustomization
            ?: return
        antiScamCustomization.textStyle?.let {
            TextViewCompat.setTextAppearance(
                binding.antiScamText,
                it
            )
        }
        binding.antiScamText.text = antiScamCustomization.textMessage
        binding.antiScamText.setTextColor(
            antiScamCustomization.textColor.getColor(
                binding.rootLayout.context,
                antiScamCustomization.textAlpha
            )
        )
        antiScamCustomization.textFont?.let {
            binding.antiScamText.typeface = ResourcesCompat.getFont(binding.rootLayout.context, it)
        }
        antiScamCustomization.textSize?.let { binding.antiScamText.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        binding.antiScamLayout.background = GradientDrawable().apply {
            cornerRadius = antiScamCustomization.cornerRadius.dpToPx(
                binding.rootLayout.context
            ).toFloat()
            color = ColorStateList.valueOf(
                antiScamCustomization.backgroundColor.getColor(
                    binding.rootLayout.context,
                    antiScamCustomization.backgroundOpacity
                )
            )
        }
        // Tints every Lottie layer (KeyPath "**") with the flash color; any Throwable raised here
        // is swallowed, so the styling cannot abort screen setup.
        try {
            binding.antiScamFlash.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback(
                    SimpleColorFilter(
                        antiScamCustomization.flashColor.getColor(
                            binding.rootLayout.context
                        )
                    )
                )
            )
        } catch (e: Throwable) { }
    }

    private fun setup(f: Float, binding: State) {
        // The face frame gets three quarters of the value; for example, 0.8 gives 0.6. Unless the
        // main camera is used, the hint is then capped at 16 dp narrower than the resulting frame
        // rectangle.
        binding.faceFrame.relativeWidth = f * 3 / 4
        if (!OzLivenessSDK.config.useMainCamera) {
            binding.centerHint.maxWidth =
                (binding.faceFrame.frameRect.width() - 16.dpToPxFloat(
                    binding.rootLayout.context
                )).toInt()
        }
        // Show the anti-scam banner above the face frame once
        if (customization.antiScamCustomization != null && binding.antiScamLayout.visibility != View.VISIBLE) {
            binding.antiScamLayout.y =
                binding.faceFrame.frameRect.top - 24.dpToPx(binding.rootLayout.context) - binding.antiScamLayout.height
            binding.antiScamLayout.visibility = View.VISIBLE
            binding.antiScamFlash.playAnimation()
        }
    }

    private fun initScanAnimator(binding: State) {
        val parentHeight = binding.rootLayout.height.toFloat()
        val centerHintHeight = binding.centerHint.measuredHeight.toFloat()
        // The hint slides in 1 s from its current y to the bottom edge (root height minus its own
        // height), and onScanReachedBottom then reverses it.
        scanAnimator = binding.centerHint.animate().y(parentHeight - centerHintHeight).setDuration(1000)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { onScanReachedBottom(binding) }
        scanAnimator?.start()
    }

    private fun onScanReachedBottom(binding: State) {
        // Flashes the frame at the bottom, then reuses the same ViewPropertyAnimator to move the
        // hint to y = 0 over 2 s, with onScanFinished as the end action.
        binding.faceFrame.flash()
        scanAnimator?.let {
            it.y(0f)?.setDuration(2000)
                ?.withEndAction { this.onScanFinished(binding) }
        }.also { scanAnimator = it }
        scanAnimator?.start()
    }

    private fun onScanFinished(binding: State) {
        // Clearing scanAnimator first means a later stopScanAnimation finds nothing to cancel; the
        // hint is restored 200 ms later on the main looper.
        scanAnimator = null
        Handler(Looper.getMainLooper()).postDelayed({ restoreCenterHint(this, binding) }, 200)
    }

    /**
     * Takes the screen as a parameter because it runs from a posted Runnable. It resets the
     * position to the configured percentage (45 by default) and sets the intermediate OK hint.
     */
    private fun restoreCenterHint(customizations: CameraScreen, binding: State) {
        val verticalPosition =
            customizations.customization.centerHintCustomization.verticalPosition
        customizations.updateCenterHintPosition(binding, verticalPosition?.toInt() ?: 45)
        binding.centerHint.text =
            customizations.getMessageOnCurrentLocale(R.string.action_hint_OK_intermediate)
    }

    private fun showAnimatedIcon(icon: Icon.AnimatedIcon) {
        // Repeated calls with the same icon are ignored, so the running Lottie animation is not
        // restarted.
        if (icon == currentIcon) return
        binding?.faceFrame?.setGradientOrientation(icon.orientation)
        binding?.hintIcon?.run {
            visibility = View.VISIBLE
            // The icon's side is animationIconSize dp multiplied by density; for example, 48 at
            // density 2.75 gives 132 px.
            val scale = uiContext.resources.displayMetrics.density
            this.layoutParams?.height =
                (customization.hintAnimation.animationIconSize * scale).toInt()
            this.layoutParams?.width =
                (customization.hintAnimation.animationIconSize * scale).toInt()
            // The icon is placed inside the frame edge named by the orientation and centered along
            // that edge. For example, LEFT with a frame centerY of 600 and an icon height of 132
            // gives the margins (frame.left, 534).
            binding?.faceFrame?.frameRect?.let { frameRect ->
                val coords = (layoutParams as RelativeLayout.LayoutParams).let { layoutParams ->
                    when (icon._orientation) {
                        Orientation.LEFT -> Pair(frameRect.left, frameRect.centerY() - layoutParams.height / 2f)
                        Orientation.TOP -> Pair(frameRect.centerX() - layoutParams.width / 2f, frameRect.top)
                        Orientation.BOTTOM -> Pair(frameRect.centerX() - layoutParams.width / 2f, frameRect.bottom - layoutParams.height)
                        Orientation.RIGHT -> Pair(frameRect.right - layoutParams.width, frameRect.centerY() - layoutParams.height / 2f)
                    }
                }


                val (left, top) = coords
                this.layoutParams = (this.layoutParams as RelativeLayout.LayoutParams).apply {
                    marginStart = left.toInt()
                    topMargin = top.toInt()
                }

                // The Lottie animation is loaded and restarts from the beginning on each repeat;
                // currentIcon is recorded only after positioning succeeds.
                setAnimation(icon.animationRes)
                repeatMode = ValueAnimator.RESTART
                playAnimation()
                currentIcon = icon
            }
        }
    }

    // Switches the screen elements to the default light colors
    private fun applyLightMode() {
        // Default UICustomization colors are resolved against a context whose uiMode is forced to
        // UI_MODE_NIGHT_NO, so the light variants are picked even while the app is in night mode.
        val darkCustomizations = UICustomization()
        val nightCtx = uiContext.applicationContext.createConfigurationContext(
            Configuration(uiContext.resources.configuration).apply {
                uiMode = Configuration.UI_MODE_NIGHT_NO
            }
        )

        binding?.faceFrame?.forceLightMode(nightCtx)
        binding?.code?.setTextColor(
            darkCustomizations.toolbarCustomization.titleColor.getColor(nightCtx)
        )
        binding?.closeButton?.imageTintList = ColorStateList.valueOf(
            darkCustomizations.toolbarCustomization.closeButtonColor.getColor(nightCtx)
        )
        binding?.versionLabel?.setTextColor(
            darkCustomizations.versionLabelCustomization.textColor.getColor(nightCtx)
        )
        // Both toolbar views are set to plain white rather than the customized background color.
        binding?.toolbarLayout?.setBackgroundColor(uiContext.resources.getColor(R.color.white))
        binding?.toolbarBackground?.setBackgroundColor(uiContext.resources.getColor(R.color.white))
    }

    /**
     * Strings come from localeContext when it is present, so they follow its locale; uiContext is
     * the fallback.
     */
    private fun getMessageOnCurrentLocale(stringId: Int): String =
        localeContext?.getString(stringId) ?: uiContext.getString(stringId)
}
