/*
 * Switches the screen's video, graphics and background devices to one of nine named
 * configurations, then scales the video on a player to match. configure stores the name and builds
 * preference templates from each device's current configuration. It then picks each device's best
 * match and sets it while holding the devices, releasing them afterwards. apply reads the stored
 * name, sets a background video transformation whose scale depends on that name, and clears the
 * name, so each configure drives at most one apply. Helper types name the SD resolutions and
 * aspect ratios, and a private exception carries a template that no device could match.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import java.awt.Dimension;

import javax.media.Player;

import org.bluray.ui.BDVideoConfigTemplate;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 * Video configurator<br>
 * <br>
 * <code>VideoConfigurator</code> combines the effects of
 * applying a named video configuration at the Presentation
 * Engine with the effect of setting the video transformation
 * (i.e. scaling) on the current player.<br>
 * <br>
 * Preference ids and priorities are passed to the configuration
 * templates as raw HAVi / BD template constants.
 * <br>
 */
final class VideoConfigurator implements PlayerEffect, ResourceClient {

  /**
   * The two SD resolutions and two aspect ratios here are the only values passed to
   * setScaledPreferences and setExactPreferences. The scaled case compares them with ==, so a new
   * Resolution or AspectRatio with equal numbers would fall through to the 1:1 adjustment.
   */
  private static final Resolution sdPalResolution = new Resolution(720, 576);

  private static final Resolution sdNtscResolution = new Resolution(720, 480);

  private static final AspectRatio aspectFourByThree = new AspectRatio(4, 3);

  private static final AspectRatio aspectSixteenByNine = new AspectRatio(16, 9);

  /**
   * Set by configure and read by apply; null means no scaling is pending, either because apply
   * already ran or because configure failed outside its inner handlers.
   */
  private String configName;

  VideoConfigurator() {
  }

  /**
   * Returns true on every request, agreeing to give up the devices reserved during configure.
   */
  public final boolean requestRelease(
    ResourceProxy requestor,
    final Object requestData) {
    return true;
  }

  /**
   * Neither release callback does anything; reservation state lives only in configure's local
   * device holders.
   */
  public final void release(ResourceProxy proxy) {
  }

  public final void notifyRelease(ResourceProxy proxy) {
  }

