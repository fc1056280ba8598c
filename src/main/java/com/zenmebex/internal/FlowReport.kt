package com.zenmebex.internal

/** Facts of a flow for its reports. */
class FlowReport {

    class Details {

        /** Attempts left and configured, per action (single) and for the whole flow (common); null when not set. */
        data class AttemptsLeft(val singleLeft: Int?, val singleTotal: Int?, val commonLeft: Int?, val commonTotal: Int?)
    }
}
