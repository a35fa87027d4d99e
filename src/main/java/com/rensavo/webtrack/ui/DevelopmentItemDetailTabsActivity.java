/*
 * Hosts the tabbed detail view of one development item. Details and Description tabs are always
 * added, and a Comments tab only when the current user's settings enable portal comments. Each tab
 * is its own activity given the same HeaderID extra. The title joins the reference label and the
 * HeaderNumber extra.
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Settings;

public class DevelopmentItemDetailTabsActivity
	extends TabActivity
{
	/**
	 * Reaches the session through the application object, because this class extends TabActivity
	 * rather than AuthenticatedActivity.
	 */
	private Settings getSettings()
	{
		return ((WebTrackApplication)this.getApplication()).getSession().getCurrentUser().getSettings();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.portal_detail_tabs_layout);

		Bundle extras = this.getIntent().getExtras();
		int headerId = extras.getInt("HeaderID");
		this.setTitle(this.getSettings().getWebTrackDevelopmentItemReferenceStringLabel() + " " + extras.getString("HeaderNumber"));

		TabHost tabHost = this.getTabHost();

		Intent detailIntent = new Intent(this, DevelopmentItemDetailsActivity.class);
		detailIntent.putExtra("HeaderID", headerId);
		tabHost.addTab(
			tabHost
				.newTabSpec("details")
				.setContent(detailIntent)
				.setIndicator("Details", this.getResources().getDrawable(R.drawable.house)));

		Intent htmlDescriptionIntent = new Intent(this, DevelopmentItemHtmlDescriptionActivity.class);
		htmlDescriptionIntent.putExtra("HeaderID", headerId);
		tabHost.addTab(
			tabHost
				.newTabSpec("htmlDescription")
				.setContent(htmlDescriptionIntent)
				.setIndicator("Description", this.getResources().getDrawable(R.drawable.magnifyingglass)));

		// Checked once at creation, so a later settings change only adds or removes the tab when
		// the activity is created again.
		if (this.getSettings().isSupportPortalCommentsEnabled())
		{
			Intent commentsIntent = new Intent(this, DevelopmentItemCommentsActivity.class);
			commentsIntent.putExtra("HeaderID", headerId);
			tabHost.addTab(
				tabHost
					.newTabSpec("comments")
					.setContent(commentsIntent)
					.setIndicator("Comments", this.getResources().getDrawable(R.drawable.connections)));
		}
	}
}
