package com.pelreto.game;

/**
 * A GTickable represents a GObject that has some "intelligence", or which is
 * otherwise dependent upon regular time-based processing. The GWorld class,
 * for instance, uses tick() callbacks to service such objects.
 */
public interface GTickable {
  /**
   * Called once per update pass, in ascending z order, when the object is held by a GWorld.
   */
  void tick();
}
