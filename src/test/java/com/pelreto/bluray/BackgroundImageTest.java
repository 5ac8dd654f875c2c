/*
 * Shows an image on the primary display's background and checks how CEDP's image-memory count
 * rises, falls back on clear and stays unchanged when the file is not an image.
 */
package com.pelreto.bluray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.CEDP;
import com.pelreto.cedp.Display;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackgroundImageTest {

    @Test
    void anImageIsShownOnTheBackgroundPlaneAndCleared(@TempDir File dir) throws Exception {
        File png = new File(dir, "back.png");
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        int before = CEDP.imageMemory();
        assertTrue(Display.getPrimary().setBackgroundImage(png.toURI().toURL()));
        // A 64 by 32 image counts 64 * 32 * 2 = 4096 bytes, two per pixel.
        assertEquals(before + 64 * 32 * 2, CEDP.imageMemory());
        Display.getPrimary().clearBackgroundImage();
        assertEquals(before, CEDP.imageMemory());

        File text = new File(dir, "back.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not an image".getBytes());
        out.close();
        // A text file is refused with an IOException and leaves no memory counted.
        assertThrows(IOException.class, () -> Display.getPrimary().setBackgroundImage(text.toURI().toURL()));
        assertEquals(before, CEDP.imageMemory());
    }
}
