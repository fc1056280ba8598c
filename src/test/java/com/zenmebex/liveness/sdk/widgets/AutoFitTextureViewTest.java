package com.zenmebex.liveness.sdk.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoFitTextureViewTest {

    @Test
    public void measuresToTheAspectRatioWithinTheGivenSpace() {
        AutoFitTextureView view = new AutoFitTextureView(RuntimeEnvironment.getApplication());
        int exactly1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(exactly1000, exactly1000);
        assertEquals(1000, view.getMeasuredHeight());

        view.setAspectRatio(3, 4);
        view.measure(exactly1000, exactly1000);
        assertEquals(750, view.getMeasuredWidth());
        assertEquals(1000, view.getMeasuredHeight());
    }
}
