// Stand-in for the Blu-ray player's platform (DAVIC resources): the resource a client is asked about.
package org.davic.resources;

public interface ResourceProxy {
}
