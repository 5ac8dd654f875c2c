/*
 * A synchronized first-in first-out buffer that attached sources push actions into. Pushes are
 * ignored until open or on is called, and again after close or off; off also empties the queue.
 */
package com.pelreto.cedp;

import java.util.LinkedList;

public class ActionQueue implements ActionSink {
	private final LinkedList items = new LinkedList();
	private final int capacity;
	private boolean accepting;

	public ActionQueue(final int capacity) {
		// A negative capacity acts as its magnitude, and a capacity of zero means every
		// discardable action is dropped.
		this.capacity = Math.abs(capacity);
	}

	public final synchronized void open() {
		accepting = true;
	}

	public final synchronized void attach(final ActionSource as) {
		if (null == as) return;
		as.addActionSink(this);
	}

	public final synchronized void on() {
		accepting = true;
	}

	public final synchronized void off() {
		items.clear();
		accepting = false;
	}

	public final synchronized Action peek() {
		Action action = null;
		if (!items.isEmpty()) {
			final Object o = items.getFirst();
			if (o instanceof Action) {
				action = (Action) o;
			}
		}
		return (action);
	}

	public final synchronized Action pop() {
		Action action = null;
		if (!items.isEmpty()) {
			final Object o = items.removeFirst();
			if (o instanceof Action) {
				action = (Action) o;
			}
		}
		return (action);
	}

	public final synchronized void push(final Action action) {
		if (!accepting) return;
		if (null == action) return;
		// At or over capacity only non-discardable actions get in, so the queue can grow past
		// capacity. With a capacity of 2 and two actions queued, a discardable third is dropped.
		if ((!(items.size() < this.capacity))&&(action.discardable)) return;
		items.addLast(action);
	}

	public final synchronized void flush() {
		items.clear();
	}

	public final synchronized void detach(final ActionSource as) {
		if (null == as) return;
		as.removeActionSink(this);
	}

	public final synchronized void close() {
		accepting = false;
	}
}
