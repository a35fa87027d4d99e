/*
 * Shows one development item's details page in a web view. The layout, and a title from the user's
 * service item label, are set on creation. The HeaderID extra is read and the page is loaded only
 * after authentication completes, with JavaScript on and a fixed user agent.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class DevelopmentItemDetailsActivity
	extends AuthenticatedActivity
{
	private int headerId; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_details_layout);
		this.setTitle(this.getSession().getCurrentUser().getSettings().getWebTrackServiceItemLabel());
	}
	
	@Override
	protected void onAuthenticationComplete()
	{
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/DevelopmentItems.aspx?oid=" + Integer.toString(this.headerId));
	}

}
