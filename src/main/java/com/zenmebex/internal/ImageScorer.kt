package com.zenmebex.internal

/** An on-device model that scores its input, e.g. the quality of a face image or the similarity of two faces. */
interface ImageScorer<I, O> {
    fun score(input: I): O

    fun modelName(): String
}
