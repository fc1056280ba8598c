/*
 * Gson adapter that only reads: it turns a JSON array of strings into the ScoreAggregation entries
 * whose serialName() equals each string, keeping array order; an unrecognised string adds no
 * entry.
 */
package com.zenmebex.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.zenmebex.internal.ScoreAggregation as SerializedOption

class LastBaselineHeightListAdapter : TypeAdapter<List<SerializedOption>>() {

    override fun read(reader: JsonReader): List<SerializedOption> {
        return reader.readHeights()
    }

    override fun write(out: JsonWriter?, value: List<SerializedOption>?) = Unit

    // Reads a JSON array of strings; strings matching no entry are skipped.
    private fun JsonReader.readHeights(): List<SerializedOption> {
        beginArray()
        // The sequence is lazy, so toList drains every string while hasNext is true, and only
        // after that does apply call endArray to close the array.
        return generateSequence {
            when (hasNext()) {
                true -> nextString()
                else -> null
            }
        }
            .mapNotNull { value -> SerializedOption.values().find { it.serialName() == value } }
            .toList()
            .apply { endArray() }
    }
}
