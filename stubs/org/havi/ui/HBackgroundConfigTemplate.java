// Stand-in for the Blu-ray player's platform (HAVi): preferences for the background plane.
package org.havi.ui;

public class HBackgroundConfigTemplate extends HScreenConfigTemplate {
}
