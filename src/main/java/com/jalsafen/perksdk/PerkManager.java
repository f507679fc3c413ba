package com.jalsafen.perksdk;

/**
 * Hands the SDK's events, such as "Points earned" and "Leaving application!", to the host app.
 */

public class PerkManager {

	public interface PerkListener {
		void onPerkEvent(String event);
	}

	private static PerkListener m_objListener;

	/**
	 * Only one listener is kept. A later call replaces it, and null removes it.
	 */
	public static void setPerkListener(PerkListener listener) {
		m_objListener = listener;
	}

	public static void firePerkListener(String event) {
		// Events fired while no listener is set are dropped, not queued.
		if (m_objListener != null) {
			m_objListener.onPerkEvent(event);
		}
	}
}
