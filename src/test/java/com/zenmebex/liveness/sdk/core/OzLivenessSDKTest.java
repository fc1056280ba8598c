/*
 * Calls the SDK's public entry points through OzLivenessSDK.INSTANCE, as the app does, and checks
 * what each one does under Robolectric. init runs before every test with an empty list and a
 * listener that records into heard, so each test starts with one entry from init. The tests cover
 * the refused licence, the start intent and LivenessActivity, and the result intent after a parcel
 * round trip as LivenessResultContract reads it. The last one runs an on-device analysis that
 * stops with a LinkageError before its listener is called. Several expected exceptions arise while
 * particular classes load and initialise.
 */
package com.zenmebex.liveness.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.zenmebex.internal.LivenessActivity;
import com.zenmebex.internal.SdkState;
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest;
import com.zenmebex.liveness.sdk.analysis.entity.Analysis;
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult;
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzAction;
import com.zenmebex.liveness.sdk.core.model.OzMediaTag;
import com.zenmebex.liveness.sdk.exceptions.OzException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SDK's entries the app calls, through OzLivenessSDK.INSTANCE as the app does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OzLivenessSDKTest {
    /**
     * Collects listener callbacks in arrival order, from init and from the analysis listener.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void init() {
        // init gets an empty list, and its outcome arrives through the listener rather than as a
        // return value.
        OzLivenessSDK.INSTANCE.init(ApplicationProvider.getApplicationContext(), Collections.emptyList(),
                new StatusListener<String>() {
                    @Override public void onSuccess(String result) { heard.add("licensed"); }
                    @Override public void onError(OzException error) { heard.add(error); }
                });
    }

    @Test
    public void initKeepsTheContextButNoLicenceLoadsWhileLicenseManagersStringsAreHidden() {
        // SdkState marks the SDK as initialised even though the licence step failed.
        assertTrue(SdkState.INSTANCE.getInitialized());
        assertEquals(1, heard.size());
        // The single entry must be the OzException given to onError; had onSuccess run, the entry
        // would be a String and this cast would throw.
        OzException refused = (OzException) heard.get(0);
        // LicenseManager's static strings stop its class from loading: first its initialiser's error, then NoClassDefFoundError
        assertTrue(refused.getCause() instanceof ExceptionInInitializerError || refused.getCause() instanceof NoClassDefFoundError);
    }

    @Test
    public void theStartIntentOpensTheCaptureScreenWithTheActionsWhichStopsAtItsFirstHiddenString() {
        List<OzAction> actions = Arrays.asList(OzAction.OneShot, OzAction.Blank);
        // The actions travel in the intent as an int array of their ordinals.
        Intent intent = OzLivenessSDK.INSTANCE.createStartIntent(actions);
        assertEquals(LivenessActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new int[]{OzAction.OneShot.ordinal(), OzAction.Blank.ordinal()},
                intent.getIntArrayExtra(OzLivenessSDK.Extra.EXTRA_ACTIONS));
        // get() creates the activity without running onCreate, and getActions still reads the
        // ordinals back into the same list.
        assertEquals(actions, Robolectric.buildActivity(LivenessActivity.class, intent).get().getActions());
        try {
            // setup() drives the activity through its lifecycle, and onCreate is expected to throw
            // here.
            Robolectric.buildActivity(LivenessActivity.class, intent).setup();
            fail("onCreate decodes its log tag");
        } catch (StringIndexOutOfBoundsException expected) {
            // the tag's decoder reads a 4-char key from an empty cipher text
        }
    }

    @Test
    public void theScreensResultIntentGivesBackItsMediaOrItsMessage() {
        Intent start = OzLivenessSDK.INSTANCE.createStartIntent(Collections.singletonList(OzAction.Blank));
        OzAbstractMedia[] media = {
                new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, "/a.jpg"),
                new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.PhotoSelfie, "/b.jpg"),
        };
        LivenessActivity done = Robolectric.buildActivity(LivenessActivity.class, start).get();
        // finish takes the result code, a message and the media, and sets the activity's result
        // intent from them.
        done.finish(Activity.RESULT_OK, null, media);
        Intent result = delivered(shadowOf(done).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        // The media come back equal after parcelling, in the order given.
        assertEquals(Arrays.asList(media), OzLivenessSDK.INSTANCE.getResultFromIntent(result));
        assertNull(OzLivenessSDK.INSTANCE.getErrorFromIntent(result));
        // RESULT_OK with media parses to Success holding the same list.
        assertEquals(new LivenessResult.Success(Arrays.asList(media)),
                new LivenessResultContract().parseResult(Activity.RESULT_OK, result));

        LivenessActivity failed = Robolectric.buildActivity(LivenessActivity.class, start).get();
        // Code 5 with a message and no media.
        failed.finish(5, "camera error", null);
        Intent error = delivered(shadowOf(failed).getResultIntent());
        assertNull(OzLivenessSDK.INSTANCE.getResultFromIntent(error));
        assertEquals("camera error", OzLivenessSDK.INSTANCE.getErrorFromIntent(error));
        // A code other than RESULT_OK with a message parses to Error carrying both the code and
        // the message.
        assertEquals(new LivenessResult.Error(5, "camera error"), new LivenessResultContract().parseResult(5, error));
        // Code 13 with no intent at all parses to UserClosed.
        assertEquals(LivenessResult.UserClosed.INSTANCE, new LivenessResultContract().parseResult(13, null));
    }

    @Test
    public void anOnDeviceAnalysisStopsAtTheRunnersHiddenStringBeforeTheListener() {
        List<OzAbstractMedia> media = Arrays.asList(
                new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, "/a.jpg"),
                new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, "/b.jpg"));
        // One on-device quality analysis over two photos, with a folder id and one folder metadata
        // entry.
        AnalysisRequest request = new AnalysisRequest.Builder().setFolderId("USER_ID")
                .addAnalysis(new Analysis(Analysis.Type.QUALITY, Analysis.Mode.ON_DEVICE, media, Collections.emptyMap()))
                .addFolderMeta(Collections.singletonMap("k", "v")).build();
        try {
            // run throws synchronously, so the catch below sees the error on this thread.
            request.run(new AnalysisRequest.AnalysisListener() {
                @Override public void onSuccess(RequestResult result) { heard.add(result); }
                @Override public void onError(OzException e) { heard.add(e); }
            });
            fail("the runner's static message is a hidden string");
        } catch (LinkageError stopped) {
            // the first run: its class initialiser's ClassNotFoundException (the hidden class table); later ones: NoClassDefFoundError
            if (stopped instanceof ExceptionInInitializerError) {
                assertTrue(stopped.getCause() instanceof ClassNotFoundException);
            }
        }
        // Runs whatever is queued on the main looper, so a callback posted there would reach heard
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size()); // only init's refusal: the listener hears nothing
    }

    /** The result intent as the app receives it: through a parcel, read with the app's class loader. */
    private Intent delivered(Intent sent) {
        // A Parcel from obtain must be recycled, and setDataPosition(0) rewinds it so that the
        // intent is read from its start.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The unparcelled extras hold SDK Parcelables, which need a class loader that knows their
        // classes.
        received.setExtrasClassLoader(getClass().getClassLoader());
        return received;
    }
}
