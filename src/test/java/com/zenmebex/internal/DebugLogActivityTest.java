/*
 * Starts DebugLogActivity through Robolectric, puts text in the log view, clicks the clear button,
 * then expects an empty log.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenmebex.liveness.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's log screen: ActivityLogBinding finds activity_log's views, and Clear empties the log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugLogActivityTest {

    @Test
    public void clearEmptiesTheLog() {
        // setup() takes the activity through create, start and resume, so its content view and
        // click listener exist before findViewById runs.
        DebugLogActivity activity = Robolectric.buildActivity(DebugLogActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.logText);
        log.setText("camera opened");

        activity.findViewById(R.id.clearButton).performClick();

        assertEquals("", log.getText().toString());
    }
}
