package com.zenmebex.internal

import kotlin.comparisons.compareValues

// Сортировка записей по ключу в порядке убывания
class PerformanceTrackerComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues(
        (b as MutableMap.MutableEntry<Int, T>).key,
        (a as MutableMap.MutableEntry<Int, T>).key
    )
}
