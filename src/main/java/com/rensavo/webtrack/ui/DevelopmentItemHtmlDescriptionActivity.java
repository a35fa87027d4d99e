package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class DevelopmentItemHtmlDescriptionActivity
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
		// An absent "HeaderID" reads as 0 and requests oid=0.
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		
		// The description comes from the service items page with view=detail, keyed by the same
		// HeaderID as the other tabs.
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/ServiceItems.aspx?view=detail&oid=" + Integer.toString(this.headerId));
	}
}
