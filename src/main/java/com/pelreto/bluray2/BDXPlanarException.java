/*
 * Reports a video mode that BDXPlanar cannot set up for the given video.
 */
package com.pelreto.bluray2;

public class BDXPlanarException extends Exception {

  private static final long serialVersionUID = 1L;

  public BDXPlanarException(String message) {
    super(message);
  }

  public BDXPlanarException(Throwable cause) {
    super(cause);
  }

}
