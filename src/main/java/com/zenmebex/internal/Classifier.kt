package com.zenmebex.internal

import org.tensorflow.lite.Interpreter

/** A [ModelLoader] that classifies its input; the loaded interpreter gives the model's input size. */
internal abstract class Classifier<I : Any, O : Any> : ModelLoader<I, O>() {

    protected val interpreter
        get() = getInterpreterFuture()

    abstract fun classify(image: I): O

    abstract fun getModelName(): String

    open fun tryLoadModelInputSize(interpreter: Interpreter) {
    }

    override fun assetName(): String = getModelName()

    @Suppress("UNCHECKED_CAST")
    override fun transform(input: Any?): Any? = classify(input as I)

    override fun onInterpreterLoaded(interpreter: Interpreter) = tryLoadModelInputSize(interpreter)
}
