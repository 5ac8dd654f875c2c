/*
 * Builds a game file with two 30-high fonts on one image map, and a 40×30 sheet whose glyph area
 * is red and whose 10×10 "box" area is blue. It then draws through GImageMap, ImageFont and
 * TextFormatter on a live Screen canvas and checks pixels in world coordinates. Glyph areas are
 * named by the character's hex code plus the font name, so 0041tf is 'A' in font tf. Cases cover
 * centre, left and right justification, wrapping in a box, a newline, and a kerned pair.
 */
package com.pelreto.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelreto.cedp.Image;
import com.pelreto.cedp.Screen;
import com.pelreto.game.GFont;
import com.pelreto.game.GGame;
import com.pelreto.game.GImageMap;
import com.pelreto.game.GModuleTest;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextFormatterTest {

    @Test
    void imageMapAreasAndBitmapTextAreDrawnAndWrappedInTheirBox(@TempDir File dir) throws Exception {
        GGame.open(GModuleTest.write(dir, "font.xml", "<game id='g' name='n' studio='s' client='c' adascheme='0'>"
                + "<font name='tf' map='glyphs2' height='30'/>"
                + "<font name='tk' map='glyphs2' height='30'><kern symbol='A' next='A' xoffset='-6'/></font>"
                + "<imagemap name='glyphs2'><area name='0041tf' x='0' y='0' w='20' h='30'/>"
                + "<area name='0041tk' x='0' y='0' w='20' h='30'/>"
                + "<area name='box' x='20' y='0' w='10' h='10'/></imagemap></game>").toURI().toURL());
        BufferedImage sheet = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                sheet.setRGB(x, y, x < 20 ? 0xFF0000 : (x < 30 && y < 10) ? 0x0000FF : 0);
        File png = new File(dir, "glyphs.png");
        ImageIO.write(sheet, "png", png);
        Image image = new Image("glyphs");
        image.open(png.toURI().toURL());

        Screen screen = new Screen();
        // Clips to the whole 1920×1080 canvas, so every draw below can reach any probe.
        screen.canvas.clip(0, 0, 1920, 1080);
        try {
            GImageMap map = (GImageMap) GGame.BANK.get("glyphs2");
            map.draw(image, screen.canvas, "box", -600, 300);
            // An area name the map does not have is expected to draw nothing and raise no
            // exception.
            map.draw(image, screen.canvas, "nothing", -600, 200);
            assertEquals(0x0000FF, screen.pixel(-604, 304));
            // The probes fit the 10×10 box being centred on (-600, 300): -604 is within five
            // pixels of the centre, -594 is not.
            assertEquals(0x000000, screen.pixel(-594, 300));

            ImageFont font = new ImageFont((GFont) GGame.BANK.get("tf"));
            font.open(image);
            assertEquals(20, font.getWidth('A'));
            // 'B' has no area in this font, so its width is 0.
            assertEquals(0, font.getWidth('B'));

            TextFormatter centred = TextFormatter.getInstance(font, TextFormatter.JUSTIFY_CENTER);
            centred.draw(screen.canvas, "AA", -400, 0, 1.0f);
            assertEquals(0xFF0000, screen.pixel(-415, 0));
            // "AA" is 40 wide; centred on x -400 it spans -420 to -381, so -415 is red and -425 is
            // black.
            assertEquals(0x000000, screen.pixel(-425, 0));

            TextFormatter left = TextFormatter.getInstance(font, TextFormatter.JUSTIFY_LEFT);
            left.drawFormatted(screen.canvas, "AA AA AA", 400, 0, 200, 200, 1.0f);
            assertEquals(0xFF0000, screen.pixel(305, 85));
            assertEquals(0xFF0000, screen.pixel(420, 85));
            // The probes fit a 200×200 box centred on (400, 0): its left edge is at x 300, y 85
            // falls in the first 30-high line, and y 55 falls below it.
            assertEquals(0x000000, screen.pixel(305, 55));

            // a wrapped line is centred on its own width; right justified lines end at x
            TextFormatter.getInstance(font, TextFormatter.JUSTIFY_CENTER).drawFormatted(screen.canvas, "AA AA", 0, -300, 60, 100, 1.0f);
            // The 60-wide box holds one 40-wide "AA" per line; centred on x 0, each spans -20 to
            // 19, so -18 is red.
            assertEquals(0xFF0000, screen.pixel(-18, -295));
            TextFormatter right = TextFormatter.getInstance(font, TextFormatter.JUSTIFY_RIGHT);
            right.draw(screen.canvas, "A~AA", -400, 300, 1.0f);
            assertEquals(0x000000, screen.pixel(-395, 315));
            // Nothing is drawn to the right of x -400, and glyphs lie to its left.
            assertEquals(0xFF0000, screen.pixel(-440, 285));
            right.drawFormatted(screen.canvas, "AA AA", 400, -300, 60, 100, 1.0f);
            // The box's right edge is at x 430, so the right-justified "AA" covers 390 to 429,
            // which includes 425.
            assertEquals(0xFF0000, screen.pixel(425, -295));
            // a newline starts a new line, and the first line is centred on its own width
            TextFormatter.getInstance(font, TextFormatter.JUSTIFY_CENTER).drawFormatted(screen.canvas, "AA\nAA", 0, 300, 200, 200, 1.0f);
            assertEquals(0x000000, screen.pixel(-35, 385));
            // The first line is centred on its own 40-pixel width, -20 to 19, so -35 stays black
            // and -10 is red.
            assertEquals(0xFF0000, screen.pixel(-10, 355));

            // the last pair is kerned as it is measured
            ImageFont kerned = new ImageFont((GFont) GGame.BANK.get("tk"));
            kerned.open(image);
            TextFormatter.getInstance(kerned, TextFormatter.JUSTIFY_CENTER).draw(screen.canvas, "AA", 400, 300, 1.0f);
            assertEquals(0xFF0000, screen.pixel(416, 300));
            // Kerned, "AA" is 20 + 20 - 6 = 34 wide; centred on 400 it starts at 383, and the
            // second A covers 397 to 416. Without the kern, it would reach 419 and 418 would be
            // red.
            assertEquals(0x000000, screen.pixel(418, 300));
        } finally {
            screen.close();
            // The image is closed after the screen, because the screen's canvas drew from it.
            image.close();
        }
    }
}
