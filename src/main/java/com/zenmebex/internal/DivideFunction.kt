/*
 * Divides the first element by the second; a zero divisor gives infinity or NaN.
 */
package com.zenmebex.internal

object DivideFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return p1[0] / p1[1]
    }
}
