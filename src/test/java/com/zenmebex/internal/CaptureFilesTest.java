/*
 * Checks small capture helpers from FileMetadataKt, ProgressCounter and SizeUtils on fixed input.
 * SizeUtils is called both directly and through its static dispatch entry with an argument array,
 * and the two calls must agree. ProgressCounter is read only through dispatch.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;

import android.util.Size;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/** What a captured file is sent with (checksums, time stamp), the progress of the actions, a turned frame size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureFilesTest {
    /**
     * JUnit deletes the folder and the files in it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileIsDescribedByItsDigestsAndAUtcTimeStamp() throws Exception {
        File file = folder.newFile("video.mp4");
        // The file's bytes are ASCII abc, so the expected values are the standard MD5 and SHA-256
        // digests of abc, in lower-case hex.
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileMetadataKt.checksum(file, "MD5"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                FileMetadataKt.contentDigest(file));
        // 1500 ms after the epoch prints as one and a half seconds past midnight, in UTC with
        // milliseconds and a Z suffix.
        assertEquals("1970-01-01T00:00:01.500Z", FileMetadataKt.toTimestamp(new Date(1500)));
    }

    @Test
    public void progressIsThePercentageOfActionsDone() {
        ProgressCounter counter = new ProgressCounter(4);
        counter.setDone(1);
        // One of four actions done gives 25. A counter of zero actions gives 100, so an empty run
        // reads as complete.
        assertEquals(25, ProgressCounter.dispatch(new Object[]{counter}, -256403538, 256403538, 0));
        assertEquals(100, ProgressCounter.dispatch(new Object[]{new ProgressCounter(0)}, -256403538, 256403538, 0));
    }

    @Test
    public void aTurnedSizeExchangesWidthAndHeight() {
        assertEquals(new Size(480, 640), SizeUtils.swap(new Size(640, 480)));
        // dispatch with a Size in the array gives the same swapped size as calling swap directly.
        assertEquals(new Size(480, 640), SizeUtils.dispatch(new Object[]{new Size(640, 480)}, 1744865166, -1744865166, 0));
    }
}
