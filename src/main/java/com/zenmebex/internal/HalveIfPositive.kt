package com.zenmebex.internal

import kotlin.jvm.internal.Lambda

internal object HalveIfPositive : Lambda<Any?>(1), Function1<Any?, Any?> {
    // Half of the value, or null when that half is not positive
    private fun halve(obfuscatedEndIndex: Int): Int? {
        val half = obfuscatedEndIndex / 2
        return if (half <= 0) null else half
    }

    override fun invoke(p1: Any?): Any? {
        return halve((p1 as Number).toInt())
    }
}
