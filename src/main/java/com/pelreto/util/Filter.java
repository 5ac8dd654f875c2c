package com.pelreto.util;

/**
 * Filters effectively transform pixel data in on-time during a drawing
 * operation. Whatever inputARGB value issued to a drawing operation gets
 * automatically transformed through all associated filters, and then drawn
 * with the transformed value.
 *
 * This can have a significant impact on performance if complicated filters are
 * used. If possible, decide beforehand how your drawing will look, then prepare
 * a Drawable offline, running all the graphic operations you need to achieve
 * the result you want. Then just blit the Drawable at draw time - this is
 * significantly better than performing most filtering ops on-the-fly.
 *
 * But in animations and other situations where you need dynamic modulation of
 * board pixels, Filters can come in handy.
 */
public interface Filter {

  /**
   * Runs for every pixel a drawing operation touches, so it should be cheap and free of side
   * effects.
   */
  int process ( int inputARGB );

}
