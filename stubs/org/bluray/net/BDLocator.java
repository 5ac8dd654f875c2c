// Stand-in for the Blu-ray player's platform: a locator of the form bd://...
package org.bluray.net;

public class BDLocator {
    private final String url;

    public BDLocator(String url) {
        // The platform's BDLocator throws InvalidLocatorException instead.
        if (url == null || !url.startsWith("bd:")) {
            throw new IllegalArgumentException("not a bd: locator: " + url);
        }
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }

    public String toString() {
        return url;
    }
}
