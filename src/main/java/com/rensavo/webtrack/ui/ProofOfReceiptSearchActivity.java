/*
 * Lets the user pick a proof-of-receipt search type, enter text, and open the results screen with
 * both. The controls are wired after authentication, and each press of Search starts a new results
 * screen without closing this one.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensavo.webtrack.android.R;

public class ProofOfReceiptSearchActivity extends AuthenticatedActivity {

	/**
	 * These values match positions in searchTypes, because the spinner position is sent as the
	 * search type.
	 */
	public static final int SEARCH_ORDERNUMBER = 0;
	public static final int SEARCH_INVOICENUMBER = 1;
	public static final int SEARCH_CREDITNOTENUMBER = 2;
	public static final int SEARCH_YOURREF = 3;
	public static final int SEARCH_JOBREF = 4;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proof_of_receipt_search);
	}
	
	@Override 
	protected void onAuthenticationComplete() {
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, searchTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner searchTypeSpinner = (Spinner)findViewById(R.id.SearchTypeSpinner);
		searchTypeSpinner.setAdapter(adapter);
		
		((Button)findViewById(R.id.SearchButton)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is used as a SEARCH_ constant; for example, "Invoice #" at position
				// 1 is SEARCH_INVOICENUMBER.
				int searchType = searchTypeSpinner.getSelectedItemPosition();
				String searchText = ((EditText)findViewById(R.id.SearchText)).getText().toString();

		        Intent i = new Intent(ProofOfReceiptSearchActivity.this, ProofOfReceiptDetailsActivity.class);
		        // ProofOfReceiptDetailsActivity reads these extras back under the same key
		        // strings.
		        i.putExtra("SearchType", searchType);
		        i.putExtra("SearchText", searchText);
		        startActivity(i);
			}
        });
	}
	
    /**
     * Spinner labels in constant order; the results heading uses its own longer names from
     * getSearchTypeName.
     */
    protected final String[] searchTypes = {"Order #",
    										"Invoice #",
    										"Credit Note #",
    										"Your Ref",
    										"Job Ref"};

}
