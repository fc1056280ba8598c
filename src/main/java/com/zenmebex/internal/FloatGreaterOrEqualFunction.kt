package com.zenmebex.internal

/**
 * Compares 2 [Number]s as [Float]s.
 *
 * Returns whether the first one is greater than or equal to the second one.
 */
internal object FloatGreaterOrEqualFunction : Function2<Any?, Any?, Boolean> {
    private fun compare(a: Float, b: Float): Boolean = a >= b

    override fun invoke(p1: Any?, p2: Any?): Boolean {
        val a = (p1 as Number).toFloat()
        val b = (p2 as Number).toFloat()

        return compare(a, b)
    }
}
