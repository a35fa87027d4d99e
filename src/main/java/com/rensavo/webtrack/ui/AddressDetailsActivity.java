package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.android.R;

public class AddressDetailsActivity extends AuthenticatedActivity 
{
	/**
	 * This is set in onAuthenticationComplete and reused by the edit click handler.
	 */
	private int			headerId;

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{	super.onCreate(savedInstanceState);									// Handle saved instance state.

	    setContentView(R.layout.address_details_layout);					// Set the activity's layout.
	}

	@Override
	protected void onAuthenticationComplete() 
	{
		Bundle lExtras = getIntent().getExtras();							// Get the header id of the address to 
	    // The Intent must carry extras, or this throws. A missing "HeaderID" key yields 0.
	    headerId = lExtras.getInt("HeaderID"); 								// display.
	    													    			// Get the WebView:
		WebView lTracker = getInitializedWebView(R.id.LayoutDetailWebView);

		WebSettings lSettings = lTracker.getSettings();						// Enable JavaScript:
	    lSettings.setJavaScriptEnabled(true);	
		lSettings.setUserAgentString("WebTrack-Android");

		// For example, header id 42 loads <services url>/Android/Addresses.aspx?oid=42.
		String lUrl = getSession().getServicesUrl() + "/Android/Addresses.aspx?oid=" 
			+ Integer.toString(headerId);
    													    			// Load the page:
	    lTracker.loadUrl(lUrl);
			
		final Button lEditButton = (Button)findViewById(R.id.EditButton);	// Get the "Edit" button:
        // Without the EditAddresses right, the button keeps the visibility set in the layout and
        // has no click handler.
        if(getSession().getCurrentUser().hasRight("EditAddresses"))			// Enable editing only if the user has 
		{																	// rights. 
			lEditButton.setVisibility(View.VISIBLE);

			lEditButton.setOnClickListener(new View.OnClickListener()		// Set up a click handler that opens
			{																// the address editor:
	        	@Override
	            public void onClick(View v)
	            {	Intent lIntent = new Intent(AddressDetailsActivity.this, 	
					AddressEditActivity.class);									
	               	lIntent.putExtra("HeaderID", headerId);

	               	startActivityForResult(lIntent, Requests.UPDATE_ADDRESS);

	            }
	         });
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);				// Pass up the call to the superclass.
		// The page reloads whatever the result code is, so a cancelled edit also reloads it.
		if(requestCode == Requests.UPDATE_ADDRESS)												// When returning from the address editor:
		{																	// Reload the web view:
			WebView lTracker = (WebView)findViewById(R.id.LayoutDetailWebView);
			lTracker.reload();
		}
	}
}
