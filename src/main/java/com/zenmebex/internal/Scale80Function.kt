/*
 * Multiplies the first element by 80, so [0.5] gives 40.
 */
package com.zenmebex.internal

object Scale80Function : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return p1[0] * 80f
    }
}
