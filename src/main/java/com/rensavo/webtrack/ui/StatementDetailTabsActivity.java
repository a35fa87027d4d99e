/*
 * Hosts a statement's Details and Lines screens as two tabs, titled with the statement number from
 * the launching intent. Both tabs receive the header ID as an int; only the details tab also
 * receives the ExtraParameters string, which controls its request-statement panel.
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensavo.webtrack.android.R;

public class StatementDetailTabsActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.portal_detail_tabs_layout);
		
		Intent myTabIntent = this.getIntent();
		Bundle extras = myTabIntent.getExtras();
		// Read with getInt, so the launcher must store the ID as an int; a missing key yields 0.
		int headerId = extras.getInt("HeaderID");
		String headerNumber = extras.getString("HeaderNumber");
		this.setTitle("Statement " + headerNumber);
		
		TabHost tabs = this.getTabHost();

		Intent detailIntent = new Intent(this, StatementDetailsActivity.class);
		detailIntent.putExtra("HeaderID", headerId);
		detailIntent.putExtra("ExtraParameters", extras.getString("ExtraParameters"));
		tabs.addTab(tabs
				.newTabSpec("details")
				.setContent(detailIntent)
				.setIndicator("Details", this.getResources().getDrawable(R.drawable.house))
		);
		
		Intent linesIntent = new Intent(this,StatementLinesActivity.class);
		linesIntent.putExtra("HeaderID", headerId);
		tabs.addTab(tabs
				.newTabSpec("lines")
				.setContent(linesIntent)
				.setIndicator("Lines", this.getResources().getDrawable(R.drawable.connections))
		);
	}
	
}
