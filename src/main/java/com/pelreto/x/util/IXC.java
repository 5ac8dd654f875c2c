/*
 * Wraps the DVB inter-xlet registry around a single exported IXCRelay object registered under the
 * interface's class name. One xlet binds its relay, and others call relay to pass an integer to it
 * through a lookup by that name; unbind removes the export. Binding conflicts and lookup or remote
 * errors reach callers, while other failures are printed and swallowed.
 */
package com.pelreto.x.util;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

import org.dvb.io.ixc.IxcRegistry;

/**
 * IXC is a daft little class to help with inter-xlet communication over RMI.
 * Assumes all relay interchanges use integer values.
 */
public class IXC {

	public static void bind(XletContext ctx, IXCRelay relay)
			throws AlreadyBoundException {
		try {
			IxcRegistry.bind(ctx, IXCRelay.class.getName(), relay);
		} catch (AlreadyBoundException ex) {
			throw ex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void relay(XletContext ctx, int control) throws NotBoundException, RemoteException {
		try {
			IXCRelay relay = findRelay(ctx);
			if (relay != null) relay.relay(control);
		} catch (NotBoundException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void unbind(XletContext ctx) {
		try {
			IxcRegistry.unbind(ctx, IXCRelay.class.getName());
		} catch (NotBoundException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first listed name that ends with the relay interface's name, or null when
	 * nothing listed matches, in which case relay does nothing.
	 */
	private static IXCRelay findRelay(XletContext ctx) throws NotBoundException, RemoteException {
		IXCRelay relay = null;

		try {
			String relayName = IXCRelay.class.getName();

			String[] ixcNames = null;

			if ((ixcNames = IxcRegistry.list(ctx)) != null) {
				for (int i = 0; i < ixcNames.length; i++) {
					String ixcName = ixcNames[i];
					if (ixcName.endsWith(relayName)) {
						relay = (IXCRelay) IxcRegistry.lookup(ctx, ixcName);
						break;
					}
				}
			}
		} catch (NotBoundException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return relay;
	}

	// Utility methods
	
	private IXC() {
	}
}
