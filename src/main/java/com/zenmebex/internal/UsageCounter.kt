package com.zenmebex.internal

/** A usage counter of the licence's activation token: [used] of [limit] uses; a [Type.ONCE] counter is reported once. */
class UsageCounter(val name: String?, val used: Int, val limit: Int, val type: Type?) {
    enum class Type { ONCE }
}
