package com.zenmebex.internal

/** One head of the podium classifier: the model output it reads and how it turns that output into a result. */
internal interface TfClassifierModel {
    val outputIndex: Int

    /** A zeroed buffer of the head's output shape, for the interpreter to fill. */
    fun emptyOutputs(): Any

    fun getResult(output: Any): PodiumResult?
}
