package com.zenmebex.internal

import com.zenmebex.liveness.sdk.analysis.entity.RequestResult

/** One analytics event of the SDK, with what it is about. */
class AnalyticsEvent(val type: Type, val payload: Payload, val message: String? = null) {

    enum class Type { ANALYSIS_STARTED, ANALYSIS_FINISHED, INTERNAL_EVENTS }

    class Payload(
        val requestInfo: ApiModels.Analyses.Request? = null,
        val requestResult: RequestResult? = null,
        val eventsCodes: Set<Int>? = null,
    )
}
