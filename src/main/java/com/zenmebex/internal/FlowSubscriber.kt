/*
 * Builds a coroutine block that gets a flow from FlowFactory.cancel, passing the factory and its
 * identity hash, then collects it while discarding every emitted value.
 */
package com.zenmebex.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart

/**
 * Holds no state, so each collectFrom call builds a new block around its own factory argument.
 */
internal class FlowSubscriber {

    // Coroutine block that collects the factory's flow for this subscriber
    fun collectFrom(width: FlowFactory): suspend CoroutineScope.() -> Unit = {
        @Suppress("UNCHECKED_CAST")
        val flow = FlowFactory.cancel(
            arrayOf<Any?>(width),
            -792112734,
            792112736,
            System.identityHashCode(width)
        ) as Flow<Any?>
        flow
            .onStart { }
            .collect(FlowCollector { })
    }
}
