/*
 * Bundles a main and an IO coroutine dispatcher, defaulting to Dispatchers.Main and
 * Dispatchers.IO.
 */
package com.zenmebex.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class DispatcherConfig(
    private val main: CoroutineDispatcher = Dispatchers.Main,
    val io: CoroutineDispatcher = Dispatchers.IO
)
