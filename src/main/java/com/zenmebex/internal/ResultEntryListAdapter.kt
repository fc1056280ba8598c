package com.zenmebex.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.zenmebex.liveness.sdk.core.model.OzAction

/** Reads a JSON array of action names; a name of no action gives null. Nothing is written. */
class ResultEntryListAdapter : TypeAdapter<List<OzAction?>>() {

    override fun write(out: JsonWriter?, value: List<OzAction?>?) = Unit

    override fun read(reader: JsonReader): List<OzAction?> {
        val actions = mutableListOf<OzAction?>()
        reader.beginArray()
        while (reader.hasNext()) {
            val name = reader.nextString()
            actions.add(OzAction.values().firstOrNull { it.name == name })
        }
        reader.endArray()
        return actions
    }
}
