/*
 * Returns the arithmetic mean as a Float; an empty array yields NaN.
 */
package com.zenmebex.internal

object AverageFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return p1.average().toFloat()
    }
}
