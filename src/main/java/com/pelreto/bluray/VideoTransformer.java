/*
 * Moves and scales a player's video into a pending screen rectangle. setRegion records the
 * rectangle, and the next apply with a player first tries AWTVideoSizeControl, mapping the whole
 * source frame onto the region. Only if that fails does it fall back to
 * BackgroundVideoPresentationControl, turning the region into a normalized position and scale
 * factors. Each request gets one attempt, after which it is marked applied and the elapsed time is
 * logged.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;
import com.pelreto.cedp.Rectangle;

import java.awt.Dimension;

import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;

final class VideoTransformer implements PlayerEffect {

    /**
     * Target area in screen pixels, read through its x, y, w and h fields. If setRegion is given
     * null, apply returns early and leaves the request pending.
     */
    private Rectangle region;
    /**
     * True means nothing is pending; it starts true so apply does nothing before setRegion.
     */
    private boolean applied = true;

    VideoTransformer() {}

    final void setRegion(Rectangle region) {
        this.region = region;
        applied = false;
    }

    // apply to current player
    public final void apply(Player player) {
        if (player == null) {
            return;
        }
        if (applied || region == null) {
            return;
        }

        long t1 = System.currentTimeMillis();

        try {

            // A false result covers both a missing control and a size the control refused; either
            // one triggers the fallback.
            boolean awtOk = applyAwtVideoSize(player);

            if (!awtOk) {
                Log.msg("transform failed: awtvideosizecontrol");
                boolean bkOk = applyBackgroundVideoTransform(player);
                if (!bkOk) {
                    Log.msg("transform failed: backgroundvideopresentationcontrol");
                }
            }

        } catch (Throwable t) {
            Log.msg(t);
        }

        long t2 = System.currentTimeMillis();
        long elapsed = t2 - t1;
        Log.msg("apply " + region + " " + elapsed);

        // Marked applied even when both methods fail, so a failed transform is retried only after
        // another setRegion.
        applied = true;
    }

    // return true for ok
    private boolean applyAwtVideoSize(Player player) {
        boolean ok = false;
        try {

            AWTVideoSizeControl ctrl = (AWTVideoSizeControl)
                player.getControl("javax.tv.media.AWTVideoSizeControl");
            // A missing control is turned into an exception so that it ends in the same logged
            // false result as other failures.
            if (ctrl == null) {
                throw new Exception("no AWTVideoSizeControl");
            }
            // The source rectangle is the full decoded frame at the origin, so the whole video is
            // scaled into the region rather than cropped.
            Dimension d = ctrl.getSourceVideoSize();
            java.awt.Rectangle rs = new java.awt.Rectangle(
                0, 0, d.width, d.height);
            java.awt.Rectangle rd = new java.awt.Rectangle(
                region.x, region.y, region.w, region.h);
            AWTVideoSize requestedSize =
                new AWTVideoSize(rs, rd);
            // checkSize may adjust the request to a size the control supports. setSize's return
            // value then decides ok.
            AWTVideoSize checkedSize = ctrl.checkSize(requestedSize);

            ok = ctrl.setSize(checkedSize);
        } catch (Throwable t) {
            Log.msg(t);
        }
        return ok;
    }

    // return true for ok
    private boolean applyBackgroundVideoTransform(Player player) {
        boolean ok = false;
        try {

            BackgroundVideoPresentationControl backgroundControl = (BackgroundVideoPresentationControl)
                player.getControl("org.dvb.media.BackgroundVideoPresentationControl");

            // The capability is only logged; the transform below is requested the same way for
            // every value.
            int capability = backgroundControl.getPositioningCapability();

            switch(capability) {

                case VideoPresentationControl.POS_CAP_FULL:
                    Log.msg("POS_CAP_FULL");
                    break;

                case VideoPresentationControl.POS_CAP_FULL_EVEN_LINES:
                    Log.msg("POS_CAP_FULL_EVEN_LINES");
                    break;

                case VideoPresentationControl.POS_CAP_FULL_EVEN_LINES_IF_ENTIRE_VIDEO_ON_SCREEN:
                    Log.msg("POS_CAP_FULL_EVEN_LINES_IF_ENTIRE_VIDEO_ON_SCREEN");
                    break;

                case VideoPresentationControl.POS_CAP_FULL_IF_ENTIRE_VIDEO_ON_SCREEN:
                    Log.msg("POS_CAP_FULL_IF_ENTIRE_VIDEO_ON_SCREEN");
                    break;

                case VideoPresentationControl.POS_CAP_OTHER:
                    Log.msg("POS_CAP_OTHER");
                    break;

                default:
                    Log.msg("POS UNKNOWN " + capability);
                    break;
            }

            // position relative to a 1920x1080 screen
            HScreenPoint point = new HScreenPoint(
                ((float)region.x) / 1920.0F,
                ((float)region.y) / 1080.0F);

            // get screen original video size
            Dimension dm = backgroundControl.getInputVideoSize();

            // Scale is region size divided by input size. For a 1920x1080 input, a 960x540 region
            // at x 960, y 540 gives scale 0.5 in both directions and point 0.5, 0.5.
            VideoTransformation t = new VideoTransformation(null, // null == don't clip
                ((float)region.w) / dm.width, ((float)region.h) / dm.height,
                    point);

            // closestMatch is result of optimal transform "weak matching"
            VideoTransformation closestMatch = backgroundControl.getClosestMatch(t);
            // The closest match the control offers is applied, and its boolean becomes the result
            // that apply checks.
            ok = backgroundControl.setVideoTransformation(closestMatch);

        } catch (Throwable t) {
            Log.msg(t);
        }

        return ok;
    }
}
