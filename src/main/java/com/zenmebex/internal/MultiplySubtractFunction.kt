/*
 * Multiplies the first two elements and subtracts the third, so [2, 3, 1] gives 5.
 */
package com.zenmebex.internal

object MultiplySubtractFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return (p1[0] * p1[1]) - p1[2]
    }
}
