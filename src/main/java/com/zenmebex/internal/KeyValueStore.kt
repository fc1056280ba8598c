package com.zenmebex.internal

import android.content.Context
import com.zenmebex.liveness.sdk.core.OzLivenessSDK

/** The SDK's stored strings, in the app's private preferences. */
internal object KeyValueStore {
    private const val NAME = "zenmebex_sdk"

    private val preferences get() = OzLivenessSDK.requireContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putStrings(vararg pairs: Pair<String, String>) =
        preferences.edit().apply { pairs.forEach { (key, value) -> putString(key, value) } }.apply()
}
