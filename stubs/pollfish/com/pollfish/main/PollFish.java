// Stand-in for the Pollfish survey SDK (not served): only what the SDK calls.
// It shows no survey. It keeps what customInit was given, so that a test or the example can play
// the survey panel by calling the kept listeners.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public class PollFish {

	public static Activity activity;
	public static String requestUUID;
	public static PollfishSurveyReceivedListener surveyReceivedListener;
	public static PollfishSurveyNotAvailableListener surveyNotAvailableListener;
	public static PollfishSurveyCompletedListener surveyCompletedListener;
	public static PollfishOpenedListener openedListener;
	public static PollfishClosedListener closedListener;
	public static PollfishUserNotEligibleListener userNotEligibleListener;

	/**
	 * This only keeps its arguments. The Pollfish customInit also fetches a survey and calls these
	 * listeners itself.
	 */
	public static void customInit(Activity activity, String apiKey, Position position, int padding,
			PollfishSurveyReceivedListener surveyReceivedListener,
			PollfishSurveyNotAvailableListener surveyNotAvailableListener,
			PollfishSurveyCompletedListener surveyCompletedListener, PollfishOpenedListener openedListener,
			PollfishClosedListener closedListener, PollfishUserNotEligibleListener userNotEligibleListener,
			Object customView, String requestUUID) {
		PollFish.activity = activity;
		PollFish.requestUUID = requestUUID;
		PollFish.surveyReceivedListener = surveyReceivedListener;
		PollFish.surveyNotAvailableListener = surveyNotAvailableListener;
		PollFish.surveyCompletedListener = surveyCompletedListener;
		PollFish.openedListener = openedListener;
		PollFish.closedListener = closedListener;
		PollFish.userNotEligibleListener = userNotEligibleListener;
	}
}
