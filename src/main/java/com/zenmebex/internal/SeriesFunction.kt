package com.zenmebex.internal

/** The steps that reduce a series of scores to one value: a reduction, then a post-processing of its result. */
internal enum class SeriesFunction(val function: (FloatArray) -> Float) {
    PRIMARY_REDUCTION(AverageFunction),
    SECONDARY_REDUCTION(WeightedAverage),
    POST_PROCESS(FirstElementFunction),
}
