package com.pelreto.util;

/**
 * Transforms are value container that specify how dynamic and real-time
 * modifications to a draw operation should be calculated. The actual engine
 * that reads the values of a Transform object is dependent on the Canvas
 * implementation.
 */
public class Transform {

  public int rotation = 0;
  public boolean mirror = false;
  public float brightness = 1f;

  /**
   * Applied in array order; an empty array means the colour passes through unchanged.
   */
  public Filter[] filters = new Filter[ 0 ];

  public Transform() {
  }

}
