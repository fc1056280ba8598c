package com.zenmebex.internal

/** A [ModelLoader] that infers a score for one input; its model asset is named by [modelName]. */
abstract class ModelRunner<I : Any, O : Any> : ModelLoader<I, O>(), ImageScorer<I?, O> {

    abstract fun infer(image: I?): O?

    abstract override fun modelName(): String

    override fun assetName(): String = modelName()

    @Suppress("UNCHECKED_CAST")
    override fun transform(input: Any?): Any? = infer(input as I?)

    override fun score(input: I?): O = infer(input)!!

    fun interpreterFuture() = getInterpreterFuture()
}
