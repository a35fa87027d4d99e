package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.android.R;

/**
 * Used to view the details of a contact
 */
public class ContactDetailsActivity extends AuthenticatedActivity 
{
	private int headerId;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.address_details_layout);
	}
	
	/* (non-Javadoc)
	 * @see com.rensavo.webtrack.ui.AuthenticatedActivity#onAuthenticationComplete()
	 */
	@Override
	protected void onAuthenticationComplete() 
	{
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		// we should load the activity with JavaScript enabled.
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setUserAgentString("WebTrack-Android");
		
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/Contacts.aspx?oid=" + Integer.toString(headerId));
		
		Button editButton = (Button)findViewById(R.id.EditButton);
		if (getSession().getCurrentUser().hasRight("EditContacts"))
		{
			editButton.setVisibility(Button.VISIBLE);
			editButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent editIntent = new Intent(ContactDetailsActivity.this, ContactEditActivity.class);
					editIntent.putExtra("HeaderID", headerId);
					
					ContactDetailsActivity.this.startActivityForResult(editIntent, Requests.UPDATE_CONTACT);
				}
			});
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// if the user used the edit activity, we should refresh the page here.
		if (requestCode == Requests.UPDATE_CONTACT)
		{
			// refresh the web view to load any changes that may have been made in the contact edit activity
			WebView wv = (WebView)findViewById(R.id.LayoutDetailWebView);
			wv.reload();
		}
	}
}
