/*
 * Shows one item's comments page in a WebView and lets the user add a comment. onCreate reads the
 * HeaderID extra and wires the Add Comment button to open CommentAddActivity for that same id
 * under the ADD_COMMENT request code. onAuthenticationComplete loads the comments page, and
 * onActivityResult reloads it when that request returns.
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

public class ServiceItemCommentsActivity extends AuthenticatedActivity {

	private int headerId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_display_layout);

        setTitle(getSession().getCurrentUser().getSettings().getWebTrackServiceItemLabel());
        
        // Read in onCreate, because both the button listener and the page URL need this id.
        headerId = getIntent().getExtras().getInt("HeaderID");

		Button commentButton = (Button) findViewById(R.id.AddCommentButton);
		commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ServiceItemCommentsActivity.this, CommentAddActivity.class);
				intent.putExtra("HeaderID", headerId);
				startActivityForResult(intent, Requests.ADD_COMMENT);
			}
		});
	}
	
	@Override
	protected void onAuthenticationComplete() {
		WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("WebTrack-Android");
		
		// view=comments selects the comments page, and oid passes the item's id.
		String url = getSession().getServicesUrl() + "/Android/ServiceItems.aspx?view=comments&oid=" + Integer.toString(headerId);
		webView.loadUrl(url);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Reloads for ADD_COMMENT whatever the result code, so the page also refreshes after a
		// cancelled add.
		switch (requestCode) {
		case Requests.ADD_COMMENT:
			// Refresh web view after posting comment.
			WebView webView = (WebView) findViewById(R.id.LayoutDetailWebView);
			webView.reload();
			break;
		}
	}
}
