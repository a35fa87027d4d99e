/*
 * Collects search criteria for purchased products: a branch, a date range with optional custom
 * start and end dates, and product text. The caller seeds the screen through initializeSearchData,
 * and after authentication the spinners, date buttons and text field are filled from those extras.
 * Pressing Search writes the choices back into the same intent under the same keys and returns it
 * as the result. Custom dates are held in two fields that the date picker dialogs replace and the
 * date buttons display.
 */
package com.rensavo.webtrack.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Branch;
import com.rensavo.webtrack.objects.ParcelableDate;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProductsPurchasedSearchActivity extends AuthenticatedActivity {

	/**
	 * These keys are shared with the caller, which writes them through initializeSearchData and
	 * reads them back from the result intent.
	 */
	public static final String EXTRA_BRANCHID = "BranchId";
	public static final String EXTRA_DATERANGE = "DateRange";
	public static final String EXTRA_STARTDATE = "StartDate";
	public static final String EXTRA_ENDDATE = "EndDate";
	public static final String EXTRA_PRODUCTSEARCH = "ProductSearch";

	/**
	 * Each value is also a position in the date range spinner and an index into DateRangeNames, so
	 * all three must stay in the same order.
	 */
	public static final int DATE_RANGE_LAST_30 = 0;
	public static final int DATE_RANGE_CURRENT_MONTH = 1;
	public static final int DATE_RANGE_LAST_2_MONTHS = 2;
	public static final int DATE_RANGE_LAST_3_MONTHS = 3;
	public static final int DATE_RANGE_LAST_6_MONTHS = 4;
	public static final int DATE_RANGE_LAST_12_MONTHS = 5;
	public static final int DATE_RANGE_CUSTOM = 6;
	
	/**
	 * Puts all five search values on the intent the caller will start; onAuthenticationComplete
	 * reads them back by key.
	 */
	public static void initializeSearchData(Intent i, 
								int branchId, 
								int dateRange,
								ParcelableDate startDate,
								ParcelableDate endDate,
								String productSearch) {
		
		i.putExtra(EXTRA_BRANCHID, branchId);
		i.putExtra(EXTRA_DATERANGE, dateRange);
		i.putExtra(EXTRA_STARTDATE, startDate);
		i.putExtra(EXTRA_ENDDATE, endDate);
		i.putExtra(EXTRA_PRODUCTSEARCH, productSearch);
	}

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_purchased_search_layout);	
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reinflating the layout gives fresh views with no adapters or listeners; authenticateUser
		// is called again afterwards.
		setContentView(R.layout.products_purchased_search_layout);
		
		authenticateUser();
	}

	

	@Override 
	protected void onAuthenticationComplete() {
		
		Bundle data = getIntent().getExtras();
		// A missing extra reads as 0 from getInt.
		int branchId = data.getInt("BranchId");
		
		// Builds a new list, so inserting the "(All Branches)" entry leaves the session's
		// collection as it was.
		branches = new ArrayList<Branch>(getSession().getBranches());
		// Puts the entry with id -1 at position 0, so list indices and spinner positions match:
		// three session branches give four rows, and a branchId of -1 selects row 0.
		branches.add(0, new Branch(-1, "(All Branches)"));
		
		Branch[] branchArray = new Branch[branches.size()];
		branchArray = branches.toArray(branchArray);
		
		BranchAdapter adapter = new BranchAdapter(this,
				android.R.layout.simple_spinner_item, 
				branchArray);
		
		final Spinner branchSpinner = (Spinner)findViewById(R.id.BranchSelectorSpinner);
		branchSpinner.setAdapter(adapter);
		
		// Selects the row whose id matches; with no match the spinner keeps its first row, "(All
		// Branches)".
		for(int i = 0; i < branches.size(); i++) {
			if (branches.get(i).getBranchId() == branchId) {
				branchSpinner.setSelection(i);
				break;
			}
		}
		
		// Both dates start at today, with the zero-based month that Calendar gives and
		// DatePickerDialog also takes.
		Calendar c = Calendar.getInstance();
		startDate = new ParcelableDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		endDate = new ParcelableDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		int dateRange = data.getInt("DateRange");
		// Runs after the dates are set, because it formats both onto the date buttons.
		setDateRangeVisibility(dateRange);
		// Only a custom range carries dates from the caller; preset ranges keep today's dates.
		if (dateRange == DATE_RANGE_CUSTOM) {
			startDate = data.getParcelable("StartDate");
			endDate = data.getParcelable("EndDate");
		}
		
		ArrayAdapter<String> dateRangeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, DateRangeNames);
		dateRangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner dateRangeSpinner = (Spinner)findViewById(R.id.DateRangeSpinner);
		dateRangeSpinner.setAdapter(dateRangeAdapter);
		// The saved range value doubles as the spinner position.
		dateRangeSpinner.setSelection(dateRange);

		dateRangeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				// Shows the custom date row only while "Custom Dates" is selected.
				int dateRange = dateRangeSpinner.getSelectedItemPosition();
				setDateRangeVisibility(dateRange);
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
			
		});
		
		((Button)findViewById(R.id.FromButton)).setOnClickListener(new Button.OnClickListener() {
			@Override
            public void onClick(View v) {
                // Opens a managed dialog that onCreateDialog builds for this id.
                showDialog(FROM_DATE_DIALOG_ID);
            }
		});
		
		((Button)findViewById(R.id.ToButton)).setOnClickListener(new Button.OnClickListener() {
			@Override
            public void onClick(View v) {
                showDialog(TO_DATE_DIALOG_ID);
            }
		});
		
		String productSearch = data.getString("ProductSearch");
		final EditText productSearchEditText = (EditText)findViewById(R.id.SingleSearchEditText);
		productSearchEditText.setText(productSearch);
		
		((Button)findViewById(R.id.SearchButton)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spinner positions index straight into branches, because the adapter was built
				// from the same list.
				Branch selectedBranch = branches.get(branchSpinner.getSelectedItemPosition());
				// Overwrites the extras the caller sent, so the returned intent holds the user's
				// choices under the same keys.
				getIntent().putExtra(EXTRA_BRANCHID, selectedBranch.getBranchId());
				
				int selectedDateRange = dateRangeSpinner.getSelectedItemPosition();
				getIntent().putExtra(EXTRA_DATERANGE, selectedDateRange);
				
				// The dates are returned even for a preset range, where they stay today's dates
				// unless the user changed them.
				getIntent().putExtra(EXTRA_STARTDATE, startDate);
				getIntent().putExtra(EXTRA_ENDDATE, endDate);
				
				String productSearch = productSearchEditText.getText().toString();
				getIntent().putExtra(EXTRA_PRODUCTSEARCH, productSearch);
				
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}
	
	/**
	 * Refreshes the date button text and shows the date row only for DATE_RANGE_CUSTOM.
	 */
	private void setDateRangeVisibility(int dateRange) {
		updateDateDisplay();
		
		LinearLayout dateRangeLayout = (LinearLayout)findViewById(R.id.DateRangeLayout);
		if (dateRange == DATE_RANGE_CUSTOM)
			dateRangeLayout.setVisibility(View.VISIBLE);
		else
			dateRangeLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * Session branches with the "(All Branches)" entry first; the Search handler maps spinner
	 * positions into this list.
	 */
	private List<Branch> branches;
	
	/**
	 * Spinner adapter that shows each branch by its name; both of its views inflate a fresh row on
	 * every call instead of reusing convertView.
	 */
	private class BranchAdapter extends ArrayAdapter<Branch> {
		
		public BranchAdapter(Context context, int textViewResourceId, Branch[] branches) {
			super(context, textViewResourceId, branches);
			this.branches = branches;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(android.R.layout.simple_spinner_item, parent, false);
			
			Branch branch = branches[position];

			TextView label = (TextView)view.findViewById(android.R.id.text1);
			label.setText(branch.getName());
			
			return view;
		}
		
		@Override
		public View getDropDownView(int position, View ConvertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			
			Branch branch = branches[position];

			TextView label = (TextView)view.findViewById(android.R.id.text1);
			label.setText(branch.getName());
			
			return view;
		}

		private Branch[] branches;
		
	}

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog.
     */
    static final private int FROM_DATE_DIALOG_ID = 1;
    static final private int TO_DATE_DIALOG_ID = 2;
    
    private ParcelableDate startDate;
    private ParcelableDate endDate;
    
    /**
     * Formats both dates in the device's date format, so startDate and endDate must be non-null
     * here.
     */
    private void updateDateDisplay() {
        Button fromDateButton = (Button)findViewById(R.id.FromButton);
        Button toDateButton = (Button)findViewById(R.id.ToButton);
        
        DateFormat format = android.text.format.DateFormat.getDateFormat(this);
        fromDateButton.setText(format.format(startDate.toCalendar().getTime()));
        toDateButton.setText(format.format(endDate.toCalendar().getTime()));
    }

    private static String[] DateRangeNames = {"Last 30 Days",
    										  "Current Month",
    										  "Last 2 Months",
    										  "Last 3 Months",
    										  "Last 6 Months",
    										  "Last 12 Months",
    										  "Custom Dates"};

    /**
     * With managed dialogs, showDialog creates each dialog once per id and reuses it, so the
     * picker opens at the date held when it was first shown. Each listener replaces one date and
     * refreshes the buttons, and an unknown id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
        case FROM_DATE_DIALOG_ID:
            return new DatePickerDialog(this,
			            new DatePickerDialog.OnDateSetListener() {
			                public void onDateSet(DatePicker view, int year, 
			                                      int monthOfYear, int dayOfMonth) {
			                	startDate = new ParcelableDate(year, monthOfYear, dayOfMonth);
			                    updateDateDisplay();
			                }
			            }, startDate.getYear(),
			               startDate.getMonth(),
			               startDate.getDay());
        case TO_DATE_DIALOG_ID:
            return new DatePickerDialog(this,
		            new DatePickerDialog.OnDateSetListener() {
		                public void onDateSet(DatePicker view, int year, 
		                                      int monthOfYear, int dayOfMonth) {
		                	endDate = new ParcelableDate(year, monthOfYear, dayOfMonth);
		                    updateDateDisplay();
		                }
		            }, endDate.getYear(),
		               endDate.getMonth(),
		               endDate.getDay());
        }
        return null;
    }
    
}
