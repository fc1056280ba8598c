package com.zenmebex.internal

/**
 * How a podium rule folds a metric's new score into its history: a running peak or low of the last value and
 * the new one, or the mean, peak or low over a window. In the rules it is named by its entry's name in snake case.
 */
enum class ScoreAggregation(val aggregator: (FloatArray) -> Float) {
    RunningPeak(MaxOfFirstTwo),
    RunningLow(MinOfFirstTwo),
    WindowMean(AverageFunction),
    WindowPeak({ it.max() }),
    WindowLow({ it.min() });

    fun serialName(): String = name.replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()

    fun serializedName(): String = serialName()
}
