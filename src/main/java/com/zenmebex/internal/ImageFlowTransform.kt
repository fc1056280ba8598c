/*
 * Builds one image's result flow: the builder's analysis output goes through
 * PerformanceEmitLambda, then ImageFlowMapper expands it into results, one inner flow at a time.
 */
package com.zenmebex.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

import org.tensorflow.lite.support.image.TensorImage

internal class ImageFlowTransform(
    private val builder: ImageFlowBuilder,
) : suspend (TensorImage) -> Flow<AnalysisResult> {

    override suspend fun invoke(image: TensorImage): Flow<AnalysisResult> {
        // The catch sits before onEach, so FlowErrorHandler sees only analysis failures.
        val flow = flow { emit(builder.analyze(image)) }
            .conflate()
            .catch(FlowErrorHandler())

        val stream = flow
            .onEach(PerformanceEmitLambda(builder))
            .flatMapConcat(ImageFlowMapper(builder, image))

        return stream
    }
}
