package com.zenmebex.internal

/** A run of actions; its listener hears of their progress. */
interface ActionFlow {
    interface Listener
}
