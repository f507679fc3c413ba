package com.jalsafen.perksdk;

/**
 * Class that contains all URL's and parameters necessary for the SDK and portal elements of the SDK.
 *
 */

public class URLConstants {

	//start: ----------- change this value to switch between Autification Servers
    // true to use PROD URLS
    // false to use DEV
	public static boolean bIsProd=true;
    //end: ----------- change this value to switch between Autification Servers

	public static String domainName		= (bIsProd) ? "http://api.alpha.example/"            : "http://api-dev.alpha.example/"           ;
	/**
	 * Every URL below is built from these prefixes once, at class initialisation. Changing bIsProd
	 * at runtime leaves the strings already built unchanged.
	 */
	public static String search_domainName = (bIsProd)? "https://alpha.example/" : "http://search-dev.alpha.example/";
	public static String appsaholic_domainName = (bIsProd)? "https://beta.example/" : "http://staging.beta.example/";
	/**
	 * The api_domainName endpoints carry the SDK's JSON API, such as init, events, ads and offers.
	 * The system property perksdk.api_domain, when set, replaces it.
	 */
	public static String api_domainName = System.getProperty("perksdk.api_domain", (bIsProd)? "https://api.beta.example/" : "http://api-dev.beta.example/");
	
	public static String DEVICE_TYPE						= "appsaholic_aphone";
	public static String myAccount = search_domainName + "perk/account";
	public static String forgotPwd = search_domainName + "accounts/reset_new_password?mobile=1";
	public static String viewNotifications = search_domainName + "perk/viewallnotifications?from=appsaholic";

	/**
	 * This has no domain prefix, so callers must prepend one.
	 */
	public static String logoutAppsaholic = "accounts/logout?from=appsaholic";
    public static String portalURL = appsaholic_domainName + "dash/v3/perk/perk_sdk_start";
	public static String sdkInit = api_domainName + "v1/sdks/init.json";
	public static String trackEvent = api_domainName + "v1/events.json";
	public static String toggleStatus = api_domainName + "v1/sdks/status.json";
	/**
	 * URLs ending in "?" expect the caller to append query parameters directly, as in
	 * "...unclaimed.json?" + "api_key=...".
	 */
	public static String getNotifications = api_domainName + "v1/events/unclaimed.json?";
	public static String ad_end = api_domainName + "v1/ads.json";
	/**
	 * "appsaholic_id" in this path is literal text here. Any substitution must happen where it is
	 * used.
	 */
	public static String kGetUserPoints = api_domainName + "v1/users/appsaholic_id/points.json";
	public static String pollFishURlSecondary = api_domainName + "v1/offers.json";
	public static String claimURL = api_domainName + "v1/claims.json";
	public static String userInfoURL = api_domainName + "v1/users/appsaholic_id.json";
	/**
	 * The path begins with "/" while the domain ends with one, so the result contains "//v1".
	 */
	public static String geoURL = api_domainName + "/v1/countries/whitelisted.json?";
	
	public static String claimNotificationURL = appsaholic_domainName + "dash/v3/perk/unclaimed_events";


	public static String trialPayURL = appsaholic_domainName + "dash/v2/perk/trailpay_single_offer";
	/**
	 * pubNativeURL and tapsenseURL end in "?" because loadPubNative and loadTapSense append
	 * "api_key=..." straight after them.
	 */
	public static String pubNativeURL = appsaholic_domainName + "dash/v2/perk/pubnative_ads?";
	public static String tapsenseURL = appsaholic_domainName + "dash/v3/perk/tapsense_ads?";
	public static String pollFishURl = appsaholic_domainName + "dash/v2/perk/take_survey?";
	public static String signUpURL = appsaholic_domainName + "dash/v2/perk/perk_account";
	/**
	 * Sign-up and sign-in both resolve to the same perk_account page.
	 */
	public static String signInURL = appsaholic_domainName + "dash/v2/perk/perk_account";
	public static String sucessSignIn = appsaholic_domainName + "dash/v2/perk/perk_account#success";
	public static String datapointsURL = appsaholic_domainName + "dash/v3/perk/datapoint_survey";
	public static String loginURL = appsaholic_domainName + "dash/v3/perk/perk_account";


}
