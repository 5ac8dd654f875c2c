// Stand-in for the Blu-ray player's platform (HAVi): hands the xlet its scene.
package org.havi.ui;

public class HSceneFactory {
    private static final HSceneFactory instance = new HSceneFactory();

    private HScene scene;

    public static HSceneFactory getInstance() {
        return instance;
    }

    public synchronized HScene getDefaultHScene() {
        if (scene == null) {
            scene = new HScene();
        }
        return scene;
    }

    public synchronized void dispose(HScene scene) {
        scene.dispose();
        if (this.scene == scene) {
            this.scene = null;
        }
    }
}
