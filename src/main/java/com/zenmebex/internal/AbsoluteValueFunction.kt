/*
 * Returns the magnitude of the first element; an empty array throws.
 */
package com.zenmebex.internal

import kotlin.math.abs

object AbsoluteValueFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return abs(p1[0])
    }
}
