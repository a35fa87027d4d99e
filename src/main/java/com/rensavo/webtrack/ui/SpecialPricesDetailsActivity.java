/*
 * Shows one special-prices record in a JavaScript-enabled WebView. The HeaderID extra is appended
 * unchanged as oid, and unlike the service-item screens no title is set.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class SpecialPricesDetailsActivity extends AuthenticatedActivity {

	private String headerId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_details_layout);
	}

	@Override
	protected void onAuthenticationComplete() {
		// Read with getString, not getInt, so the caller must put a String extra. Any other type
		// yields null, and the URL then ends in oid=null.
		headerId = getIntent().getExtras().getString("HeaderID");
		
		WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("WebTrack-Android");
		
		String url = getSession().getServicesUrl() + "/Android/SpecialPrices.aspx?" + "oid=" + headerId;
		webView.loadUrl(url);
	}
}
