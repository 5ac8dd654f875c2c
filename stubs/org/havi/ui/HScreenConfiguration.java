// Stand-in for the Blu-ray player's platform (HAVi): a plane configuration, described by a copy of
// the template it was made from.
package org.havi.ui;

public class HScreenConfiguration {
    private final HScreenConfigTemplate template;

    HScreenConfiguration(HScreenConfigTemplate template) {
        this.template = template.copy();
    }

    HScreenConfigTemplate template() {
        return template.copy();
    }
}
