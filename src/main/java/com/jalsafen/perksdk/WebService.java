/*
 * Sends one HTTP request per call and returns its status and body as a WebServiceResponse; the
 * public methods differ only in HTTP method, and GET gets its params already built into the url.
 */
package com.jalsafen.perksdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the backend. The params are form-encoded; a network failure throws, and the callers
 * catch it.
 */

public class WebService {

	public static WebServiceResponse getAPIResponse(String url) throws IOException {
		return request("GET", url, null);
	}

	public static WebServiceResponse postAPIResponse(String url, String params) throws IOException {
		return request("POST", url, params);
	}

	public static WebServiceResponse putAPIResponse(String url, String params) throws IOException {
		return request("PUT", url, params);
	}

	private static WebServiceResponse request(String method, String url, String params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			if (params != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			WebServiceResponse webServiceResponse = new WebServiceResponse();
			// getResponseCode sends the request and returns 4xx and 5xx codes without throwing,
			// which the choice of stream below relies on.
			webServiceResponse.responseStatusCode = connection.getResponseCode();
			// The error body is read too, so that callers can see why a request was refused.
			InputStream in = (webServiceResponse.responseStatusCode >= 400) ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// getErrorStream can be null when the server sent no body; the loop then writes
			// nothing and responseString is empty.
			for (int read; in != null && (read = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, read);
			}
			webServiceResponse.responseString = body.toString("UTF-8");
			return webServiceResponse;
		} finally {
			// Also runs when a write or read throws, so the connection is released before the
			// IOException reaches the caller.
			connection.disconnect();
		}
	}
}
