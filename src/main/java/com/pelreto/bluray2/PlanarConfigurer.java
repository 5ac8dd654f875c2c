/*
 * Configures the default HAVi video, graphics and background devices and a player's on-screen
 * video size for one of four mode codes (10, 20, 30, 40). configure checks the code and arguments,
 * applies a video device template, reconfigures the graphics and background planes at 1920x1080
 * with square pixels for codes 30 and 40 only, and then sets the player's AWT video size. Each
 * device is reserved only around its own configuration change and released in a finally block.
 * Every failure after the argument checks surfaces as a BDXPlanarException wrapping its cause, and
 * steps already applied are not rolled back.
 */
package com.pelreto.bluray2;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Player;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 * Serves as its own resource client, so the HAVi devices see this object as the holder of each
 * reservation.
 */
final class PlanarConfigurer extends BDXPlanar implements ResourceClient {

  PlanarConfigurer() {
    // Nothing to do
  }

  /**
   * The steps run in a fixed order and stop at the first exception. The two checks run before any
   * device is touched, so a bad code or null argument never leaves a device partly configured.
   */
  public final void configure(int aCode, BDXVideo aVideoInfo, Player aPlayer) throws IllegalArgumentException, BDXPlanarException {

    checkMode(aCode);

    checkPlayer(aVideoInfo, aPlayer);
    
    applyVideoConfig(aCode, aVideoInfo);

    configureGraphicsPlanes(aCode);

    applyVideoSize(aCode, aVideoInfo, aPlayer);

  }

  /**
   * Returns false to every release request. This only matters while a reservation is held, which
   * is just inside one configuration step.
   */
  public final boolean requestRelease(ResourceProxy proxy, Object data) {
    // Don't let anyone else take our resources for themselves
    return false;
  }
  
  /**
   * Does nothing, because every reservation is already given back in the finally block of the step
   * that took it.
   */
  public final void release(ResourceProxy proxy) {
    return;
  }
  
  public final void notifyRelease(ResourceProxy proxy) {
    return;
  }

  /**
   * Starts from the device's default template and overrides preferences per code. It then reserves
   * the device, asks for the best matching configuration and applies it. The device is released in
   * finally, even on failure.
   */
  private void applyVideoConfig(int aCode, BDXVideo aVideoInfo) throws BDXPlanarException {

    HVideoDevice videoDev = null;
    HVideoConfigTemplate videoTemplate;
    
    try {

      videoDev = HScreen.getDefaultHScreen().getDefaultHVideoDevice();

      HVideoConfiguration videoConf = videoDev.getDefaultConfiguration();

      videoTemplate = videoConf.getConfigTemplate();

      // Any other code sets no preferences here, but checkMode has already rejected such codes.
      // Codes 30 and 40 differ from 10 in the priority given to preference 16, and 40 also
      // replaces the full-screen rectangle.
      switch(aCode) {
        case 10:
          // Set pixel aspect ratio, resolution and screen rectangle
          videoTemplate.setPreference(16, new Object(), 5);
          videoTemplate.setPreference(7, new Dimension(1,1), 1);
          videoTemplate.setPreference(8, new Dimension(1920,1080), 1);
          videoTemplate.setPreference(9, new HScreenRectangle(0.0f,0.0f,1.0f, 1.0f), 1);
          break;
        
        case 20:
          // Set pixel aspect ratio, resolution and screen rectangle
          videoTemplate.setPreference(16, new Object(), 5);
          // For 720x480-class video this is 120:99 or 10:11. Any other video makes getPixelAspect
          // throw, and the catch below wraps that exception a second time.
          videoTemplate.setPreference(7, getPixelAspect(aVideoInfo), 1);
          videoTemplate.setPreference(8, aVideoInfo.size, 1);
          videoTemplate.setPreference(9, new HScreenRectangle(0.0f,0.0f,1.0f, 1.0f), 1);
          break;
        
        case 30:
          // Set pixel aspect ratio, resolution and screen rectangle
          videoTemplate.setPreference(16, new Object(), 1);
          videoTemplate.setPreference(7, new Dimension(1,1), 1);
          videoTemplate.setPreference(8, new Dimension(1920,1080), 1);
          videoTemplate.setPreference(9, new HScreenRectangle(0.0f,0.0f,1.0f, 1.0f), 1);
          break;
        
        case 40:
          // Set pixel aspect ratio, resolution and screen rectangle
          videoTemplate.setPreference(16, new Object(), 1);
          videoTemplate.setPreference(7, new Dimension(1,1), 1);
          videoTemplate.setPreference(8, new Dimension(1920,1080), 1);
          // For example, 16:9 video yields a rectangle 0.444 wide and 0.444 high at the top-left
          // corner.
          videoTemplate.setPreference(9, getDeviceRect(aVideoInfo), 1);
          break;
        
      }
      
      videoDev.reserveDevice(this);
    
      videoConf = videoDev.getBestConfiguration(videoTemplate);

      videoDev.setVideoConfiguration(videoConf);

    } catch(Throwable e) {
      
      // Any Throwable, including a runtime error from the device or a BDXPlanarException from a
      // helper, is wrapped so callers see a single checked type.
      throw new BDXPlanarException(e);
      
    } finally {
      
      // A null device means the exception came from looking it up, and nothing was reserved.
      if(videoDev != null) {
        
        videoDev.releaseDevice();
        
      }
      
    }
    
  }

