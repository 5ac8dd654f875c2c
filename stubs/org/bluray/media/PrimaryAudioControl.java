// Stand-in for the Blu-ray player's platform (Blu-ray media): selects the primary audio stream.
package org.bluray.media;

public interface PrimaryAudioControl extends AudioControl {
}
