/*
 * Shows one knowledge base article in a web view. onCreate only sets the layout. Once sign-in is
 * confirmed, onAuthenticationComplete reads the HeaderID extra and loads the article page from the
 * session's services URL.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class KnowledgeBaseDetailsActivity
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
		// The starting intent must carry extras. Bundle.getInt returns 0 when the HeaderID key is
		// absent.
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/KnowledgeBase.aspx?oid=" + Integer.toString(this.headerId));
	}

}
