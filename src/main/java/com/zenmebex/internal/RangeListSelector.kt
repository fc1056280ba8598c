/*
 * Function object that returns the list of Int ranges held in a map entry.
 */
package com.zenmebex.internal

import android.util.Range

internal object RangeListSelector :
    (Map.Entry<Int, List<Range<Int>>>) -> List<Range<Int>> {

    override fun invoke(it: Map.Entry<Int, List<Range<Int>>>): List<Range<Int>> =
        it.value
}
