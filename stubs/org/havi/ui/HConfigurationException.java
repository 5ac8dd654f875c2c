// Stand-in for the Blu-ray player's platform (HAVi).
package org.havi.ui;

public class HConfigurationException extends Exception {
    public HConfigurationException(String message) {
        super(message);
    }
}
