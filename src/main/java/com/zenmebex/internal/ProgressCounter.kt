package com.zenmebex.internal

/** The progress of a run of actions: done out of total, as a percentage. */
class ProgressCounter(private val total: Int) {
    var done: Int = 0

    companion object {
        /** The member dispatcher: its one bridge is the percentage done. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any {
            val counter = args[0] as ProgressCounter
            return if (counter.total == 0) 100 else counter.done * 100 / counter.total
        }
    }
}
