/*
 * Saves to a BDXDataArea under a temporary persistent root and checks the path, the padded file
 * size, the round trip and the size limits.
 */
package com.pelreto.bluray;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BDXDataAreaTest {

    @Test
    void savesCompressedDataUnderTheDiscAndReadsItBack(@TempDir File root) throws Exception {
        // These properties build the path: root, then org id 7, app id 4001, then the jargon part
        // and disc DISC1.
        System.setProperty("dvb.persistent.root", root.getPath());
        System.setProperty("dvb.org.id", "7");
        System.setProperty("dvb.app.id", "4001");
        System.setProperty("bluray.disc.id", "DISC1");
        // The org and app folders are created here, before the area writes.
        new File(root, "7/4001").mkdirs();

        BDXDataArea area = BDXDataArea.getInstance("save.dat", 1024, BDXDataArea.ADA_ORGID_APPID_JARGON_DISCID);
        // The repeated text compresses well, so it fits the 1024-byte area easily.
        byte[] data = "level=3;score=1200;level=3;score=1200".getBytes();
        area.write(data);
        File file = new File(area.getPath());
        assertEquals(new File(root, "7/4001/jargon/DISC1/save.dat"), file);
        // The file is padded to the area's full size, not just the data written.
        assertEquals(1024, file.length());
        assertArrayEquals(data, area.read());
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        // The file starts with an int holding the compressed length.
        int compressed = in.readInt();
        in.close();
        // Two bytes over the compressed length is less than that plus the 4-byte header, so this
        // write must fail.
        BDXDataArea tight = BDXDataArea.getInstance("save.dat", compressed + 2, BDXDataArea.ADA_ORGID_APPID_JARGON_DISCID);
        assertThrows(IOException.class, () -> tight.write(data));
        // The failed write leaves the existing file at its old size.
        assertEquals(1024, file.length());
        assertTrue(BDXDataArea.getFreeSpace() > 0);

        byte[] noise = new byte[2048];
        new Random(1).nextBytes(noise);
        // 2048 random bytes barely compress and exceed the 1024-byte area.
        assertThrows(IOException.class, () -> area.write(noise));
        area.close();

        // a large area refuses what read could not take back
        BDXDataArea large = BDXDataArea.getInstance("large.dat", 200 * 1024, BDXDataArea.ADA_ORGID_APPID_JARGON_DISCID);
        byte[] bulk = new byte[70 * 1024];
        new Random(2).nextBytes(bulk);
        assertThrows(IOException.class, () -> large.write(bulk));
    }
}
