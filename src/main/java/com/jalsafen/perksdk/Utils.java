package com.jalsafen.perksdk;

import android.content.Context;

/**
 * The SDK's state. The host app sets the inputs before it calls the ad networks; the SDK keeps
 * what the backend answers here.
 */

public class Utils {

	public static final String TAG = "PerkSDK";

	// Inputs, set by the host app. m_objContext is the host's Activity.
	public static Context m_objContext;
	public static String m_strAppKey;
	public static String m_strEventID;
	public static String m_strAppsaholicID;
	public static String m_strAdvertisingId;
	public static String m_sDeviceInfo;
	public static String m_sUserAgent;
	/**
	 * When true, closing a survey also opens the portal page (PerkSDKTest checks this).
	 */
	public static boolean m_bPortalDestination;

	// Results of the ads and surveys.
	public static String m_strEventPoints;
	public static String m_strNotificationText;
	/**
	 * Held as the text "true" or "false", not as a boolean.
	 */
	public static String m_surveyIncomplete;
	/**
	 * updateNotificationCount changes this only on a 200 answer with a parsable body.
	 */
	public static int m_iNotificationCount;
}
