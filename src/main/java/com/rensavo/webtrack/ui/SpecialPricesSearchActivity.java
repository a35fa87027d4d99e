/*
 * Lets the user pick a branch, a product group and a search text for special prices, and returns
 * them to the caller as intent extras. The caller seeds the intent with initializeSearchData.
 * After authentication, a background thread fetches the selectable branches and groups from the
 * services URL, and a Handler then runs initialize. That method fills both spinners, preselects
 * the items whose IDs match the seeded extras and wires the search button, which writes the
 * choices back into the same intent and finishes with RESULT_OK. On a configuration change the
 * layout is rebuilt from the cached selections, and the user's current entries are carried over.
 */
package com.rensavo.webtrack.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Branch;
import com.rensavo.webtrack.objects.ProductGroup;
import com.rensavo.webtrack.objects.SpecialPricesSearchSelections;

import java.io.IOException;

public class SpecialPricesSearchActivity extends AuthenticatedActivity {

	/**
	 * The headers screen reads these same three keys from the returned intent.
	 */
	public static final String EXTRA_BRANCHID = "BranchId";
	public static final String EXTRA_PRODUCTGROUPID = "ProductGroupId";
	public static final String EXTRA_PRODUCTSEARCH = "ProductSearch";
	
	private static final int MESSAGE_INITIALIZATION_COMPLETE = 0x1;

