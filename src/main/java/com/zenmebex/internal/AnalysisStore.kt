package com.zenmebex.internal

/** Where an analysis run keeps what it loads; the runner's pieces take it, none of them reads from it yet. */
interface AnalysisStore
