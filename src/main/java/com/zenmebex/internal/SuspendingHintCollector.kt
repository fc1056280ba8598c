/*
 * Acts as a flow body that, when run, sets the controller view's frame scale once from its
 * captureManager's value, with no loop or repetition.
 */
package com.zenmebex.internal

import com.zenmebex.internal.CaptureEvent as DisplayHint
import com.zenmebex.internal.MediaCaptureController as HintDisplay
import kotlinx.coroutines.flow.FlowCollector

private class SuspendingHintCollector(
	private val host: HintDisplay,
) : suspend (FlowCollector<DisplayHint>) -> Unit {

	override suspend fun invoke(collector: FlowCollector<DisplayHint>) {
		val animator = host.view
		// captureManager is nullable, so a missing manager also lands on the 0.6 default below.
		val size = host.captureManager
		// Without a hint view the fraction falls back to 0.6.
		animator.setFrameScale(size?.getFrameScale() ?: 0.6f)
	}
}
