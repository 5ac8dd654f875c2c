/*
 * Defines abstract input controllers that pass Action objects to registered sinks, plus a static
 * registry that creates controllers by class name. getPrimary and getAuxiliary load a class by
 * reflection on the first request, create it through its no-argument constructor and cache the
 * instance, so later calls with the same key return the same object. Subclasses implement open and
 * close and call broadcast to push each action to every registered sink.
 */
package com.pelreto.cedp;

import java.io.IOException;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class Controller implements ActionSource
{
   /**
    * Keyed by class name; auxiliaryProviders is keyed by class name plus "." plus index, so each
    * index gets its own instance.
    */
   private static final Map primaryProviders = new HashMap();
   private static final Map auxiliaryProviders = new HashMap();
    
   private final Set actionSinks = Collections.synchronizedSet(new HashSet());
   
   
   public static final synchronized Controller getPrimary(String classname)
   {
        Controller result = null;
        
        try
        {
            result = (Controller)primaryProviders.get(classname);
            
            if (result == null)
            {
                Class loaderModule = Class.forName(classname);
                result = (Controller)loaderModule.newInstance();
                primaryProviders.put(classname, result);
            }
        }
        catch (Exception error)
        {
            // Any failure, such as an unknown class or one that is not a Controller, is printed
            // and null is returned; nothing is cached, so a later call tries again.
            error.printStackTrace();
        }
        
        return result;
   }

   
   public static final synchronized Controller getAuxiliary(String classname, int index)
   {
        Controller result = null;
        
        try
        {
            String moduleKey = classname + "." + index;
            result = (Controller)auxiliaryProviders.get(moduleKey);
            
            if (result == null)
            {
                Class loaderModule = Class.forName(classname);
                result = (Controller)loaderModule.newInstance();
                auxiliaryProviders.put(moduleKey, result);
            }
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
        
        return result;
   }
   
   
   public abstract void open(Device device) throws IOException;
   
   
   public String getProperty(String key)
   {
       return null;
   }
   
   
   public void addActionSink(ActionSink sink)
   {
       if (sink != null)
       {
           actionSinks.add(sink);
       }
   }
   
   
   public void removeActionSink(ActionSink sink)
   {
       if (sink != null)
       {
           actionSinks.remove(sink);
       }
   }
   
   
   public abstract void close();
   
   
   protected void broadcast(Action action)
   {
       if (action == null)
           return;
       
       try
       {
           // Works on a snapshot, so sinks added or removed during delivery do not disturb the
           // loop; an exception from one sink ends delivery to the sinks after it.
           Object[] sinks = actionSinks.toArray();
           
           for (int sx = 0; sinks != null && sx < sinks.length; sx++)
           {
               Object sink = sinks[sx];

               if ( sink instanceof ActionSink ) {
                   ((ActionSink)sink).push(action);
               }
           }
       }
       catch (ConcurrentModificationException problem)
       {
           problem.printStackTrace();
       }
       catch (Exception error)
       {
           error.printStackTrace();
       }
   }
 
   
   protected Controller()
   {
       super();
   }
}
