package com.jalsafen.perksdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Helpers shared by the ad networks: progress, the next ad, the portal, the return notification
 * and the count of unclaimed events.
 */

public class Functions {

	private static ProgressDialog m_objProgress;

	public static void showPorgress() {
		// Each call replaces the kept dialog, so hidePorgress only dismisses the latest one.
		// ProgressDialog.show needs an Activity, which m_objContext is meant to be.
		m_objProgress = ProgressDialog.show(Utils.m_objContext, null, "Loading...");
	}

	public static void hidePorgress() {
		// Null until showPorgress has run once. Calling this again after the dialog is gone does
		// nothing harmful.
		if (m_objProgress != null) {
			m_objProgress.dismiss();
		}
	}

	/*
	 *  Opens the next ad once a survey could not be had.
	 */
	public static void loadAd() {
		PubNative.loadPubNative();
	}

	public static void loadMainPage() {
		// No Browser.EXTRA_HEADERS bundle is added, so the portal loads with no extra headers.
		Intent browse = new Intent(Utils.m_objContext, PerkSDKActivity.class);
		browse.putExtra("url", URLConstants.portalURL);
		Utils.m_objContext.startActivity(browse);
	}

	public static void showReturnNotfication() {
		Toast.makeText(Utils.m_objContext, Utils.m_strNotificationText, Toast.LENGTH_LONG).show();
	}

	/*
	 *  Fetches the count of the user's unclaimed events and keeps it in Utils.m_iNotificationCount.
	 */
	public static class updateNotificationCount extends AsyncTask<String, Void, WebServiceResponse> {
		@Override
		protected WebServiceResponse doInBackground(String... values) {

			WebServiceResponse webServiceResponse = null;

			try {
				String paramsStr = "api_key=" + Utils.m_strAppKey + "&appsaholic_id=" + Utils.m_strAppsaholicID;
				webServiceResponse = WebService.getAPIResponse(URLConstants.getNotifications + paramsStr);
			} catch(Exception e) {
				e.printStackTrace();
			}

			// Null when the request threw. onPostExecute then gets null.
			return webServiceResponse;
		}

		@Override
		protected void onPostExecute(WebServiceResponse webResponse) {

			try {
				// A null response or a body that is not JSON throws here and is caught, and so
				// does a non-200 answer with such a body. In all these cases, and on any non-200
				// status, m_iNotificationCount keeps its old value.
				JSONObject completeData = new JSONObject(webResponse.responseString);
				if(webResponse.responseStatusCode == 200) {
					Utils.m_iNotificationCount = completeData.getJSONObject("data").getInt("count");
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
