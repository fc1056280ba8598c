/*
 * Declares the two sides of the capture screen. The View shows hints, the scan animation, face
 * fit, frame width and low-light warnings, and hands back a result code with media or a message.
 * The Presenter attaches with a State and Context, handles repeat requests and keeps the delivered
 * flag.
 */
package com.zenmebex.internal

import android.content.Context
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.Icon

/** The capture screen (View) and what drives it (Presenter). */
interface CameraContract {

    interface View {
        val uiContext: Context

        fun onLowLightDetected(maxBrightnessLevel: Float)

        fun setFrameWidth(width: Float)

        fun showRepeatActionDialog()

        fun showHint(stringId: Int, icon: Icon? = null)

        fun startScanAnimation()

        fun setFaceFitted(isFaceFitted: Boolean)

        fun stopScanAnimation()

        fun deliverResult(result: Int, allMedia: List<OzAbstractMedia>? = null, message: String? = null)
    }

    interface Presenter {
        fun attachView(state: State, context: Context)

        fun onRepeatRequested()

        fun isResultDelivered(): Boolean

        fun setResultDelivered(delivered: Boolean)
    }
}