  /**
   * Store the configuration name and execute the configuration.<br>
   * <br>
   */
  final void configure(final String configName) {
    // The name is stored before any device work, so apply still scales by it when the device steps
    // below fail and are only logged.
    this.configName = configName;
    try {

      Log.msg("set " + this.configName);

      final HScreen screen;
      // Single-element holders record each device as soon as it is fetched, so the finally block
      // releases exactly the devices this call obtained, even if a later step throws.
      final HVideoDevice[] videoDevice = { null };
      final HGraphicsDevice[] graphicsDevice = { null };
      final HBackgroundDevice[] backgroundDevice = { null };
      HVideoConfiguration video_c;
      HGraphicsConfiguration graphics_c;
      HBackgroundConfiguration background_c;
      final BDVideoConfigTemplate video_t;
      final HGraphicsConfigTemplate graphics_t;
      final HBackgroundConfigTemplate background_t;

      try {

        //
        // We first obtain the devices and their current
        // configurations, from which we take the templates
        // to which we apply our preferences.
        //

        screen = HScreen.getDefaultHScreen();

        // The device is stored in its holder inside the same expression that reads its current
        // configuration.
        video_c = (videoDevice[0] = screen.getDefaultHVideoDevice())
          .getCurrentConfiguration();

        //
        // Before we proceed further we make sure that all required
        // narrow casts to BD specific configuration classes will
        // succeed.
        //

        video_t = (BDVideoConfigTemplate) video_c.getConfigTemplate();

        graphics_c = (graphicsDevice[0] = screen.getDefaultHGraphicsDevice())
          .getCurrentConfiguration();

        graphics_t = graphics_c.getConfigTemplate();

        background_c = (backgroundDevice[0] = screen.getDefaultHBackgroundDevice())
          .getCurrentConfiguration();

        background_t = background_c.getConfigTemplate();

        // An unknown name leaves the templates as copied from the current configurations.
        if (Bluray.VPC_HDHD.equals(this.configName)) {
          setFullScreenPreferences(video_t, graphics_t, background_t);

        } else if (Bluray.VPC_HDSD1.equals(this.configName)) {
          // HD-to-SD variants keep graphics and background at 1920x1080 and shrink only the video
          // bounds to the SD picture's share of the screen.
          setScaledPreferences(
            video_t,
            graphics_t,
            background_t,
            sdPalResolution,
            aspectSixteenByNine);

        } else if (Bluray.VPC_HDSD2.equals(this.configName)) {
          setScaledPreferences(
            video_t,
            graphics_t,
            background_t,
            sdPalResolution,
            aspectFourByThree);

        } else if (Bluray.VPC_HDSD3.equals(this.configName)) {
          setScaledPreferences(
            video_t,
            graphics_t,
            background_t,
            sdNtscResolution,
            aspectSixteenByNine);

        } else if (Bluray.VPC_HDSD4.equals(this.configName)) {
          setScaledPreferences(
            video_t,
            graphics_t,
            background_t,
            sdNtscResolution,
            aspectFourByThree);

        } else if (Bluray.VPC_SDSD1.equals(this.configName)) {
          // SD variants instead set graphics and background to the SD resolution and aspect
          // themselves, with whole-screen video bounds.
          setExactPreferences(
            video_t,
            graphics_t,
            background_t,
            sdPalResolution,
            aspectSixteenByNine);

        } else if (Bluray.VPC_SDSD2.equals(this.configName)) {
          setExactPreferences(
            video_t,
            graphics_t,
            background_t,
            sdPalResolution,
            aspectFourByThree);

        } else if (Bluray.VPC_SDSD3.equals(this.configName)) {
          setExactPreferences(
            video_t,
            graphics_t,
            background_t,
            sdNtscResolution,
            aspectSixteenByNine);

        } else if (Bluray.VPC_SDSD4.equals(this.configName)) {
          setExactPreferences(
            video_t,
            graphics_t,
            background_t,
            sdNtscResolution,
            aspectFourByThree);

        }

        // Each device returns its closest supported configuration for the template, or null when
        // none fits.
        video_c =
          videoDevice[0].getBestConfiguration(video_t);

        graphics_c =
          graphicsDevice[0].getBestConfiguration(graphics_t);

        background_c =
          backgroundDevice[0].getBestConfiguration(background_t);

        // All three matches are checked before any reservation, so a missing match throws
        // NoConfigException with nothing reserved or changed.
        if (null == video_c) {
          throw new NoConfigException(video_t);
        }

        if (null == graphics_c) {
          throw new NoConfigException(graphics_t);
        }

        if (null == background_c) {
          throw new NoConfigException(background_t);
        }

        // Reservation comes before any configuration is set. A later failure, such as a denied
        // permission, is logged, and any configuration already set stays in place.
        videoDevice[0].reserveDevice(this);

        graphicsDevice[0].reserveDevice(this);

        backgroundDevice[0].reserveDevice(this);

        videoDevice[0].setVideoConfiguration(video_c);

        graphicsDevice[0].setGraphicsConfiguration(graphics_c);

        backgroundDevice[0].setBackgroundConfiguration(background_c);

      } catch (NoConfigException e) {
        // Every failure kind is logged the same way and none reaches the caller.
        Log.msg(e);
      } catch (SecurityException e) {
        Log.msg(e);
      } catch (HPermissionDeniedException e) {
        Log.msg(e);
      } catch (HConfigurationException e) {
        Log.msg(e);
      } catch (Exception e) {
        Log.msg(e);
      } finally {

        // Devices are released in the reverse of their reservation order, and each holder is
        // cleared. A device that was fetched but not yet reserved is also passed to releaseDevice.
        if (null != backgroundDevice[0]) {
          backgroundDevice[0].releaseDevice();
        }
        backgroundDevice[0] = null;

        if (null != graphicsDevice[0]) {
          graphicsDevice[0].releaseDevice();
        }
        graphicsDevice[0] = null;

        if (null != videoDevice[0]) {
          videoDevice[0].releaseDevice();
        }
        videoDevice[0] = null;

      }
    } catch (Throwable e) {
      // Reached only by failures the inner handlers do not catch, such as an Error or a throw from
      // releaseDevice or logging. Clearing the name stops apply from scaling for a configuration
      // that may not be set.
      this.configName = null;
      Log.msg(e);
    }
  }

