package com.zenmebex.liveness.sdk.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OzAbstractMediaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everyKindCrossesAParcelUnchanged() {
        OzAbstractMedia[] media = {
                new OzAbstractMedia.OzVideo(OzMediaTag.VideoSelfieScan, "/v.mp4", "h", null,
                        Arrays.asList("a", "b"), "t", "/shot.png", Collections.singletonMap("k", "v")),
                new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.PhotoSelfie, "/p.jpg",
                        Collections.singletonList("x"), Collections.singletonMap("k", "v")),
                new OzAbstractMedia.OzShotSet(OzMediaTag.VideoSelfieOneShot, "/s.zip", Collections.emptyList(),
                        "sum", null, "now", Collections.emptyMap()),
        };
        for (OzAbstractMedia item : media) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(item, 0);
            parcel.setDataPosition(0);
            Parcelable read = parcel.readParcelable(getClass().getClassLoader());
            parcel.recycle();
            assertEquals(item, read);
        }
    }

    @Test
    public void aVideosImageIsItsBestShotAndAPhotosImageIsItself() {
        OzAbstractMedia.OzVideo video = new OzAbstractMedia.OzVideo(OzMediaTag.Blank, "/v.mp4",
                null, null, Collections.emptyList(), null, "/shot.png", Collections.emptyMap());
        assertEquals("/shot.png", video.getImagePath());
        assertEquals(new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.PhotoSelfie, "/shot.png"), video.getBestShotMedia());
        assertNull(new OzAbstractMedia.OzVideo(OzMediaTag.Blank, "/v.mp4", Collections.emptyList()).getImagePath());
        assertEquals("/p.jpg", new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, "/p.jpg").getImagePath());
        assertTrue(video.isVideo());
    }

    @Test
    public void aMediaIsValidOnlyWhileItsFileIsThere() throws Exception {
        File file = folder.newFile("face.jpg");
        OzAbstractMedia photo = new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, file.getPath());
        assertTrue(photo.validate());
        assertTrue(file.delete());
        assertFalse(photo.validate());
    }
}
