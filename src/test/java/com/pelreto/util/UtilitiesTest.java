/*
 * Covers several small utilities: TimeCode parsing, UID uniqueness across separate class loads,
 * fixed-width Digits, GProfiler reports, GFile resolution under the device.root property, and
 * Latch.
 */
package com.pelreto.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.game.GFile;
import com.pelreto.game.GProfiler;
import com.pelreto.x.util.Latch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {

    @Test
    void timeCodesCountHoursMinutesSecondsAndFrames() {
        // Three fields are hours, minutes and seconds: 3600 + 120 + 3 = 3723.
        assertEquals(3723f, new TimeCode("01:02:03").toSeconds());
        // With a rate of 24, the fourth field counts frames: 12 / 24 = 0.5 s, giving 1.5 s in
        // total.
        assertEquals(1.5f, new TimeCode("00:00:01:12", 24f).toSeconds());
        // Without a rate, the expected value is 1 s, so the frame field adds nothing.
        assertEquals(1f, new TimeCode("00:00:01:12").toSeconds());
        assertEquals(0f, new TimeCode("12").toSeconds());
        // 1.5 s is 1,500,000,000 ns and 10.5 s is 10,500,000,000 ns; the second is beyond the int
        // range, hence the long.
        assertEquals(1500000000L, new TimeCode("00:00:01:12", 24f).toNanoSeconds());
        assertEquals(10500000000L, new TimeCode("00:00:10:12", 24f).toNanoSeconds());
    }

    @Test
    void uidsAreUniqueAndDigitsBlankTheirLeadingZeros() throws Exception {
        UID uid = new UID();
        assertNotEquals(uid, new UID());
        assertNotEquals(uid.toString(), new UID().toString());
        // separate class loads in the same millisecond draw their own node seeds
        URL[] classes = { UID.class.getProtectionDomain().getCodeSource().getLocation() };
        for (int i = 0; i < 5; i++) {
            // A URLClassLoader with a null parent does not delegate to the test's loader, so each
            // call loads UID afresh, with its own static state; five rounds make a chance clash
            // likely to show.
            Class one = Class.forName(UID.class.getName(), false, new URLClassLoader(classes, null));
            Class two = Class.forName(UID.class.getName(), false, new URLClassLoader(classes, null));
            String a = one.newInstance().toString(), b = two.newInstance().toString();
            assertNotEquals(a.substring(0, a.indexOf('.')), b.substring(0, b.indexOf('.')));
        }

        Digits digits = new Digits();
        digits.set(42);
        // The output is four characters wide, and leading zeros become spaces: 42 gives "  42".
        assertEquals("  42", new String(digits.get()));
        digits.set(-12345);
        // -12345 keeps its last four digits, "2345", with no sign.
        assertEquals("2345", new String(digits.get()));
        digits.set(1005);
        // Zeros inside the number stay, because only leading zeros are blanked.
        assertEquals("1005", new String(digits.get()));
    }

    @Test
    void profilerFilesAndLatches(@TempDir File root) throws Exception {
        GProfiler profiler = new GProfiler();
        profiler.start("load");
        Thread.sleep(20);
        profiler.stop("load");
        // The \1 back-reference requires the average after one call to equal the total:
        // "PROF(load) N/1 = Nms".
        assertTrue(profiler.report("load").matches("PROF\\(load\\) (\\d+)/1 = \\1ms"), profiler.report("load"));
        assertEquals("profile not found", profiler.report("save"));

        System.setProperty("device.root", root.getPath());
        new File(root, "img").mkdir();
        FileOutputStream out = new FileOutputStream(new File(root, "img/a.txt"));
        out.write("abc".getBytes());
        out.close();
        GFile file = new GFile("/img/a.txt");
        // A path with a leading slash resolves beneath the directory that device.root names.
        assertEquals(new File(root, "img/a.txt").getPath(), file.getPath());
        assertTrue(file.exists());
        assertEquals(3, file.length());
        InputStream in = file.open();
        assertEquals('a', in.read());
        // The stream is released through the GFile, not through the stream it handed out.
        file.close();
        assertFalse(new GFile("img/none.txt").exists());

        Latch latch = new Latch();
        assertFalse(latch.tripped());
        latch.trip();
        assertTrue(latch.tripped());
    }
}
