package com.zenmebex.internal

import com.google.gson.Gson

/** The one Gson the SDK's API clients convert with. */
internal object GsonProvider {
    private val instance = Gson()

    fun gson(): Gson = instance
}
