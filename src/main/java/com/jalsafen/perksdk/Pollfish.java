/*
 * Runs a Pollfish survey and reports its completion to the backend for points. loadPollfish shows
 * progress and starts adStartPOST, which sends a PUT with the app key, event id and appsaholic id
 * to the offers endpoint. A 200 reply passes data.sub_id to startPollfish, which starts the
 * Pollfish SDK on the Activity held in Utils.m_objContext and registers its callbacks. The
 * completed callback starts adEndPOST, which posts to ad_end and stores the awarded points and
 * notification text in static Utils fields. Calls must follow that order: loadPollfish, then
 * adStartPOST, then startPollfish, then the callbacks.
 */
package com.jalsafen.perksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import org.json.JSONObject;

/**
 * Class to support Pollfish Ad Networks.
 *
 */

public class  Pollfish {
	
	/**
	 * Requests the offer (provider PLF) that yields the sub_id used to start Pollfish;
	 * onPostExecute runs on the UI thread, so it can call startPollfish and the progress helpers
	 * directly.
	 */
	private static class adStartPOST extends AsyncTask<String, Void, WebServiceResponse>{
	    @Override
	    protected WebServiceResponse doInBackground(String... values) {
		
		// Stays null when the request throws, and onPostExecute then takes its catch path.
		WebServiceResponse webServiceResponse = null;

		try {	
			String paramsStr = "api_key=" + Utils.m_strAppKey + 
								"&event_id=" + Utils.m_strEventID + "&appsaholic_id=" + Utils.m_strAppsaholicID + 
								"&provider=PLF";

			// The parameters travel as a form-encoded string in a PUT, not a POST.
			webServiceResponse = WebService.putAPIResponse(URLConstants.pollFishURlSecondary, paramsStr);

		} catch(Exception e) {
			e.printStackTrace();
		}

		return webServiceResponse;
	    }
	    
	    @Override 
	    protected void onPostExecute(WebServiceResponse webResponse) {
		
		try {
			// A null response (the request failed) makes this line throw, and the catch below
			// hides the progress shown by loadPollfish. Pollfish is then never started.
			JSONObject completeData = new JSONObject(webResponse.responseString);
			// The null check never fails once the constructor returns. Only a 200 status lets the
			// survey start; any other hides the progress.
			if(completeData != null && (webResponse.responseStatusCode == 200)) {
				
				// getJSONObject throws when "data" is missing or is not an object, so that reply
				// ends in the catch and hides the progress.
				JSONObject data = completeData.getJSONObject("data");
			    if(data != null) {
			    	// sub_id becomes the last argument of PollFish.customInit, which ties the
			    	// survey to this offer.
			    	startPollfish(data.getString("sub_id"));
			    }
			    else {
			    	startPollfish("0");
			    }
			}
			else {
				Functions.hidePorgress();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			Functions.hidePorgress();
		}
		
	}
	}
    
    /*
     *  This will record that the Ad has been completed, and notify the backend for the points to be added.
     */
    
    private static class adEndPOST extends AsyncTask<String, Void, WebServiceResponse>{
	    @Override
	    protected WebServiceResponse doInBackground(String... values) {
		
		WebServiceResponse webServiceResponse = null;

		try {	
			// ad_source PLF tells the shared ad_end endpoint which network finished the ad.
			String paramsStr = "appsaholic_id=" + Utils.m_strAppsaholicID + "&api_key=" + Utils.m_strAppKey + "&event_id=" + Utils.m_strEventID + "&ad_source=PLF";
			webServiceResponse = WebService.postAPIResponse(URLConstants.ad_end, paramsStr);
			Log.w(Utils.TAG,"from PLF");
		} catch(Exception e) {
			e.printStackTrace();
		}

		return webServiceResponse;
	    }
	    
