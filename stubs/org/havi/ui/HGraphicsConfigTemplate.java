// Stand-in for the Blu-ray player's platform (HAVi): preferences for the graphics plane.
package org.havi.ui;

public class HGraphicsConfigTemplate extends HScreenConfigTemplate {
}
