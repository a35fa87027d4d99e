/*
 * Shows a details page in a WebView, loading the URL from the launch Intent with the header id
 * added as the oid parameter.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class ProductsPurchasedDetailsActivity extends AuthenticatedActivity {
	private String url;
	private int headerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.portal_details_layout);
	}
		
	@Override
	protected void onAuthenticationComplete() {
		// Extras are read and the page is loaded in this authentication hook rather than in
		// onCreate, so nothing loads until the hook is called.
		Bundle extras = getIntent().getExtras();
		
		headerId = extras.getInt("HeaderID");
		url = extras.getString("URL");

		WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The server receives this fixed user agent string instead of the WebView's default.
		settings.setUserAgentString("WebTrack-Android");

		// Append the header id to the existing query string, or start a new one.
		String downloadUrl = url.contains("?") ? url + "&oid=" + Integer.toString(headerId) : url + "?oid=" + Integer.toString(headerId);
		
		webView.loadUrl(downloadUrl);
	}
}
