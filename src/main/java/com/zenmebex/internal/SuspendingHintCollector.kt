package com.zenmebex.internal

import kotlinx.coroutines.flow.FlowCollector

private class SuspendingHintCollector(
	private val host: HintDisplay,
) : suspend (FlowCollector<DisplayHint>) -> Unit {

	override suspend fun invoke(collector: FlowCollector<DisplayHint>) {
		val animator = host.hintAnimator()
		val size = host.hintView()
		// Without a hint view the fraction falls back to 0.6.
		animator.setFraction(size?.heightFactor ?: 0.6f)
	}
}
