/*
 * Hosts two tabs for one credit note: a details tab running CreditNoteDetailsActivity and a lines
 * tab running CreditNoteLinesActivity. Both tabs receive the same HeaderID from the launching
 * intent, and only the details tab gets the document flags parsed from ExtraParameters.
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensavo.webtrack.android.R;

public class CreditNoteDetailTabsActivity extends TabActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.portal_detail_tabs_layout);

		// The launching intent must carry HeaderID, HeaderNumber and ExtraParameters. A missing
		// ExtraParameters string makes the contains calls below throw a NullPointerException.
		Bundle extras = getIntent().getExtras();
		int headerID = extras.getInt("HeaderID");
		this.setTitle("Credit Note " + extras.getString("HeaderNumber"));
		String extraParameters = extras.getString("ExtraParameters");
		// Both flags are plain substring checks on the parameter string. For example,
		// "hasImage=1&showDocument=1" sets both flags, and "hasImage=0" sets neither.
		boolean hasImage = extraParameters.contains("hasImage=1");
		boolean showDocument = extraParameters.contains("showDocument=1");

		TabHost tabHost = getTabHost();

		Intent intent = new Intent(this, CreditNoteDetailsActivity.class);
		intent.putExtra("HeaderID", headerID);
		intent.putExtra("ShowDocument", showDocument);
		intent.putExtra("HasImage", hasImage);
		// "details" is the first tab added, so it is the tab shown when the activity opens.
		tabHost.addTab(tabHost.newTabSpec("details").setContent(intent).setIndicator("Details", getResources().getDrawable(R.drawable.house)));

		intent = new Intent(this, CreditNoteLinesActivity.class);
		intent.putExtra("HeaderID", headerID);
		tabHost.addTab(tabHost.newTabSpec("lines").setContent(intent).setIndicator("Lines", getResources().getDrawable(R.drawable.connections)));
	}
}
