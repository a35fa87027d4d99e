/*
 * Hosts the Details and Lines tabs for one invoice and passes each tab the HeaderID extra. It also
 * parses the ExtraParameters string for an image flag and an order id, and only the Details tab
 * receives these.
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensavo.webtrack.android.R;

public class InvoiceDetailTabsActivity
	extends TabActivity
{	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.portal_detail_tabs_layout);

		Bundle extras = this.getIntent().getExtras();
		int headerId = extras.getInt("HeaderID");
		this.setTitle("Invoice " + extras.getString("HeaderNumber"));
		
		String extraParams = extras.getString("ExtraParameters");
		boolean hasImage = extraParams.contains("hasImage=1");
		// The order id is taken from after the last '=' in the string, so it must be the final
		// parameter; a string ending in orderId=42 gives 42. Without orderId the id is 0, and a
		// non-numeric value makes parseInt throw.
		int orderId = extraParams.contains("orderId=")
			? Integer.parseInt(extraParams.substring(extraParams.lastIndexOf('=') + 1))
			: 0;

		TabHost tabHost = this.getTabHost();

		Intent detailIntent = new Intent(this, InvoiceDetailsActivity.class);
		detailIntent.putExtra("HeaderID", headerId);
		detailIntent.putExtra("HasImage", hasImage);
		detailIntent.putExtra("OrderID", orderId);
		tabHost.addTab(
			tabHost
				.newTabSpec("details")
				.setContent(detailIntent)
				.setIndicator("Details", this.getResources().getDrawable(R.drawable.house)));

		Intent linesIntent = new Intent(this, InvoiceLinesActivity.class);
		linesIntent.putExtra("HeaderID", headerId);
		tabHost.addTab(
			tabHost
				.newTabSpec("lines")
				.setContent(linesIntent)
				.setIndicator("Lines", this.getResources().getDrawable(R.drawable.connections)));
	}
}
