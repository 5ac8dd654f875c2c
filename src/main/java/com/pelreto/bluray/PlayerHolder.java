/*
 * Shares one JMF player across the package. The first successful getPlayer call builds it from a
 * Blu-ray locator string, and later calls return that same player whatever url they pass.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Manager;
import javax.media.Player;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;

final class PlayerHolder {

    private static final PlayerHolder
        INSTANCE = new PlayerHolder();

    static PlayerHolder getInstance() {
        return INSTANCE;
    }

    private Player player = null;

    private PlayerHolder() {}

    /**
     * If creating the player throws, the error is logged and null is returned, so the next call
     * tries again.
     */
    final Player getPlayer(String url) {
        try {
            if (player == null) {
                BDLocator bdlocator = new BDLocator(url);
                MediaLocator medialocator = new MediaLocator(bdlocator);
                player = Manager.createPlayer(medialocator);

            }
        } catch(Throwable t) {
            Log.msg(t);
        }
        return player;
    }
}
