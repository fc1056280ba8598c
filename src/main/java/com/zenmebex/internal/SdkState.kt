package com.zenmebex.internal

/** Whether the SDK has been initialised; on-device analyses refuse to run before. */
internal object SdkState {
    @Volatile
    var initialized: Boolean = false
}
