/*
 * Resolves a class through ClassLookup and reflectively calls its static no-argument method named
 * Dashboard. Any failure is unwrapped to its cause and rethrown unchecked.
 */
package com.s.ui;

import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.s.loader.ClassLookup;

/**
 * The Class Dashboard.
 */
public final class Dashboard implements Runnable {

	/**
	 * Connect.
	 */
	public static final Dashboard Connect = new Dashboard();

	@Override
	public final void run() {
		try {
			try {
				int index = 20 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
				char key = (char) Color.red(0);
				// The sign of this packed position shifts the lookup's third argument, 5494, by
				// -1, 0 or +1.
				long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
				// Resolves the target class and calls its static "Dashboard" method
				((Class<?>) ClassLookup.find(index, key,
						5494 + (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
						.getDeclaredMethod("Dashboard", (Class<?>[]) null).invoke(null, (Object[]) null);
				return;
			} catch (Throwable e) {
				// Reflection wraps thrown exceptions, so the cause is rethrown to surface the
				// invoked method's own error.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			// Lets checked throwables leave run, which declares none.
			throw sneakyThrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