  /**
   * Apply all configuration dependent effects on the player,
   * i.e. scaling.<br>
   * <br>
   * @param player
   * can be null.
   */
  public final void apply(final Player player) {

    if (null == player) {
      return;
    }

    // Without a pending name apply does nothing, so it is a no-op before the first configure and
    // after each apply.
    if (null == this.configName) {
      return;
    }

    Log.msg("apply " + this.configName);

    try {

      // For HD-to-SD variants the scale is 1080 over the SD height: 1080 / 576 = 1.875 for the PAL
      // pair and 1080 / 480 = 2.25 for the NTSC pair. Full-screen and SD variants use 1.
      if (Bluray.VPC_HDHD.equals(this.configName)) {
        setVideoScale(player, 1);

      } else if (Bluray.VPC_HDSD1.equals(this.configName)) {
        setVideoScale(player, 1.875f);

      } else if (Bluray.VPC_HDSD2.equals(this.configName)) {
        setVideoScale(player, 1.875f);

      } else if (Bluray.VPC_HDSD3.equals(this.configName)) {
        setVideoScale(player, 2.25f);

      } else if (Bluray.VPC_HDSD4.equals(this.configName)) {
        setVideoScale(player, 2.25f);

      } else if (Bluray.VPC_SDSD1.equals(this.configName)) {
        setVideoScale(player, 1);

      } else if (Bluray.VPC_SDSD2.equals(this.configName)) {
        setVideoScale(player, 1);

      } else if (Bluray.VPC_SDSD3.equals(this.configName)) {
        setVideoScale(player, 1);

      } else if (Bluray.VPC_SDSD4.equals(this.configName)) {
        setVideoScale(player, 1);
      }

    } catch (Throwable e) {
      Log.msg(e);
    }

    // Cleared even when scaling failed, so later applies do nothing until configure stores a name
    // again.
    this.configName = null;
  }

  /**
   * Configure the presentation engine.<br>
   * <br>
   */
  private void configureDevices() {

    // Runs the same device steps as configure, but against whatever configName already holds. It
    // writes the full-screen preferences inline instead of calling setFullScreenPreferences, and
    // it neither stores nor clears the name.
    final HScreen screen;
    final HVideoDevice[] videoDevice = { null };
    final HGraphicsDevice[] graphicsDevice = { null };
    final HBackgroundDevice[] backgroundDevice = { null };
    HVideoConfiguration video_c;
    HGraphicsConfiguration graphics_c;
    HBackgroundConfiguration background_c;
    final BDVideoConfigTemplate video_t;
    final HGraphicsConfigTemplate graphics_t;
    final HBackgroundConfigTemplate background_t;

    try {

      //
      // We first obtain the devices and their current
      // configurations, from which we take the templates
      // to which we apply our preferences.
      //

      screen = HScreen.getDefaultHScreen();

      video_c = (videoDevice[0] = screen.getDefaultHVideoDevice())
        .getCurrentConfiguration();

      //
      // Before we proceed further we make sure that all required
      // narrow casts to BD specific configuration classes will
      // succeed.
      //

      video_t = (BDVideoConfigTemplate) video_c.getConfigTemplate();

      graphics_c = (graphicsDevice[0] = screen.getDefaultHGraphicsDevice())
        .getCurrentConfiguration();

      graphics_t = graphics_c.getConfigTemplate();

      background_c = (backgroundDevice[0] = screen.getDefaultHBackgroundDevice())
        .getCurrentConfiguration();

      background_t = background_c.getConfigTemplate();

      if (Bluray.VPC_HDHD.equals(this.configName)) {
        final HScreenRectangle bounds = new HScreenRectangle(0, 0, 1, 1);

        video_t.setPreference(
          16,
          new Object(),
          5);

        video_t.setPreference(
          9,
          bounds,
          1);

        final Dimension resolution = new Dimension(1920, 1080);

        final Dimension aspect = new Dimension(1, 1);

        graphics_t.setPreference(
          8,
          resolution,
          1);

        graphics_t.setPreference(
          7,
          aspect,
          1);

        background_t.setPreference(
          8,
          resolution,
          1);

        background_t.setPreference(
          7,
          aspect,
          1);

      } else if (Bluray.VPC_HDSD1.equals(this.configName)) {
        setScaledPreferences(
          video_t,
          graphics_t,
          background_t,
          sdPalResolution,
          aspectSixteenByNine);

      } else if (Bluray.VPC_HDSD2.equals(this.configName)) {
        setScaledPreferences(
          video_t,
          graphics_t,
          background_t,
          sdPalResolution,
          aspectFourByThree);

      } else if (Bluray.VPC_HDSD3.equals(this.configName)) {
        setScaledPreferences(
          video_t,
          graphics_t,
          background_t,
          sdNtscResolution,
          aspectSixteenByNine);

      } else if (Bluray.VPC_HDSD4.equals(this.configName)) {
        setScaledPreferences(
          video_t,
          graphics_t,
          background_t,
          sdNtscResolution,
          aspectFourByThree);

      } else if (Bluray.VPC_SDSD1.equals(this.configName)) {
        setExactPreferences(
          video_t,
          graphics_t,
          background_t,
          sdPalResolution,
          aspectSixteenByNine);

      } else if (Bluray.VPC_SDSD2.equals(this.configName)) {
        setExactPreferences(
          video_t,
          graphics_t,
          background_t,
          sdPalResolution,
          aspectFourByThree);

      } else if (Bluray.VPC_SDSD3.equals(this.configName)) {
        setExactPreferences(
          video_t,
          graphics_t,
          background_t,
          sdNtscResolution,
          aspectSixteenByNine);

      } else if (Bluray.VPC_SDSD4.equals(this.configName)) {
        setExactPreferences(
          video_t,
          graphics_t,
          background_t,
          sdNtscResolution,
          aspectFourByThree);

      }

      // As in configure, all three matches are found and checked before any device is reserved.
      video_c =
        videoDevice[0].getBestConfiguration(video_t);

      graphics_c =
        graphicsDevice[0].getBestConfiguration(graphics_t);

      background_c =
        backgroundDevice[0].getBestConfiguration(background_t);

      if (null == video_c) {
        throw new NoConfigException(video_t);
      }

      if (null == graphics_c) {
        throw new NoConfigException(graphics_t);
      }

      if (null == background_c) {
        throw new NoConfigException(background_t);
      }

      videoDevice[0].reserveDevice(this);

      graphicsDevice[0].reserveDevice(this);

      backgroundDevice[0].reserveDevice(this);

      videoDevice[0].setVideoConfiguration(video_c);

      graphicsDevice[0].setGraphicsConfiguration(graphics_c);

      backgroundDevice[0].setBackgroundConfiguration(background_c);

    } catch (NoConfigException e) {
      Log.msg(e);
    } catch (SecurityException e) {
      Log.msg(e);
    } catch (HPermissionDeniedException e) {
      Log.msg(e);
    } catch (HConfigurationException e) {
      Log.msg(e);
    } catch (Exception e) {
      Log.msg(e);
    } finally {

      // Released in the reverse of reservation order, as in configure.
      if (null != backgroundDevice[0]) {
        backgroundDevice[0].releaseDevice();
      }
      backgroundDevice[0] = null;

      if (null != graphicsDevice[0]) {
        graphicsDevice[0].releaseDevice();
      }
      graphicsDevice[0] = null;

      if (null != videoDevice[0]) {
        videoDevice[0].releaseDevice();
      }
      videoDevice[0] = null;

    }
  }

