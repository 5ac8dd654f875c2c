/*
 * Brings a player to the prefetched state and blocks the caller until it is prefetched or started,
 * or until a 15 second timeout passes. A listener, registered only when needed, wakes the waiting
 * thread on a matching state change and is removed in the finally block.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Player;

final class PlayerPrefetcher {
	public PlayerPrefetcher() {

	}

	private static final long PREFETCH_TIMEOUT_MS = 15000L;

	final void prefetch(final Player player)
			throws Throwable {
		if (null == player) return;
		ControllerListener l = null;
		final Object lock = new Object();
		try {
			final ControllerListener listener = new ControllerListener() {
				private final Object monitor;

				{
					monitor = lock;
				}

				public final void controllerUpdate(
						final ControllerEvent event) {
					if ((null != event)) {
						final Controller controller = event
								.getSourceController();
						if (null != controller) {
							switch (controller.getState()) {
								case Controller.Prefetched:
								case Controller.Started:
									synchronized (monitor) {
										monitor.notifyAll();
									}
									break;
							}
						}
					}
				}
			};
			// Skips listening and prefetching entirely when the player is already prefetched or
			// started.
			if (!isPrefetched(player)) {
				l = listener;
				player.addControllerListener(l);
				player.prefetch();
				synchronized (lock) {
					// Rechecks while holding the lock, so a state change that was notified before
					// the wait began does not leave the caller waiting for the full timeout.
					if (!isPrefetched(player)) {
						lock.wait(PREFETCH_TIMEOUT_MS);
					}
				}
			}
		} finally {
			try {
				if (null != l) player.removeControllerListener(l);
			} catch (final Throwable f) {
                Log.msg(f);
			}
		}
	}

	private static final boolean isPrefetched(final Player player)
			throws Throwable {
		boolean b = false;
		switch (player.getState()) {
			case Controller.Prefetched:
			case Controller.Started:
				b = true;
				break;
		}
		return b;
	}
}
