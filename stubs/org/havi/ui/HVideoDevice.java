// Stand-in for the Blu-ray player's platform (HAVi): the video plane.
package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

public class HVideoDevice extends HScreenDevice {
    HVideoDevice() {
        super(new HVideoConfiguration(new BDVideoConfigTemplate()));
    }

    public HVideoConfiguration getCurrentConfiguration() {
        return (HVideoConfiguration)current();
    }

    public HVideoConfiguration getDefaultConfiguration() {
        return (HVideoConfiguration)defaultConfiguration;
    }

    /**
     * Never null here; HAVi returns null when no configuration meets the template.
     */
    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template) {
        return new HVideoConfiguration(template);
    }

    public boolean setVideoConfiguration(HVideoConfiguration configuration)
            throws HPermissionDeniedException, HConfigurationException {
        return setConfiguration(configuration);
    }
}