  /**
   * Codes 10 and 20 leave both planes untouched. For 30 and 40 the graphics plane is configured
   * first, so a failure there skips the background plane.
   */
  private void configureGraphicsPlanes(int aCode) throws BDXPlanarException {
    
    try {

      switch(aCode) {
        case 30:
        case 40:

          configureGraphicsDevice();

          configureBackgroundDevice();

          break;
        
      }
        
    } catch (Throwable e) {
      
      throw new BDXPlanarException(e);
      
    }
    
  }
  
  /**
   * Requests square pixels at 1920x1080 on the default graphics device. It lets any exception pass
   * to configureGraphicsPlanes, which wraps it.
   */
  private void configureGraphicsDevice() throws Throwable {

    HGraphicsDevice graphicsDev = null;
    HGraphicsConfiguration graphicsConf;
    HGraphicsConfigTemplate graphicsTemplate;

    try {

      graphicsDev = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();

      graphicsConf = graphicsDev.getDefaultConfiguration();
      graphicsTemplate = graphicsConf.getConfigTemplate();
      graphicsTemplate.setPreference(7, new Dimension(1,1), 1);
      graphicsTemplate.setPreference(8, new Dimension(1920,1080), 1);
      graphicsDev.reserveDevice(this);

      graphicsConf = graphicsDev.getBestConfiguration(graphicsTemplate);
      graphicsDev.setGraphicsConfiguration(graphicsConf);

    } catch (Throwable aException) {
      
      throw aException;
      
    } finally {
      
      if (graphicsDev != null) {
        
        graphicsDev.releaseDevice();
        
      }
      
    }

  }

  /**
   * Does the same as configureGraphicsDevice for the background plane, with the same reserve,
   * apply and release order.
   */
  private void configureBackgroundDevice() throws Throwable {
    
    HBackgroundDevice backgroundDev = null;
    HBackgroundConfiguration backgroundConf;
    HBackgroundConfigTemplate backgroundTemplate;
    
    try {

      backgroundDev = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

      backgroundConf = backgroundDev.getDefaultConfiguration();
      backgroundTemplate = backgroundConf.getConfigTemplate();
      backgroundTemplate.setPreference(7, new Dimension(1,1), 1);
      backgroundTemplate.setPreference(8, new Dimension(1920,1080), 1);
      backgroundDev.reserveDevice(this);
      
      backgroundConf = backgroundDev.getBestConfiguration(backgroundTemplate);
      backgroundDev.setBackgroundConfiguration(backgroundConf);

    } catch (Throwable aException) {
      
      throw aException;
      
    } finally {
      
      if (backgroundDev != null) {
        
        backgroundDev.releaseDevice();
        
      }
      
    }
    
  }
  
