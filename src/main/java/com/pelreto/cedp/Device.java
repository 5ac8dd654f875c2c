/*
 * Abstract platform device with a lifecycle, property lookup and millisecond and nanosecond
 * clocks; getLocalDevice returns the single BDDevice created when the class loads.
 */
package com.pelreto.cedp;

import com.pelreto.bluray.BDDevice;

public abstract class Device
{
    private static final Device localDevice = new BDDevice();
    
    
    public static final Device getLocalDevice()
    {
        return Device.localDevice;
    }
    
    
    public abstract void open();
    
    
    public abstract String getProperty(String key);
    
    
    public abstract long getSystemClockMS();
    
    
    public abstract long getSystemClockNANOS();
    
    
    public abstract void close();
    
    
    protected Device()
    {
        super();
    }
}
