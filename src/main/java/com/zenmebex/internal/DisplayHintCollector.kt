package com.zenmebex.internal

import kotlinx.coroutines.flow.FlowCollector

private class DisplayHintCollector(
	private val host: HintDisplay,
) : FlowCollector<DisplayHint> {

	override suspend fun emit(value: DisplayHint) {
		host.showHint(value)
	}
}
