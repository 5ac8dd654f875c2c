// Stand-in for the Blu-ray player's platform (HAVi): preferences for the video plane.
package org.havi.ui;

public class HVideoConfigTemplate extends HScreenConfigTemplate {
}
