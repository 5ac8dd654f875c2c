package com.pelreto.bluray;

import javax.media.Player;

/**
 * One-shot change held until a player is available and then applied to it.
 */
interface PlayerEffect {

    // apply the effect to a player (should first check that a change is waiting)
    void apply(Player player);
}
