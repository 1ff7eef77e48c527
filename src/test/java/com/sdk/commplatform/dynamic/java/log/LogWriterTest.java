/*
 * Checks, on a temporary directory, that a LogWriter created over existing timestamp-named .log
 * files deletes the one from 30 days ago and keeps the 2-day-old file holding 200 characters. It
 * also checks that the next line is appended to the 1-day-old file holding 10 characters rather
 * than to a new file.
 */
package com.sdk.commplatform.dynamic.java.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    private static File logFile(File dir, int daysAgo, int size) throws IOException {
        // The long literal keeps the product from overflowing int: 30 days is 2,592,000,000 ms,
        // which is above 2,147,483,647.
        long time = System.currentTimeMillis() - daysAgo * 86400000L;
        File f = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time)) + ".log");
        try (FileWriter w = new FileWriter(f)) {
            for (int i = 0; i < size; i++) {
                w.write('x');
            }
        }
        return f;
    }

    @Test
    public void dropsExpiredFilesAndResumesInAPartlyFilledOne() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Files.createTempDirectory("logs").toFile();
        File expired = logFile(dir, 30, 10);
        File full = logFile(dir, 2, 200);
        File partly = logFile(dir, 1, 10);

        // Going by the asserts below, these arguments make the 200-character file count as full
        // and the 10-character one as having room.
        LogWriter writer = new LogWriter(dir, 5, 100);
        writer.println("hello");
        writer.close();

        assertFalse("older than seven days", expired.exists());
        assertTrue(full.exists());
        assertTrue(new String(Files.readAllBytes(partly.toPath())).contains("hello"));
        // Two files remain: the expired one is gone, and no new file joined the two that survived.
        assertEquals("no fresh file while an older one has room", 2, dir.listFiles().length);
    }
}
