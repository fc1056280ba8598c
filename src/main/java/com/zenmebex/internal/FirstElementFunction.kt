/*
 * Returns the first element unchanged; an empty array throws.
 */
package com.zenmebex.internal

object FirstElementFunction : (FloatArray) -> Float {
    override fun invoke(p1: FloatArray): Float {
        return p1[0]
    }
}
