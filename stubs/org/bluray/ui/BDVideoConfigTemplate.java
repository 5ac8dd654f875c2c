// Stand-in for the Blu-ray player's platform: the player's video plane preferences.
package org.bluray.ui;

import org.havi.ui.HVideoConfigTemplate;

public class BDVideoConfigTemplate extends HVideoConfigTemplate {
}