  /**
   * Builds a source and destination rectangle for the code and passes them to the player's
   * AWTVideoSizeControl. A missing control or bad video info fails inside the try and is wrapped.
   */
  private void applyVideoSize(int aCode, BDXVideo aVideoInfo, Player aPlayer) throws BDXPlanarException {

    try {
      
      Rectangle destMinSize = null;
      Rectangle destMaxSize = null;
      
      switch( aCode ) {
        case 10:
          destMinSize = new Rectangle(0,0,aVideoInfo.size.width, aVideoInfo.size.height);
          destMaxSize = new Rectangle(0,0,aVideoInfo.size.width, aVideoInfo.size.height);
          break;
        
        case 20:
          destMinSize = new Rectangle(0,0,aVideoInfo.size.width, aVideoInfo.size.height);
          destMaxSize = new Rectangle(0,0,aVideoInfo.size.width, aVideoInfo.size.height);
          break;
        
        case 30:
          
          // Source region of the decoded video. For 16:9 this is 852x480 at the origin, and for
          // 4:3 it is 640x480.
          destMinSize = getDisplayRect(aVideoInfo);

          // Destination centred on the 1920x1080 screen, the same size as the source, so there is
          // no scaling.
          destMaxSize = getCenteredRect(aVideoInfo);
          
          break;
        
        case 40:
          
          destMinSize = getFrameRect(aVideoInfo);
          
          // The destination fills the screen for 16:9 and is a pillarboxed 1440x1080 area for 4:3.
          destMaxSize = getFullScreenRect(aVideoInfo);
          
          break;
        
      } // end of switch( aCode )
      
      // The rectangles are used as AWTVideoSize(source, destination), despite the Min/Max names.
      javax.tv.media.AWTVideoSizeControl videoSizeControl = (javax.tv.media.AWTVideoSizeControl)aPlayer.getControl("javax.tv.media.AWTVideoSizeControl");
      javax.tv.media.AWTVideoSize unboundedSize = new javax.tv.media.AWTVideoSize(destMinSize, destMaxSize);
      // Asks the control for the nearest size it supports. That bounded size, not the requested
      // one, is what gets applied.
      javax.tv.media.AWTVideoSize boundedSize = videoSizeControl.checkSize(unboundedSize);
      videoSizeControl.setSize(boundedSize);
      
    } catch( Throwable e ) {
      
      throw new BDXPlanarException(e);
      
    }
    
  }
  
  /**
   * Accepts video that is either 720 wide or 480 high, so a 720x576 stream also qualifies. The
   * aspect must exactly equal one of the two float ratios.
   */
  private static Dimension getPixelAspect(BDXVideo aVideoInfo) throws BDXPlanarException {

    Dimension pixelAspectRatio = new Dimension(1,1);
    
    if( (aVideoInfo.size.width == 720) || (aVideoInfo.size.height == 480) ) {

      // 16:9 stored in 720 samples gives 120:99 pixels, and 4:3 gives 10:11. Unlike the rectangle
      // helpers, any other aspect throws here.
      if(aVideoInfo.aspect == (16.0f/9.0f)) {
        
        pixelAspectRatio.width = 120;
        pixelAspectRatio.height = 99;
        
      } else if (aVideoInfo.aspect == (4.0f/3.0f)) {
        
        pixelAspectRatio.width = 10;
        pixelAspectRatio.height = 11;
        
      } else {
        
        throw new BDXPlanarException("unsupported video: " + aVideoInfo);
        
      }
        
    } else {
      
      throw new BDXPlanarException("unsupported video: " + aVideoInfo);
      
    }

    return pixelAspectRatio;
    
  }
  
  /**
   * Uses the same width-or-height test as getPixelAspect. An aspect other than 16:9 or 4:3 returns
   * a zero-size rectangle instead of throwing.
   */
  private static Rectangle getDisplayRect(BDXVideo aVideoInfo) throws BDXPlanarException {

    Rectangle displayRect = new Rectangle(0,0,0,0);
    
    if( (aVideoInfo.size.width == 720) || (aVideoInfo.size.height == 480) ) {

      if(aVideoInfo.aspect == (16.0f/9.0f)) {
        
        displayRect.width = 852;
        displayRect.height = 480;
        
      } else if (aVideoInfo.aspect == (4.0f/3.0f)) {
        
        displayRect.width = 640;
        displayRect.height = 480;
        
      }
        
    } else {
      
      throw new BDXPlanarException("unsupported video: " + aVideoInfo);
      
    }

    return displayRect;
    
  }
  
