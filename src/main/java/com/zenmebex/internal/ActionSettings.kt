package com.zenmebex.internal

/** How actions are run. */
class ActionSettings {
    companion object {
        @JvmField
        val DEFAULT = ActionSettings()
    }
}
