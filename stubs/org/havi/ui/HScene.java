// Stand-in for the Blu-ray player's platform (HAVi): the xlet's graphics plane, a 1920x1080 AWT
// container shown in a window of its own.
package org.havi.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;

public class HScene extends Container {
    private final Frame frame = new Frame();

    HScene() {
        setBounds(0, 0, 1920, 1080);
        setFocusable(true);
        frame.setUndecorated(true);
        frame.setLayout(null);
        frame.setBackground(Color.black);
        frame.setBounds(0, 0, 1920, 1080);
        frame.add(this);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        frame.setVisible(visible);
    }

    public void dispose() {
        frame.dispose();
    }
}
