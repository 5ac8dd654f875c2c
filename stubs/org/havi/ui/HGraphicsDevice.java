// Stand-in for the Blu-ray player's platform (HAVi): the graphics plane.
package org.havi.ui;

/**
 * getBestConfiguration always builds one from the template; HAVi returns null for unmet
 * requirements.
 */
public class HGraphicsDevice extends HScreenDevice {
    HGraphicsDevice() {
        super(new HGraphicsConfiguration(new HGraphicsConfigTemplate()));
    }

    public HGraphicsConfiguration getCurrentConfiguration() {
        return (HGraphicsConfiguration)current();
    }

    public HGraphicsConfiguration getDefaultConfiguration() {
        return (HGraphicsConfiguration)defaultConfiguration;
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template) {
        return new HGraphicsConfiguration(template);
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration configuration)
            throws HPermissionDeniedException, HConfigurationException {
        return setConfiguration(configuration);
    }
}
