/*
 * Opens TapSense ads in PerkSDKActivity and reports their completion for points. loadTapSense
 * builds the ad URL from the app key and appsaholic id, adds request headers, starts the activity
 * and tells the listener that the user is leaving the app. When onAdComplete is called, adEndPOST
 * posts to the shared ad_end endpoint. A 200 reply stores the points and notification text in
 * Utils and shows the return notification. The notification count is refreshed after every reply.
 */
package com.jalsafen.perksdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Class to support TapSense Ad Networks.
 *
 */

public class TapSense {
		/*
	 *  This will handle the TapSense specific API's calling protocol
	 */
	
	public static void loadTapSense() {

		Intent browse = new Intent(Utils.m_objContext, PerkSDKActivity.class);
		// tapsenseURL ends in "?", so the query string is appended directly.
		browse.putExtra("url", URLConstants.tapsenseURL + "api_key=" + Utils.m_strAppKey + "&appsaholic_id=" + Utils.m_strAppsaholicID);
		Bundle bundle = new Bundle();
		bundle.putString("Device-Info", Utils.m_sDeviceInfo);
		// Locale.toString gives forms such as "en_US".
		bundle.putString("Accept-Language", Locale.getDefault().toString());
		bundle.putString("User-Agent", Utils.m_sUserAgent);
		// The headers travel in the EXTRA_HEADERS extra, to be sent when the URL is loaded.
		browse.putExtra(android.provider.Browser.EXTRA_HEADERS, bundle);
		Utils.m_objContext.startActivity(browse);
		PerkManager.firePerkListener("Leaving application!");
	}
	
	/**
	 * Starts the report for the ad that loadTapSense opened.
	 */
	public static void onAdComplete() {
		new adEndPOST().execute();
	}
	
	private static class adEndPOST extends AsyncTask<String, Void, WebServiceResponse>{
	    @Override
	    protected WebServiceResponse doInBackground(String... values) {
		
		WebServiceResponse webServiceResponse = null;

		try {	
			// ad_source TAP identifies TapSense.
			String paramsStr = "appsaholic_id=" + Utils.m_strAppsaholicID + "&api_key=" + Utils.m_strAppKey + "&event_id=" + Utils.m_strEventID + "&ad_source=TAP";
			Log.w(Utils.TAG + "2", Utils.m_strEventID);
			webServiceResponse = WebService.postAPIResponse(URLConstants.ad_end, paramsStr);
			Log.w(Utils.TAG,"from TAP");
		} catch(Exception e) {
			e.printStackTrace();
		}

		return webServiceResponse;
	    }
	    
	    @Override 
	    protected void onPostExecute(WebServiceResponse webResponse) {
		
		try {
			// A null response or a body that is not JSON throws here and skips the award; the
			// count refresh still runs.
			JSONObject completeData = new JSONObject(webResponse.responseString);
			if((webResponse.responseStatusCode == 200) && (webResponse.responseString != null) && (webResponse.responseString.length() > 0)) { // SUCCESS
				
				JSONObject data = completeData.getJSONObject("data");
			    if(data != null) {
			    	JSONObject notification = data.getJSONObject("notification");
					// Points and text are stored before the listener fires and the notification
					// shows, so both can read them.
					Utils.m_strEventPoints = data.getString("points");
					Utils.m_strNotificationText = notification.getString("text");
					PerkManager.firePerkListener("Points earned");
					Functions.showReturnNotfication();
			    	
			    }
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		 new Functions.updateNotificationCount().execute();
		
	}
	
}
}
