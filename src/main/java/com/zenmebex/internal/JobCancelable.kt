package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.Cancelable
import kotlinx.coroutines.Job

fun Job.toCancelable(): Cancelable = object : Cancelable {
    override fun cancel() {
        this@toCancelable.cancel()
    }
}
