/*
 * Shows one invoice's details page and adds a Documents button that offers document choices
 * through showDocumentPopup. The id, image flag and order id are read from extras once
 * authentication completes. The button builds its menu from those fields at click time, so each
 * label lines up by index with one set of request parameters.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DocumentRequestParameters;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailsActivity
	extends AuthenticatedActivity
{
	private int headerId;
	private boolean hasImage;
	/**
	 * Zero or less means no linked order, and the two order entries are then left out of the menu.
	 */
	private int orderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_details_layout);
		
		Button showDocumentButton = (Button)this.findViewById(R.id.ShowDocumentButton);
		showDocumentButton.setVisibility(Button.VISIBLE);
		showDocumentButton.setText("Documents");
		showDocumentButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<String> items = new ArrayList<String>();
				
				items.add("Show Invoice");
				
				// Labels and parameters are added in the same order, so index i of one describes
				// index i of the other; the two order entries are always added together.
				if (InvoiceDetailsActivity.this.orderId > 0)
				{
					items.add("Show Order Image");
					items.add("Show Order Document");
				}
				
				// The invoice entry passes !hasImage and hasImage as its two flags, so exactly one
				// of them is true. The order image entry uses the four-argument constructor and
				// the order document entry uses the three-argument one.
				List<DocumentRequestParameters> paramList = new ArrayList<DocumentRequestParameters>();
				
				// Request type 6 is the invoice, 4 the sales order.
				paramList.add(new DocumentRequestParameters(InvoiceDetailsActivity.this.headerId, 6, !InvoiceDetailsActivity.this.hasImage, InvoiceDetailsActivity.this.hasImage));
				
				if (InvoiceDetailsActivity.this.orderId > 0)
				{
					paramList.add(new DocumentRequestParameters(InvoiceDetailsActivity.this.orderId, 4, false, true));
					paramList.add(new DocumentRequestParameters(InvoiceDetailsActivity.this.orderId, 4, true));
				}
				
				String[] itemArrayString = items.toArray(new String[items.size()]);
				DocumentRequestParameters[] parameterArray = paramList.toArray(new DocumentRequestParameters[paramList.size()]);

				InvoiceDetailsActivity.this.showDocumentPopup(
	        "Show Document",
	        itemArrayString,
	        parameterArray);
			}
		});
	}

	@Override
	protected void onAuthenticationComplete()
	{
		Bundle extras = this.getIntent().getExtras();
		this.headerId = extras.getInt("HeaderID");
		this.hasImage = extras.getBoolean("HasImage");
		this.orderId = extras.getInt("OrderID");
		
		WebView wv = this.getInitializedWebView(R.id.LayoutDetailWebView);
		
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		
		wv.loadUrl(this.getSession().getServicesUrl() + "/Android/Invoices.aspx?oid=" + Integer.toString(this.headerId));
	}
}