	    @Override 
	    protected void onPostExecute(WebServiceResponse webResponse) {
		
		try {
			// A null response or a body that is not JSON throws here; the catch skips the award,
			// but the count refresh below still runs.
			JSONObject completeData = new JSONObject(webResponse.responseString);
			if((webResponse.responseStatusCode == 200) && (webResponse.responseString != null) && (webResponse.responseString.length() > 0)) { // SUCCESS
				
				JSONObject data = completeData.getJSONObject("data");
			    if(data != null) {
			    	JSONObject notification = data.getJSONObject("notification");
					// Both Utils fields are set before the listener fires, so a listener that
					// reads them sees the new award.
					Utils.m_strEventPoints = data.getString("points");
					Utils.m_strNotificationText = notification.getString("text");
					PerkManager.firePerkListener("Points earned");
			    	
			    }
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// Runs after every reply, success or not, so the notification count is refreshed even when
		// no points were awarded.
		new Functions.updateNotificationCount().execute();
        
	}
    } 

	/*
	 *  All Pollfish object (and associated Activity/View must be called from within Utils.m_objContext)
	 * 
	 *  This will handle the Pollfish specific API's calling protocol
	 */
	
	public static void loadPollfish() {
		// The progress indicator is hidden in the survey-received and not-available callbacks, and
		// when the offer request fails or is refused.
		Functions.showPorgress();
		new adStartPOST().execute();
	}
	/*
	 *  This will start the actual assets for POllfish
	 */
	public static void startPollfish(String subId) {
		// The cast requires Utils.m_objContext to be an Activity; the callbacks below also finish
		// that Activity to leave the survey screen.
		PollFish.customInit((Activity)(Utils.m_objContext), "POLLFISH_API_KEY", Position.BOTTOM_LEFT, 5,
			    new PollfishSurveyReceivedListener() {
			        @Override
			        public void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice) {
			            // A survey arrived, so the progress shown by loadPollfish is no longer
			            // needed.
			            Functions.hidePorgress();
						Log.v("Pollfish", "Pollfish survey received - Playful survey: " + playfulSurvey + " with price: " + surveyPrice);
			        }
			    },
			    new PollfishSurveyNotAvailableListener() {
			        @Override
			        public void onPollfishSurveyNotAvailable() {
						Functions.hidePorgress();
			            Log.v("Pollfish", "Survey not available!");
			            // The dialog is built on Utils.m_objContext, so that Activity must still
			            // be showing when the SDK reports no survey.
			            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.m_objContext);
			            builder.setMessage("No surveys available right now.  Try again later.");
			            builder.setCancelable(true);
			            builder.setPositiveButton("Continue",
			                            new DialogInterface.OnClickListener() {
			                                // Continue closes this screen and moves the user on to
			                                // another ad through Functions.loadAd; Back below only
			                                // closes it.
			                                public void onClick(DialogInterface dialog, int id) {
			                                	((Activity)(Utils.m_objContext)).finish();
			                                	Functions.loadAd();
			                                }
			                            });
			            builder.setNegativeButton("Back",
			                            new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog, int id) {
			                                    	((Activity)(Utils.m_objContext)).finish();
			                                    }
			                            });
			            AlertDialog alertDialog = builder.create();
			            alertDialog.show();
			            }
			    },
			    new PollfishSurveyCompletedListener() {
			        @Override
			        public void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice) {
						// m_surveyIncomplete holds the strings "true" and "false": opening a
						// survey sets "true" and completing it sets "false".
						Utils.m_surveyIncomplete = "false";
						Log.v("Pollfish", "Pollfish survey completed - Playful survey: " + playfulSurvey + " with price: " + surveyPrice);
						// Only completion reports to the backend; closing the survey without
						// completing it awards nothing.
						new adEndPOST().execute();
						
			        }
			    },          
			    new PollfishOpenedListener() {
			           @Override
			           public void onPollfishOpened() {
			               Log.v("Pollfish", "Survey opened!");
			               Utils.m_surveyIncomplete = "true";

			           }
			    },
			    new PollfishClosedListener() {
			        @Override
			        public void onPollfishClosed() {
			            ((Activity)(Utils.m_objContext)).finish();
						Log.v("Pollfish", "Survey Closed!");
			            if (Utils.m_bPortalDestination) {
			                Functions.loadMainPage();
			            }
			        }
			    },
			    new PollfishUserNotEligibleListener() {
			        @Override
			        public void onUserNotEligible() {
						Log.v("Pollfish", "onUserNotEligible()");
			            // Offers the same Continue and Back choices as the not-available dialog,
			            // with a different message.
			            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.m_objContext);
			            builder.setMessage("You aren't eligible for a survey right now.  Try again later.");
			            builder.setCancelable(true);
			            builder.setPositiveButton("Continue",
			                            new DialogInterface.OnClickListener() {
			                                public void onClick(DialogInterface dialog, int id) {
			                                	((Activity)(Utils.m_objContext)).finish();
			                                	Functions.loadAd();
			                                }
			                            });
			            builder.setNegativeButton("Back",
			                            new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog, int id) {
			                                    	((Activity)(Utils.m_objContext)).finish();
			                                    }
			                            });
			            AlertDialog alertDialog = builder.create();
			            alertDialog.show();
                        }},
			    null,
				subId);
	}
	
	
}
