package com.pelreto.bluray;

import com.pelreto.cedp.Device;

/**
 * The Blu-ray player as a CEDP device: its properties are the player's system properties.
 */
public class BDDevice extends Device {

    /**
     * Offset that puts System.nanoTime on the wall clock, so nanosecond times compare with
     * millisecond times multiplied by 1,000,000.
     */
    private static final long NANOS_BASE = System.currentTimeMillis() * 1000000L - System.nanoTime();

    // Device method
    public void open() {
    }

    // Device method
    public String getProperty(String key) {
        return System.getProperty(key);
    }

    // Device method
    public long getSystemClockMS() {
        return System.currentTimeMillis();
    }

    // Device method
    public long getSystemClockNANOS() {
        // The base is taken once, when the class loads. If the wall clock is set later, this
        // drifts from getSystemClockMS.
        return System.nanoTime() + NANOS_BASE;
    }

    // Device method
    public void close() {
    }

}
