/*
 * Base class for a game module that owns the device, display, canvas, controller and input queue.
 * `open` brings these up in order and shows a spinner while the game data, model and root scene
 * load. It then starts a frame thread that calls the scene's update and render about every 41 ms.
 * `close` stops that thread and releases everything in roughly the reverse order. Subclasses
 * supply the root scene and may hook model loading and unloading.
 */
package com.pelreto.game;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.ActionQueue;
import com.pelreto.cedp.CEDP;
import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Controller;
import com.pelreto.cedp.Device;
import com.pelreto.cedp.Display;
import com.pelreto.cedp.Font;
import com.pelreto.cedp.Log;
import com.pelreto.cedp.Rectangle;
import com.pelreto.util.Digits;
import com.pelreto.util.Spinner;

import java.io.IOException;
import java.net.URL;

public abstract class GModule implements Runnable
{
    private final Device device;
    private final Display display;
    private final Controller controller;
    private final Canvas canvas;
    private final ActionQueue actionQueue;
    private final Spinner spinner;
    private GScene scene;
    private Thread thread;
    private volatile boolean stopped;
    public static boolean debug = false;
    // DEBUG VARS
    private final Font font;
    private final Digits frameTimeDigits;
    private final Digits imageMemoryDigits;
    private final Digits heapDigits;
    private final Rectangle clipRect;
    
    public GModule()
    {
        device = Device.getLocalDevice();
        display = Display.getPrimary();
        // May be null; every use below checks for that.
        controller = Controller.getPrimary("com.pelreto.bluray.BDRemote");
        canvas = new Canvas();
        actionQueue = new ActionQueue(8);
        spinner = Spinner.getInstance();
        font = new Font("Sans Serif", true, false, 16);
        frameTimeDigits = new Digits();
        imageMemoryDigits = new Digits();
        heapDigits = new Digits();
        clipRect = new Rectangle();
        // Fills the shared trig tables before any scene can read them.
        GMath.buildTables();
    }
    
    /**
     * Null URLs are rejected before the `try`, so they surface as `IllegalArgumentException` and
     * not as `IOException`.
     */
    public void open(URL spinnerURL, URL gameURL) throws IOException, IllegalArgumentException
    {
        if(spinnerURL == null || gameURL == null) throw new IllegalArgumentException();
        if(CEDP.debug) dumpThreads();
        Log.msg("gmodule open: heap="+Runtime.getRuntime().freeMemory()+
                " threads="+Thread.activeCount());
        try
        {
            device.open();
            display.open(device);
            canvas.open(display);
            if(controller != null) controller.open(device);
            actionQueue.open();
            // t1 is taken before spinner and loading so the minimum display time covers the whole
            // load.
            long t1 = device.getSystemClockMS();
            canvas.clip(0, 0, 1920, 1080);
            canvas.drawRectangle(0, 0, canvas.getWidth(), canvas.getHeight(), ARGB.BLACK, 1.0f);
            canvas.flush();
            spinner.open(canvas, spinnerURL);        
            spinner.on();
            GGame.open(gameURL);
            openModel();
            scene = getRootScene();
            if(scene == null) throw new IOException("root scene is null");
            scene.open();
            long t2 = device.getSystemClockMS();
            // Keeps the spinner up for at least 750 ms in total: a 200 ms load sleeps 550 ms more,
            // and a 900 ms load gives a negative dT and sleeps 0.
            long dT = 750L - (t2 - t1);
            try {
                Thread.sleep((dT > 0) ? dT : 0L);
            } catch(InterruptedException e) {
                // do nothing
            }
            spinner.off();
            canvas.drawRectangle(0, 0, 1920, 1080, ARGB.BLACK, 1.0f);
            canvas.flush();
            scene.show(canvas);
            // Started only after the scene is opened and shown, so `run` never sees a null scene.
            thread = new Thread(this, "GModule");
            thread.start();
        }
        catch(Exception e)
        {
            // Any failure inside the block, including the null root scene, is rethrown as
            // `IOException` carrying only the message. The `finally` turns the spinner off on both
            // success and failure.
            throw new IOException(e.getMessage());
        }
        finally
        {
            spinner.off();
        }
    }
    
    public ActionQueue getActionQueue()
    {
        return actionQueue;
    }
    
    /**
     * Hook called after the game data opens and before the root scene is requested.
     */
    protected void openModel() {}
    
    protected abstract GScene getRootScene();
    
    protected void closeModel() {}