  /**
   * Requests whole-screen video bounds (0,0 to 1,1), plus 1920x1080 graphics and background with a
   * 1x1 aspect value, using the same preference ids as the other helpers.
   */
  private static void setFullScreenPreferences(
    final BDVideoConfigTemplate video_t,
    final HGraphicsConfigTemplate graphics_t,
    final HBackgroundConfigTemplate background_t) throws Exception {

    final HScreenRectangle bounds = new HScreenRectangle(0, 0, 1, 1);

    // Video preference id 16 takes a placeholder Object at priority 5 here and in
    // setExactPreferences, but at priority 1 in setScaledPreferences.
    video_t.setPreference(
      16,
      new Object(),
      5);

    video_t.setPreference(
      9,
      bounds,
      1);

    final Dimension resolution = new Dimension(1920, 1080);

    final Dimension aspect = new Dimension(1, 1);

    graphics_t.setPreference(
      8,
      resolution,
      1);

    graphics_t.setPreference(
      7,
      aspect,
      1);

    background_t.setPreference(
      8,
      resolution,
      1);

    background_t.setPreference(
      7,
      aspect,
      1);
  }

  /**
   * Shrinks the video rectangle to the SD picture's share of a 1920x1080 screen. The width is
   * multiplied by widthAdjust / heightAdjust so that it equals the SD height times the aspect
   * ratio, for example 576 * 16 / 9 = 1024.
   */
  private static void setScaledPreferences(
    final BDVideoConfigTemplate video_t,
    final HGraphicsConfigTemplate graphics_t,
    final HBackgroundConfigTemplate background_t,
    final Resolution resolution,
    final AspectRatio ratio) throws Exception {

    final float widthAdjust;
    final float heightAdjust;
    // Resolution and ratio are matched by identity; any other pair gets adjustment 1, which leaves
    // the raw SD width.
    if (resolution == sdPalResolution) {

      if (ratio == aspectSixteenByNine) {
        widthAdjust = 64;
        heightAdjust = 45;

      } else if (ratio == aspectFourByThree) {
        widthAdjust = 16;
        heightAdjust = 15;

      } else {
        widthAdjust = 1;
        heightAdjust = 1;
      }

    } else if (resolution == sdNtscResolution) {

      if (ratio == aspectSixteenByNine) {
        widthAdjust = 32;
        heightAdjust = 27;

      } else if (ratio == aspectFourByThree) {
        widthAdjust = 8;
        heightAdjust = 9;

      } else {
        widthAdjust = 1;
        heightAdjust = 1;
      }

    } else {
      widthAdjust = 1;
      heightAdjust = 1;
    }

    // The adjust values are floats, so this is float arithmetic. PAL 16:9 gives 720 * 64 / 45 =
    // 1024, so width 1024 / 1920 ≈ 0.533 and height 576 / 1080 ≈ 0.533. NTSC 4:3 gives 720 * 8 / 9
    // = 640, so width 1/3 and height 480 / 1080 ≈ 0.444.
    final float width =
      ((resolution.width * widthAdjust / heightAdjust) / 1920F);

    final float height = (resolution.height / 1080F);

    // Anchored at the top-left corner, matching the (0,0) position that setVideoScale requests.
    final HScreenRectangle bounds = new HScreenRectangle(0, 0, width, height);

    video_t.setPreference(
      16,
      new Object(),
      1);

    video_t.setPreference(
      9,
      bounds,
      1);

    // Graphics and background stay at full HD here; only the video rectangle changes.
    final Dimension graph_resolution =
      new Dimension(1920, 1080);

    final Dimension aspect = new Dimension(1, 1);

    graphics_t.setPreference(
      8,
      graph_resolution,
      1);

    graphics_t.setPreference(
      7,
      aspect,
      1);

    background_t.setPreference(
      8,
      graph_resolution,
      1);

    background_t.setPreference(
      7,
      aspect,
      1);

  }

