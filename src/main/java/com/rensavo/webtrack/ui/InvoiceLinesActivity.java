/*
 * Shows the line items of one invoice in a web view, using the lines layout. After authentication
 * it reads the HeaderID extra and loads the invoice page with view=2, the same page the details
 * tab loads without a view.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class InvoiceLinesActivity
	extends AuthenticatedActivity
{
	private int headerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_lines_layout);
	}
	
	@Override
	protected void onAuthenticationComplete()
	{
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		
		WebView wv = this.getInitializedWebView(R.id.LayoutLinesWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/Invoices.aspx?view=2&oid=" + Integer.toString(this.headerId));
	}
}
