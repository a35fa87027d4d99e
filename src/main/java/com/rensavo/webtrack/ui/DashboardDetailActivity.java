/*
 * Shows one dashboard in a web view. The layout is set on creation, and only after authentication
 * is the HeaderID extra read and the dashboard page loaded with it as dashid. The page comes from
 * the session's root URL, unlike the services URL the other detail screens use.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class DashboardDetailActivity
	extends AuthenticatedActivity
{
	private int headerId; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_details_layout);
	}
	
	@Override
	protected void onAuthenticationComplete()
	{
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		wv.loadUrl(this.getSession().getRootUrl() + "/GetDashboard.ashx?dashid=" + Integer.toString(this.headerId));
	}

}
