/*
 * Drives MediaCaptureController with capture events and records, as short strings in order, the
 * calls it makes on a fake CaptureContract.View and on several of its overridable steps. The
 * controller helper builds a controller whose camera, recording and media steps are stubbed, with
 * a coroutine scope on the unconfined dispatcher. The assertions therefore read the log right
 * after handleEvent$attendemployee returns. Each test compares the whole list, so the order of the
 * effects is pinned as well as the effects themselves.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenmebex.liveness.sdk.R;
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzAttemptsSettings;
import com.zenmebex.liveness.sdk.customization.OzConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/** What each capture event does to the screen: hints, frame, retries and the result codes that close it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaCaptureControllerTest {
    /**
     * JUnit makes a new test instance per test, so this log starts empty each time; the last test
     * shares it across four controllers.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each view method appends a label; showActionHint logs only its title and finish only its
     * code and message, so descriptions and media are not compared.
     */
    private final CaptureContract.View view = new CaptureContract.View() {
        public void setFrameHighlighted(boolean highlighted) { calls.add("frame " + highlighted); }
        public void showActionHint(int title, Integer description) { calls.add("action hint " + title); }
        public void showHint(int stringId) { calls.add("hint " + stringId); }
        public void startScanAnimation() { calls.add("scan"); }
        public void stopScanAnimation() { calls.add("scan stop"); }
        public void setFrameScale(float scale) { calls.add("scale " + scale); }
        public void setProgress(float progress) { calls.add("progress " + progress); }
        public void onRetry() { calls.add("retry"); }
        public void finish(int code, List<? extends OzAbstractMedia> media, String message) { calls.add("finish " + code + " " + message); }
    };

    /**
     * The two counts go into OzAttemptsSettings and may be null, as the first tests pass them. The
     * unconfined dispatcher runs launched work in the calling thread until its first suspension,
     * so effects are logged before the call returns.
     */
    private MediaCaptureController controller(Integer singleCount, Integer commonCount) {
        OzConfig config = new OzConfig();
        config.setAttemptSettings(new OzAttemptsSettings(singleCount, commonCount));
        Context context = RuntimeEnvironment.getApplication();
        return new MediaCaptureController(context, config, "test", (c, o, a) -> null, (c, frames) -> null, 0,
                result -> null, view, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined())) {
            // prepareCapture does nothing and isStopped answers false, so events are handled as on
            // a running capture with no camera behind it.
            protected void prepareCapture() {}
            protected boolean isStopped() { return false; }
            protected void onRecordingStarted() { calls.add("recording"); }
            protected void finishAction() { calls.add("finish action"); }
            protected void restartCapture() { calls.add("restart"); }
            protected void reportAttempt(boolean passed, String reason) { calls.add("attempt " + passed + " " + reason); }
            protected void onMediaReady(OzAbstractMedia media) {}
            protected void onAllActionsDone() {}
            protected void stopRecording(boolean silent, String label) {}
            protected OzAbstractMedia createVideoMedia(File file) { return null; }
            protected AnalyticsEvent.Data.FileInfo readVideoStats(File file) { return null; }
            public void onError(Throwable th) {}
        };
    }

    @Test
    public void faceEventsSetTheHintAndTheFrame() {
        MediaCaptureController controller = controller(null, null);
        controller.handleEvent$attendemployee(CaptureEvent.NoFace.INSTANCE);
        controller.handleEvent$attendemployee(CaptureEvent.FaceDetected.INSTANCE);
        controller.handleEvent$attendemployee(CaptureEvent.ProgressFull.INSTANCE);
        // NoFace clears the highlight and shows the no-face hint, FaceDetected sets it and shows
        // the intermediate OK hint, and ProgressFull sets progress to the float 1.0.
        assertEquals(Arrays.asList("frame false", "hint " + R.string.action_hint_no_face,
                "frame true", "hint " + R.string.action_hint_OK_intermediate, "progress 1.0"), calls);
    }

    @Test
    public void aFaceOutOfTheFrameIsAFailedAttemptThatRestartsTheCapture() {
        controller(null, null).handleEvent$attendemployee(new CaptureEvent.FaceNotCentered(null));
        // A face out of centre clears the highlight, shows the not-centered hint, scales the frame
        // to 0.6, reports a failed attempt with a null reason and then restarts the capture, in
        // that order.
        assertEquals(Arrays.asList("frame false", "hint " + R.string.action_hint_not_centered, "scale 0.6",
                "attempt false null", "restart"), calls);
    }

    @Test
    public void theScreenClosesWith4OnceAnAttemptLimitIsReachedWith12WhenAbortedAnd3OnError() {
        // With (1, 5) the first limit is 1 and with (3, 1) the second is, so in both cases a
        // single AttemptFailed reaches a limit; the screen closes with code 4 and no message, and
        // no retry is logged.
        controller(1, 5).handleEvent$attendemployee(CaptureEvent.AttemptFailed.INSTANCE);
        controller(3, 1).handleEvent$attendemployee(CaptureEvent.AttemptFailed.INSTANCE);
        // Aborted closes with code 12; Error closes with code 3 and passes on the throwable's
        // message, here "no camera".
        controller(null, null).handleEvent$attendemployee(CaptureEvent.Aborted.INSTANCE);
        controller(null, null).handleEvent$attendemployee(new CaptureEvent.Error(new IllegalStateException("no camera")));
        // All four controllers write into the same log, so the list holds one finish per event, in
        // call order.
        assertEquals(Arrays.asList("finish 4 null", "finish 4 null", "finish 12 null", "finish 3 no camera"), calls);
    }
}
