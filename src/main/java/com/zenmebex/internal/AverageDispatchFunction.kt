/*
 * Wraps PRIMARY_REDUCTION's result in a one-element array and returns POST_PROCESS applied to it.
 */
package com.zenmebex.internal

object AverageDispatchFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return SeriesFunction.POST_PROCESS.function(
            floatArrayOf(
                SeriesFunction.PRIMARY_REDUCTION.function(p1)
            )
        )
    }
}
