/*
 * Wraps a listener as a callable that takes an analysis status and hands it to
 * AnalysisStatusDispatcher inside a coroutine on the main dispatcher, so the listener runs on the
 * main thread.
 */
package com.zenmebex.internal

import com.zenmebex.internal.performReceiveContent as MarkerRecorder
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AnalysisStatusForwarder(
    private val listener: AnalysisRequest.AnalysisListener
) {

    operator fun invoke(status: AnalysisRequest.AnalysisStatus) = dispatchStatus(status)

    private fun dispatchStatus(status: AnalysisRequest.AnalysisStatus) {
        // A fresh scope per call ties the launch to no lifecycle, and invoke returns before the
        // listener runs.
        CoroutineScope(Dispatchers.Main).launch {
            AnalysisStatusDispatcher(listener, status).dispatch()
        }
    }

    companion object {
        private @JvmStatic fun recordMarker(first: Long, second: Long) {
            val recorder = MarkerRecorder.instance
            MarkerRecorder.record(203)
        }
    }
}
