/*
 * Paints a dimmed full-view background with a transparent face-shaped hole, a stroke around that
 * hole, an optional hint gradient inside it, and a short green flash. Colors and shape come from
 * the SDK customization config read at construction. Geometry is computed in onSizeChanged only
 * while relativeWidth is non-null, and setting relativeWidth reruns it. onDraw then layers
 * background, hole, gradient and stroke in that order, and setGradientOrientation builds its
 * shader from whatever frameRect held at the time of the call.
 */
package com.zenmebex.liveness.sdk.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.zenmebex.internal.dpToPx
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.customization.BackgroundCustomization
import com.zenmebex.liveness.sdk.customization.FaceFrameCustomization
import com.zenmebex.liveness.sdk.customization.GeometryType
import com.zenmebex.liveness.sdk.customization.HintAnimation
import com.zenmebex.liveness.sdk.customization.Orientation
import com.zenmebex.liveness.sdk.customization.UICustomization
import kotlin.math.roundToInt

class FaceFrameView : View {

    internal var debugVisualization = false
    /**
     * Uses CLEAR mode, so drawing with this paint sets pixels to fully transparent whatever its
     * color; onDraw uses it to cut the face hole out of the background.
     */
    private var transparentPaint: Paint

    constructor(ctx: Context) : super(ctx, null) {
        transparentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.TRANSPARENT
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        val backgroundCustomization: BackgroundCustomization =
            OzLivenessSDK.config.customization.backgroundCustomization
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color =
                backgroundCustomization.backgroundColor.getColor(context, backgroundCustomization.backgroundAlpha)
        }

        flashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.GREEN
        }

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = frameCustomization.strokeWidth.dpToPx(context)
            // The stroke starts in the not-aligned color; the faceFitted setter swaps it once
            // alignment changes.
            color = frameCustomization.strokeFaceNotAlignedColor.getColor(context, frameCustomization.strokeAlpha)
        }

        gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.TRANSPARENT
        }

        // With a hardware layer the view draws into its own buffer, so the CLEAR paint erases only
        // this view's pixels and shows whatever lies beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(
        ctx: Context,
        attrs: AttributeSet,
    ) : super(ctx, attrs, 0) {
        transparentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.TRANSPARENT
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        val backgroundCustomization: BackgroundCustomization =
            OzLivenessSDK.config.customization.backgroundCustomization
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color =
                backgroundCustomization.backgroundColor.getColor(context, backgroundCustomization.backgroundAlpha)
        }

        flashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.GREEN
        }

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = frameCustomization.strokeWidth.dpToPx(context)
            color = frameCustomization.strokeFaceNotAlignedColor.getColor(context, frameCustomization.strokeAlpha)
        }

        gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.TRANSPARENT
        }

        // Clears the no-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    var backgroundPaint: Paint

    private val flashPaint: Paint
    val strokePaint: Paint
    private val gradientPaint: Paint

    /**
     * Property initializers run before either constructor body, so this and hintAnimation are
     * already set when the constructors build strokePaint.
     */
    private val frameCustomization: FaceFrameCustomization =
        OzLivenessSDK.config.customization.faceFrameCustomization
    private val hintAnimation: HintAnimation = OzLivenessSDK.config.customization.hintAnimation

    var faceFitted = false
        set(value) {
            // Recolors and redraws only on a real change; the field is still assigned every time.
            if (value != field) {
                strokePaint.color = if (value) {
                    frameCustomization.strokeFaceAlignedColor
                        .getColor(context, frameCustomization.strokeAlpha)
                } else {
                    frameCustomization.strokeFaceNotAlignedColor
                        .getColor(context, frameCustomization.strokeAlpha)
                }

                invalidate()
            }
            field = value
        }

    /**
     * Multiplied by the view height to give the reference length that caps the frame width in
     * onSizeChanged.
     */
    private var frameRatio = 3f / 4f

    private val backgroundRect = RectF()
    val frameRect = RectF()

    internal var faceRect: RectF? = null

    private val framePath = Path()
    private val frameStrokeScaleMatrix = Matrix()

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The name is misleading: this value is strokePadding (not strokeWidth) in px times 1.5,
        // and it sets how far the stroke is scaled out past the hole.
        val strokeWidth = frameCustomization.strokePadding.dpToPx(context) * 1.5f

        // While relativeWidth is null, backgroundRect and frameRect keep their previous values.
        relativeWidth?.let {
            val frameHeight = height * frameRatio
            val frameLeft = (frameHeight - width) / 2f

            // Example: width 1080, height 1920, relativeWidth 0.5 gives frameHeight 1440, and 1440
            // * 0.5 = 720 < 1026, so frameWidth is 720; at 0.8 it would be 1152, too wide, and the
            // fallback 1080 * 0.9 is used instead.
            val frameWidth = if (frameHeight * it < width * 0.95f) frameHeight * it else null

            // fWidth and fHeight are half-extents, so 720 becomes a half-width of 360 and fHeight
            // is that times the geometry ratio.
            val rectWidth = (frameWidth ?: (width * 0.9f)) / 2.0f
            val fWidth = rectWidth.roundToInt()
            val fHeight =
                (fWidth * frameCustomization.geometryType.ratio).roundToInt()
            // This simplifies to width / 2, so the frame is always centered horizontally (540 for
            // width 1080).
            val left = (frameHeight / 2f - frameLeft).roundToInt()
            // verticalPosition 0 puts the frame's top edge at 0 and 100 puts its bottom edge at
            // height; with fHeight 360, height 1920 and 50, top is 360 + 1200 * 0.5 = 960, the
            // vertical center.
            val top = (fHeight + (height - 2 * fHeight) * (frameCustomization.verticalPosition / 100f)).toInt()

            backgroundRect.set(0f, 0f, w.toFloat(), h.toFloat())
            // The rect grows by the current stroke width on every side, so the hole is larger than
            // the computed face area.
            frameRect.set(
                left - fWidth - strokePaint.strokeWidth,
                top - fHeight - strokePaint.strokeWidth,
                left + fWidth + strokePaint.strokeWidth,
                top + fHeight + strokePaint.strokeWidth,
            )
        }

        if (frameCustomization.strokeWidth == 0.0f) {
            // A zero scale collapses the stroke path to a point, so no outline is visible when the
            // stroke width is zero.
            frameStrokeScaleMatrix.setScale(0f, 0f)
        } else {
            // Scales about the frame center so the stroke sits outside the hole; a 726 px wide
            // frame with 45 px gives an x scale of about 1.062.
            frameStrokeScaleMatrix.setScale(
                1f + strokeWidth / frameRect.width(),
                1f + strokeWidth / frameRect.height(),
                frameRect.centerX(),
                frameRect.centerY()
            )
        }

        framePath.reset()

        val geometryType = frameCustomization.geometryType

        // Geometry types other than these four leave framePath empty, so there is no hole and no
        // stroke.
        when {
            geometryType is GeometryType.Circle || geometryType is GeometryType.Oval -> {
                framePath.addOval(frameRect, Path.Direction.CW)
            }
            geometryType is GeometryType.Square || geometryType is GeometryType.Rectangle -> {
                val radius = frameCustomization.geometryType.radius
                framePath.addRoundRect(frameRect, radius, radius, Path.Direction.CW)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // While flashing, the whole view is painted green and the hole, gradient and stroke are
        // skipped.
        if (flash) {
            canvas.drawRect(backgroundRect, flashPaint)
            return
        }
        canvas.drawRect(backgroundRect, backgroundPaint)
        // Order matters: the hole must be cleared after the background fill and before the
        // gradient, or the gradient would be erased or covered.
        canvas.drawPath(framePath, transparentPaint)
        canvas.drawPath(framePath, gradientPaint)

        // The scale matrix applies only to the stroke; restoring in finally keeps it from leaking
        // into later drawing.
        val saveCount = canvas.save()
        canvas.concat(frameStrokeScaleMatrix)
        try {
            canvas.drawPath(framePath, strokePaint)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    internal var relativeWidth: Float? = null
        set(value) {
            if (value != field) {
                field = value
                // Recomputes geometry from the current size, because a new width ratio needs no
                // layout pass.
                onSizeChanged(width, height, width, height)
                invalidate()
            }
        }

    fun forceLightMode(context: Context) {
        // Takes the background color from a newly built default UICustomization instead of the SDK
        // config.
        val backgroundCustomization = UICustomization().backgroundCustomization
        backgroundPaint.color = backgroundCustomization.backgroundColor.getColor(context)
        invalidate()
    }

    private var flash = false
        set(value) {
            field = value
            invalidate()
        }

    internal fun flash() {
        flash = true
        // Each call posts its own reset 150 ms later on the main thread, so overlapping calls end
        // at the first reset.
        Handler(Looper.getMainLooper()).postDelayed({
            flash = false
            invalidate()
        }, 150)
    }

    private var gradientOrientation: Orientation? = null

    fun setGradientOrientation(orientation: Orientation?) {
        if (orientation != gradientOrientation) {
            // Reset drops the previous shader and all other paint settings before the new gradient
            // is set.
            gradientPaint.reset()
            // Each gradient starts at the named edge of frameRect in the hint color and fades to
            // transparent over 30% of the frame size; e.g. LEFT with left 177 and width 726 fades
            // from x 177 to 394.8. CLAMP keeps it transparent beyond that.
            gradientPaint.shader = when (orientation) {
                Orientation.RIGHT -> {
                    LinearGradient(
                        frameRect.right, 0f, frameRect.right - frameRect.width() * 0.3f, 0f,
                        intArrayOf(
                            hintAnimation.hintGradientColor.getColor(context, hintAnimation.hintGradientOpacity),
                            android.graphics.Color.TRANSPARENT
                        ),
                        null,
                        Shader.TileMode.CLAMP
                    )
                }
                Orientation.BOTTOM -> {
                    LinearGradient(
                        0f, frameRect.bottom, 0f, frameRect.bottom - frameRect.height() * 0.3f,
                        intArrayOf(
                            hintAnimation.hintGradientColor.getColor(context, hintAnimation.hintGradientOpacity),
                            android.graphics.Color.TRANSPARENT
                        ),
                        null,
                        Shader.TileMode.CLAMP
                    )
                }
                Orientation.LEFT -> {
                    LinearGradient(
                        frameRect.left, 0f, frameRect.left + frameRect.width() * 0.3f, 0f,
                        intArrayOf(
                            hintAnimation.hintGradientColor.getColor(context, hintAnimation.hintGradientOpacity),
                            android.graphics.Color.TRANSPARENT
                        ),
                        null,
                        Shader.TileMode.CLAMP
                    )
                }
                else -> {
                    LinearGradient(
                        0f, frameRect.top, 0f, frameRect.top + frameRect.height() * 0.3f,
                        intArrayOf(
                            hintAnimation.hintGradientColor.getColor(context, hintAnimation.hintGradientOpacity),
                            android.graphics.Color.TRANSPARENT
                        ),
                        null,
                        Shader.TileMode.CLAMP
                    )
                }
            }
            invalidate()
        }

        // The shader keeps the frameRect it was built from; later geometry changes do not rebuild
        // it until the orientation changes.
        gradientOrientation = orientation
    }

    fun getGradientOrientation(): Orientation? = gradientOrientation

    companion object {
        const val FRAME_DEFAULT_ASPECT_RATIO = 1.6f
    }
}
