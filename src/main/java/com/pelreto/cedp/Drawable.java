package com.pelreto.cedp;

/**
 * Anything with a pixel size that the canvas can draw.
 */
public interface Drawable
{
  /* Drawables are things like Rasters and Images.
   */

   public int width();
   
   public int height();
}
