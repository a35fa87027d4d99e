/*
 * Shows one customer notepad as a web page once authentication finishes, using the header ID
 * passed in the intent. Users with the EditNotepads right also get an edit button that opens
 * CustomerNotepadEditActivity for the same ID. When that edit screen returns, the page is
 * reloaded.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.android.R;

public class CustomerNotepadDetailsActivity extends AuthenticatedActivity {

	/**
	 * Set in onAuthenticationComplete and read later by the edit button's click listener, so both
	 * screens work on the same notepad.
	 */
	private int headerId;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.address_details_layout );
	}

	@Override
	protected void onAuthenticationComplete() {
		// Bundle.getInt returns 0 when "HeaderID" is absent, so a missing extra loads the page for
		// ID 0.
		headerId = getIntent().getExtras().getInt( "HeaderID" );
		
		WebView webView = getInitializedWebView( R.id.LayoutDetailWebView );
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled( true );
		webSettings.setUserAgentString( "WebTrack-Android" );
		// With headerId 42 this loads the services URL followed by
		// "/Android/CustomerNotepad.aspx?oid=42".
		webView.loadUrl( getSession().getServicesUrl() + "/Android/CustomerNotepad.aspx?oid=" + Integer.toString( headerId ) );
		
		Button editButton = (Button)findViewById( R.id.EditButton );
		// The edit button is only made visible here; without the right it keeps the visibility the
		// layout gives it.
		if( getSession().getCurrentUser().hasRight( "EditNotepads" ) ) {
			editButton.setVisibility( View.VISIBLE );
			editButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View sender) {
					Intent intent = new Intent( CustomerNotepadDetailsActivity.this, CustomerNotepadEditActivity.class );
					intent.putExtra( "HeaderID", headerId );
					startActivityForResult( intent, Requests.UPDATE_NOTEPAD );
				}
			});
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		// The page reloads for any result code, so it reflects whatever was saved.
		if( requestCode == Requests.UPDATE_NOTEPAD ) {
			WebView webView = (WebView)findViewById( R.id.LayoutDetailWebView );
			webView.reload();
		}
	}

}
