/*
 * Empty holder class; its private constructor prevents instances.
 */
package com.pelreto.util;

public class Util {

  private Util () {}

}
