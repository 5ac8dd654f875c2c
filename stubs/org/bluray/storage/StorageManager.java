// Stand-in for the Blu-ray player's platform: the player's persistent storage, the folder named by
// the system property dvb.persistent.root.
package org.bluray.storage;

public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    public PersistentDataAreaInfo getPersistentDataAreaInfo() {
        return new PersistentDataAreaInfo(System.getProperty("dvb.persistent.root"));
    }
}
