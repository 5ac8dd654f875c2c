/*
 * Loads a title.xml written on the fly and checks how BDXTitle reads its attributes, playlists,
 * jumps and general purpose registers.
 */
package com.pelreto.bluray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelreto.game.GModuleTest;

import java.io.File;

import org.bluray.system.RegisterAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BDXTitleTest {

    @Test
    void readsPlaylistsJumpsAndRegisters(@TempDir File dir) throws Exception {
        // The playlist entries cover a full one, a secondary one with defaults, a rate that is not
        // a number and a rate of 1.0.
        File file = GModuleTest.write(dir, "title.xml", "<title studio='s' client='c' vendor='v'>"
                + "<playlist name='intro' rate='24' playlistID='00012' playitemID='1'"
                + " streamoffsetseconds='10' streamoffsetframes='12'/>"
                + "<playlist name='extra' type='secondary' rate='25'/>"
                + "<playlist name='broken' rate='fast'/><playlist name='still' rate='1.0'/>"
                + "<jump name='menu' titleNumber='3'/><gpr name='score' number='100'/></title>");
        BDXTitle.open(file.toURI().toURL());

        assertEquals("v", BDXTitle.getProperty("vendor"));
        BDXTitle.Playlist intro = BDXTitle.getPlaylist("intro");
        assertEquals(BDXTitle.Playlist.TYPE_PRIMARY, intro.type);
        assertEquals("00012", intro.playlistID);
        assertEquals("1", intro.playitemID);
        // 10 seconds plus 12 frames at 24 frames per second gives 10 + 0.5 = 10.5.
        assertEquals(10.5f, intro.streamoffset);
        BDXTitle.Playlist extra = BDXTitle.getPlaylist("extra");
        assertEquals(BDXTitle.Playlist.TYPE_SECONDARY, extra.type);
        // A playlist with no playlistID gets "00000".
        assertEquals("00000", extra.playlistID);
        // Neither a rate that does not parse nor a rate of 1.0 yields a playlist.
        assertNull(BDXTitle.getPlaylist("broken"));
        assertNull(BDXTitle.getPlaylist("still"));
        assertEquals(3, BDXTitle.getJump("menu").titleNumber);

        BDXTitle.setGPRValue("score", 42);
        assertEquals(42, BDXTitle.getGPRValue("score"));
        // The named register writes through to GPR 100 of the player.
        assertEquals(42, RegisterAccess.getInstance().getGPR(100));
        // An unknown register name reads as 0 rather than failing.
        assertEquals(0, BDXTitle.getGPRValue("unknown"));
    }
}
