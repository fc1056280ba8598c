/*
 * Returns the first element minus the second, so [5, 2] gives 3.
 */
package com.zenmebex.internal

object DifferenceFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return p1[0] - p1[1]
    }
}
