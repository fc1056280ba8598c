package com.zenmebex.internal

/** A [ModelLoader] whose model maps one argument to a result; its model asset is named by [name]. */
internal abstract class TfliteModel<I : Any, O : Any> : ModelLoader<I, O>(), ImageScorer<I, O> {

    abstract fun apply(arguments: I): O

    abstract fun name(): String

    override fun assetName(): String = name()

    @Suppress("UNCHECKED_CAST")
    override fun transform(input: Any?): Any? = apply(input as I)

    override fun score(input: I): O = apply(input)

    override fun modelName(): String = name()

    fun loadInterpreter() = getInterpreterFuture()
}