  /**
   * Requests whole-screen video and sets graphics and background to the SD resolution and aspect
   * directly, for example 720x480 with 16x9 for SDSD3.
   */
  private static void setExactPreferences(
    final BDVideoConfigTemplate video_t,
    final HGraphicsConfigTemplate graphics_t,
    final HBackgroundConfigTemplate background_t,
    final Resolution resolution,
    final AspectRatio ratio) throws Exception {

    final HScreenRectangle bounds = new HScreenRectangle(0, 0, 1, 1);

    video_t.setPreference(
      16,
      new Object(),
      5);

    video_t.setPreference(
      9,
      bounds,
      1);

    final Dimension graph_resolution = new Dimension(resolution.width, resolution.height);

    final Dimension graph_aspect = new Dimension(ratio.width, ratio.height);

    graphics_t.setPreference(
      8,
      graph_resolution,
      1);

    graphics_t.setPreference(
      7,
      graph_aspect,
      1);

    background_t.setPreference(
      8,
      graph_resolution,
      1);

    background_t.setPreference(
      7,
      graph_aspect,
      1);

  }

  /**
   * Requests the supported transformation nearest to a uniform scale with no clip region at
   * position (0,0), then sets it. Any failure, including a missing or mistyped control, is logged
   * and not rethrown.
   */
  private static void setVideoScale(
    final Player player,
    final float scale) {

    try {

      final BackgroundVideoPresentationControl control = (BackgroundVideoPresentationControl)
        player
          .getControl("org.dvb.media.BackgroundVideoPresentationControl");

      final VideoTransformation requested =
        new VideoTransformation(null, scale, scale, new HScreenPoint(0F, 0F));

      final VideoTransformation closestMatch =
        control.getClosestMatch(requested);

      control.setVideoTransformation(closestMatch);

    } catch (Exception e) {
      Log.msg(e);
    }
  }

  /**
   * Its message is the unmatched template's string form; configure and configureDevices catch it
   * and log it.
   */
  private static final class NoConfigException extends Exception {
    private static final long serialVersionUID = -1L;

    NoConfigException(final HScreenConfigTemplate invalid) {
      super("" + invalid);
    }
  }

  /**
   * A plain width/height pair. setExactPreferences copies its numbers into the aspect preference,
   * while setScaledPreferences uses only its identity.
   */
  private static final class AspectRatio {
    final int width;
    final int height;

    AspectRatio(final int width, final int height) {
      this.width = width;
      this.height = height;
    }

    public final String toString() {
      return "A[" + this.width + "," + this.height + "]";
    }
  }

  /**
   * A plain width/height pair. Its numbers feed the width and height maths and the resolution
   * preference, and its identity selects the adjustment in setScaledPreferences.
   */
  private static final class Resolution {
    final int width;
    final int height;

    Resolution(final int width, final int height) {
      this.width = width;
      this.height = height;
    }

    public final String toString() {
      return "R[" + this.width + "," + this.height + "]";
    }
  }
}
