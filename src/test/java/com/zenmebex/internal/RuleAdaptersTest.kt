/*
 * Feeds JSON text to four adapters and checks what each name maps to: ValueTypeAdapter matches an
 * operator's sign, the aggregation adapters match snake_case serial names, and
 * ResultEntryListAdapter matches OzAction names. A name with no match comes back as null for a
 * single value, is dropped from an aggregation list, and keeps its place as null in an action
 * list.
 */
package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.model.OzAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How the podium rules' names are read: by their serial name or operator sign; a name of nothing known. */
class RuleAdaptersTest {

    @Test
    fun anOperatorIsReadByItsSign() {
        assertEquals(ValueType.GREATER_OR_EQUAL, ValueTypeAdapter().fromJson("\">=\""))
        // "=>" is the sign reversed, and a reversed sign matches no ValueType.
        assertNull(ValueTypeAdapter().fromJson("\"=>\""))
    }

    @Test
    fun aggregationsAreReadByTheirSerialNameAndUnknownNamesDropped() {
        assertEquals(ScoreAggregation.WindowLow, MinEmsTypeAdapter().fromJson("\"window_low\""))
        // "median" is no ScoreAggregation serial name, so the single value reads as null; in the
        // list below the same name is simply dropped.
        assertNull(MinEmsTypeAdapter().fromJson("\"median\""))
        assertEquals(
            listOf(ScoreAggregation.WindowMean, ScoreAggregation.RunningLow),
            LastBaselineHeightListAdapter().fromJson("[\"window_mean\", \"median\", \"running_low\"]"),
        )
    }

    @Test
    fun actionsAreReadByNameAndAnUnknownOneIsNull() {
        // Wink matches no OzAction, so index 1 holds null while its neighbours keep their
        // positions.
        assertEquals(listOf(OzAction.EyeBlink, null, OzAction.Scan), ResultEntryListAdapter().fromJson("[\"EyeBlink\", \"Wink\", \"Scan\"]"))
    }
}
