package com.zenmebex.liveness.sdk.analysis.entity

/** The outcome of an analysis; ordered from best to worst, so the worst of several is their maximum. */
enum class Resolution {
    SUCCESS,
    DECLINED,
    FAILED,
}
