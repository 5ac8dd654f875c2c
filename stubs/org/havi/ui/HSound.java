// Stand-in for the Blu-ray player's platform (HAVi): a sound clip. It reads the clip's data and
// keeps its playing state; no audio is produced.
package org.havi.ui;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HSound {
    private byte[] data;
    private boolean playing;
    private boolean looping;

    public void load(String location) throws IOException {
        load(new FileInputStream(location));
    }

    public void load(URL location) throws IOException {
        load(location.openStream());
    }

    private void load(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void play() {
        playing = data != null;
        looping = false;
    }

    public void loop() {
        playing = data != null;
        looping = playing;
    }

    public void stop() {
        playing = false;
        looping = false;
    }

    public void dispose() {
        stop();
        data = null;
    }
}
