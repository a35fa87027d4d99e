/*
 * Shows a dialog for picking one of the portal's search types and entering its values, then
 * returns the choice in an Intent. The caller fills the launch Intent with initializeSearchData,
 * and the result is read with the three static getters. onCreate loads the names and types from
 * the Intent and fills the type spinner. Each time the selection changes, it swaps in the detail
 * layout that matches the chosen type. The search button writes the chosen index and values back
 * into the activity's own launch Intent and returns that Intent with RESULT_OK.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DevMilestone;
import com.rensavo.webtrack.objects.ParcelableDate;

import java.util.List;

public class PortalSearchDialogActivity extends Activity {

	/**
	 * Parallel with searchTypes: searchNames[i] is the label for type searchTypes[i], so one
	 * spinner position indexes both arrays.
	 */
	private String[] searchNames;
	private int[] searchTypes;

	/**
	 * Set only when some search type is the milestone type; otherwise it stays null.
	 */
	private DevMilestone[] milestones;
	
	
	public static void initializeSearchData(Intent intent, String[] searchNames, int[] searchTypes, int selectedSearchIndex, String searchValue1, String searchValue2) {
		intent.putExtra("SearchNames", searchNames);
		intent.putExtra("SearchTypes", searchTypes);
		// An index outside searchTypes is replaced by 0, so with three types a passed -1 or 3
		// opens the dialog on the first entry.
		if (selectedSearchIndex >= 0 && selectedSearchIndex < searchTypes.length) {
			intent.putExtra("SelectedSearchIndex", selectedSearchIndex);
		} else {
			intent.putExtra("SelectedSearchIndex", 0);
		}
		
		intent.putExtra("SearchValue1", searchValue1);
		intent.putExtra("SearchValue2", searchValue2);
	}
	
	public static int getSelectedSearchIndex(Intent intent) {
		Bundle extras = intent.getExtras();
		
		// Reads the index the search button wrote; if the button was never pressed, this is the
		// index passed in.
		return extras.getInt("SelectedSearchIndex");
	}

	public static String getSelectedSearchValue1(Intent intent) {
		Bundle extras = intent.getExtras();
		
		return extras.getString("SearchValue1");
	}

	public static String getSelectedSearchValue2(Intent intent) {
		Bundle extras = intent.getExtras();
		
		return extras.getString("SearchValue2");
	}

	/**
	 * Overrides the default search mechanism.
	 * 
	 * @see android.app.Activity#onSearchRequested()
	 */
	@Override
	public boolean onSearchRequested() {
		// Returning false stops the search key from starting the standard search while this dialog
		// is open.
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.portal_search_layout);

		Bundle extras = getIntent().getExtras();
		
		searchNames = extras.getStringArray("SearchNames");
		searchTypes = extras.getIntArray("SearchTypes");

		// One copy of the session's milestones serves every milestone entry, so the loop stops at
		// the first milestone type it finds.
		for (int i = 0; i < searchTypes.length; i++) {
			if (searchTypes[i] == SearchParameterMapping.SEARCH_TYPE_DEV_MILESTONE) {
				// Milestone, populate the milestone list.				
				List<DevMilestone> list = ((WebTrackApplication)getApplication()).getSession().getDevMilestones();

				milestones = new DevMilestone[list.size()];
				milestones = list.toArray(milestones);
				
				break;
			}
		}
		
		final LinearLayout searchDetailLayout = (LinearLayout)findViewById(R.id.SearchDetailLayout);
		// A single-value layout is added as a starting view; the selection listener below replaces
		// it with the layout for the selected type.
		View child = getLayoutInflater().inflate(R.layout.portal_search_single, null);
		child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		searchDetailLayout.addView(child);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, searchNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner searchSelectorSpinner = (Spinner)findViewById(R.id.SearchSelectorSpinner);
        searchSelectorSpinner.setAdapter(adapter);
        // The dialog opens on the search passed in.
        searchSelectorSpinner.setSelection(extras.getInt("SelectedSearchIndex"));
        
        searchSelectorSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Spinner spinner = (Spinner)findViewById(R.id.SearchSelectorSpinner);
				int searchIndex = spinner.getSelectedItemPosition();
				// The position comes from the names adapter, so searchTypes must be at least as
				// long as searchNames.
				final int searchType = searchTypes[searchIndex];

				LinearLayout searchDetailLayout = (LinearLayout)findViewById(R.id.SearchDetailLayout);
				View child = null;

				LayoutInflater layoutInflater = getLayoutInflater();
				
				switch(searchType) {
					case SearchParameterMapping.SEARCH_TYPE_NONE:
						
						child = layoutInflater.inflate(R.layout.portal_search_none, null);
						break;
					case SearchParameterMapping.SEARCH_TYPE_SINGLE:
						child = layoutInflater.inflate(R.layout.portal_search_single, null);
						// The search passed in shows its value again.
						if (searchIndex == getIntent().getIntExtra("SelectedSearchIndex", 0))
							((EditText)child.findViewById(R.id.SingleSearchEditText)).setText(getIntent().getStringExtra("SearchValue1"));
						break;
					case SearchParameterMapping.SEARCH_TYPE_DATE_RANGE:

						child = layoutInflater.inflate(R.layout.portal_search_daterange, null);
						break;
					case SearchParameterMapping.SEARCH_TYPE_DEV_MILESTONE:
						child = layoutInflater.inflate(R.layout.portal_search_milestone, null);
						WebTrackObjectListAdapter<DevMilestone> milestoneAdapter = new WebTrackObjectListAdapter<DevMilestone>(PortalSearchDialogActivity.this, milestones);
				        Spinner milestoneSpinner = (Spinner)child.findViewById(R.id.MilestoneSpinner);
				        milestoneSpinner.setAdapter(milestoneAdapter);
						break;
				}

				child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				// Old detail views are removed before the new one is added, so only one search
				// layout is shown. Ids such as SingleSearchEditText and MilestoneSpinner are then
				// found only in the layout of the current type, which the search button relies on.
				searchDetailLayout.removeAllViews();
				searchDetailLayout.addView(child);
				child.requestFocus();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
		
        
		Button searchButton = (Button)findViewById(R.id.SearchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View source) {
				Spinner spinner = (Spinner)findViewById(R.id.SearchSelectorSpinner);
				int searchIndex = spinner.getSelectedItemPosition();
				int searchType = searchTypes[searchIndex];

				EditText searchEditText;
				
				// The launch Intent is updated in place and returned, so extras not rewritten here
				// travel back with the result, such as SearchNames or an earlier SearchValue2.
				Intent intent = getIntent();
				intent.putExtra("SelectedSearchIndex", searchIndex);
				
				switch(searchType) {
					case SearchParameterMapping.SEARCH_TYPE_NONE:
						intent.putExtra("SearchValue1", "");
						break;
					case SearchParameterMapping.SEARCH_TYPE_SINGLE:
						searchEditText = (EditText)findViewById(R.id.SingleSearchEditText);
						intent.putExtra("SearchValue1", searchEditText.getText().toString());
						break;
					case SearchParameterMapping.SEARCH_TYPE_DATE_RANGE:
						DatePicker fromDatePicker = (DatePicker)findViewById(R.id.SearchFromDatePicker);
						DatePicker toDatePicker = (DatePicker)findViewById(R.id.SearchToDatePicker);

						// Android's DatePicker reports months from 0 (January is 0); the values go
						// to ParcelableDate as read.
						ParcelableDate fromDate = new ParcelableDate(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
						ParcelableDate toDate = new ParcelableDate(toDatePicker.getYear(), toDatePicker.getMonth(), toDatePicker.getDayOfMonth());
						
						intent.putExtra("SearchValue1", fromDate.toISO8601Date());
						intent.putExtra("SearchValue2", toDate.toISO8601Date());
						break;
					case SearchParameterMapping.SEARCH_TYPE_DEV_MILESTONE:
						Spinner milestoneSpinner = (Spinner)findViewById(R.id.MilestoneSpinner);
						// The spinner position indexes milestones directly, because the spinner's
						// adapter was built from the same array. With no milestones nothing is
						// selected, and -1 is sent as the milestone id.
						int milestoneIndex = milestoneSpinner.getSelectedItemPosition();
						
						intent.putExtra("SearchValue1", milestoneIndex < 0 ? "-1" : Integer.toString(milestones[milestoneIndex].getDevMilestoneId()));
						break;
				}
				
				setResult(Activity.RESULT_OK, getIntent());

				finish();
			}			
		});
		
		// With just one search type there is nothing to choose, so the type spinner is hidden and
		// the label reads "Search" instead.
		if (searchTypes.length == 1) {
			searchSelectorSpinner.setVisibility(View.GONE);
			
			TextView sortByTextView = (TextView)findViewById(R.id.SortByTextView);
			sortByTextView.setText("Search");
		}
	}

}
