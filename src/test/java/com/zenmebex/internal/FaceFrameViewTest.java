package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import com.zenmebex.liveness.sdk.widgets.FaceFrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The face frame's geometry (default oval 4:3, stroke 6 dp, centre at 50 %, density 1): width is height x 3/4 x the
 * relative width while under 95 % of the view, else 90 % of the view; centred, grown by the stroke.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceFrameViewTest {

    private RectF frameOf(Float relativeWidth) {
        FaceFrameView view = new FaceFrameView(RuntimeEnvironment.getApplication());
        if (relativeWidth != null) view.setRelativeWidth$attendemployee(relativeWidth);
        view.layout(0, 0, 1080, 1600);
        return view.getFrameRect();
    }

    @Test
    public void theFrameFollowsTheRelativeWidthUntilItWouldFillTheView() {
        assertEquals(new RectF(234, 394, 846, 1206), frameOf(0.5f));
        assertEquals(new RectF(48, 146, 1032, 1454), frameOf(1f));
        assertEquals(new RectF(), frameOf(null));
    }
}
