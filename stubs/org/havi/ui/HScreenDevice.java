// Stand-in for the Blu-ray player's platform (HAVi): a plane that one ResourceClient at a time may
// reserve, and whose configuration can only be set while it is reserved.
package org.havi.ui;

import org.davic.resources.ResourceClient;

public class HScreenDevice {
    private ResourceClient owner;
    private HScreenConfiguration current;
    final HScreenConfiguration defaultConfiguration;

    HScreenDevice(HScreenConfiguration defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
        this.current = defaultConfiguration;
    }

    /**
     * Refuses without calling the owner's requestRelease, unlike the platform, which may ask it.
     */
    public synchronized boolean reserveDevice(ResourceClient client) {
        if (owner != null && owner != client) {
            return false;
        }
        owner = client;
        return true;
    }

    public synchronized void releaseDevice() {
        owner = null;
    }

    synchronized HScreenConfiguration current() {
        return current;
    }

    synchronized boolean setConfiguration(HScreenConfiguration configuration)
            throws HPermissionDeniedException, HConfigurationException {
        if (owner == null) {
            throw new HPermissionDeniedException("device not reserved");
        }
        if (configuration == null) {
            throw new HConfigurationException("no configuration");
        }
        current = configuration;
        return true;
    }
}
