package com.zenmebex.internal

import android.content.Context
import android.content.SharedPreferences
import com.zenmebex.liveness.sdk.core.OzLivenessSDK

/** What the licence check keeps between starts (the licence key last seen, the once-only counters reported). */
object LicenseStorage {
    private val preferences: SharedPreferences
        get() = OzLivenessSDK.requireContext.getSharedPreferences(LicenseStorage::class.java.name, Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putAll(vararg values: Pair<String, Any?>) {
        val editor = preferences.edit()
        for ((key, value) in values) {
            when (value) {
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.apply()
    }
}

/** The SDK's one store, under the names its other parts give it. */
typealias SdkStorage = LicenseStorage
typealias KeyValueStore = LicenseStorage
