// Stand-in for the Blu-ray player's platform (HAVi): a graphics plane configuration.
package org.havi.ui;

public class HGraphicsConfiguration extends HScreenConfiguration {
    HGraphicsConfiguration(HGraphicsConfigTemplate template) {
        super(template);
    }

    public HGraphicsConfigTemplate getConfigTemplate() {
        return (HGraphicsConfigTemplate)template();
    }
}
