/*
 * Shows the account aging page in a WebView. onCreate sets the shared WebView layout.
 * onAuthenticationComplete, a superclass hook, enables JavaScript, sets the same fixed user agent
 * as the other account tabs and loads the aging view from the session's services URL.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class AccountAgingTabActivity extends AuthenticatedActivity 
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{																		// Handle saved instance state:
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webviewlayout);								// Set the activity's layout.
	}

	@Override
    protected void onAuthenticationComplete() 
	{																		// Get the WebView:
		WebView lTracker = getInitializedWebView(R.id.LayoutWebView);

		WebSettings lSettings = lTracker.getSettings();						// Enable JavaScript:
		lSettings.setJavaScriptEnabled(true);	
		lSettings.setUserAgentString("WebTrack-Android");

		// Differs from the activity tab only in the view query value, "aging", which selects the
		// page the server returns.
		String lUrl = getSession().getServicesUrl() + "/Android/AccountInfo.aspx?view=aging";
	    													    			// Load the page:
		lTracker.loadUrl(lUrl);
    }
}
