package com.zenmebex.internal

/** Tracks the events of an analysis run; the runner takes it, nothing of it is used in the analysis itself. */
interface EventTracker
