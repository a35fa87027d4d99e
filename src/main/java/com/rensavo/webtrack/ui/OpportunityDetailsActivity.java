/*
 * Shows one opportunity as a server page in a web view. For users with the EditOpportunities
 * right, it adds an Edit button that opens OpportunityEditActivity for the same HeaderID. Nothing
 * loads until onAuthenticationComplete runs. When the edit screen returns under request code 111,
 * onActivityResult reloads the web view so saved changes show.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.android.R;

/**
 * Used to view the details of an opportunity
 */
public class OpportunityDetailsActivity extends AuthenticatedActivity 
{
	private int headerId;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.address_details_layout);
	}
	
	@Override
	protected void onAuthenticationComplete() 
	{
		// The id is stored in a field because the Edit button's click listener reads it later,
		// after this method has returned.
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setUserAgentString("WebTrack-Android");
		
		// For example, header 7 loads "<services URL>/Android/Opportunities.aspx?oid=7".
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/Opportunities.aspx?oid=" + Integer.toString(headerId));
		
		Button editButton = (Button)findViewById(R.id.EditButton);
		// Without the right, the button keeps the visibility the layout gives it and gets no
		// listener.
		if (getSession().getCurrentUser().hasRight("EditOpportunities"))
		{
			editButton.setVisibility(Button.VISIBLE);
			editButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent editIntent = new Intent(OpportunityDetailsActivity.this, OpportunityEditActivity.class);
					editIntent.putExtra("HeaderID", headerId);
					
					// 111 is not among the codes in Requests or AuthenticatedActivity.
					OpportunityDetailsActivity.this.startActivityForResult(editIntent, 111);
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// refresh the page to show any changes made in the edit activity
		if (requestCode == 111)
		{
			// The result code is not checked, so a cancelled edit also reloads the page. The view
			// is looked up again by the same id that getInitializedWebView used.
			WebView wv = (WebView)findViewById(R.id.LayoutDetailWebView);
			wv.reload();
		}
	}
}
