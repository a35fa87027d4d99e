/*
 * Shows one credit note's details in a web view once the user is authenticated, loading the
 * CreditNotes page for the header id passed in by the tab host. When ShowDocument is set, it also
 * reveals a button that passes a DocumentRequestParameters built from the same header id to
 * displayWebTrackDocument. The header id and flags are kept in fields so the click handler can
 * read them later.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DocumentRequestParameters;

public class CreditNoteDetailsActivity extends AuthenticatedActivity
{
	private int headerId;
	private boolean showDocument;
	private boolean hasImage;

	final static int DIALOG_ERROR = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.portal_details_layout);
	}

	@Override
	protected void onAuthenticationComplete()
	{
		// Extras are read here rather than in onCreate, so the fields are set after authentication
		// finishes and before the click handler and the URL use them.
		Bundle extras = getIntent().getExtras();
		headerId = extras.getInt("HeaderID");
		showDocument = extras.getBoolean("ShowDocument");
		hasImage = extras.getBoolean("HasImage");

		if (showDocument)
		{
			// Without ShowDocument, the button keeps whatever visibility the layout gives it.
			Button showButton = (Button) findViewById(R.id.ShowDocumentButton);
			showButton.setVisibility(View.VISIBLE);
			showButton.setText("Show Credit Note");
			showButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The last two arguments are always opposites, and both are derived from
						// hasImage.
						DocumentRequestParameters params = new DocumentRequestParameters(headerId, 
																						 7,
																						 !hasImage,
																						 hasImage);
						displayWebTrackDocument(params);
					}
				});
		}

		WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);

		WebSettings settings = webView.getSettings();
		// JavaScript and the user agent are set before loadUrl so the first page request already
		// uses them.
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		// For example, header id 42 loads /Android/CreditNotes.aspx?oid=42 under the session's
		// services URL.
		webView.loadUrl(getSession().getServicesUrl() + "/Android/CreditNotes.aspx?oid=" + Integer.toString(headerId));
	}
}
