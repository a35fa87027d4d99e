/*
 * Shows proof-of-receipt results for one search. It reads the search type and text sent by the
 * search screen, titles the screen with the type's name and the text, and loads the matching
 * server page into a WebView with JavaScript off and zoom on.
 */
package com.rensavo.webtrack.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensavo.webtrack.android.R;

public class ProofOfReceiptDetailsActivity extends AuthenticatedActivity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proof_of_receipt_results_layout);
	}
	
	@Override 
	protected void onAuthenticationComplete() {
		Bundle data = getIntent().getExtras();
		
		int searchType = data.getInt("SearchType");
		String searchText = data.getString("SearchText");
		
        ((TextView)findViewById(R.id.ResultsHeading)).setText(getSearchTypeName(searchType) + ": " + searchText);
        
		WebView webView = getInitializedWebView(R.id.LayoutWebView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(false);
		settings.setUserAgentString("WebTrack-Android");
		settings.setBuiltInZoomControls(true);
		// With a wide viewport, a scale of 1 percent opens the page zoomed out as far as the
		// WebView allows.
		settings.setUseWideViewPort(true);
		webView.setInitialScale(1);
		
		// The type is sent as its number and the text is percent-encoded, so "AB 12" goes out as
		// "AB%2012".
		String url = getSession().getServicesUrl() + "/Android/ProofOfReceipt.aspx?SearchType=" + 
									Integer.toString(searchType) + "&searchText=" + Uri.encode(searchText);

		webView.loadUrl(url);
	}

	/**
	 * Maps the search type constants to labels; an unknown type gives an empty label, so the
	 * heading then begins with ": ".
	 */
	private String getSearchTypeName(int searchType) {
		switch (searchType) {
		case ProofOfReceiptSearchActivity.SEARCH_ORDERNUMBER:
			return "Order Number";
		case ProofOfReceiptSearchActivity.SEARCH_INVOICENUMBER:
			return "Invoice Number";
		case ProofOfReceiptSearchActivity.SEARCH_CREDITNOTENUMBER:
			return "Credit Note Number";
		case ProofOfReceiptSearchActivity.SEARCH_YOURREF:
			return "Your Ref";
		case ProofOfReceiptSearchActivity.SEARCH_JOBREF:
			return "Job Ref";
		default:
			return "";
		}
	}
}
