// Stand-in for the Blu-ray player's platform (DAVIC media): a JMF locator for the disc's media.
// Loading it registers the stand-in player (package prefix "player") with JMF, so
// javax.media.Manager finds player.media.protocol.bd.DataSource and
// player.media.content.bluray.Handler for bd:// locators.
package org.davic.media;

import java.util.Vector;

import javax.media.PackageManager;

import org.bluray.net.BDLocator;

public class MediaLocator extends javax.media.MediaLocator {

    static {
        Vector protocols = PackageManager.getProtocolPrefixList();
        if (!protocols.contains("player")) {
            protocols.insertElementAt("player", 0);
            PackageManager.setProtocolPrefixList(protocols);
        }
        Vector contents = PackageManager.getContentPrefixList();
        if (!contents.contains("player")) {
            contents.insertElementAt("player", 0);
            PackageManager.setContentPrefixList(contents);
        }
    }

    public MediaLocator(BDLocator locator) {
        super(locator.toExternalForm());
    }
}
