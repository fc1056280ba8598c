/*
 * Returns the smaller of the first two elements; a lone element [3] returns 3.
 */
package com.zenmebex.internal

import kotlin.math.min

object MinOfFirstTwo : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return min(p1[0], p1.getOrElse(1) { Float.MAX_VALUE })
    }
}
