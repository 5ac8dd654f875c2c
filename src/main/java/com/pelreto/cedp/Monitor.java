package com.pelreto.cedp;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;

/**
 * Monitor.java is an ActionSource that broadcasts actions to its
 * registered ActionSink objects.
 */
public abstract class Monitor implements ActionSource {
	/**
	 * The set is always synchronized.
	 */
	private final Set sinks = Collections.synchronizedSet(new HashSet());

	protected Monitor() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.pelreto.cedp.ActionSource#addActionSink(com.pelreto.cedp.ActionSink)
	 */
	public void addActionSink(ActionSink sink) {
		if (sink != null) {
			sinks.add(sink);
		}
	}

	/* (non-Javadoc)
	 * @see com.pelreto.cedp.ActionSource#removeActionSink(com.pelreto.cedp.ActionSink)
	 */
	public void removeActionSink(ActionSink sink) {
		if (sink != null) {
			sinks.remove(sink);
		}
	}

	protected void broadcast(Action action) {
		if (action == null) {
			return;
		}
		
		// we do our best to notify sinks, but in abnormal circumstances they may be unevenly
		// notified, because one or more sinks may throw an exception
		try {
			// Taking a snapshot avoids holding the set's lock while sinks run. If one sink throws,
			// later sinks miss the action.
			Object[] objs = sinks.toArray();
			for (int i = 0; objs != null && i < objs.length; ++i) {
				Object obj = objs[i];
				if (obj instanceof ActionSink) {
					ActionSink sink = (ActionSink) obj;
					sink.push(action);
				}
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
