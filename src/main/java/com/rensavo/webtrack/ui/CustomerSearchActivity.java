/*
 * Collects search text and a customer scope, then opens CustomerSelectionActivity with them. When
 * a customer comes back with RESULT_OK, it sets that customer in the session on a background
 * thread while a progress dialog is shown. After the thread reports success through a Handler,
 * this screen returns RESULT_OK and finishes.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.android.R;

import java.io.IOException;

/**
 * Activity that allows the user to search for customers.
 */
public class CustomerSearchActivity extends Activity {
	
	/**
	 * Message code for when a customer is selected.
	 */
	private static int MSG_CUSTOMER_SELECTED = 1;
	
	/**
	 * Sent when setCustomer fails. handleMessage acts only on MSG_CUSTOMER_SELECTED, so after an
	 * error the dialog closes and this screen stays open.
	 */
	private static int MSG_ERROR = 2;
	
	/**
	 * Get the application's session.
	 * 
	 * @return The session object.
	 */
	protected WebTrackSession getSession() {
		WebTrackApplication app = (WebTrackApplication)getApplication();
		return app.getSession();
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.customer_search_layout );
		
		String[] spinnerItems = new String[] { "(All Customers)", "Customers", "Prospects" };
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, spinnerItems );
		
		Spinner searchInSpinner = (Spinner)findViewById( R.id.CustomerSearchInSpinner );
		spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		searchInSpinner.setAdapter( spinnerAdapter );
		// Index 1 preselects "Customers", which maps to searchType -1 below.
		searchInSpinner.setSelection( 1 );
		
		Button searchButton = (Button)findViewById( R.id.CustomerSearchButton );
		searchButton.setOnClickListener( new View.OnClickListener() {

			public void onClick(View sender) {
				EditText searchTextEditText = (EditText)findViewById( R.id.CustomerSearchEditText );
		
				String searchText = searchTextEditText.getText().toString();
				// Empty text starts no search. Text made only of spaces is still passed on.
				if( searchText.length() == 0 ) {
					return;
				}
				
				Spinner searchInSpinner = (Spinner)findViewById( R.id.CustomerSearchInSpinner );
				int selectedIndex = searchInSpinner.getSelectedItemPosition();
				// Maps the scope choice to a type code: "(All Customers)" gives -2, "Customers"
				// gives -1 and "Prospects" gives 1. Any other position keeps the default of -1.
				int searchType = -1;
				switch( selectedIndex ) {
				case 0:
					searchType = -2;
					break;
				case 1:
					searchType = -1;
					break;
				case 2:
					searchType = 1;
					break;
				}

				Intent intent = new Intent( CustomerSearchActivity.this, CustomerSelectionActivity.class );
				intent.putExtra( "searchText", searchText );
				intent.putExtra( "searchType", searchType );
				
				startActivityForResult( intent, Requests.SELECT_CUSTOMER );
			}
			
		});
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		// A cancelled selection or a missing result intent leaves this screen unchanged.
		if( requestCode == Requests.SELECT_CUSTOMER && resultCode == RESULT_OK ) {
			if( data != null ) {
				Bundle extras = data.getExtras();
				// Set the customer in the current session
				final int customerId = extras.getInt( "selectedCustomerId" );
				
				// The dialog is not cancellable, so the user cannot act until the background
				// thread dismisses it.
				final ProgressDialog progressDialog = new ProgressDialog( this );
				progressDialog.setIndeterminate( true );
				progressDialog.setCancelable( false );
				progressDialog.show();
				
				// Created in onActivityResult, so messages are handled on the main thread, where
				// setResult and finish are called.
				final Handler selectionHandler = new Handler() {
					@Override
					public void handleMessage( Message msg ) {
						if( msg.what == MSG_CUSTOMER_SELECTED ) {
							// Returns the intent that started this activity as the result,
							// unchanged.
							setResult( RESULT_OK, getIntent() );
							finish();
						}
					}
				};
				
				// Set the customer on a background thread.
				Thread t = new Thread() {
					public void run() {
						WebTrackSession session = getSession();
						try {
							// setCustomer declares IOException. On failure the dialog is still
							// dismissed, the error is logged and MSG_ERROR is sent in place of the
							// success message.
							session.setCustomer( customerId );
						}
						catch( IOException e ) {
							Log.e( "WT-DEBUG", "Failed to set customer.", e );
							progressDialog.dismiss();
							selectionHandler.sendMessage( Message.obtain( selectionHandler, MSG_ERROR ) );
							return;
						}
						progressDialog.dismiss();
						selectionHandler.sendMessage( Message.obtain( selectionHandler, MSG_CUSTOMER_SELECTED ) );
					}
				};
				t.start();
			}
		}
	}
	
}
