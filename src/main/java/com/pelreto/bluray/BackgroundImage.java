/*
 * Shows a still image, or plain black, on the HAVi background device of the default screen, and
 * keeps a running count of the image's estimated memory through CEDP. Both setBackground and
 * clearBackground go through showImage. showImage first drops any earlier image, then reserves the
 * device with this object as its resource client, picks a still-image configuration and sets
 * black. When a URL is given, it also loads and displays the image. Whenever a device was found,
 * it is released in the finally block, so the reservation lasts for only one call. The resource
 * callbacks agree to every release request and do nothing else.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.CEDP;
import com.pelreto.cedp.Log;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HBackgroundImage;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HStillImageBackgroundConfiguration;

final class BackgroundImage implements ResourceClient {

    /**
     * The image now on the background, or null. Its bytes are counted while it is non-null, and
     * releaseImage subtracts them when it sets the field back to null.
     */
    private HBackgroundImage
        image = null;

    BackgroundImage() {}

    // return true for ok
    final boolean setBackground(URL imageUrl) throws IOException {
        // Device and configuration failures are only logged and give false. A failure to open the
        // URL reaches the caller as an IOException.
        return showImage(imageUrl);
    }

    /**
     * Because this always returns true, the reserved background device can be taken from this
     * client whenever another client requests it.
     */
    public final boolean requestRelease(ResourceProxy proxy, Object requestData) {
        return true; // ok to release
    }

    public final void release(ResourceProxy proxy) { }

    public final void notifyRelease(ResourceProxy proxy) { }

    /**
     * With a null URL no image is loaded, so the result is a black background. Any IOException
     * here is only logged.
     */
    final void clearBackground() {
        try {
            showImage(null);
        } catch (IOException e) {
            Log.msg(e);
        }
    }

    // return true for ok, null URL to clear image
    private boolean showImage(URL imageUrl)
        throws IOException {
        // ok stays false unless every step through the optional display completes.
        boolean ok = false;

        HBackgroundDevice backDevice = null;

        try {

            // always clear
            releaseImage();

            // The background device is looked up again on every call; it is never cached in a
            // field.
            HScreenDevice screenDevice =
                HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
            if (screenDevice == null) {
                throw new Exception("fail get background device");
            } else {
                backDevice = (HBackgroundDevice)screenDevice;
            }

            // A false reservation throws into the general catch, which logs it and returns false.
            boolean reserved = screenDevice.reserveDevice(this);
            if (!reserved) {
                throw new Exception("fail reserve device");
            }

            HStillImageBackgroundConfiguration config =
                getStillConfiguration(backDevice);
            if (config == null) {
                throw new Exception("fail get configuration");
            }

            boolean configSet =
                backDevice.setBackgroundConfiguration(config);

            if (!configSet) {
                throw new Exception("fail set configuration");
            }

            // Black is set before any image is shown, so a null URL leaves the background black.
            config.setColor(Color.black);

            if (imageUrl != null) {
                replaceImage(imageUrl);
                // Memory is counted before display, so releaseImage always subtracts what was added.
                accountImageMemory(1, image.getWidth(), image.getHeight());
                // The logged time covers only the displayImage call, not the creation of the
                // image.
                long t1 = System.currentTimeMillis();
                config.displayImage(image);
                long t2 = System.currentTimeMillis();
                long elapsed = t2 - t1;
                Log.msg(elapsed + "ms to set background");
            }

            ok = true;

        } catch (IOException e) {
            // The failed image is uncounted and flushed before the IOException goes on to
            // setBackground's caller.
            releaseImage();
            throw e; // could not open URL

        } catch (Exception e) {
            // The thrown messages above and any runtime errors all end up here as a logged false
            // result.
            Log.msg(e);
            releaseImage();
            ok = false;

        } finally {
            if (backDevice != null) {
                backDevice.releaseDevice();
            }
        }

        return ok;
    }

    private static HStillImageBackgroundConfiguration
            getStillConfiguration(HBackgroundDevice backDevice) {
        // Stays null when the best match is not a still-image configuration, and showImage treats
        // that as a failure.
        HStillImageBackgroundConfiguration retval = null;

        HBackgroundConfigTemplate queryTemplate = new HBackgroundConfigTemplate();
        // still image support, required
        queryTemplate.setPreference(11, 1);

        HBackgroundConfiguration bestConfig =
            backDevice.getBestConfiguration(queryTemplate);
        // instanceof is false for null, so this one test covers both a missing configuration and
        // one of another kind.
        if (bestConfig instanceof HStillImageBackgroundConfiguration) {
            retval = (HStillImageBackgroundConfiguration)bestConfig;
        }

        return retval;
    }

    private void replaceImage(URL imageUrl) {
        // The old image's bytes are subtracted before the field is overwritten. Inside showImage
        // the field is already null at this point.
        if (image != null) {
            releaseImage();
        }
        image = new HBackgroundImage(imageUrl);
    }

    private void releaseImage() {
        // The null check lets showImage release at the start and again on failure without
        // subtracting twice.
        if (image != null) {
            accountImageMemory(-1, image.getWidth(), image.getHeight());
            image.flush();
            image = null;
        }
    }

    private static void accountImageMemory(int sign, int width, int height) {
        // For example, a 1920x1080 image gives 2,073,600 pixels, and the shift doubles that to
        // 4,147,200 bytes.
        int bytes = (width * height) << 1; // assumes 16 bits per pixel
        // sign is +1 when an image is loaded and -1 when it is released, so equal sizes add and
        // then remove the same amount.
        CEDP.impactImageMemory(sign * bytes);
        Log.msg("" + width + "x" + height
            + (sign < 0 ? " -" : " +") + bytes + " " + CEDP.imageMemory());
    }
}
