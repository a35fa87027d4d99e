/*
 * Shows a statement's lines in a WebView loaded from the statements page with view=2 and the
 * header ID taken from the launching intent.
 */
package com.rensavo.webtrack.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class StatementLinesActivity extends AuthenticatedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.portal_lines_layout);
	}
	
	private int headerId;

	@SuppressLint({ "DefaultLocale", "SetJavaScriptEnabled" })
	@Override
	protected void onAuthenticationComplete() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// A missing HeaderID reads as 0.
		this.headerId = extras.getInt("HeaderID");
		
		WebView webView = this.getInitializedWebView(R.id.LayoutLinesWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		String servicesUrl = super.getSession().getServicesUrl();
		// Differs from the details page only by the view=2 parameter; for example, header 42 gives
		// Statements.aspx?view=2&oid=42.
		String url = servicesUrl + "/Android/Statements.aspx?view=2&oid=" + Integer.toString(headerId);
		webView.loadUrl(url);
	}

}
