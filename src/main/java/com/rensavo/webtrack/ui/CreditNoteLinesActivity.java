/*
 * Shows the lines of one credit note in a web view after authentication, using the HeaderID passed
 * by CreditNoteDetailTabsActivity.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class CreditNoteLinesActivity extends AuthenticatedActivity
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
		Bundle extras = getIntent().getExtras();
		headerId = extras.getInt("HeaderID");

		WebView webView = getInitializedWebView(R.id.LayoutLinesWebView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		// Uses the same CreditNotes page as the details tab, told apart by view=2. For example,
		// header id 42 gives CreditNotes.aspx?view=2&oid=42.
		webView.loadUrl(getSession().getServicesUrl() + "/Android/CreditNotes.aspx?view=2&oid=" + Integer.toString(headerId));
	}

}
