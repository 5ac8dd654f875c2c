// Stand-in for the Blu-ray player's platform (HAVi): the background plane; every configuration it
// gives can show a still image.
package org.havi.ui;

public class HBackgroundDevice extends HScreenDevice {
    HBackgroundDevice() {
        super(new HStillImageBackgroundConfiguration(new HBackgroundConfigTemplate()));
    }

    public HBackgroundConfiguration getCurrentConfiguration() {
        return (HBackgroundConfiguration)current();
    }

    public HBackgroundConfiguration getDefaultConfiguration() {
        return (HBackgroundConfiguration)defaultConfiguration;
    }

    /**
     * Never null, unlike HAVi when nothing fits the template.
     */
    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template) {
        return new HStillImageBackgroundConfiguration(template);
    }

    public boolean setBackgroundConfiguration(HBackgroundConfiguration configuration)
            throws HPermissionDeniedException, HConfigurationException {
        return setConfiguration(configuration);
    }
}
