package example;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.Action;
import com.pelreto.cedp.ActionQueue;
import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Font;
import com.pelreto.cedp.Log;
import com.pelreto.game.GGame;
import com.pelreto.game.GMenu;
import com.pelreto.game.GMenuItem;
import com.pelreto.game.GModule;
import com.pelreto.game.GScene;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * A small game on the engine: its root scene shows the default menu of example/game.xml, moves
 * between the items on the arrow keys and logs the item chosen with ENTER. Run from the project
 * root; the argument is how many seconds it runs before it closes.
 */
public class MenuGame extends GModule
{
    protected GScene getRootScene()
    {
        return new MenuScene();
    }

    public static void main(String[] args) throws Exception
    {
        // With no argument the game runs for 30 seconds; a non-numeric argument makes parseLong
        // throw before anything opens.
        long seconds = (args.length > 0) ? Long.parseLong(args[0]) : 30L;
        Log.open(Log.MODE_SYSOUT, false);
        MenuGame game = new MenuGame();
        // Both paths are relative, so this only finds its files when started from the project
        // root.
        game.open(new File("example/spinner.png").toURI().toURL(),
                  new File("example/game.xml").toURI().toURL());
        // Seconds are turned into milliseconds, for example 30 becomes 30000.
        Thread.sleep(seconds * 1000L);
        game.close();
        // The player's event threads would keep the JVM alive.
        System.exit(0);
    }
}

class MenuScene extends GScene
{
    private GMenu menu;
    private GMenuItem current;

    public void open() throws IOException
    {
        // The menu is found in the bank under the name given by the "menu" property. A missing
        // menu fails the open instead of failing later in update or render.
        menu = (GMenu)GGame.BANK.get(GGame.getProperty("menu"));
        if(menu == null) throw new IOException("no menu");
        current = menu.getDefaultItem();
    }

    public void show(Canvas canvas)
    {
        canvas.setFont(new Font("SansSerif", true, false, 48));
    }

    public void update(ActionQueue actionQueue)
    {
        Action action;
        // Drains every queued action on each update, so presses made between frames are not lost.
        while((action = actionQueue.pop()) != null)
        {
            // Only presses move or choose; any other idiom of the same key is skipped.
            if(action.idiom != Action.AIDIOM_PRESSED) continue;
            switch(action.id)
            {
            case Action.AID_UP: current = current.north; break;
            case Action.AID_DOWN: current = current.south; break;
            case Action.AID_LEFT: current = current.west; break;
            case Action.AID_RIGHT: current = current.east; break;
            case Action.AID_ENTER: Log.msg("chosen: " + current.id); break;
            }
        }
    }

    public void render(Canvas canvas, boolean clear, boolean flush)
    {
        for(Iterator i = menu.items.values().iterator(); i.hasNext(); )
        {
            GMenuItem item = (GMenuItem)i.next();
            ARGB color = (item == current) ? ARGB.YELLOW : ARGB.GRAY;
            canvas.drawRectangle(item.x, item.y, item.width, item.height, color, 1.0f);
            canvas.drawText(item.id, item.x, item.y, ARGB.BLACK, 1.0f);
        }
        // The canvas is flushed only when the caller asks, leaving batching of flushes to it.
        if(flush) canvas.flush();
    }

    public void close() {}
}
