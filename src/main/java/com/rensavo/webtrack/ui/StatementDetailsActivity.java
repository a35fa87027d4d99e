/*
 * Shows a statement's details in a WebView and, when the launch parameters allow it, a panel for
 * requesting the statement document. The flags are found by substring search in the
 * ExtraParameters string: allowRequest=1 shows the panel, and showIncludePaid=1 also shows the
 * include-paid checkbox inside it.
 */
package com.rensavo.webtrack.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DocumentRequestParameters;

public class StatementDetailsActivity extends AuthenticatedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.statement_details_layout);
	}

	/**
	 * Kept as fields so the button listener can read them when it is clicked.
	 */
	private int headerId;
	private boolean allowRequest;
	private boolean showIncludePaid;
	
	@SuppressLint({ "DefaultLocale", "SetJavaScriptEnabled" })
	@Override
	protected void onAuthenticationComplete() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		this.headerId = extras.getInt("HeaderID");
		// Details opened without extra parameters read as "".
		String extraParams = extras.getString("ExtraParameters", "");
		this.allowRequest = extraParams.contains("allowRequest=1");
		this.showIncludePaid = extraParams.contains("showIncludePaid=1");
		
		LinearLayout panel = (LinearLayout)this.findViewById(R.id.RequestStatementLayout);
		if(this.allowRequest) {
			panel.setVisibility(View.VISIBLE);
			final CheckBox includePaidTransactions = (CheckBox)this.findViewById(R.id.IncludePaidTransactions);
			if (this.showIncludePaid) { 
				includePaidTransactions.setVisibility(View.VISIBLE);
			}
			else {
				includePaidTransactions.setVisibility(View.GONE);
			}
			
			Button button = (Button)this.findViewById(R.id.ShowDocumentButton);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Include-paid is sent only when the checkbox is both visible and ticked, so a
					// hidden checkbox can never add paid transactions.
					boolean includePaid = showIncludePaid && includePaidTransactions.isChecked();
					DocumentRequestParameters drp = new DocumentRequestParameters(headerId, 2, true);
					drp.setIncludePaidTransactions(includePaid);
					displayWebTrackDocument(drp);
				}
			});
		}
		else {
			panel.setVisibility(View.GONE);
		}
		
		WebView webView = this.getInitializedWebView(R.id.LayoutDetailWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		String servicesUrl = super.getSession().getServicesUrl();
		// The page is chosen by oid alone; for example, header 42 loads Statements.aspx?oid=42
		// under the services URL.
		String url = servicesUrl + "/Android/Statements.aspx?oid=" + Integer.toString(headerId);
		webView.loadUrl(url);
	}

}
