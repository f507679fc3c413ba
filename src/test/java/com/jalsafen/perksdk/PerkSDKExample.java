/*
 * Runs one host session under Robolectric against the local backend and prints what each offer
 * gives: a Pollfish survey started with the server's sub_id and completed, the PubNative and
 * TapSense pages with their URLs and headers, and one award per network.
 */
package com.jalsafen.perksdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.jalsafen.perksdk.backend.PerkBackend;
import com.pollfish.main.PollFish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays a host app under Robolectric against the backend replacement, and prints what each job
 * gives. Run: mvn -B test -Dtest=PerkSDKExample
 */
@RunWith(RobolectricTestRunner.class)
public class PerkSDKExample {

	private Activity host;
	private int awards;

	@Test
	public void run() throws Exception {
		PerkBackend backend = new PerkBackend(0);
		// Points the SDK's requests at the local server, so it is set before any SDK call.
		System.setProperty("perksdk.api_domain", backend.url());
		host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.m_objContext = host;
		Utils.m_strAppKey = "example-app-key";
		Utils.m_strAppsaholicID = "example-user";
		Utils.m_strEventID = "example-event";
		Utils.m_strAdvertisingId = "example-advertising-id";
		Utils.m_sDeviceInfo = "example-device";
		Utils.m_sUserAgent = "example-agent";
		PerkManager.setPerkListener(event -> System.out.println("Host app heard: " + event));

		Pollfish.loadPollfish();
		PerkSDKTest.await(() -> PollFish.requestUUID != null);
		System.out.println("Pollfish started with sub_id " + PollFish.requestUUID);
		PollFish.surveyCompletedListener.onPollfishSurveyCompleted(false, 1);
		printAward("Pollfish survey");

		PubNative.loadPubNative();
		// Each page is read right after its load, since getNextStartedActivity removes the intent
		// it returns.
		printPage("PubNative");
		TapSense.loadTapSense();
		printPage("TapSense");
		PubNative.onAdComplete();
		printAward("PubNative ad");
		TapSense.onAdComplete();
		printAward("TapSense ad");
		backend.stop();
	}

	private void printPage(String network) {
		WebView page = PerkSDKTest.openStartedPage(host);
		System.out.println(network + " page: " + shadowOf(page).getLastLoadedUrl() + " with headers " + shadowOf(page).getLastAdditionalHttpHeaders());
	}

	private void printAward(String offer) throws InterruptedException {
		// The user's unclaimed count grows by one per award, so after the Pollfish, PubNative and
		// TapSense awards it reads 1, 2 and 3; the copy into count lets the lambda capture it.
		int count = ++awards;
		PerkSDKTest.await(() -> Utils.m_iNotificationCount == count);
		System.out.println(offer + " award: " + Utils.m_strEventPoints + " points, \"" + Utils.m_strNotificationText + "\", unclaimed count " + Utils.m_iNotificationCount);
	}
}
