package com.zenmebex.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

/** The SDK's Gson: media are read by their type through [MediaDeserializer]. */
internal object ErrorMapping {
    private val gson: Gson = GsonBuilder().registerTypeAdapter(OzAbstractMedia::class.java, MediaDeserializer()).create()

    @JvmStatic
    fun gson(): Gson = gson
}
