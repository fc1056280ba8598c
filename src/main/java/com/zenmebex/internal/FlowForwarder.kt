/*
 * Collects upstream values and re-emits each into the builder's result flow.
 */
package com.zenmebex.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FlowForwarder<T>(
    private val builder: ImageFlowBuilder,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Throws ClassCastException when a value isn't an AnalysisResult.
        forward(value as AnalysisResult)
    }

    private suspend fun forward(
        text: AnalysisResult,
    ) {
        builder.resultFlow.emit(text)
    }
}
