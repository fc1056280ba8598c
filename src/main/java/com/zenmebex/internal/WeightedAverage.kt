/*
 * Averages with weights 1, 2, 3 and so on, so [2, 4] gives (2+8)/3 ≈ 3.33.
 */
package com.zenmebex.internal

object WeightedAverage : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return p1.mapIndexed { index, fl ->
            (index + 1) * fl
        }.sum() / (1..p1.size).sum()
    }
}
