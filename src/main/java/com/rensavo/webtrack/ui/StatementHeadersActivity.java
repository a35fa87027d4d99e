/*
 * Configures the generic portal headers screen for statements by supplying sort and search
 * mappings, the details activity to open and the server page to show, with the search button
 * hidden.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;

public class StatementHeadersActivity extends PortalHeadersActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, because the button is looked up in the content view.
		ImageButton searchButton = (ImageButton)this.findViewById(R.id.PortalSearchButton);
		searchButton.setVisibility(View.GONE);
	}

	@Override
	protected SortParameterMapping getSortParameterMapping() {
		// Starts sorted by GeneratedDateTime descending, so the newest statements come first.
		return new SortParameterMapping(
			new String[] { "StatementNumber", "GeneratedDateTime" },
			new String[] { "Statement Number", "Statement Date" },
			"GeneratedDateTime",
			SortParameterMapping.SORT_DESC
		);
	}

	@Override
	protected SearchParameterMapping getSearchParameterMapping() {
		// The three arrays are parallel by index: DateCreated is the only date-range field, and
		// key CustomerRef is shown with the label Your Ref.
		return new SearchParameterMapping(
			new String[] { "DateCreated", "Product", "JobRef", "CustomerRef", "Quote Number" },
			new String[] { "Date Created", "Product", "Job Ref", "Your Ref", "Quote Number" },
			new int[] {
				SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE
			}
		);
	}

	@Override
	protected Class<?> getDetailsActivityClass() {
		return StatementDetailTabsActivity.class;
	}

	@Override
	protected String getPortalPage() {
		return "Statements.aspx";
	}
	
}
