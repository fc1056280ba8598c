/*
 * Gson adapter that reads a JSON string and returns the ScoreAggregation constant whose
 * serializedName() equals it, or null when no constant matches.
 */
package com.zenmebex.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.zenmebex.internal.ScoreAggregation as SerializedOption

class MinEmsTypeAdapter : TypeAdapter<SerializedOption?>() {

    override fun write(out: JsonWriter?, value: SerializedOption?) {
    }

    override fun read(reader: JsonReader?): SerializedOption? {
        return fromJson(reader)
    }

    private fun fromJson(reader: JsonReader?): SerializedOption? {
        val name = reader?.nextString()
        // firstOrNull scans values() in declaration order, so when names repeat the first constant
        // wins.
        return SerializedOption.values().firstOrNull { it.serializedName() == name }
    }
}
