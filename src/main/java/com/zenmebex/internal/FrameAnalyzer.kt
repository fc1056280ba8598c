package com.zenmebex.internal

import android.content.Context
import com.zenmebex.internal.PodiumResult as Analysis
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import org.tensorflow.lite.support.image.TensorImage

/** Runs the podium classifier on each converted frame of one action. */
internal class FrameAnalyzer(context: Context, config: OzConfig, action: OzAction) {
    private val classifier by lazy { TensorClassifier(context) }

    fun analyze(image: TensorImage): Map<String, Analysis> = classifier.classify(image)
}
