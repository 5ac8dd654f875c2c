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
        broadcastKeyEvent(event, 2010);
    }
    
    // KeyListener interface
    public final void keyReleased(KeyEvent event) {
        broadcastKeyEvent(event, 2011);
    }
    
    // KeyListener interface
    public final void keyTyped(KeyEvent event) {
        broadcastKeyEvent(event, 2012);
    }
    
    // maps the key to an action code; unmapped keys are broadcast with the raw event
    private void broadcastKeyEvent(KeyEvent event, int keyActionCode) {
        // 1000 marks a key with no mapping, and any value other than 1000 means a mapped key.
        int keyCode=1000;
        switch (event.getKeyCode()) {
        case KeyEvent.VK_LEFT:
            keyCode=1007;
            break;
        case KeyEvent.VK_RIGHT:
            keyCode=1008;
            break;
        case KeyEvent.VK_UP:
            keyCode=1005;
            break;
        case KeyEvent.VK_DOWN:
            keyCode=1006;
            break;
        case KeyEvent.VK_ENTER:
            keyCode=1009;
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
            keyCode=1053;
            break;
        case 462:
            keyCode=1054;
            break;
        case 463:
            keyCode=1056;
            break;
        case 464:
            keyCode=1055;
            break;
        case 465:
            keyCode=1057;
            break;
        }
        // A mapped key sends only its event time in a Data payload, so listeners never see the AWT
        // event. An unmapped key sends action 1010 with the raw KeyEvent, so listeners can still
        // inspect it.
        if (keyCode!=1000) {
            Data data=new Data(event.getWhen());
            Action action=new Action(keyCode, keyActionCode, data, true);
            super.broadcast(action);
        } else {
            Action action=new Action(1010, keyActionCode, event, true);
            super.broadcast(action);
        }
    }

    /**
     * A key with no colour, or a colour other than red, green, blue or yellow, falls back to 1051.
     */
    private static int getColorKeyCode(int keyCode) {
        int value=1051;
        // This throws if HRcCapabilities has no representation for the key. Nothing here catches
        // that, so the exception leaves the key listener.
        Color color=HRcCapabilities.getRepresentation(keyCode).getColor();
        if (Color.red.equals(color)) {
            value=1058;
        }
        if (Color.green.equals(color)) {
            value=1059;
        }
        if (Color.blue.equals(color)) {
            value=1060;
        }
        if (Color.yellow.equals(color)) {
            value=1061;
        }
        return value;
    }

}
