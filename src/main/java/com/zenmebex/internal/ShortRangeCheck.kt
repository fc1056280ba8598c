/*
 * Predicate that accepts ranges with an upper bound of at most 30 and a lower bound of at most 20;
 * for example, [15,30] passes and [24,30] fails.
 */
package com.zenmebex.internal

import android.util.Range

internal object ShortRangeCheck : (Range<Int>) -> Boolean {

    private fun isShortRange(range: Range<Int>): Boolean = range.upper <= 30 && range.lower <= 20

    override fun invoke(range: Range<Int>): Boolean = isShortRange(range)
}