	/**
	 * Writes the current filter values into the intent before launch; initialize later reads them
	 * back to preselect the spinners and fill the text box.
	 */
	public static void initializeSearchData(
		Intent intent,
		int branchId,
		int productGroupId,
		String productSearch
	) {
		intent.putExtra(EXTRA_BRANCHID, branchId);
		intent.putExtra(EXTRA_PRODUCTGROUPID, productGroupId);
		intent.putExtra(EXTRA_PRODUCTSEARCH, productSearch);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_prices_search_layout);
	}
	
	/**
	 * Runs instead of a restart only for configuration changes the manifest declares this activity
	 * handles. Positions and text are read before setContentView because that call replaces every
	 * view. initialize then rebuilds the adapters from the cached selections without refetching,
	 * and the saved positions are applied last so they override the preselection taken from the
	 * intent.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Spinner spinner = (Spinner)this.findViewById(R.id.ProductGroupSpinner);
		int selectedProductGroup = spinner.getSelectedItemPosition();
		EditText editText = (EditText)this.findViewById(R.id.SingleSearchEditText);
		String productSearch = editText.getText().toString();
		spinner = (Spinner)this.findViewById(R.id.SelectBranchSpinner);
		int selectedBranch = spinner.getSelectedItemPosition();
		this.setContentView(R.layout.special_prices_search_layout);
		this.initialize();
		spinner = (Spinner)this.findViewById(R.id.ProductGroupSpinner);
		spinner.setSelection(selectedProductGroup);
		editText = (EditText)this.findViewById(R.id.SingleSearchEditText);
		editText.setText(productSearch);
		spinner = (Spinner)this.findViewById(R.id.SelectBranchSpinner);
		spinner.setSelection(selectedBranch);
	}		

	/**
	 * Written on the fetch thread and read by initialize on the Handler's thread; null means the
	 * fetch failed or has not finished.
	 */
	private SpecialPricesSearchSelections searchSelections;
	
	@Override
	protected void onAuthenticationComplete() {
		// Initialize the spinners with selection options.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();		
		// Created here so that initialize runs on the thread that owns the views, not on the fetch
		// thread.
		final Handler initializationHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == MESSAGE_INITIALIZATION_COMPLETE) {
					initialize();
				}
			}
		};
		new Thread() {
			public void run() {
				String url = getSession().getServicesUrl() + "/Android/SpecialPrices.aspx?GetSearchSelections=1";
				WebTrackHttpConnector connector = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
				try {
					String content = connector.get(null);
					// A read failure leaves the field null instead of holding partial selections.
					searchSelections = new SpecialPricesSearchSelections(content);
				} catch (IOException e) {
					Log.e("WT-DEBUG", "Failed to read from service.", e);
					searchSelections = null;
				}
				progressDialog.dismiss();
				// Sent after both success and failure; initialize checks for null itself.
				initializationHandler.sendMessage(Message.obtain(initializationHandler, MESSAGE_INITIALIZATION_COMPLETE));
			}
		}.start();
	}
	
	private void initialize() {
		// Without selections the spinners stay empty and the search button gets no listener.
		if(this.searchSelections == null) {
			Log.e("WT-DEBUG", "Special Prices: search selections were not initialized.");
			return;
		}
				
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();

		// Initialize the "Select Branch" spinner.
		Branch[] branches = new Branch[this.searchSelections.getBranches().size()];
		// toArray keeps list order, so a spinner position is also an index into getBranches, which
		// the search button relies on.
		branches = this.searchSelections.getBranches().toArray(branches);
		int requestedBranch = extras.getInt(EXTRA_BRANCHID);
		Spinner branchSpinner = (Spinner)this.findViewById(R.id.SelectBranchSpinner);
		BranchAdapter branchAdapter = new BranchAdapter(
			this,
			android.R.layout.simple_spinner_item,
			branches
		);
		branchSpinner.setAdapter(branchAdapter);
		// Selects the first branch whose ID equals the seeded one; with no match, the spinner
		// keeps its default position.
		for(int i = 0; i < branches.length; i++) {
			if (branches[i].getBranchId() == requestedBranch) {
				branchSpinner.setSelection(i);
				break;
			}
		}
		
		// Initialize the "Product Group" spinner.
		ProductGroup[] productGroups = new ProductGroup[this.searchSelections.getProductGroups().size()];
		productGroups = this.searchSelections.getProductGroups().toArray(productGroups);
		int requestedProductGroup = extras.getInt(EXTRA_PRODUCTGROUPID);
		ProductGroupAdapter productGroupAdapter = new ProductGroupAdapter(
			this,
			android.R.layout.simple_spinner_item,
			productGroups
		);
		Spinner productGroupSpinner = (Spinner)this.findViewById(R.id.ProductGroupSpinner);
		productGroupSpinner.setAdapter(productGroupAdapter);
		for(int i = 0; i < productGroups.length; i++) {
			if (productGroups[i].getProductGroupId() == requestedProductGroup ) {
				productGroupSpinner.setSelection(i);
				break;
			}
		}
		
		// Initialize the single search textbox.
		String productSearch = extras.getString(EXTRA_PRODUCTSEARCH);
		EditText productSearchEditText = (EditText)this.findViewById(R.id.SingleSearchEditText);
		productSearchEditText.setText(productSearch);
		
		// Wire up the search button to set the extras fields accordingly.
		Button button = (Button)this.findViewById(R.id.SearchButton);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A negative position means nothing is selected, for example when the list is
				// empty, and -1 is then sent as the branch ID; otherwise position 2 maps to the
				// third element of getBranches.
				if(branchSpinner.getSelectedItemPosition() >= 0) {
					Branch b = searchSelections.getBranches().get(branchSpinner.getSelectedItemPosition());
					getIntent().putExtra(EXTRA_BRANCHID, b.getBranchId());
				}
				else {
					getIntent().putExtra(EXTRA_BRANCHID, -1);
				}
				
				// An empty product group list is handled as the branch list above.
				if(productGroupSpinner.getSelectedItemPosition() >= 0) {
					ProductGroup g = searchSelections.getProductGroups().get(productGroupSpinner.getSelectedItemPosition());
					getIntent().putExtra(EXTRA_PRODUCTGROUPID, g.getProductGroupId());
				}
				else {
					getIntent().putExtra(EXTRA_PRODUCTGROUPID, -1);
				}
				
				String textBoxContents = productSearchEditText.getText().toString();
				getIntent().putExtra(EXTRA_PRODUCTSEARCH, textBoxContents);
				
				// The result is the launching intent itself, now carrying the chosen values, so
				// any other extras the caller seeded travel back unchanged.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}
		
	/**
	 * Both adapters inflate a fresh row on every call and ignore convertView; each row shows only
	 * the item name, and position indexes the array given to the constructor.
	 */
	private class ProductGroupAdapter extends ArrayAdapter<ProductGroup> {
		
		private ProductGroup[] productGroups;

		public ProductGroupAdapter(Context context, int textViewResourceId, ProductGroup[] objects) {
			super(context, textViewResourceId, objects);
			this.productGroups = objects;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = SpecialPricesSearchActivity.this.getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			ProductGroup group = this.productGroups[position];
			TextView label = (TextView)row.findViewById(android.R.id.text1);
			label.setText(group.getName());
			return row;
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = SpecialPricesSearchActivity.this.getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			ProductGroup group = this.productGroups[position];
			TextView label = (TextView)row.findViewById(android.R.id.text1);
			label.setText(group.getName());
			return row;
		}
	
	}
	
	/**
	 * Mirrors ProductGroupAdapter for branches, with the same per-call inflation and name-only
	 * rows.
	 */
	private class BranchAdapter extends ArrayAdapter<Branch> {
		
		private Branch[] branches;		
	
		public BranchAdapter(Context context, int textViewResourceId, Branch[] objects) {
			super(context, textViewResourceId, objects);
			this.branches = objects;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = SpecialPricesSearchActivity.this.getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			Branch b = this.branches[position];
			TextView label = (TextView)row.findViewById(android.R.id.text1);
			label.setText(b.getName());
			return row;
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = SpecialPricesSearchActivity.this.getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			Branch b = this.branches[position];
			TextView label = (TextView)row.findViewById(android.R.id.text1);
			label.setText(b.getName());
			return row;
		}
		
	}
}