  private static Rectangle getCenteredRect(BDXVideo aVideoInfo) throws BDXPlanarException {
    
    Rectangle centeredRect = new Rectangle(0,0,0,0);
    
    if( (aVideoInfo.size.width == 720) || (aVideoInfo.size.height == 480) ) {

      if(aVideoInfo.aspect == (16.0f/9.0f)) {
        
        centeredRect.width = 852;
        centeredRect.height = 480;
        
      } else if (aVideoInfo.aspect == (4.0f/3.0f)) {
        
        centeredRect.width = 640;
        centeredRect.height = 480;
        
      }
      
      // Centres the rectangle around the screen midpoint (960, 540). For 16:9 that gives x = 960 -
      // 426 = 534 and y = 540 - 240 = 300; for 4:3 it gives x = 640 and y = 300.
      centeredRect.x = 960 - (centeredRect.width >> 1);
      centeredRect.y = 540 - (centeredRect.height >> 1);
        
    } else {
      
      throw new BDXPlanarException("unsupported video: " + aVideoInfo);
      
    }

    return centeredRect;
    
  }
  
  private static Rectangle getFrameRect(BDXVideo aVideoInfo) throws BDXPlanarException {

    Rectangle frameRect = new Rectangle(0,0,0,0);
    
    if( (aVideoInfo.size.width == 720) || (aVideoInfo.size.height == 480) ) {

      if(aVideoInfo.aspect == (16.0f/9.0f)) {
        
        frameRect.width = 852;
        frameRect.height = 480;
        
      } else if (aVideoInfo.aspect == (4.0f/3.0f)) {
        
        frameRect.width = 640;
        frameRect.height = 480;
        
      }

    } else {
      
      throw new BDXPlanarException("unsupported video: " + aVideoInfo);
      
    }

    return frameRect;
    
  }
  
  /**
   * Unsupported aspects with a qualifying size return a zero-size rectangle at the origin.
   */
  private static Rectangle getFullScreenRect(BDXVideo aVideoInfo) throws BDXPlanarException {

    Rectangle fullScreenRect = new Rectangle(0,0,0,0);

    if( (aVideoInfo.size.width == 720) || (aVideoInfo.size.height == 480) ) {

      if(aVideoInfo.aspect == (16.0f/9.0f)) {

        fullScreenRect.width = 1920;
        fullScreenRect.height = 1080;
        
      } else if (aVideoInfo.aspect == (4.0f/3.0f)) {
        
        // 1080 × 4/3 = 1440 wide, and (1920 - 1440) / 2 = 240 centres it horizontally.
        fullScreenRect.x = 240;
        fullScreenRect.y = 0;
        fullScreenRect.width = 1440;
        fullScreenRect.height = 1080;
        
      }
    
    } else {
      
      throw new BDXPlanarException("unsupported video: " + aVideoInfo);
      
    }
    
    return fullScreenRect;
    
  }
  
  /**
   * Returns the video plane area in normalized screen units. It starts as the full screen, but any
   * qualifying size overwrites it, and other aspects keep that full screen.
   */
  private static HScreenRectangle getDeviceRect(BDXVideo aVideoInfo) throws BDXPlanarException {
    
    HScreenRectangle deviceRect = new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f);

    if( (aVideoInfo.size.width == 720) || (aVideoInfo.size.height == 480) ) {
  
      if(aVideoInfo.aspect == (16.0f/9.0f)) {
        
        // 480/1080 ≈ 0.444 of the screen height; the width matches the 16:9 share of 1920.
        deviceRect.width = 0.44444445f;
        deviceRect.height = 0.44444445f;
        deviceRect.x = 0f;
        deviceRect.y = 0f;
        
      } else if (aVideoInfo.aspect == (4.0f/3.0f)) {

        // 640/1920 ≈ 0.333 wide and 480/1080 ≈ 0.444 high, at the top-left corner.
        deviceRect.width = 0.33333334f;
        deviceRect.height = 0.44444445f;
        deviceRect.x = 0;
        deviceRect.y = 0;
        
      }
        
    } else {
      
      throw new BDXPlanarException("unsupported video: " + aVideoInfo);
      
    }

    return deviceRect;
    
  }
  
  /**
   * Returns normally only for 10, 20, 30 or 40. Every other value throws an
   * IllegalArgumentException without a message.
   */
  private static void checkMode(int aCode) throws IllegalArgumentException {

    switch( aCode ) {
      case 10:
      case 20:
      case 30:
      case 40:
        return;
    } // end of switch( aCode )

    throw new IllegalArgumentException();

  }

  /**
   * Only null is rejected here. Unsupported video sizes or aspects are caught later by the size
   * helpers.
   */
  private static void checkPlayer(BDXVideo aVideoInfo, Player aPlayer) throws IllegalArgumentException {

    if( (aVideoInfo == null) || (aPlayer == null) ) {
      throw new IllegalArgumentException();
    }
    
  }

}
