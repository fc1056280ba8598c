/*
 * Predicate that is true for zero and positive ints and false for negatives.
 */
package com.zenmebex.internal

internal object NonNegative : (Int) -> Boolean {
    override fun invoke(value: Int): Boolean =
        value >= 0
}
