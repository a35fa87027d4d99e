/*
 * Shows the job balances list as a web page and lets the page's script open a job's details. After
 * authentication the web view gets a JavaScript object named WebTrack. Its showDetails method
 * takes the header id as a string and starts the details activity with it.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.rensavo.webtrack.android.R;

public class JobBalancesActivity
	extends AuthenticatedActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewlayout);
	}
	
	@Override
	protected void onAuthenticationComplete()
	{
		WebView wv = this.getInitializedWebView(R.id.LayoutWebView);
		
		// Registered before loadUrl so the object is available to the page's scripts when it
		// loads.
		wv.addJavascriptInterface(new JobHeadersCallback(this), "WebTrack");
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/JobBalances.aspx");
	}
	
	protected class JobHeadersCallback
	{
		private Activity context;
		
		public JobHeadersCallback(Activity context)
		{
			this.context = context;
		}
		
		@JavascriptInterface
		public void showDetails(String headerId)
		{
			Intent i = new Intent(context, JobBalanceDetailsActivity.class);
			
			// A non-numeric id shows a short error toast, and no activity is started.
			try
			{
				i.putExtra("HeaderID", Integer.parseInt(headerId));
			}
			catch (Exception e)
			{
				Toast.makeText(this.context, "Error: Invalid header ID.", Toast.LENGTH_SHORT).show();
				return;
			}
			
			context.startActivity(i);
		}
	}
}
