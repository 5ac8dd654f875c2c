package com.pelreto.bluray;

import com.pelreto.cedp.Action;
import com.pelreto.cedp.Controller;
import com.pelreto.cedp.Device;
import com.pelreto.cedp.Display;
import com.pelreto.cedp.Reflective;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.havi.ui.event.HRcCapabilities;

public class BDRemote extends Controller implements Reflective, KeyListener {

    // Reflective payload carrying the event time
    public static class Data implements Reflective {
        public final long when;
        Data(long when) {
            this.when=when;
        }
    }

    // default constructor
    public BDRemote() {}

    // Controller interface
    public void open(Device device) {
        try {
        // The primary display must be a BDDisplay whose component is an AWT Component. Otherwise
        // the cast fails, the error is printed, and no keys are delivered.
        BDDisplay display=(BDDisplay)Display.getPrimary();
        Component component=(Component)display.component;
        component.addKeyListener(this);
        } catch (Exception e) {e.printStackTrace();}
    }

    // Controller interface
    public void close() {
        try {
        // This must resolve to the same component used in open, or the listener stays registered.
        BDDisplay display=(BDDisplay)Display.getPrimary();
        Component component=(Component)display.component;
        component.removeKeyListener(this);
        } catch (Exception e) {e.printStackTrace();}
    }

    // KeyListener interface
    public final void keyPressed(KeyEvent event) {
        broadcastKeyEvent(event, Action.AIDIOM_PRESSED);
    }
    
    // KeyListener interface
    public final void keyReleased(KeyEvent event) {
        broadcastKeyEvent(event, Action.AIDIOM_RELEASED);
    }
    
    // KeyListener interface
    public final void keyTyped(KeyEvent event) {
        broadcastKeyEvent(event, Action.AIDIOM_TYPED);
    }
    
    // maps the key to an action code; unmapped keys are broadcast with the raw event
    private void broadcastKeyEvent(KeyEvent event, int keyActionCode) {
        // AID_EMPTY marks a key with no mapping, and any other value means a mapped key.
        int keyCode=Action.AID_EMPTY;
        switch (event.getKeyCode()) {
        case KeyEvent.VK_LEFT:
            keyCode=Action.AID_LEFT;
            break;
        case KeyEvent.VK_RIGHT:
            keyCode=Action.AID_RIGHT;
            break;
        case KeyEvent.VK_UP:
            keyCode=Action.AID_UP;
            break;
        case KeyEvent.VK_DOWN:
            keyCode=Action.AID_DOWN;
            break;
        case KeyEvent.VK_ENTER:
            keyCode=Action.AID_ENTER;
            break;
        // colored keys
        case 403:
        case 404:
        case 405:
        case 406:
        case 407:
        case 408:
            keyCode=getColorKeyCode(event.getKeyCode());
            break;
        case 461:
            keyCode=Bluray.AID_BD_POPUP;
            break;
        case 462:
            keyCode=Bluray.AID_BD_STILL_OFF;
            break;
        case 463:
            keyCode=Bluray.AID_BD_SECONDARY_AUDIO_ENABLE_DISABLE;
            break;
        case 464:
            keyCode=Bluray.AID_BD_SECONDARY_VIDEO_ENABLE_DISABLE;
            break;
        case 465:
            keyCode=Bluray.AID_BD_PG_TEXTST_ENABLE_DISABLE;
            break;
        }
        // A mapped key sends only its event time in a Data payload, so listeners never see the AWT
        // event. An unmapped key sends action AID_KEY with the raw KeyEvent, so listeners can still
        // inspect it.
        if (keyCode!=Action.AID_EMPTY) {
            Data data=new Data(event.getWhen());
            Action action=new Action(keyCode, keyActionCode, data, true);
            super.broadcast(action);
        } else {
            Action action=new Action(Action.AID_KEY, keyActionCode, event, true);
            super.broadcast(action);
        }
    }

    /**
     * A key with no colour, or a colour other than red, green, blue or yellow, falls back to
     * AID_BD_EMPTY.
     */
    private static int getColorKeyCode(int keyCode) {
        int value=Bluray.AID_BD_EMPTY;
        // This throws if HRcCapabilities has no representation for the key. Nothing here catches
        // that, so the exception leaves the key listener.
        Color color=HRcCapabilities.getRepresentation(keyCode).getColor();
        if (Color.red.equals(color)) {
            value=Bluray.AID_BD_RED;
        }
        if (Color.green.equals(color)) {
            value=Bluray.AID_BD_GRN;
        }
        if (Color.blue.equals(color)) {
            value=Bluray.AID_BD_BLU;
        }
        if (Color.yellow.equals(color)) {
            value=Bluray.AID_BD_YEL;
        }
        return value;
    }

}
