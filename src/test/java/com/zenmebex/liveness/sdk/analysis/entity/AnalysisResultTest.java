/*
 * Builds AnalysisResult objects from Java, as the app does, and checks how an on-device analysis
 * outcome becomes resolutions and scores. A result comes either from a passed flag, the Analysis,
 * an overall score and an optional per-media map of (passed, score) pairs, or from an OzException
 * and the Analysis. In these tests each media of the Analysis gets a ResultMedia: its own pair
 * when the map has one, the overall outcome when the map is null, and FAILED on error. The last
 * test checks that SUCCESS ranks below DECLINED and FAILED, so the maximum gives the worst
 * outcome.
 */
package com.zenmebex.liveness.sdk.analysis.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzMediaTag;
import com.zenmebex.liveness.sdk.exceptions.OzException;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How an on-device analysis becomes a result, built as the app builds its analyses (from Java). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalysisResultTest {
    /**
     * Two photos with distinct paths, used as separate keys in the per-media map.
     */
    private final OzAbstractMedia first = new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, "/tmp/a.jpg");
    private final OzAbstractMedia second = new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, "/tmp/b.jpg");
    /**
     * A quality analysis over first and second with an empty parameter map, shared by two tests.
     */
    private final Analysis quality = new Analysis(Analysis.Type.QUALITY, Analysis.Mode.ON_DEVICE,
            Arrays.asList(first, second), Collections.emptyMap());

    @Test
    public void eachMediaTakesItsOwnOutcomeAndTheAnalysisItsOverallOne() {
        Map<OzAbstractMedia, Pair<Boolean, Float>> perMedia = new HashMap<>();
        perMedia.put(first, new Pair<>(true, 0.1f));
        perMedia.put(second, new Pair<>(false, 0.7f));
        // Overall false with score 0.7; per media, first passed with 0.1 and second failed with
        // 0.7.
        AnalysisResult result = new AnalysisResult(false, quality, 0.7f, perMedia);

        // The resolution is compared by its text, so the name DECLINED itself is pinned.
        assertEquals("DECLINED", result.getResolution().toString());
        assertEquals(0.7f, result.getConfidenceScore().floatValue(), 0f);
        // The media are read by index in the Analysis's media order, not in the HashMap's order.
        List<ResultMedia> media = result.getResultMedia();
        assertEquals(Resolution.SUCCESS, media.get(0).getResolution());
        assertEquals(0.1f, media.get(0).getConfidenceScore(), 0f);
        assertEquals(Resolution.DECLINED, media.get(1).getResolution());
        // getSourceMedia wraps the original OzAbstractMedia, which getOzMedia returns.
        assertEquals(second, media.get(1).getSourceMedia().getOzMedia());
    }

    @Test
    public void withoutPerMediaOutcomesEveryMediaTakesTheOverallOne() {
        Analysis biometry = new Analysis(Analysis.Type.BIOMETRY, Analysis.Mode.ON_DEVICE,
                Arrays.asList(first, second), Collections.emptyMap());
        // With null for the per-media map, every media copies the overall true and 0.9.
        AnalysisResult result = new AnalysisResult(true, biometry, 0.9f, null);

        assertEquals("SUCCESS", result.getResolution().toString());
        for (ResultMedia media : result.getResultMedia()) {
            assertEquals(Resolution.SUCCESS, media.getResolution());
            assertEquals(0.9f, media.getConfidenceScore(), 0f);
        }
    }

    @Test
    public void aFailedAnalysisFailsEveryMediaAndKeepsTheErrorCode() {
        // Error code 20 with the message "expired"; no score is given.
        AnalysisResult result = new AnalysisResult(new OzException(20, "expired"), quality);

        assertEquals(Resolution.FAILED, result.getResolution());
        // A failed result carries no confidence score, so callers must handle a null here.
        assertNull(result.getConfidenceScore());
        assertEquals(Integer.valueOf(20), result.getError().getCode());
        assertEquals("expired", result.getError().getMessage());
        for (ResultMedia media : result.getResultMedia()) {
            assertEquals(Resolution.FAILED, media.getResolution());
        }
    }

    @Test
    public void theWorstResolutionIsTheGreatest() {
        // Collections.max uses Resolution's natural order, in which DECLINED and FAILED both rank
        // above SUCCESS.
        assertEquals(Resolution.DECLINED, Collections.max(Arrays.asList(Resolution.SUCCESS, Resolution.DECLINED)));
        assertEquals(Resolution.FAILED, Collections.max(Arrays.asList(Resolution.FAILED, Resolution.SUCCESS)));
    }
}
