/*
 * Checks the SDK's offer flows under Robolectric against the local backend: the pages PubNative
 * and TapSense open, the Pollfish dialogs and panel callbacks, and the awards and unclaimed
 * counts. setUp gives each test a fresh host Activity, a new random user and reset Utils results,
 * so neither backend state nor the shared static fields carry over. await drives the background
 * requests by alternating a sleep with idling the paused main looper until a condition holds.
 */
package com.jalsafen.perksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalsafen.perksdk.backend.PerkBackend;
import com.pollfish.main.PollFish;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerkSDKTest {

	/**
	 * Started by the first setUp and reused; the random user ID per test keeps the users apart in
	 * its memory.
	 */
	private static PerkBackend backend;
	private final List<String> events = new ArrayList<>();
	private Activity host;

	@Before
	public void setUp() throws Exception {
		if (backend == null) {
			backend = new PerkBackend(0);
			System.setProperty("perksdk.api_domain", backend.url());
		}
		newHost();
		Utils.m_strAppKey = "app-key";
		// A new user starts at zero points and no unclaimed events, so totals such as "Your total
		// is 50." are exact.
		Utils.m_strAppsaholicID = UUID.randomUUID().toString();
		Utils.m_strEventID = "event";
		Utils.m_strAdvertisingId = "ad-id";
		Utils.m_sDeviceInfo = "device";
		Utils.m_sUserAgent = "agent";
		Utils.m_bPortalDestination = false;
		Utils.m_strEventPoints = null;
		// -1 can't be a server count, so waits for 0 or 1 pass only after a refresh has landed.
		Utils.m_iNotificationCount = -1;
		PerkManager.setPerkListener(events::add);
	}

	/**
	 * A fresh Activity, so an earlier finish or started intent isn't seen by the next step.
	 */
	private void newHost() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.m_objContext = host;
	}

	/** Opens PerkSDKActivity from the intent that the host started, and returns its WebView. */
	static WebView openStartedPage(Activity host) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PerkSDKActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(PerkSDKActivity.class, intent).setup().get();
		// PerkSDKActivity sets the WebView as its content view, so it is the single child of the
		// content frame.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs what the click posted to the main looper before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the SDK's AsyncTasks answer until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 seconds; sleeping lets an AsyncTask finish in the
		// background and idling delivers its onPostExecute.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void pubNativeAndTapSenseOpenTheirPagesWithTheirHeaders() {
		PubNative.loadPubNative();
		WebView page = openStartedPage(host);
		assertEquals(URLConstants.pubNativeURL + "api_key=app-key&advertising_id=ad-id", shadowOf(page).getLastLoadedUrl());
		assertEquals(Map.of("Device-Info", "device"), shadowOf(page).getLastAdditionalHttpHeaders());

		TapSense.loadTapSense();
		page = openStartedPage(host);
		assertEquals(URLConstants.tapsenseURL + "api_key=app-key&appsaholic_id=" + Utils.m_strAppsaholicID, shadowOf(page).getLastLoadedUrl());
		assertEquals(Map.of("Device-Info", "device", "Accept-Language", Locale.getDefault().toString(), "User-Agent", "agent"),
				shadowOf(page).getLastAdditionalHttpHeaders());
		// Each load fires "Leaving application!" once.
		assertEquals(List.of("Leaving application!", "Leaving application!"), events);
	}

	@Test
	public void noSurveyContinueOpensPubNativeAndBackOnlyFinishes() {
		Pollfish.startPollfish("sub");
		PollFish.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.isFinishing());
		assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").startsWith(URLConstants.pubNativeURL));

		// The first host is already finishing, so the second case gets its own.
		newHost();
		PollFish.userNotEligibleListener.onUserNotEligible();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(host.isFinishing());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void surveyOpenedMarksItIncompleteAndClosedOpensThePortalOnlyWhenAsked() {
		Pollfish.startPollfish("sub");
		PollFish.openedListener.onPollfishOpened();
		assertEquals("true", Utils.m_surveyIncomplete);
		PollFish.closedListener.onPollfishClosed();
		assertTrue(host.isFinishing());
		assertNull(shadowOf(host).getNextStartedActivity());

		newHost();
		Utils.m_bPortalDestination = true;
		PollFish.closedListener.onPollfishClosed();
		assertTrue(host.isFinishing());
		assertEquals(URLConstants.portalURL, shadowOf(host).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void pollfishStartsWithTheServersSubIdAndAwardsTheCompletedSurvey() throws Exception {
		Pollfish.loadPollfish();
		// The progress dialog is up before the offer answer arrives.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The stub holds this host only once customInit has run after the offer answer; fromString
		// then throws unless the sub_id it was given is a UUID, as the backend makes.
		await(() -> PollFish.activity == host);
		UUID.fromString(PollFish.requestUUID);
		PollFish.surveyReceivedListener.onPollfishSurveyReceived(false, 1);
		assertFalse(progress.isShowing());

		PollFish.openedListener.onPollfishOpened();
		PollFish.surveyCompletedListener.onPollfishSurveyCompleted(false, 1);
		assertEquals("false", Utils.m_surveyIncomplete);
		await(() -> events.size() == 1);
		assertEquals("Points earned", events.get(0));
		// PLF is worth 50 on the backend, and the new user had nothing before.
		assertEquals("50", Utils.m_strEventPoints);
		assertEquals("You earned 50 points from Pollfish. Your total is 50.", Utils.m_strNotificationText);
		await(() -> Utils.m_iNotificationCount == 1);
	}

	@Test
	public void refusedOfferHidesTheProgressAndStartsNoSurvey() throws Exception {
		// The backend drops parameters with empty values, so an empty key counts as missing and
		// the request gets 401.
		Utils.m_strAppKey = "";
		// Cleared so that assertNull shows customInit wasn't called in this test.
		PollFish.activity = null;
		Pollfish.loadPollfish();
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertNull(PollFish.activity);
	}

	@Test
	public void pubNativeAndTapSenseAwardUnderTheirOwnSource() throws Exception {
		PubNative.onAdComplete();
		await(() -> events.size() == 1);
		assertEquals("10", Utils.m_strEventPoints);
		assertEquals("You earned 10 points from PubNative. Your total is 10.", ShadowToast.getTextOfLatestToast());
		await(() -> Utils.m_iNotificationCount == 1);

		TapSense.onAdComplete();
		await(() -> events.size() == 2);
		assertEquals("15", Utils.m_strEventPoints);
		// 10 from PubNative plus 15 from TapSense make the total 25.
		assertEquals("You earned 15 points from TapSense. Your total is 25.", ShadowToast.getTextOfLatestToast());
		await(() -> Utils.m_iNotificationCount == 2);
		assertEquals(List.of("Points earned", "Points earned"), events);
	}

	@Test
	public void refusedAwardGivesNoPointsButTheCountIsStillRefreshed() throws Exception {
		Utils.m_strAppKey = "";
		PubNative.onAdComplete();
		// Waits until the main looper has work queued, at most about 5 seconds, so the award
		// request has gone out with the empty key before the key is restored.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The award is refused; the count refresh that follows it asks with a key again.
		Utils.m_strAppKey = "app-key";
		// The refresh makes the backend create the user with no unclaimed events, and 0 differs
		// from the -1 that setUp left.
		await(() -> Utils.m_iNotificationCount == 0);
		assertNull(Utils.m_strEventPoints);
		assertTrue(events.isEmpty());
	}
}
