/*
 * Hosts one service item's screens as tabs. It reads HeaderID and HeaderNumber from the launching
 * intent and titles the screen with the reference label followed by the number. Details and
 * Description tabs are always added, and a Comments tab only when the user's settings enable
 * portal comments. Each tab launches its own activity carrying the same HeaderID. Because this
 * extends TabActivity rather than AuthenticatedActivity, settings are read through the
 * application's session in getSettings.
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Settings;

public class ServiceItemDetailTabsActivity extends TabActivity {

	/**
	 * Reads settings on each call, through the application's session and current user.
	 */
	private Settings getSettings() {
		WebTrackApplication webTrackApp = (WebTrackApplication) getApplication();
		return webTrackApp.getSession().getCurrentUser().getSettings();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_detail_tabs_layout);

        Bundle extras = getIntent().getExtras();
		final int headerId = extras.getInt("HeaderID");
		String headerNumber = extras.getString("HeaderNumber");
		setTitle(getSettings().getWebTrackServiceItemReferenceStringLabel() + " " + headerNumber);
        
	    // Create Tab Bar
	    Resources resources = getResources(); // Resource object to get Drawables
	    TabHost tabHost = getTabHost();
	    
	    // Create Details tab.
	    Intent intent = new Intent(this, ServiceItemDetailsActivity.class);
		intent.putExtra("HeaderID", headerId);
	    // The tag identifies the tab within the host. The indicator gives the visible label and
	    // icon.
	    TabSpec spec = tabHost.newTabSpec("details")
	    	.setContent(intent)
	    	.setIndicator("Details", resources.getDrawable(R.drawable.house));
	    tabHost.addTab(spec);
	    
	    // Create HTML Description tab.
		Intent htmlDescriptionIntent = new Intent(this, ServiceItemHtmlDescriptionActivity.class);
		htmlDescriptionIntent.putExtra("HeaderID", headerId);
		spec = tabHost.newTabSpec("htmlDescription").
				setContent(htmlDescriptionIntent).
				setIndicator("Description", resources.getDrawable(R.drawable.magnifyingglass));
		tabHost.addTab(spec);

		// Create Comments tab only if it is enabled.
		if (getSettings().isSupportPortalCommentsEnabled()) {
			Intent commentsIntent = new Intent(this, ServiceItemCommentsActivity.class);
			commentsIntent.putExtra("HeaderID", headerId);
			spec = tabHost.newTabSpec("comments")
				.setContent(commentsIntent)
				.setIndicator("Comments", resources.getDrawable(R.drawable.connections));
			tabHost.addTab(spec);		
		}
	}
}
