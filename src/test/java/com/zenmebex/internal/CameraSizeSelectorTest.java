/*
 * Checks the three static choices of CameraSizeSelector against one list of camera output sizes.
 * choosePreviewSize and chooseClosestSize both consider only 4:3 sizes under a width limit, and
 * both fall back to 640x480. isRotated gives a yes or no answer from two integers.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the camera's sizes are chosen: only 4:3 sizes count, within a maximum, with 640x480 when none fits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraSizeSelectorTest {
    /**
     * 1920x1080 and 720x720 are not 4:3, so neither can be chosen. 1600x1200 is 4:3 but wider than
     * both width limits.
     */
    private final Size[] outputs = {
            new Size(1920, 1080), new Size(1600, 1200), new Size(1280, 960), new Size(960, 720),
            new Size(800, 600), new Size(720, 720), new Size(640, 480),
    };

    @Test
    public void theVideoSizeIsTheConfiguredOneIfSupportedElseTheWidest43UpTo960() {
        // 800x600 is in the list, so it is taken as configured. 1024x768 isn't, so the choice
        // falls to the widest 4:3 size no wider than 960, the same result as with no configured
        // size.
        assertEquals(new Size(800, 600), CameraSizeSelector.choosePreviewSize(outputs, new Size(800, 600)));
        assertEquals(new Size(960, 720), CameraSizeSelector.choosePreviewSize(outputs, new Size(1024, 768)));
        assertEquals(new Size(960, 720), CameraSizeSelector.choosePreviewSize(outputs, null));
        // Neither size in this list is both 4:3 and no wider than 960, so the fallback 640x480 is
        // returned.
        assertEquals(new Size(640, 480),
                CameraSizeSelector.choosePreviewSize(new Size[]{new Size(1920, 1080), new Size(1600, 1200)}, null));
    }

    @Test
    public void thePreviewSizeIsThe43SizeUpTo1280WhoseAreaIsClosestToTheScreen() {
        // The 1080x1920 screen has an area of 2,073,600. Among 4:3 sizes up to 1280 wide, 1280x960
        // at 1,228,800 is closest. For 320x240 (76,800), 640x480 at 307,200 is nearest. A null
        // list gives the fallback.
        assertEquals(new Size(1280, 960), CameraSizeSelector.chooseClosestSize(outputs, 1080, 1920));
        assertEquals(new Size(640, 480), CameraSizeSelector.chooseClosestSize(outputs, 320, 240));
        assertEquals(new Size(640, 480), CameraSizeSelector.chooseClosestSize(null, 1080, 1920));
    }

    @Test
    public void framesAreTurnedAgainstTheDisplayWhenSensorAndDisplayDisagree() {
        // (0, 1) counts as rotated while (90, 1) does not, and (0, 0) does not while (90, 0) does,
        // so the answer depends on both values together.
        assertTrue(CameraSizeSelector.isRotated(90, 0));
        assertTrue(CameraSizeSelector.isRotated(270, 2));
        assertFalse(CameraSizeSelector.isRotated(0, 0));
        assertTrue(CameraSizeSelector.isRotated(0, 1));
        assertTrue(CameraSizeSelector.isRotated(180, 3));
        assertFalse(CameraSizeSelector.isRotated(90, 1));
    }
}
