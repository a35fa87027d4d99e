/*
 * Shows one item's detail page in a JavaScript-enabled WebView. The page loads from the services
 * URL once authentication completes.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class ServiceItemDetailsActivity extends AuthenticatedActivity {

	private int headerId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_details_layout);
        
        setTitle(getSession().getCurrentUser().getSettings().getWebTrackServiceItemLabel());
	}

	@Override
	protected void onAuthenticationComplete() {
		// The id is read after authentication, just before it is needed for the URL.
		headerId = getIntent().getExtras().getInt("HeaderID");
		
		WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("WebTrack-Android");
		
		// Only oid is passed, with no view parameter, unlike the comments and description pages.
		String url = getSession().getServicesUrl() + "/Android/ServiceItems.aspx?" + "oid=" + Integer.toString(headerId);
		webView.loadUrl(url);
	}
}
