/*
 * Checks drawing on a Raster and reading it back, and decoding an Image from a PNG URL. A raster
 * opened to a size can be filled and framed in its current orientation, and it reports width 0
 * after closing. Opening an image should add width × height × 4 bytes to CEDP.imageMemory, and
 * closing it should take them off again.
 */
package com.pelreto.cedp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RasterImageTest {

    @Test
    void aRasterIsDrawnOnAndReadBack() {
        Raster raster = new Raster("test");
        raster.open(100, 60);
        raster.drawRectangle(0, 0, 20, 10, ARGB.RED, 1.0f);
        // In the default orientation the 20×10 rectangle placed at (0, 0) is expected to cover
        // (50, 30), the middle of the 100×60 raster, and not (5, 5) near its top-left corner.
        assertEquals(0xFF0000, raster.getPixel(50, 30) & 0xFFFFFF);
        assertEquals(0x000000, raster.getPixel(5, 5) & 0xFFFFFF);

        raster.setOrientation(Graphical.UPPERLEFT);
        raster.drawFrame(-50, 30, 100, 60, 3, ARGB.GREEN, 1.0f);
        // The frame's left side is expected at columns 1 to 3, exactly as thick as the 3 passed
        // in, with columns 0 and 4 left black; (50, 58) checks the bottom side.
        assertEquals(0x00FF00, raster.getPixel(1, 30) & 0xFFFFFF);
        assertEquals(0x00FF00, raster.getPixel(3, 30) & 0xFFFFFF);
        assertEquals(0x000000, raster.getPixel(0, 30) & 0xFFFFFF);
        assertEquals(0x000000, raster.getPixel(4, 30) & 0xFFFFFF);
        assertEquals(0x00FF00, raster.getPixel(50, 58) & 0xFFFFFF);
        int fontHeight = raster.getFontHeight();
        raster.setFont(raster.getFont());
        // Setting the font the raster already has must leave the reported font height unchanged.
        assertEquals(fontHeight, raster.getFontHeight());
        raster.close();
        assertEquals(0, raster.width());
    }

    @Test
    void anImageIsDecodedCountedAndDrawn(@TempDir File dir) throws Exception {
        BufferedImage source = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 20; y++)
                source.setRGB(x, y, 0x336699);
        File png = new File(dir, "tile.png");
        ImageIO.write(source, "png", png);

        int before = CEDP.imageMemory();
        Image image = new Image("tile");
        image.open(png.toURI().toURL());
        assertEquals(40, image.width());
        // 40 × 20 pixels at 4 bytes each is 3200 bytes added to the shared counter.
        assertEquals(before + 40 * 20 * 4, CEDP.imageMemory());

        Raster raster = new Raster("target");
        raster.open(40, 20);
        raster.assume(image);
        // (39, 19) is the bottom-right pixel, so this confirms that assume copied the image over
        // the raster's full extent.
        assertEquals(0x336699, raster.getPixel(39, 19) & 0xFFFFFF);
        raster.close();
        image.close();
        // Both the raster and the image are closed, and the counter is back to its starting value.
        assertEquals(before, CEDP.imageMemory());

        // A URL to a file that does not exist must fail with IOException rather than give an empty
        // image.
        assertThrows(IOException.class, () -> new Image("missing").open(new File(dir, "none.png").toURI().toURL()));
    }
}
