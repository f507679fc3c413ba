package com.jalsafen.perksdk;

/**
 * Status code and body of an answer from the backend.
 */

public class WebServiceResponse {

	/**
	 * After WebService.request this is empty when there is no body, never null.
	 */
	public String responseString;
	public int responseStatusCode;
}
