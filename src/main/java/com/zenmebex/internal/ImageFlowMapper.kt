package com.zenmebex.internal

import kotlinx.coroutines.flow.Flow

import org.tensorflow.lite.support.image.TensorImage

internal class ImageFlowMapper(
    private val builder: ImageFlowBuilder,
    private val image: TensorImage,
) : suspend (Map<String, ModelOutput>) -> Flow<AnalysisResult> {

    // Turns one set of model outputs into the result flow for the current frame
    override suspend fun invoke(map: Map<String, ModelOutput>): Flow<AnalysisResult> {
        val bitmap = image.bitmap
        return builder.createResultFlow(map, bitmap)
    }
}
