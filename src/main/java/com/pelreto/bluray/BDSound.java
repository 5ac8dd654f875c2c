/*
 * Wraps one sound behind the Sound interface, picking a backend from the constructor's type
 * string: HSOUND loads a HAVi HSound, and PLAYER builds a JMF Player from a BDLocator. An open
 * method must run first to create the backend. spool, play, stop and close then act on whichever
 * backend exists, and do nothing when neither does. Playback failures are logged, not thrown.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;
import com.pelreto.cedp.Sound;

import java.io.IOException;
import java.net.URL;

import javax.media.Manager;
import javax.media.Player;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;
import org.havi.ui.HSound;

public class BDSound extends Sound {

    /**
     * These are compared against the type passed to the constructor; any other type makes both
     * open methods return without creating a backend.
     */
    public static final String HSOUND = "HSOUND";
    public static final String PLAYER = "PLAYER";

    private Player player;
    private HSound hSound;

    public BDSound(String type, String value) {
        super(type, value);
    }

    // Sound method
    public void open(byte[] samples) {

    }

    // Sound method
    public void open(String contentLocator) throws IOException {
        // A null locator leaves the sound unopened, so later play and stop calls do nothing.
        if (contentLocator==null) {
            return;
        }
        try {
            if (HSOUND.equals(type)) {
                hSound=new HSound();
                hSound.load(contentLocator);
                return;
            }
            if (PLAYER.equals(type)) {
                BDLocator bdLocator = new BDLocator(contentLocator);
                MediaLocator mediaLocator = new MediaLocator(bdLocator);
                player = Manager.createPlayer(mediaLocator);
                return;
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getClass().getName()+" "+e.getMessage());
        }
    }

    // Sound method
    public void open(URL contentLocator) throws IOException {
        if (contentLocator==null) {
            return;
        }
        try {
            if (HSOUND.equals(type)) {
                hSound=new HSound();
                hSound.load(contentLocator);
                return;
            }
            if (PLAYER.equals(type)) {
                // BDLocator takes a string, so the URL is passed in its external form.
                BDLocator bdLocator = new BDLocator(contentLocator.toExternalForm());
                MediaLocator mediaLocator = new MediaLocator(bdLocator);
                player = Manager.createPlayer(mediaLocator);
                return;
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getClass().getName()+" "+e.getMessage());
        }
    }

    // Sound method
    public void spool() {
        try {
            if (player!=null) {
                // Only the Player is prefetched; an HSound was already loaded by open.
                player.prefetch();
            }
        } catch (Exception e) {
            Log.msg(e);
        }
    }

    // Sound method
    public void play() {
        try {
            if (player!=null) {
                player.start();
            } else if (hSound!=null) {
                // Looping is read from the inherited properties and applies only to HSound; a
                // Player is started once.
                if ("true".equals(properties.getProperty("loop"))) {
                    hSound.loop();
                } else {
                    hSound.play();
                }
            }
        } catch (Exception e) {
            Log.msg(e);
        }
    }

    // Sound method
    public void stop() {
        try {
            if (player!=null) {
                player.stop();
            } else if (hSound!=null) {
                hSound.stop();
            }
        } catch (Exception e) {
            Log.msg(e);
        }
    }

    // Sound method
    public void close() {
        try {
            // Each field is cleared after release, so a second close is a no-op; if a step throws,
            // the remaining steps in this try are skipped and the error is only logged.
            if (player!=null) {
                player.stop();
                player.deallocate();
                player.close();
                player=null;
            }
            if (hSound!=null) {
                hSound.stop();
                hSound.dispose();
                hSound=null;
            }
        } catch (Exception e) {
            Log.msg(e);
        }
    }

}
