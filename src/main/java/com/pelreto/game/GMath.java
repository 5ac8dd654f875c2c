/*
 * Static helpers for random numbers and precomputed trigonometry by whole degree. The tables are
 * all zero until `buildTables` runs, which `GModule`'s constructor does.
 */
package com.pelreto.game;

import java.util.Random;

public class GMath
{
    /**
     * Seeded from the clock once, when the class loads.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * 361 entries, so degree 360 is a valid index alongside 0.
     */
    public static final float cos[] = new float[361];
    public static final float sin[] = new float[361];
    public static final int icos[] = new int[361];
    public static final int isin[] = new int[361];
    
    public static int randomInt()
    {
        return random.nextInt();
    }
    
    public static int randomInt(int max)
    {
        return random.nextInt(max);
    }

    public static int randomAngle()
    {
        // Results run from 0 to 359.
        int i = (int)(Math.random() * 360);
        if(i >= 360) i = 0;
        return i;
    }
    
    public static void buildTables()
    {
        for(int i=0;i<=360;i++)
        {
            double rad = Math.toRadians(i);
            cos[i] = (float)Math.cos(rad);
            sin[i] = (float)Math.sin(rad);
            // Fixed-point copies scaled by 0x1000 (4096) and truncated toward zero: cos 60° gives
            // 0.5 × 4096 = 2048.
            icos[i] = (int)(cos[i]*0x1000);
            isin[i] = (int)(sin[i]*0x1000);
        }
    }

    // Static Only !!!
    private GMath() {}
}
