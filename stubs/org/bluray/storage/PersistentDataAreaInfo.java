// Stand-in for the Blu-ray player's platform: free space of the persistent storage.
package org.bluray.storage;

import java.io.File;

public class PersistentDataAreaInfo {
    private final String root;

    PersistentDataAreaInfo(String root) {
        this.root = root;
    }

    public long getFreeSpace() {
        return root == null ? 0L : new File(root).getFreeSpace();
    }
}
