package com.jalsafen.perksdk;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Browser;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page of the intent's "url" extra in a WebView, sent with the headers of its
 * Browser.EXTRA_HEADERS bundle.
 */

public class PerkSDKActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		Map<String, String> headers = new HashMap<String, String>();
		Bundle bundle = getIntent().getBundleExtra(Browser.EXTRA_HEADERS);
		// Without this bundle, as when the page is opened from loadMainPage, the page loads with
		// an empty header map.
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				// Bundle.getString gives null for a value that is not a String.
				headers.put(key, bundle.getString(key));
			}
		}
		webView.loadUrl(getIntent().getStringExtra("url"), headers);
	}
}
