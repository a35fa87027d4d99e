/*
 * Shows the comment list for one development item in a web view and lets the user add a comment.
 * The item id comes from the HeaderID extra in onCreate. It is passed to the add-comment screen
 * and used for the comments page loaded after authentication. When that screen returns, the web
 * view reloads.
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

public class DevelopmentItemCommentsActivity
	extends AuthenticatedActivity
{
	private int headerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_display_layout);
		this.setTitle(this.getSession().getCurrentUser().getSettings().getWebTrackServiceItemLabel());
		
		// Read in onCreate, not in onAuthenticationComplete, so the id is set before the add
		// button can be tapped.
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");
		
		((Button)this.findViewById(R.id.AddCommentButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(DevelopmentItemCommentsActivity.this, CommentAddActivity.class);
				i.putExtra("HeaderID", DevelopmentItemCommentsActivity.this.headerId);
				
				DevelopmentItemCommentsActivity.this.startActivityForResult(i, Requests.ADD_COMMENT);
			}
			
		});
	}
	
	@Override
	protected void onAuthenticationComplete()
	{
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/DevelopmentItems.aspx?view=comments&oid=" + Integer.toString(this.headerId));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads whatever the result code is, so a cancelled add also refreshes the list.
		if (requestCode == Requests.ADD_COMMENT)
		{
			// Refresh the comment list.
			((WebView)this.findViewById(R.id.LayoutDetailWebView)).reload();
		}
	}
}
