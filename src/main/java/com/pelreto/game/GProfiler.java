/*
 * Accumulates wall-clock time per tag. `start` stamps a start time, creating the entry on first
 * use. `stop` adds the time since that stamp and counts one run. `report` formats the total, the
 * count and the integer average.
 */
package com.pelreto.game;

import java.util.HashMap;
import java.util.Map;

public class GProfiler
{
    private final Map profiles = new HashMap();
    
    public void open() {}
    
    public void start(String tag)
    {
        // Calling `start` again before `stop` just moves the start stamp; nothing is added.
        if(tag == null) return;
        ProfileEntry entry;
        if(!profiles.containsKey(tag))
        {
            entry = new ProfileEntry();
            entry.startMillis = System.currentTimeMillis();
            profiles.put(tag, entry);
        } else {
            entry = (ProfileEntry)profiles.get(tag);
            entry.startMillis = System.currentTimeMillis();
        }
    }

    public void stop(String tag)
    {
        if(tag == null) return;
        // A stop for a tag never started is ignored.
        if(!profiles.containsKey(tag)) return;
        ProfileEntry entry = (ProfileEntry)profiles.get(tag);
        long stopMillis = System.currentTimeMillis();
        long dT = stopMillis-entry.startMillis;
        entry.totalMillis += dT;
        entry.count++;
    }

    public String report(String tag)
    {
        if(tag == null) return "profile not found";
        if(!profiles.containsKey(tag)) return "profile not found";
        ProfileEntry entry = (ProfileEntry)profiles.get(tag);
        // Stops a zero count from dividing by zero, but stores 1 in the entry, so later reports
        // include that extra count.
        if(entry.count == 0) entry.count = 1;
        // Integer division: 250 ms over 3 runs reports 83ms.
        long averageMillis = entry.totalMillis/entry.count;
        return "PROF("+tag+") "+entry.totalMillis+"/"+entry.count+" = "+averageMillis+"ms";
    }

    public void close() {}
    
    
    final class ProfileEntry
    {
        long startMillis;
        long totalMillis;
        long count;
    }

}
