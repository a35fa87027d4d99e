package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Customer;
import com.rensavo.webtrack.objects.CustomerSearchResults;

import java.io.IOException;
import java.util.List;

/**
 * Activity that displays a list of customers and allows the user to select one.
 */
public class CustomerSelectionActivity extends Activity {

	/**
	 * Array adapter that binds a list view to the customer list.
	 */
	protected class CustomerArrayAdapter extends ArrayAdapter<Customer> {

		/**
		 * Construct an array adapter.
		 * 
		 * @param context
		 *        The context.
		 * @param textViewResourceId
		 *        The ID of the text view resource.
		 * @param objects
		 *        The list of objects to bind.
		 */
		public CustomerArrayAdapter( Context context, int textViewResourceId, List<Customer> objects ) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// Reuses a recycled row when one is offered, and inflates a new one only otherwise.
			if( convertView == null ) {
				convertView = LayoutInflater.from( getContext() ).inflate( R.layout.customer_selection_line_layout, null );
			}
			
			Customer customer = getItem( position );
			TextView label = (TextView)convertView.findViewById( R.id.CustomerCodeTextView );
			label.setText( customer.getCustomerCode() );
			label = (TextView)convertView.findViewById( R.id.CustomerNameTextView );
			label.setText( customer.getCustomerName() );
			
			return convertView;
		}		
	}
	
	/**
	 * Get the application's active session.
	 * 
	 * @return The session.
	 */
	protected WebTrackSession getSession() {
		WebTrackApplication app = (WebTrackApplication)getApplication();
		return app.getSession();
	}
	
	/**
	 * The search text entered on the previous screen.
	 */
	private String searchText;
	
	/**
	 * The search type selected on the previous screen.
	 */
	private int searchType;
	
	/**
	 * The current page number.
	 */
	private int pageNumber = 0;
	
	/**
	 * Message codes sent from the search thread to searchHandler.
	 */
	private static final int SEARCH_COMPLETE = 1;
	private static final int SEARCH_NONE_FOUND = 2;
	private static final int SEARCH_FAILED = 3;
	
	private Handler searchHandler;
	
	/**
	 * The searched customers for this page.
	 */
	private CustomerSearchResults customers = new CustomerSearchResults();
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.customer_selection_layout );
		
		Bundle extras = getIntent().getExtras();
		// If the extras lack these keys, searchType is 0 and searchText is null.
		searchType = extras.getInt( "searchType" );
		searchText = extras.getString( "searchText" );
		// Preset to -1 so the intent carries a defined id until a row is picked.
		getIntent().putExtra( "selectedCustomerId", -1 );
		
		Button nextButton = (Button)findViewById( R.id.PagingNextButton );
		Button prevButton = (Button)findViewById( R.id.PagingPrevButton );
		
		nextButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View sender) {
				// configureNavigationButtons enables Next and Previous only while the new page
				// number stays in range.
				pageNumber++;
				doSearch();
			}
			
		});
		
		prevButton.setOnClickListener( new View.OnClickListener() {

			public void onClick(View sender) {
				pageNumber--;
				doSearch();
			}
			
		});
		
		// Created on the UI thread. The search thread reports its outcome here, because views may
		// only be touched on this thread.
		searchHandler = new Handler() {
			@Override
			public void handleMessage( Message msg ) {
				ListView customerList = (ListView)findViewById( R.id.CustomerListView );
				if( msg.what == SEARCH_COMPLETE ) {
					configureNavigationButtons();
					List<Customer> results = customers.getSearchResults();
					customerList.setAdapter( new CustomerArrayAdapter( CustomerSelectionActivity.this, android.R.layout.simple_list_item_1, results ) );
					customerList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

						public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
							// Reads from the current customers field. Its order matches the list
							// just given to the adapter.
							Customer selectedCustomer = customers.getSearchResults().get( position );
							getIntent().putExtra( "selectedCustomerId", selectedCustomer.getCustomerId() );
							setResult( RESULT_OK, getIntent() );
							finish();
						}
						
					});
				}
				else if( msg.what == SEARCH_NONE_FOUND || msg.what == SEARCH_FAILED ) {
					configureNavigationButtons();
					Toast.makeText( CustomerSelectionActivity.this, msg.what == SEARCH_FAILED ? "Unable to search customers" : "No customers found", 2000 ).show();
					setResult( RESULT_CANCELED );
					finish();
				}
				customerList.requestFocus();
			}
		};
		
		doSearch();
	}
	
	/**
	 * Submit the customer search for the current page to WebTrack.
	 */
	private void doSearch() {
		
		final ProgressDialog progressDialog = new ProgressDialog( this );
		progressDialog.setIndeterminate( true );
		progressDialog.setCancelable( false );
		progressDialog.setMessage( "Loading Customers" );
		progressDialog.show();
		
		// Get the search results in a background thread.
		new Thread() {
			public void run() {
				// Reset before fetching so that a failed fetch leaves an empty result rather than
				// the previous page. A failure then ends in SEARCH_FAILED.
				customers = new CustomerSearchResults();
				WebTrackSession session = getSession();
				boolean failed = false;
				try {
					customers = session.getCustomers( searchText, searchType, pageNumber );
				}
				catch( IOException e ) {
					Log.e( "WT-DEBUG", "Failed to get customers", e );
					failed = true;
				}
				progressDialog.dismiss();
				if( failed ) {
					searchHandler.sendMessage( Message.obtain( searchHandler, SEARCH_FAILED ) );
				}
				else if( customers.isEmpty() ) {
					searchHandler.sendMessage( Message.obtain( searchHandler, SEARCH_NONE_FOUND ) );
				}
				else {
					searchHandler.sendMessage( Message.obtain( searchHandler, SEARCH_COMPLETE ) );					
				}
			}
		}.start();
	}
	
	/**
	 * Set up the buttons/fields that indicate navigation of search results.
	 */
	private void configureNavigationButtons() {
		// Pages hold 20 rows. For example, page 2 with 15 results and a total of 55 shows "41 to
		// 55 of 55", and Next is disabled because 55 is not below 55.
		int lowerIndex = pageNumber * 20;
		int upperIndex = lowerIndex + customers.getSearchResults().size();
		
		TextView text = (TextView)findViewById( R.id.PagingStatusText );
		text.setText( Integer.toString( lowerIndex + 1 ) + " to " + Integer.toString( upperIndex ) + " of " + Integer.toString( customers.getTotal() ) );
		
		Button nextButton = (Button)findViewById( R.id.PagingNextButton );
		Button previousButton = (Button)findViewById( R.id.PagingPrevButton );
		
		// Previous is enabled from page 1 upward, so the page number never goes below 0.
		previousButton.setEnabled( pageNumber > 0 );
		nextButton.setEnabled( upperIndex < customers.getTotal() );
	}
}
