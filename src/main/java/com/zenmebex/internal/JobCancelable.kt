package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.StatusListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun Job.toCancelable(): Cancelable = object : Cancelable {
    override fun cancel() {
        this@toCancelable.cancel()
    }
}

/**
 * Runs [block] in this scope and hands its result to [listener] on the main thread; a failure reaches the
 * listener's onError as an [com.zenmebex.liveness.sdk.exceptions.OzException] (see [ErrorReporter.reportError]).
 */
fun <T> CoroutineScope.launchCancelable(block: suspend () -> T, listener: StatusListener<T>): Cancelable =
    launch {
        val result = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { with(ErrorReporter) { reportError(listener, e, ErrorToOzException) } }
            return@launch
        }
        withContext(Dispatchers.Main) { listener.onSuccess(result) }
    }.toCancelable()
