/*
 * Parses game XML through GGame.open and looks up the results in GGame.BANK by id: menus whose
 * items are linked by compass neighbours, fonts with kerning pairs, image maps with named areas,
 * and plain properties. A second test expects an item with no x attribute to make open fail with
 * IOException. Fixture files are written with GModuleTest.write.
 */
package com.pelreto.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GGameTest {

    @Test
    void readsMenusFontsImageMapsAndProperties(@TempDir File dir) throws Exception {
        File file = GModuleTest.write(dir, "game.xml", "<game id='g' name='n' studio='s' client='c' adascheme='0'>"
                + "<property name='level' value='3'/>"
                + "<menu id='m1'>"
                + "<item id='a' x='-10' y='5' z='2' width='100' height='40' mapindx='7' south='b' default='true'/>"
                + "<item id='b' x='-10' y='-50' width='100' height='40' north='a' east='nowhere'/>"
                + "</menu>"
                + "<font name='f1' map='glyphs' height='40' interspace='2'>"
                + "<kern symbol='A' next='V' xoffset='-4'/><kern symbol='*' next='.' xoffset='-1'/>"
                + "</font>"
                + "<imagemap name='glyphs'><area name='0041f1' x='0' y='0' w='20' h='30'/></imagemap>"
                + "</game>");
        GGame.open(file.toURI().toURL());

        assertEquals("3", GGame.getProperty("level"));
        GMenu menu = (GMenu) GGame.BANK.get("m1");
        GMenuItem a = (GMenuItem) menu.items.get("a");
        GMenuItem b = (GMenuItem) menu.items.get("b");
        // Item a carries default='true', so the menu reports it as its default item.
        assertSame(a, menu.getDefaultItem());
        assertSame(b, a.south);
        assertSame(a, b.north);
        // east names an item that the menu does not have, and the link is expected to fall back to
        // the item itself.
        assertSame(b, b.east);
        assertEquals(2, a.z);
        assertEquals(100, a.width);
        assertEquals(7, a.mapindx);

        GFont font = (GFont) GGame.BANK.get("f1");
        assertEquals(-4, font.getKernXOffset('A', 'V'));
        // The kern entry with symbol '*' applies to any first symbol before '.', so 'x' followed
        // by '.' gets -1.
        assertEquals(-1, font.getKernXOffset('x', '.'));
        // Kerning is ordered by pair: A then V is listed, V then A is not, so it gives 0.
        assertEquals(0, font.getKernXOffset('V', 'A'));
        // The line advance comes from the font's height attribute, 40 here.
        assertEquals(40, font.getLineadvance());
        assertEquals(2, font.getInterspace());

        GImageMap map = (GImageMap) GGame.BANK.get("glyphs");
        assertEquals(20, map.width("0041f1"));
        // Area sizes are looked up by area name and come from its w and h attributes.
        assertEquals(30, map.height("0041f1"));
    }

    @Test
    void anItemWithoutXFailsTheParse(@TempDir File dir) throws Exception {
        File file = GModuleTest.write(dir, "bad.xml", "<game id='g' name='n' studio='s' client='c' adascheme='0'>"
                + "<menu id='m2'><item id='a' y='5'/></menu></game>");
        // The same parse that accepted the first file must reject a menu item without x.
        assertThrows(IOException.class, () -> GGame.open(file.toURI().toURL()));
    }
}
