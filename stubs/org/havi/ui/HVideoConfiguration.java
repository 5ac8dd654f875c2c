// Stand-in for the Blu-ray player's platform (HAVi): a video plane configuration.
package org.havi.ui;

public class HVideoConfiguration extends HScreenConfiguration {
    HVideoConfiguration(HVideoConfigTemplate template) {
        super(template);
    }

    public HVideoConfigTemplate getConfigTemplate() {
        return (HVideoConfigTemplate)template();
    }
}
