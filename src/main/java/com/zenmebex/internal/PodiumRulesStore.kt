package com.zenmebex.internal

import com.google.gson.JsonElement

/** The podium rules the A/B flags last brought; the flags themselves are stored without them. */
internal object PodiumRulesStore {
    @Volatile
    var rules: JsonElement? = null
        private set

    fun update(rules: JsonElement) {
        this.rules = rules
    }
}