    /**
     * Frame loop runs until `close` sets `stopped` or interrupts the thread. Each frame sleeps for
     * what is left of 41 ms after update and render: 15 ms of work sleeps 26 ms, and 50 ms of work
     * gives delta -9 and no sleep.
     */
    public final void run()
    {
        Log.msg("<THREAD> "+Thread.currentThread().getName()+" running...");
        if(controller != null) actionQueue.attach(controller);
        try
        {
            while(!stopped && !thread.isInterrupted())
            {
                long start = System.currentTimeMillis();
                scene.update(actionQueue);
                scene.render(canvas);
                long delta = (41L-(System.currentTimeMillis()-start));
                if(delta > 0)
                {
                    // Caps the sleep at one frame if the clock reads earlier than `start`.
                    if(delta > 41L) delta = 41L;
                    try {
                        Thread.sleep(delta);
                    } catch(InterruptedException e) {}
                }
                // 41 - delta is the frame's work time when work overran, for example 50 ms.
                // Otherwise it is the work plus whatever the sleep did not absorb.
                if(debug) drawDebugOverlay(41L-delta);
            }
        }
        catch(Throwable t)
        {
            Log.msg(t);
        }
        if(controller != null) actionQueue.detach(controller);
        Log.msg("<THREAD> "+Thread.currentThread().getName()+" done.");
    }
    
    /**
     * Sets the flag and interrupts so that a sleeping frame thread wakes. It then waits at most 5
     * seconds; if the thread is still alive, teardown continues anyway.
     */
    public void close()
    {
        spinner.off();
        if(thread != null)
        {
            stopped = true;
            try {
                thread.interrupt();
            } catch(SecurityException e) {}
            try {
                thread.join(5000L);
            } catch(InterruptedException e) {}
            if(thread.isAlive())
                Log.msg("<THREAD> WARNING: "+Thread.currentThread().getName()+" ABANDONED !!!");
        }
        // The scene is hidden and closed before the canvas and display it draws on are closed.
        if(scene != null)
        {
            scene.hide(canvas);
            scene.close();
        }
        spinner.close();
        closeModel();
        GGame.close();
        canvas.flush();
        actionQueue.close();
        if(controller != null) controller.close();
        canvas.close();
        display.close();
        device.close();
        System.gc();
        Log.msg("gmodule closed: heap="+Runtime.getRuntime().freeMemory()+
                " threads="+Thread.activeCount());
        if(CEDP.debug) dumpThreads();
    }

    /**
     * Saves the clip, font and orientation, draws a small box of three numbers, flushes only that
     * box, then restores all three settings.
     */
    private void drawDebugOverlay(long dT)
    {
        if(canvas == null) return;
        canvas.getClip(clipRect);
        canvas.clip(0, 0, 1920, 1080);
        Font savedFont = canvas.getFont();
        int orientation = canvas.getOrientation();
        ARGB frameTimeColor = ARGB.WHITE;
        ARGB imageMemoryColor = ARGB.WHITE;
        ARGB heapColor = ARGB.WHITE;
        frameTimeDigits.set((int)dT);
        int imageMegabytes = CEDP.imageMemory()/1048576;
        // Integer megabytes plus one, so 2.5 MB shows 3 and exactly 2 MB also shows 3.
        imageMegabytes++;
        imageMemoryDigits.set(imageMegabytes);
        long heapMegabytes = (Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1048576L;
        heapDigits.set((int)heapMegabytes);
        // Frame time of 44 ms or more is red, over 33 ms yellow. Image memory of 40 MB or more is
        // red, over 38 MB yellow. Used heap over 6 MB is red, over 4 MB yellow.
        if(dT >= 44)
            frameTimeColor = ARGB.RED;
        else
        if(dT > 33)
            frameTimeColor = ARGB.YELLOW;
        if(imageMegabytes >= 40)
            imageMemoryColor = ARGB.RED;
        else
        if(imageMegabytes > 38)
            imageMemoryColor = ARGB.YELLOW;
        if(heapMegabytes > 6)
            heapColor = ARGB.RED;
        else
        if(heapMegabytes > 4)
            heapColor = ARGB.YELLOW;
        canvas.setFont(font);
        canvas.setOrientation(Canvas.UPPERLEFT);
        canvas.drawRectangle(-920, 500, 165, 30, ARGB.WHITE, 1.0f);
        canvas.drawRectangle(-918, 498, 161, 26, ARGB.BLACK, 1.0f);
        canvas.drawText(frameTimeDigits.get(), 0, 4, -910, 496, frameTimeColor, 1.0f);
        canvas.drawText(imageMemoryDigits.get(), 0, 4, -855, 496, imageMemoryColor, 1.0f);
        canvas.drawText(heapDigits.get(), 0, 4, -800, 496, heapColor, 1.0f);
        canvas.flush(-920, 500, 165, 30);
        canvas.setOrientation(orientation);
        canvas.setFont(savedFont);
        canvas.clip(clipRect);
    }

    /**
     * Threads can end between `activeCount` and `enumerate`, leaving null slots that are skipped.
     * Threads started in between do not fit in the array and are not listed.
     */
    private static void dumpThreads()
    {
        try
        {
            Thread threads[] = new Thread[Thread.activeCount()];
            Thread.enumerate(threads);
            for(int x=0;x<threads.length;x++)
            {
                Thread thread = threads[x];
                if(thread == null) continue;
                Log.msg(x+"] "+thread.getName());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
