package com.zenmebex.internal

/** The analysis store of the SDK. */
object ApiProvider {
    val instance: AnalysisStore = object : AnalysisStore {}
}
