/*
 * Shows one item's description page, view=detail, in a JavaScript-enabled WebView. The HeaderID
 * extra is read after authentication and passed as oid.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class ServiceItemHtmlDescriptionActivity extends AuthenticatedActivity {
	private int headerId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_details_layout);

        setTitle(getSession().getCurrentUser().getSettings().getWebTrackServiceItemLabel());
	}

	@Override
	protected void onAuthenticationComplete() {
		headerId = getIntent().getExtras().getInt("HeaderID");

		WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("WebTrack-Android");
		
		// view=detail selects the description page, while the details tab sends only oid.
		String url = getSession().getServicesUrl() + "/Android/ServiceItems.aspx?" + "view=detail&oid=" + Integer.toString(headerId);
		webView.loadUrl(url);
	}	
}
