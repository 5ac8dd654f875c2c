// Stand-in for the Blu-ray player's platform (HAVi): a background plane configuration with a colour.
package org.havi.ui;

import java.awt.Color;

public class HBackgroundConfiguration extends HScreenConfiguration {
    private Color color = Color.black;

    HBackgroundConfiguration(HBackgroundConfigTemplate template) {
        super(template);
    }

    public HBackgroundConfigTemplate getConfigTemplate() {
        return (HBackgroundConfigTemplate)template();
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
