// Stand-in for the Blu-ray player's platform (DVB): an in-process registry for inter-xlet
// communication. Bound names carry the binding xlet's /orgid/appid/ prefix.
package org.dvb.io.ixc;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.tv.xlet.XletContext;

/**
 * A bound object comes back from lookup as itself, unlike DVB's IxcRegistry, which returns a
 * platform-made stub implementing its remote interfaces.
 */
public class IxcRegistry {
    private static final Map registry = new HashMap();

    private static String path(XletContext ctx, String name) {
        return "/" + ctx.getXletProperty("dvb.org.id") + "/" + ctx.getXletProperty("dvb.app.id") + "/" + name;
    }

    public static synchronized void bind(XletContext ctx, String name, Remote obj) throws AlreadyBoundException {
        String path = path(ctx, name);
        if (registry.containsKey(path)) {
            throw new AlreadyBoundException(path);
        }
        registry.put(path, obj);
    }

    public static synchronized void unbind(XletContext ctx, String name) throws NotBoundException {
        if (registry.remove(path(ctx, name)) == null) {
            throw new NotBoundException(name);
        }
    }

    public static synchronized Remote lookup(XletContext ctx, String path) throws NotBoundException, RemoteException {
        Remote obj = (Remote)registry.get(path);
        if (obj == null) {
            throw new NotBoundException(path);
        }
        return obj;
    }

    public static synchronized String[] list(XletContext ctx) {
        return (String[])registry.keySet().toArray(new String[0]);
    }
}
