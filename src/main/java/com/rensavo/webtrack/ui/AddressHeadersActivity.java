/*
 * Shows the address list as a portal page that can be sorted by address code or contact name, and
 * has no search fields. A tap on an entry opens AddressDetailsActivity. Once authentication is
 * done, users with the EditAddresses right get an add button that opens AddressAddActivity. The
 * list web view reloads when that screen returns.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;

public class AddressHeadersActivity extends PortalHeadersActivity
{

	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		// The first array holds the parameter names and the second the labels; they are matched by
		// index. The default is AddressCode, ascending.
		return new SortParameterMapping(new String[] {
				"AddressCode",
				"ContactName"
		}, new String[] {
			"Address Code",
			"Contact Name",
		}, "AddressCode", SortParameterMapping.SORT_ASC);
	}
	
	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// Empty arrays mean no search fields are offered.
		return new SearchParameterMapping(new String[0], new String[0], new int[0]);
	}
	
	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return AddressDetailsActivity.class;
	}
	
	@Override
	protected void onAuthenticationComplete()
	{
		super.onAuthenticationComplete();
		
		ImageButton addButton = (ImageButton) findViewById(R.id.AddButton);
		// Without the right, the button stays as the layout sets it and gets no listener.
		if (getSession().getCurrentUser().hasRight("EditAddresses"))
		{
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent i = new Intent(AddressHeadersActivity.this, AddressAddActivity.class);
					startActivityForResult(i, Requests.ADD_ADDRESS);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// reload the list after returning from the add screen
		if (requestCode == Requests.ADD_ADDRESS)
		{
			// The reload runs whatever the result code is, so a cancelled add also refreshes the
			// list.
			WebView headersWebView = (WebView) findViewById(R.id.PortalHeadersWebView);
			headersWebView.reload();
		}
	}

	@Override
	protected String getPortalPage()
	{
		return "Addresses.aspx";
	}
}
