/*
 * Averages the series only when it holds exactly ten samples; otherwise returns 0.
 */
package com.zenmebex.internal

object TenSampleAverage : (FloatArray) -> Float {
    override fun invoke(series: FloatArray): Float {
        return if (series.size == 10) series.average().toFloat() else 0f
    }
}
