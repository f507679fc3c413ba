package com.jalsafen.perksdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/**
 * Class to support PubNative Ad Networks.
 *
 */

public class PubNative {
		/*
	 *  All PUbNative object (and associated Activity/View must be called from within Utils.m_objContext)
	 * 
	 *  This will handle the PubNative specific API's calling protocol
	 */
	
	public static void loadPubNative() {
		// The URL and headers go to PerkSDKActivity as extras. The Device-Info bundle travels
		// under the browser's extra-headers key.
		Intent browse = new Intent(Utils.m_objContext, PerkSDKActivity.class);
		browse.putExtra("url" , URLConstants.pubNativeURL + "api_key=" + Utils.m_strAppKey + "&advertising_id=" + Utils.m_strAdvertisingId);
		Bundle bundle = new Bundle();
		bundle.putString("Device-Info", Utils.m_sDeviceInfo);
		browse.putExtra(android.provider.Browser.EXTRA_HEADERS, bundle);
		Utils.m_objContext.startActivity(browse);
		// Listeners are told the user is leaving, since the ad page opens in a separate Activity.
		PerkManager.firePerkListener("Leaving application!");
	}
	
	/**
	 * Reports a finished PubNative ad so the backend can award points.
	 */
	public static void onAdComplete() {
		new adEndPOST().execute();
	}
	
	private static class adEndPOST extends AsyncTask<String, Void, WebServiceResponse>{
	    @Override
	    protected WebServiceResponse doInBackground(String... values) {
		
		WebServiceResponse webServiceResponse = null;

		try {	
			// ad_source PNV identifies PubNative to the shared ad_end endpoint.
			String paramsStr = "appsaholic_id=" + Utils.m_strAppsaholicID + "&api_key=" + Utils.m_strAppKey + "&event_id=" + Utils.m_strEventID + "&ad_source=PNV";
			Log.w(Utils.TAG + "2", Utils.m_strEventID);
			webServiceResponse = WebService.postAPIResponse(URLConstants.ad_end, paramsStr);
			Log.w(Utils.TAG,"from PNV");
		} catch(Exception e) {
			e.printStackTrace();
		}

		return webServiceResponse;
	    }
	    
	    @Override 
	    protected void onPostExecute(WebServiceResponse webResponse) {
		
		try {
			JSONObject completeData = new JSONObject(webResponse.responseString);
			if((webResponse.responseStatusCode == 200) && (webResponse.responseString != null) && (webResponse.responseString.length() > 0)) { // SUCCESS
				
				JSONObject data = completeData.getJSONObject("data");
			    if(data != null) {
			    	JSONObject notification = data.getJSONObject("notification");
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
		 // The count refresh runs even when parsing fails or the status is not 200; the return
		 // notification only follows an award.
		 new Functions.updateNotificationCount().execute();
		
	}
	
}
}
