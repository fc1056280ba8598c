package com.zenmebex.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the licence's background jobs run on. */
internal class DispatcherProvider {
    fun background(): CoroutineDispatcher = Dispatchers.IO
}
