/*
 * An immutable input event made of an id from the AID_ constants, an idiom from the AIDIOM_
 * constants, an optional data payload, and a flag that lets a full queue drop the event. The id
 * constants sit in the 1000s and the idiom constants in the 2000s, which keeps the two sets apart.
 */
package com.pelreto.cedp;

public class Action {
	public final static int AID_EMPTY = 1000;
	public final static int AID_APPLICATION = 1001;
	public final static int AID_UP = 1005;
	public final static int AID_DOWN = 1006;
	public final static int AID_LEFT = 1007;
	public final static int AID_RIGHT = 1008;
	public final static int AID_ENTER = 1009;
	public final static int AID_KEY = 1010;
	public final static int AID_CONNECTED = 1020;
	public final static int AID_DISCONNECTED = 1021;
	public final static int AID_INRANGE = 1022;
	public final static int AID_OUTOFRANGE = 1023;
	public final static int AID_RESPONSIVE = 1024;
	public final static int AID_UNRESPONSIVE = 1025;
	public final static int AID_LOWBATTERY = 1030;
	public final static int AID_EXTENDED = 1050;

	public final static int AIDIOM_NONE = 2000;
	public final static int AIDIOM_RECEIVED = 2001;
	public final static int AIDIOM_NOTIFIED = 2002;
	public final static int AIDIOM_PRESSED = 2010;
	public final static int AIDIOM_RELEASED = 2011;
	public final static int AIDIOM_TYPED = 2012;
	public final static int AIDIOM_EXTENDED = 2050;

	public final int id;
	public final int idiom;
	public final Object data;
	/**
	 * When true, ActionQueue.push drops this action once the queue is at capacity; actions with
	 * false are always queued.
	 */
	public final boolean discardable;

	public Action(final int id, final int idiom, final Object data,
			final boolean discardable) {
		this.id = id;
		this.idiom = idiom;
		this.data = data;
		this.discardable = discardable;
	}
}
