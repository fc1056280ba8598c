/*
 * Runs State.inflate with a LayoutInflater taken from the application context and checks that a
 * binding comes back.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The capture screen's layout has every view State binds, of the type it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureLayoutTest {

    @Test
    public void stateBindsTheCaptureLayout() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The SDK theme is applied first, because the layout's views resolve theme attributes from
        // the context they are inflated with.
        context.setTheme(com.zenmebex.liveness.sdk.R.style.Sdk_Main_Theme);
        assertNotNull(State.inflate(LayoutInflater.from(context)));
    }
}
