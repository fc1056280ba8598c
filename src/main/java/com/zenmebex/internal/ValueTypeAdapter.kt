/*
 * A Gson adapter that reads a JSON string and returns the first ValueType whose value equals it,
 * or null when none does; writing emits nothing.
 */
package com.zenmebex.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class ValueTypeAdapter : TypeAdapter<ValueType>() {
    // Only reading is implemented; nothing is written.
    override fun write(writer: JsonWriter?, value: ValueType?) {
    }

    override fun read(reader: JsonReader?): ValueType? = readValueType(reader)


    private companion object {


        private fun readValueType(reader: JsonReader?): ValueType? =
            reader?.nextString().let { readValue -> ValueType.values().firstOrNull { it.value == readValue } }
    }
}
