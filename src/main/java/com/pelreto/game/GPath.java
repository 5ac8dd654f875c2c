/*
 * A point that moves through a fixed list of points over a set duration. `reset` records the start
 * time from the device clock. Each `tick` then picks the point whose index matches the elapsed
 * share of the duration and copies it into x, y, z. Once the duration has passed, `tick` places
 * the path at the last point and `finished` returns true.
 */
package com.pelreto.game;

import com.pelreto.cedp.Device;

public class GPath extends GPoint implements GTickable
{
    private final Device device;
    private final GPoint points[];
    private final GPoint startPoint;
    private final GPoint endPoint;
    private final long durationNanos;
    private final float stepRate;
    private final int lastIndex;
    private boolean done;
    private long startNanos;
    private int index;
    
    public GPath(GPoint pp[], long duration)
    {
        device = Device.getLocalDevice();
        // A null or empty list becomes one point at the origin, so the arrays below are never
        // empty.
        if(pp == null || pp.length <= 0)
        {
            points = new GPoint[1];
            points[0] = new GPoint();
        } else {
            points = new GPoint[pp.length];
            System.arraycopy(pp, 0, points, 0, pp.length);
        }
        long millis = duration;
        // Durations under 1 ms are raised to 1 ms, which keeps `stepRate` finite. The result is
        // then converted to nanoseconds.
        if(duration < 1L) millis = 1L;
        durationNanos = (long)(millis * Math.pow(10, 6));
        // Points per nanosecond: with 10 points over 1000 ms, dT = 500 ms gives index 500,000,000
        // × 1e-8 = 5.
        stepRate = (float)points.length / (float)durationNanos;
        startPoint = points[0];
        endPoint = points.length <= 1 ? points[0] : points[points.length - 1];
        lastIndex = points.length > 1 ? points.length - 1 : 0;
    }
    
    /**
     * Must be called before the first `tick`; until then `startNanos` is 0 and the elapsed time is
     * the raw clock value.
     */
    public void reset()
    {
        startNanos = device.getSystemClockNANOS();
        done = false;
        index = 0;
        x = startPoint.x;
        y = startPoint.y;
        z = startPoint.z;
    }
    
    public void tick()
    {
        if(done) return;
        long dT = device.getSystemClockNANOS()-startNanos;
        // Past the duration the end point is copied and the path stops for good until the next
        // `reset`.
        if(dT > durationNanos)
        {
            x = endPoint.x;
            y = endPoint.y;
            z = endPoint.z;
            done = true;
            return;
        }
        index = (int)(dT*stepRate);
        // At dT equal to the duration the index would equal the point count, so it is clamped to
        // the last slot.
        if(index > lastIndex) index = lastIndex;
        GPoint point = points[index];
        x = point.x;
        y = point.y;
        z = point.z;
    }
    
    public boolean finished()
    {
        return done;
    }

}
