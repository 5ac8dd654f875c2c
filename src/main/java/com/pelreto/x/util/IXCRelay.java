/*
 * Remote callback that receives one integer per relay call.
 */
package com.pelreto.x.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IXCRelay extends Remote
{
	void relay(int value) throws RemoteException;
}
