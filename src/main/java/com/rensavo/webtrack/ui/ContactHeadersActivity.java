/*
 * Lists contacts in a portal web view built on PortalHeadersActivity, which gets the details
 * activity, an empty search mapping, a sort on contact name and the Contacts page from these
 * overrides. After authentication it reveals an add button for permitted users, and that button
 * starts ContactAddActivity for a result. When that request returns, the headers web view is
 * reloaded so a newly added contact can appear.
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

public class ContactHeadersActivity extends PortalHeadersActivity
{
	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return ContactDetailsActivity.class;
	}

	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// Three empty parallel arrays, so no search fields are offered for contacts.
		return new SearchParameterMapping(new String[] {},
										  new String[] {},
										  new int[] {});
	}

	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		// A single sort key, ContactName, labelled "Contact Name", which is also the default and
		// sorts ascending.
		return new SortParameterMapping(new String[] {"ContactName"},
										new String[] {"Contact Name"},
										"ContactName",
										SortParameterMapping.SORT_ASC);
	}

	@Override
	protected void onAuthenticationComplete()
	{
		// The base class runs first so its authentication handling is done before the add button
		// is set up.
		super.onAuthenticationComplete();

		ImageButton addButton = (ImageButton) findViewById(R.id.AddButton);
		// The add button is made visible only for users with the EditContacts right.
		if (getSession().getCurrentUser().hasRight("EditContacts"))
		{
			addButton.setVisibility(View.VISIBLE);

			addButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(ContactHeadersActivity.this, ContactAddActivity.class);
						startActivityForResult(intent, Requests.ADD_CONTACT);
					}
				});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result for ADD_CONTACT reloads the list, including a cancelled add, because
		// resultCode is not checked. Other request codes reach only the base class.
		switch(requestCode)
		{
		case Requests.ADD_CONTACT:
			WebView webView = (WebView) findViewById(R.id.PortalHeadersWebView);
			webView.reload();
		}
	}

	@Override
	protected String getPortalPage()
	{
		return "Contacts.aspx";
	}
}
