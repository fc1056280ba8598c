/*
 * Forwards each CaptureEvent collected from a flow to MediaCaptureController.handleEvent, one at a
 * time in emission order.
 */
package com.zenmebex.internal

import com.zenmebex.internal.CaptureEvent as DisplayHint
import com.zenmebex.internal.MediaCaptureController as HintDisplay
import kotlinx.coroutines.flow.FlowCollector

private class DisplayHintCollector(
	private val host: HintDisplay,
) : FlowCollector<DisplayHint> {

	override suspend fun emit(value: DisplayHint) {
		// The next value is not delivered until this call returns.
		host.handleEvent(value)
	}
}
