/*
 * Pins the numeric behaviour of the podium rule functions, each called as a plain function on a
 * FloatArray or on two numbers. Reductions turn a series into one float, and comparisons convert
 * any Number to float before comparing. ScoreAggregation and ValueType then tie these functions to
 * the names and operators that the rules use. The examples include edge inputs such as empty or
 * short arrays, division by zero and equal operands.
 */
package com.zenmebex.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The podium rules' functions: how a series of scores is reduced, and how a value is compared. */
class RuleFunctionsTest {

    @Test
    fun reductionsOfASeries() {
        assertEquals(2f, AverageFunction(floatArrayOf(1f, 2f, 3f)), 0f)
        // An empty series gives NaN, not zero, and NaN makes every ordered comparison false.
        assertTrue(AverageFunction(floatArrayOf()).isNaN())
        // For {2, 4} the result is 10/3, about 3.333, not the plain mean 3, so the values are
        // weighted unequally; the tolerance absorbs float rounding.
        assertEquals(10f / 3, WeightedAverage(floatArrayOf(2f, 4f)), 1e-6f)
        // The ten values 0..9 average to 4.5; with nine samples the result is 0, not their mean of
        // 1.
        assertEquals(4.5f, TenSampleAverage(FloatArray(10) { it.toFloat() }), 0f)
        assertEquals(0f, TenSampleAverage(FloatArray(9) { 1f }), 0f)
    }

    @Test
    fun arithmeticOnTheFirstValues() {
        assertEquals(3f, FirstElementFunction(floatArrayOf(3f, 9f)), 0f)
        // 3 - 9 = -6: only the first two values count, and the third value, 1, is ignored.
        assertEquals(-6f, DifferenceFunction(floatArrayOf(3f, 9f, 1f)), 0f)
        assertEquals(1.5f, DivideFunction(floatArrayOf(3f, 2f)), 0f)
        // Dividing 3 by 0 gives positive infinity rather than an exception, as float division
        // does.
        assertEquals(Float.POSITIVE_INFINITY, DivideFunction(floatArrayOf(3f, 0f)), 0f)
        // 2, 3 and 1 give 5, which matches 2 * 3 - 1.
        assertEquals(5f, MultiplySubtractFunction(floatArrayOf(2f, 3f, 1f)), 0f)
        assertEquals(3.5f, AbsoluteValueFunction(floatArrayOf(-3.5f)), 0f)
        // 0.5 becomes 40, that is, the value multiplied by 80.
        assertEquals(40f, Scale80Function(floatArrayOf(0.5f)), 0f)
    }

    @Test
    fun peakAndLowOfTheFirstTwoValuesOrOfALoneOne() {
        assertEquals(0.7f, MaxOfFirstTwo(floatArrayOf(0.4f, 0.7f, 0.9f)), 0f)
        assertEquals(0.4f, MinOfFirstTwo(floatArrayOf(0.4f, 0.7f, 0.1f)), 0f)
        // A lone value is its own maximum and minimum, so an array with one element is accepted.
        assertEquals(-2f, MaxOfFirstTwo(floatArrayOf(-2f)), 0f)
        assertEquals(2f, MinOfFirstTwo(floatArrayOf(2f)), 0f)
    }

    @Test
    fun numbersAreComparedAsFloats() {
        // Int, Double, Float and Long operands mix freely: 1 equals 1.0, and 2 compared with 2L
        // counts as equal.
        assertTrue(FloatEqualFunction(1, 1.0))
        assertTrue(FloatNotEqualFunction(1, 1.5f))
        // 0.9 given as a double is compared with 0.84f after both become floats.
        assertTrue(FloatGreaterThanFunction(0.9, 0.84f))
        assertTrue(FloatGreaterOrEqualFunction(0.84f, 0.84f))
        assertTrue(FloatLessThanFunction(0.3f, 0.5))
        assertTrue(FloatLessOrEqualFunction(2, 2L))
        // Equal operands are not strictly greater, unlike the >= case above.
        assertFalse(FloatGreaterThanFunction(0.84f, 0.84f))
    }

    @Test
    fun seriesFunctionsReduceTheSeriesThenPostProcessTheResult() {
        assertEquals(2f, AverageDispatchFunction(floatArrayOf(1f, 2f, 3f)), 0f)
        assertEquals(10f / 3, ChainedAverageFunction(floatArrayOf(2f, 4f)), 1e-6f)
    }

    @Test
    fun scoreAggregationsFoldTheNewScoreIntoTheHistoryAndAreNamedInSnakeCase() {
        assertEquals(0.7f, ScoreAggregation.RunningPeak.aggregator(floatArrayOf(0.4f, 0.7f)), 0f)
        assertEquals(0.4f, ScoreAggregation.RunningLow.aggregator(floatArrayOf(0.4f, 0.7f)), 0f)
        // WindowMean of {0.2, 0.6, 0.7} is 0.5, the mean of all three values.
        assertEquals(0.5f, ScoreAggregation.WindowMean.aggregator(floatArrayOf(0.2f, 0.6f, 0.7f)), 1e-6f)
        assertEquals(0.7f, ScoreAggregation.WindowPeak.aggregator(floatArrayOf(0.2f, 0.7f, 0.6f)), 0f)
        assertEquals(0.2f, ScoreAggregation.WindowLow.aggregator(floatArrayOf(0.6f, 0.2f, 0.7f)), 0f)
        // serialName and serializedName both give the snake_case form that the adapters read.
        assertEquals("running_peak", ScoreAggregation.RunningPeak.serialName())
        assertEquals("window_mean", ScoreAggregation.WindowMean.serializedName())
    }

    @Test
    fun valueTypesCompareWithTheirOperator() {
        assertEquals(">=", ValueType.GREATER_OR_EQUAL.value)
        assertTrue(ValueType.GREATER_OR_EQUAL.function(0.84f, 0.84))
        assertFalse(ValueType.LESS.function(0.5f, 0.5f))
        assertTrue(ValueType.NOT_EQUAL.function(1, 2))
    }
}
